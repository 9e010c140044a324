package com.pelbeza.sdk.core;

import android.content.Context;

import com.pelbeza.sdk.core.utils.APSDKListener;

/**
 * Holds what the SDK shares between its modules: the application context, the publisher's app id,
 * the init listener and the device parameters controller.
 */
public class APCore {
    private static Context context;
    private static String appId;
    private static APSDKListener sdkListener;
    private static APDeviceParamsController deviceParamsController;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        Context application = context.getApplicationContext();
        APCore.context = application != null ? application : context;
    }

    /** Sets the app id; {@code confirmed} tells whether it passed init's device check. */
    public static void setAppId(String appId, boolean confirmed) {
        APCore.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setSdkListener(APSDKListener listener) {
        sdkListener = listener;
    }

    public static void setDeviceParamsController(APDeviceParamsController controller) {
        deviceParamsController = controller;
    }

    public static String getSdkVersion() {
        return BuildInfo.SDK_VERSION;
    }
}
