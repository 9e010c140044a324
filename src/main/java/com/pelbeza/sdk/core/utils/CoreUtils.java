package com.pelbeza.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.pelbeza.sdk.core.config.Config;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class CoreUtils {
    private static final String TAG = "CoreUtils";

    /** Null, or an empty string, collection, map or array. */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return value.getClass().isArray() && Array.getLength(value) == 0;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    /** The full class name of an SDK class given relative to {@link Config#SDK_MAIN_PKG}. */
    public static String splicing(String name) {
        return Config.SDK_MAIN_PKG + "." + name;
    }

    public static boolean isClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void handleExceptions(Throwable e) {
        LogUtils.w(TAG, "handled exception", e);
    }

    /** Starts the activity; outside an activity it starts it in a new task. */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Shows the activity full screen, without title or status bar; call it before setContentView. */
    public static void setFullScreenUseStatus(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
