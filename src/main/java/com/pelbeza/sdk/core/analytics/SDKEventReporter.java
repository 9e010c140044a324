package com.pelbeza.sdk.core.analytics;

import com.pelbeza.sdk.core.utils.LogUtils;

import java.util.Map;

/** Reports the SDK's error events; there is no event server here, so they are logged. */
public class SDKEventReporter {
    private static final String TAG = "SDKEventReporter";

    public static void reportInternalErrorEvent(String detail, String where) {
        LogUtils.w(TAG, "internal error at " + where + ": " + detail);
    }

    public static void reportSdkErrEvent(EventType type, Map<String, Object> params) {
        LogUtils.w(TAG, type + ": " + params);
    }
}
