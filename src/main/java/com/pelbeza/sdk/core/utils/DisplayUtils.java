package com.pelbeza.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.pelbeza.sdk.StringFog;

public class DisplayUtils {
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getDefaultDisplay(context);
        if (display == null) {
            return metrics;
        }
        display.getRealMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(StringFog.a(new byte[]{}, new byte[]{}));
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(StringFog.a(new byte[]{}, new byte[]{}));
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.y;
    }

    private static float getRefreshRate(Context context) {
        Display display = getDefaultDisplay(context);
        if (display != null) {
            return display.getRefreshRate();
        }
        return 0.0f;
    }

    private static int getDisplayWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    private static int getDisplayHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    private static Display getDefaultDisplay(Context context) {
        WindowManager windowManager;
        if (context instanceof Activity) {
            windowManager = ((Activity) context).getWindowManager();
        } else {
            windowManager = (WindowManager) context.getSystemService(StringFog.a(new byte[]{}, new byte[]{}));
        }
        if (windowManager != null) {
            return windowManager.getDefaultDisplay();
        }
        return null;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        try {
            return context.getResources().getDisplayMetrics();
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString(), e);
            return null;
        }
    }

    public static int getWidthPixels(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    public static int getHeightPixels(Context context) {
        return getRealMetrics(context).heightPixels;
    }
}
