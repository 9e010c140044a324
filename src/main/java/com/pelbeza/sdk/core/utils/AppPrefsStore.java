/*
 * Persists one string value through PreferencesHelper's secure-string calls, and a long timestamp
 * through its plain getLong/putLong, each under a fixed key held in this class.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;

import com.pelbeza.sdk.StringFog;

/**
 * an object for saving and loading a value and a timestamp
 */
public class AppPrefsStore {
    private static final String valueKey = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String timestampKey = StringFog.decrypt(new byte[]{}, new byte[]{});

    public static void saveValue(Context context, String id) {
        PreferencesHelper.putSecureString(context, valueKey, id);
    }

    /**
     * Checks whatever key the caller passes, not valueKey, so callers must supply the key they
     * mean.
     */
    public static boolean containsValue(Context context, String key) {
        return PreferencesHelper.getInstance(context).hasKey(key);
    }

    public static String getValue(Context context) {
        return PreferencesHelper.getSecureString(context, valueKey, "");
    }

    /**
     * 获取时间戳
     */
    public static long getTimestamp(Context context) {
        // With no stored timestamp this returns the current time, so a first read gives the moment
        // of the call rather than zero.
        return PreferencesHelper.getInstance(context).getLong(timestampKey, System.currentTimeMillis());
    }

    public static void saveTimestamp(Context context, long timestamp) {
        PreferencesHelper.getInstance(context).putLong(timestampKey, timestamp);
    }

}
