package com.pelbeza.sdk.ad.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * ☆检查View视图是否在屏幕当中
 */
public class ViewVisibilityChecker {

    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * ☆判断View是否显示在屏幕上
     */
    public static boolean isVisible(View view) {
        try {
            if(getVisibilityCode(view, 0)== 0) {
                return  true;
            }
        } catch (Throwable e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            CoreUtils.handleExceptions(e);
            return false;
        }
        return false;
    }

    /**
     * ☆判断View的可见面积是否达到指定百分比
     */
    private static boolean isShownOnScreen(View view, int tempVisibleRation) {
        //可见性为0（可见） && 还在父布局中（没被移除）
        if (view != null && view.getVisibility() == View.VISIBLE && view.getParent() != null) {
            Rect rect = new Rect();
            // 视图完全被裁剪时返回false
            if (!view.getGlobalVisibleRect(rect)) {
                return false;
            }
            long rectArea = (long) rect.height() * rect.width();
            long viewArea = (long) view.getHeight() * view.getWidth();
            if (viewArea > 0 && (rectArea * 100) >= (viewArea * tempVisibleRation)) {
                return true;
            }
        }
        return false;
    }
    /**
     * ☆判断View是否已显示
     */
    private static boolean isShownOnScreen(View view) {
        return (view != null && view.isShown());
    }

    /**
     * ☆返回当前View的可见状态码，0为可见
     */
    private static int getVisibilityCode(View view, int tempVisibleRation) throws Throwable {
        int visibilityCode = 0;
        if (!isScreenInteractive(view.getContext())) {
            visibilityCode = 4;
        } else if (!isShownOnScreen(view)) {
            visibilityCode = 1;
        } else if(tempVisibleRation > 0 && !isShownOnScreen(view, tempVisibleRation)) {
            visibilityCode = 3;
        }
        return visibilityCode;
    }

    /**
     *★检查view的可显示面积是否超过所设的百分比
     */
    public static boolean isVisibleAtRatio(View view, int tempVisibleRation) {
        try {
            if(getVisibilityCode(view, tempVisibleRation)== 0) {
                return true;
            }
        } catch (Throwable t) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), t);
            CoreUtils.handleExceptions(t);
            return false;
        }
        return false;
    }

    /**
     * ☆检查屏幕是否处于交互状态或唤醒状态
     */
    private static boolean isScreenInteractive(Context ctx) throws Throwable {
        boolean isScreenInteractive = false;
        Method isInteractive = null;
        PowerManager pm = (PowerManager) ctx.getSystemService(StringFog.a(new byte[]{}, new byte[]{}));
        if (pm != null) {
            isInteractive = pm.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}));
        }
        if (isInteractive != null) {
            isScreenInteractive = (Boolean) isInteractive.invoke(pm);
        }
        return isScreenInteractive;
    }
}
