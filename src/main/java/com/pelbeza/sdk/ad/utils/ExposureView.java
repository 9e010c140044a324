package com.pelbeza.sdk.ad.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ExposureView extends View {

    private static final int MSG_CHECK = 1;
    private final AtomicBoolean visible = new AtomicBoolean(true);

    private boolean shouldCheckExposure;

    final View view;
    String tag = StringFog.a(new byte[]{}, new byte[]{}) + hashCode();

    ViewShowStateListener listener;
    boolean checkPending = false;
    boolean attached;
    boolean exposed = false;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(@NonNull Message msg) {
            ExposureView.this.handleCheckMessage(msg);
        }
    };

    public ExposureView(Context context, View view, String tag) {
        super(context);
        this.view = view;
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        this.tag += StringFog.a(new byte[]{}, new byte[]{}) + tag;
    }

    private void dispatchShow() {
        if (visible.getAndSet(false) && listener != null) {
            listener.onVisible();
        }
    }

    private void dispatchHide() {
        if (!visible.getAndSet(true) && listener != null) {
            listener.onHidden();
        }
    }

    private void scheduleCheck() {
        if (shouldCheckExposure) {
            handler.sendEmptyMessage(MSG_CHECK);
        }
    }

    private void checkExposure() {
        LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));

        if (exposed) {
            LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
            cancelChecks();
            return;
        }

        if (attached || checkPending) {
            if (ViewVisibilityChecker.isVisibleAtRatio(view, 20)) {
                if (listener != null) {
                    LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                    cancelChecks();
                    listener.onExposed(view);
                    exposed = true;
                } else {
                    LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                    handler.sendEmptyMessageDelayed(MSG_CHECK, 1000L);
                }
            } else {
                LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                handler.sendEmptyMessageDelayed(MSG_CHECK, 1000L);
            }

            checkPending = false;
            return;
        }

        LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
        cancelChecks();
    }

    final void cancelChecks() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
        attached = true;
        scheduleCheck();
        dispatchShow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        cancelChecks();
        dispatchHide();
        LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        dispatchShow();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        dispatchHide();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (listener != null) {
            listener.onFocusChanged(hasFocus);
        }
    }

    public void setShouldCheckExposureState(boolean shouldCheck) {
        shouldCheckExposure = shouldCheck;
        if (!shouldCheck) {
            cancelChecks();
            return;
        }
        if (shouldCheck) {
            checkPending = true;
            scheduleCheck();
        }
    }

    public void setViewShowStateChangeListener(ViewShowStateListener listener) {
        this.listener = listener;
    }

    private void handleCheckMessage(Message msg) {
        if (msg.what == MSG_CHECK) {
            LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
            if (exposed) {
                LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                cancelChecks();
            } else if (attached || checkPending) {
                if (ViewVisibilityChecker.isVisibleAtRatio(view, 20)) {
                    if (listener != null) {
                        LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                        cancelChecks();
                        listener.onExposed(view);
                        exposed = true;
                    } else {
                        LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                        handler.sendEmptyMessageDelayed(MSG_CHECK, 1000L);
                    }
                } else {
                    LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                    handler.sendEmptyMessageDelayed(MSG_CHECK, 1000L);
                }
                checkPending = false;
            } else {
                LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                cancelChecks();
            }
        }
    }

    public interface ViewShowStateListener {
        void onVisible();

        void onExposed(View view);

        void onFocusChanged(boolean hasFocus);

        void onHidden();
    }
}
