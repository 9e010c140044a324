/*
 * Static helpers for Android views: detaching views and children, clearing listeners, measuring
 * with no size limits, enlarging a touch target, wrapping a bitmap or view in a scaled container,
 * and hit-testing screen points. measureWidth, measureHeight and createAspectFitLayout share
 * measure, and removeChildrenByTag relies on removeFromParent. The removal helpers and
 * expandTouchArea catch and log errors; the others let exceptions propagate.
 */
package com.pelbeza.sdk.core.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.APCore;

public class ViewUtils {
    private static final String logTag = "";

    /**
     * 从父视图中移除指定视图
     *
     * @param view 要移除的视图
     */
    public static void removeFromParent(View view) {
        try {
            if (view != null) {
                // The cast assumes the parent is a ViewGroup; any other parent type throws
                // ClassCastException, which is logged and reported.
                ViewGroup viewParent = (ViewGroup) view.getParent();
                if (viewParent != null) {
                    viewParent.removeView(view);
                }
            }
        } catch (Exception e) {
            LogUtils.w(logTag, StringFog.a(new byte[]{}, new byte[]{}), e);
            CoreUtils.handleExceptions(e);
        }
    }

    /**
     * 清除view的onTouchListener
     */
    private static void clearTouchListener(View view) {
        if (view != null) {
            view.setOnTouchListener(null);
        }
    }

    /**
     * 清除view的Listener
     */
    public static void clearListeners(View view) {
        if (view != null) {
            view.setOnClickListener(null);
            view.setOnTouchListener(null);
        }
    }

    public static int measureWidth(View view) {
        return measure(view)[0];
    }

    public static int measureHeight(View view) {
        return measure(view)[1];
    }

    private static int[] measure(View view) {
        // UNSPECIFIED in both directions lets the view report its natural size, and it overwrites
        // the view's previous measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] wh = new int[2];
        wh[0] = view.getMeasuredWidth();
        wh[1] = view.getMeasuredHeight();
        return wh;
    }

    public static void removeAllChildren(ViewGroup parentView) {
        try {
            if (parentView != null) {
                parentView.removeAllViews();
            }
        } catch (Throwable e) {
            LogUtils.w(logTag, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
    }

    public static void removeChildrenByTag(ViewGroup parentView, String tag) {
        try {
            if (parentView != null) {
                // iterate backwards so that removing a child does not skip the next one
                for (int i = parentView.getChildCount() - 1; i >= 0; i--) {
                    View child = parentView.getChildAt(i);
                    // A null tag argument throws NullPointerException at the first non-null child,
                    // which the catch logs, so nothing is removed.
                    if (child != null && tag.equals(child.getTag())) {
                        removeFromParent(child);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.w(logTag, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * 扩大控件响应区域
     */
    public static void expandTouchArea(final View view, final int expandSize) {
        try {
            // A null view, or a parent that is not a View, throws here and is logged; with no
            // parent nothing happens.
            View parentView = (View) view.getParent();
            if (null == parentView) {
                return;
            }
            // Posting runs the work later on the UI thread, after the current layout has had a
            // chance to give the view its bounds.
            parentView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    view.getHitRect(rect);
                    // With expandSize 10, a hit rect of (0, 0, 50, 50) becomes (-10, -10, 60, 60).
                    rect.top -= expandSize;
                    rect.bottom += expandSize;
                    rect.left -= expandSize;
                    rect.right += expandSize;
                    // A parent holds one TouchDelegate, so expanding a second child of the same
                    // parent replaces the first child's delegate.
                    parentView.setTouchDelegate(new TouchDelegate(rect, view));
                }
            });
        } catch (Throwable e) {
            LogUtils.e(logTag, StringFog.a(new byte[]{}, new byte[]{}), e);
            CoreUtils.handleExceptions(e);
        }
    }

    public static View createAspectFitLayout(final Object localObj, final float wantWidth, final float wantHeight) {
        if (localObj == null)
            return null;

        // A zero wantHeight gives an infinite or NaN aspect; if either aspect is NaN, no branch
        // below matches and the child is sized 0 by 0.
        float wantAspect = wantWidth / wantHeight;

        // 将原材料有优先级的转换成View
        float localWidth = 0, localHeight = 0;
        if (localObj instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) localObj;
            localWidth = bitmap.getWidth();
            localHeight = bitmap.getHeight();
        } else {
            View view = (View) localObj;
            localWidth = view.getWidth();
            if (localWidth <= 0) {
                // Views not yet laid out report 0, so they are measured with no limits instead.
                localWidth = ViewUtils.measure(view)[0];
            }
            localHeight = view.getHeight();
            if (localHeight <= 0) {
                localHeight = ViewUtils.measure(view)[1];
            }
        }

        // rWidth 是主体宽度，rHeight 是主体高度, holderLeft 是对齐位置
        int holderLeft = 0; // 从左向右，以像素为单位
        int rWidth = 0, rHeight = 0;

        float localAspect = localWidth / localHeight;
        if (wantAspect == localAspect) {
            // 满足：相符时
            rWidth = (int) wantWidth;
            rHeight = (int) wantHeight;
        }

        // When the content is narrower than the box, the width fills it and the height grows past
        // it: want 300x200 with local 100x100 gives 300x300 anchored at the top.
        if (wantAspect > localAspect) {
            // 满足：填充左右
            rWidth = (int) wantWidth;
            rHeight = (int) (wantWidth / localAspect);
        }

        // When the content is wider than the box, the height fills it and the overflow is split to
        // both sides: want 300x200 with local 200x100 gives 400x200 at left -50.
        if (wantAspect < localAspect) {
            // 满足：填充上下
            rWidth = (int) (wantHeight * localAspect);
            rHeight = (int) wantHeight;
            holderLeft = (int) (0.0f - (rWidth - wantWidth) / 2);
        }

        // 转换原材料成视图
        View rawContent = null;
        if (localObj instanceof Bitmap) {
            ImageView rawIV = new ImageView(APCore.getContext());
            // The bitmap is set as the background, so it stretches to the ImageView's bounds, that
            // is, to rWidth by rHeight.
            rawIV.setBackground(new BitmapDrawable((Bitmap) localObj));
            rawContent = rawIV;
        } else {
            // A passed View must have no parent, since addView throws IllegalStateException for a
            // view that is already attached.
            rawContent = (View) localObj;
        }

        AbsoluteLayout outer = new AbsoluteLayout(APCore.getContext());
        AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(rWidth, rHeight, holderLeft, 0);
        outer.addView(rawContent, param);
        outer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return outer;
    }

    public static boolean isPointInView(View v, float x, float y) {
        if (v == null)
            return false;

        int[] location = new int[2];
        // The bounds are in screen coordinates, so x and y must be screen coordinates too, such as
        // raw touch positions.
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        // Edges are inclusive: a view at (10, 20) measuring 100 by 50 accepts the point (110, 70).
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }
}
