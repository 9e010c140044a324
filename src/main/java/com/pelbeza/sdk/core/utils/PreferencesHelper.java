package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.APCore;

import java.util.HashMap;
import java.util.Map;

public class PreferencesHelper {
    public static final String prefsName = StringFog.a(new byte[]{}, new byte[]{});
    public static final String secretKey = StringFog.a(new byte[]{}, new byte[]{});
    public static final String secretIv = StringFog.a(new byte[]{}, new byte[]{});
    private static PreferencesHelper instance = null;
    private static final String logTag = StringFog.a(new byte[]{}, new byte[]{});
    private SharedPreferences preferences;

    public static PreferencesHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferencesHelper.class) {
                if (instance == null) {
                    if (context == null) {
                        context = APCore.getContext();
                    }
                    instance = new PreferencesHelper(context);
                }
            }
        }
        return instance;
    }

    public PreferencesHelper(Context context) {
        if (context != null) {
            this.preferences = context.getSharedPreferences(StringFog.a(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        }
    }

    // Falls back to the application context when no preferences were opened yet
    private void ensurePreferences() {
        if (this.preferences == null) {
            this.preferences = APCore.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

    public final String readString(String key, String defValue, boolean encrypt) {
        try {
            ensurePreferences();
            String originString = this.preferences.getString(key, defValue);
            if (!encrypt || TextUtils.isEmpty(originString)) {
                return originString;
            }
            return new String(CryptoUtils.decrypt(Base64.decode(originString, Base64.DEFAULT), secretKey, secretIv), StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable th) {
            LogUtils.w(logTag, StringFog.a(new byte[]{}, new byte[]{}), th);
            return defValue;
        }
    }

    public final void putInt(String key, int value) {
        try {
            ensurePreferences();
            this.preferences.edit().putInt(key, value).apply();
        } catch (Throwable e) {
            CoreUtils.handleExceptions(e);
        }
    }

    public final int getInt(String key) {
        try {
            ensurePreferences();
            return this.preferences.getInt(key, 0);
        } catch (Throwable th) {
            return 0;
        }
    }

    public final long getLong(String key, long defaultValue) {
        try {
            ensurePreferences();
            return this.preferences.getLong(key, defaultValue);
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    public final void putLong(String key, long value) {
        try {
            ensurePreferences();
            this.preferences.edit().putLong(key, value).apply();
        } catch (Throwable e) {
            CoreUtils.handleExceptions(e);
        }
    }

    public final void putFloat(String key, float value) {
        try {
            ensurePreferences();
            this.preferences.edit().putFloat(key, value).apply();
        } catch (Throwable e) {
            CoreUtils.handleExceptions(e);
        }
    }

    private String getRawString(String key, String defValue) {
        return readString(key, defValue, false);
    }

    private void putRawString(String key, String value) {
        writeString(key, value, false);
    }

    private void putStringSync(String key, String value) {
        try {
            ensurePreferences();
            this.preferences.edit().putString(key, value).commit();
        } catch (Throwable th) {
            LogUtils.w(logTag, "", th);
            CoreUtils.handleExceptions(th);
        }
    }

    public static final void putSecureString(Context context, String key, String value) {
        getInstance(context).writeString(key, value, true);
    }

    public static final String getSecureString(Context context, String key, String defValue) {
        return getInstance(context).readString(key, defValue, true);
    }

    public final void writeString(String key, String value, boolean encrypt) {
        try {
            ensurePreferences();
            if (encrypt) {
                value = Base64.encodeToString(CryptoUtils.encrypt(value.getBytes(StringFog.a(new byte[]{}, new byte[]{})), secretKey, secretIv), Base64.DEFAULT);
            }
            if (!TextUtils.isEmpty(value)) {
                this.preferences.edit().putString(key, value).apply();
            }
        } catch (Throwable th) {
            LogUtils.w(logTag, "", th);
        }
    }

    public final boolean hasKey(String key) {
        try {
            ensurePreferences();
            return this.preferences.contains(key);
        } catch (Throwable th) {
            LogUtils.w(logTag, StringFog.a(new byte[]{}, new byte[]{}), th);
            return false;
        }
    }

    public final void removeKey(String key) {
        try {
            ensurePreferences();
            this.preferences.edit().remove(key).apply();
        } catch (Throwable th) {
            LogUtils.w(logTag, StringFog.a(new byte[]{}, new byte[]{}), th);
        }
    }

    public final float getFloat(String key) {
        try {
            ensurePreferences();
            return this.preferences.getFloat(key, 0.0f);
        } catch (Throwable th) {
            return 0.0f;
        }
    }

    private Map<String, ?> getAll() {
        try {
            ensurePreferences();
            return this.preferences.getAll();
        } catch (Exception e) {
            return new HashMap<>();
        }
    }
}
