/*
 * Removes every WebView cookie with no completion callback, then flushes the cookie store; a null
 * context makes it do nothing, and the context is otherwise unused.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * WebView Cookie清除工具
 */
public class CookieUtils {

    public static void clearCookies(final Context context) {
        if (null == context) {
            return;
        }
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }
}
