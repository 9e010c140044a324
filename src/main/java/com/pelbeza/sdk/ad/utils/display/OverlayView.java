/*
 * A colored FrameLayout sized to match a target view at construction; the constructor also
 * captures the target's global top-left offset in position. setPosition places the view through
 * layout margins and records the point that OverlayTracker compares against the target's current
 * offset. setZoom scales the view evenly on both axes.
 */
package com.pelbeza.sdk.ad.utils.display;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.LogUtils;

public class OverlayView extends FrameLayout {
    private static final String TAG = StringFog.decrypt(new byte[]{}, new byte[]{});

    /**
     * Filled by the constructor with the target's global visible offset; setPosition does not
     * update it.
     */
    public final Point position = new Point();

    /**
     * Last x passed to setPosition; stays 0 until the first call.
     */
    private int pointX;

    private int pointY;

    public OverlayView(@NonNull Context context,ViewGroup target) {
        super(context);
        this.setTag(StringFog.decrypt(new byte[]{}, new byte[]{}));
        this.setBackgroundColor(Color.parseColor(StringFog.decrypt(new byte[]{}, new byte[]{})));
        if (null != target){
            Rect rect = new Rect();
            target.getGlobalVisibleRect(rect, position);
            LogUtils.d(TAG, String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), target, target.getHeight(), target.getWidth(), position.x, position.y));
            setLayoutParams(new ViewGroup.LayoutParams(target.getWidth(), target.getHeight()));
        }
    }

    private void attachToGroup(ViewGroup group) {
        this.setBackgroundColor(Color.parseColor(StringFog.decrypt(new byte[]{}, new byte[]{})));
        if (null == group) return;
        Rect rect = new Rect();
        group.getGlobalVisibleRect(rect, position);
        LogUtils.d(TAG, String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), group, group.getHeight(), group.getWidth(), position.x, position.y));
        setLayoutParams(new ViewGroup.LayoutParams(group.getWidth(), group.getHeight()));
    }

    public int getPointX() {
        return pointX;
    }

    public int getPointY() {
        return pointY;
    }


    public void setZoom(float scale){
        setScaleX(scale);
        setScaleY(scale);
    }

    private  void reposition(){
        setPosition(position.x,position.y);
    }

    //移动到指定坐标
    public final void setPosition(int x,int y){
        pointX = x;
        pointY = y;
        // Requires existing layout params, such as those the constructor sets when target is
        // non-null; width and height are copied from them.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(getLayoutParams());
        // With width 300, height 200, x=40 and y=100, the margins become left 40, top 100, right
        // 340 and bottom 300.
        params.setMargins(x, y, params.width + x, params.height + y);
        // Rewrapped as FrameLayout.LayoutParams, which keep the copied size and margins.
        setLayoutParams(new FrameLayout.LayoutParams(params));
    }
}
