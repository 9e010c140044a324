package com.pelbeza.sdk.ad.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.LogUtils;

public class TouchOverlay {

    public static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    public Context context;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    public int originX;

    private void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public TouchOverlay(Context context) {
        this.context = context;
    }

    private int getOriginX() {
        return originX;
    }

    public int originY;

    private int getOriginY() {
        return originY;
    }

    private ViewGroup createConsumingOverlay(final ViewGroup sourceView, final OnTouchEventHandler handler) {
        if(sourceView==null){
            return null;
        }
        FrameLayout overlay = new FrameLayout(context);

        Point point = new Point();

        sourceView.getGlobalVisibleRect(new Rect(), point);

        overlay.setBackgroundColor(Color.parseColor(StringFog.a(new byte[]{}, new byte[]{})));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(sourceView.getWidth(), sourceView.getHeight());
        overlay.setLayoutParams(params);
        overlay.setTag(TAG);

        originX = point.x;
        originY = point.y;

        setViewPosition(overlay, originX, originY);

        overlay.setScaleX(scaleX);
        overlay.setScaleY(scaleY);

        overlay.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return handler.onTouchConsume(event);
            }
        });

        return overlay;
    }

    private ViewGroup createDownOverlay(final ViewGroup sourceView, Point point, final OnTouchDownListener downListener) {
        FrameLayout overlay = new FrameLayout(context);

        overlay.setBackgroundColor(Color.parseColor(StringFog.a(new byte[]{}, new byte[]{})));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(sourceView.getWidth(), sourceView.getHeight());
        overlay.setLayoutParams(params);

        originX = point.x;
        originY = point.y;

        setViewPosition(overlay, originX, originY);

        overlay.setScaleX(scaleX);
        overlay.setScaleY(scaleY);

        overlay.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    String logTag = StringFog.a(new byte[]{}, new byte[]{});
                    String logMessage = StringFog.a(new byte[]{}, new byte[]{});
                    LogUtils.i(logTag, logMessage);
                    downListener.onTouchDown(event);
                }

                return true;
            }
        });

        return overlay;
    }

    public static void setViewPosition(View v, int x, int y) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
        margin.setMargins(x, y, x + margin.width, y + margin.height);
        v.setLayoutParams(new RelativeLayout.LayoutParams(margin));
    }

    public interface OnTouchEventHandler {
        boolean onTouchConsume(MotionEvent event);
    }

    public interface OnTouchDownListener {
        void onTouchDown(MotionEvent event);
    }
}
