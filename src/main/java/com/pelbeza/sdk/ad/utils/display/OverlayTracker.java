/*
 * Follows a target view on screen and keeps an overlay view at the target's global position by
 * polling on a handler. Construction schedules the first check after 500 ms. Each check hides the
 * overlay while the target fails the visibility test, moves it when the target's offset has
 * changed, and reschedules itself. Detaching this zero-sized tracker view from the window stops
 * polling, hides the overlay and notifies the listener once.
 */
package com.pelbeza.sdk.ad.utils.display;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.utils.ViewVisibilityChecker;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.WeakHandler;

/**
 * 说明：跟踪广告图位置并更新位置
 */
public class OverlayTracker extends FrameLayout implements WeakHandler.IHandler {
    private static final String TAG = StringFog.decrypt(new byte[]{}, new byte[]{});
    private final ViewGroup rootView;
    private final ViewGroup target;
    /**
     * Receives the target's global top-left offset on each check and is compared with the
     * overlay's last applied point.
     */
    private final Point lastPosition = new Point();
    private static final int MSG_CHECK_POSITION = 10001;
    private static final int MSG_HIDE_OVERLAY = 10002;
    private WeakHandler handler;
    private OverlayView overlay;
    /**
     * Guards onDetachedFromWindow so release and the listener run at most once.
     */
    private boolean detached = false;
    private final DetachListener listener;

    public interface DetachListener {
        void onDetached();
    }

    public OverlayTracker(@NonNull Context context,ViewGroup target,OverlayView overlay,DetachListener listener) {
        super(context);
        // The handler uses the looper of the constructing thread, so the tracker must be created
        // on a thread that has one.
        handler = new WeakHandler(Looper.myLooper(), this);
        this.target = target;
        this.overlay = overlay;
        this.listener = listener;
        rootView = (ViewGroup) target.getRootView();
        // Zero-sized, so the tracker takes no space in its parent; its attach and detach callbacks
        // drive the cleanup.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        handler.sendEmptyMessageDelayed(MSG_CHECK_POSITION, 500);
    }


    private void release() {
        LogUtils.d(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + rootView);
        try {
            if (overlay != null) {
                try {
                    // Hides the overlay and drops the reference; the overlay is not removed from
                    // its parent here.
                    overlay.setVisibility(GONE);
                    overlay = null;
                }catch (Throwable e){
                    LogUtils.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
                }
            }
            if (handler != null) {
                LogUtils.d(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
                handler.removeMessages(MSG_CHECK_POSITION);
                handler.removeMessages(MSG_HIDE_OVERLAY);
                // Clears every pending message; the handler is then nulled so no further checks
                // are scheduled.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_CHECK_POSITION) {
            if (target == null) {
                release();
                return;
            }
            Rect rect = new Rect();
            target.getGlobalVisibleRect(rect, lastPosition);
            // When the target fails the visibility check at ratio 50, the overlay is hidden and
            // the next check comes sooner, after 200 ms.
            if (!ViewVisibilityChecker.isVisibleAtRatio(target, 50)) {
                LogUtils.i(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (overlay != null && overlay.getVisibility() != GONE) {
                    overlay.setVisibility(GONE);
                }
                handler.sendEmptyMessageDelayed(MSG_CHECK_POSITION, 200);
                return;
            }
            // Shows the overlay again once the target passes the visibility check after having
            // been hidden.
            if (overlay.getVisibility() == GONE){
                overlay.setVisibility(VISIBLE);
            }
            // With the position unchanged there is nothing to lay out, so polling resumes after
            // 200 ms. OverlayView's point starts at 0,0, so a target sitting at 0,0 is never moved
            // on the first check.
            if ((lastPosition.x == overlay.getPointX() && lastPosition.y == overlay.getPointY())){
                LogUtils.i(TAG, String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), lastPosition.x, lastPosition.y, overlay.getX(), overlay.getY()));
                handler.sendEmptyMessageDelayed(MSG_CHECK_POSITION, 200);
                return;
            }
            if (overlay != null) {
                // Moves the overlay to the target's new global offset, which also updates the
                // point compared above, then waits 500 ms before the next check.
                overlay.setPosition(lastPosition.x, lastPosition.y);
                overlay.requestLayout();
            }
            handler.sendEmptyMessageDelayed(MSG_CHECK_POSITION, 500);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onDetachedFromWindow can run again if the view is re-attached and detached; the flag
        // limits cleanup to the first time.
        if (detached) return;
        detached = true;
        LogUtils.d(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}));
        release();
        if (listener != null) listener.onDetached();
    }
}
