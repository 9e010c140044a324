package com.pelbeza.sdk.ad.utils;

import android.app.Activity;
import android.content.Context;

public class ActivityUtils {

    public static boolean isActivityAlive(Context context) {
        if (context == null) return false;
        if (!(context instanceof Activity)) return false;

        Activity activity = (Activity) context;
        return !activity.isDestroyed() && !activity.isFinishing();
    }
}
