/*
 * Lazily caches a string from DeviceInfoUtils.getUserAgent, unless setCachedId supplied one first.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.text.TextUtils;

public class IdCache {

    private static String cachedId = null;

    public static void setCachedId(String id) {
        IdCache.cachedId = id;
    }

    public static String getCachedId(Context context) {
        // Null and empty both count as unset, so an empty result is fetched again on each call.
        if (TextUtils.isEmpty(cachedId)) {
            cachedId = DeviceInfoUtils.getUserAgent(context);
        }
        return cachedId;
    }

}
