package com.pelbeza.sdk.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;

import java.io.UnsupportedEncodingException;

public class EncryptedPrefs {

    public static final String PREFS_NAME = StringFog.a(new byte[]{}, new byte[]{});
    public static final String AES_KEY = StringFog.a(new byte[]{}, new byte[]{});
    public static final String AES_IV = StringFog.a(new byte[]{}, new byte[]{});

    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    private static void putEncryptedString(Context context, String key, String value) {
        if(context == null) {
            return;
        }
        String encryptedString = null;
        try {
            byte[] data = value.getBytes(StringFog.a(new byte[]{}, new byte[]{}));
            byte[] encryptedBytes = CoreUtils.aesEncrypte(data, AES_KEY, AES_IV);
            encryptedString = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
        if(encryptedString != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, encryptedString);
            editor.apply();
        }
    }

    private static String getEncryptedString(Context context, String key, String defaultValue) {
        if(context == null) {
            return defaultValue;
        }
        String result;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String enc = prefs.getString(key, null);
        if(enc == null) {
            return defaultValue;
        }
        try {
            byte[] ciphters = Base64.decode(enc, Base64.DEFAULT);
            byte[] data = CoreUtils.aesDecrypte(ciphters, AES_KEY, AES_IV);
            result = new String(data, StringFog.a(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
            result = defaultValue;
        }
        return result;
    }
}
