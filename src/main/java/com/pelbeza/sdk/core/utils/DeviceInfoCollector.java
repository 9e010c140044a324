package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.os.Build;

import com.pelbeza.sdk.core.APCore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Collects the app and device facts that the SDK's requests carry: {@link #start()} the app's,
 * the init task, in the background, the device's; {@link #initStarted} has them collected once.
 */
public class DeviceInfoCollector {
    public static final String logTag = "DeviceInfoCollector";
    private static final DeviceInfoCollector instance = new DeviceInfoCollector();

    public final AtomicBoolean initStarted = new AtomicBoolean(false);
    private final Map<String, Object> baseParams = new ConcurrentHashMap<>();
    private final Map<String, Object> deviceParams = new ConcurrentHashMap<>();

    public static DeviceInfoCollector getInstance() {
        return instance;
    }

    public static Runnable getInitTask() {
        return new Runnable() {
            @Override
            public void run() {
                instance.collectDeviceParams();
            }
        };
    }

    /** Collects the app's facts. */
    public void start() {
        Context context = APCore.getContext();
        baseParams.put("app_id", String.valueOf(APCore.getAppId()));
        baseParams.put("package_name", context.getPackageName());
        baseParams.put("sdk_version", APCore.getSdkVersion());
        try {
            baseParams.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            LogUtils.w(logTag, "app version not found", e);
        }
    }

    private void collectDeviceParams() {
        Context context = APCore.getContext();
        deviceParams.put("model", Build.MODEL);
        deviceParams.put("brand", Build.BRAND);
        deviceParams.put("os_version", Build.VERSION.RELEASE);
        deviceParams.put("api_level", Build.VERSION.SDK_INT);
        deviceParams.put("language", Locale.getDefault().toLanguageTag());
        deviceParams.put("screen_width", DisplayUtils.getScreenWidth(context));
        deviceParams.put("screen_height", DisplayUtils.getScreenHeight(context));
        deviceParams.put("network_type", NetworkUtils.getNetworkType(context));
    }

    public Map<String, Object> getBaseParams() {
        return new HashMap<>(baseParams);
    }

    public Map<String, Object> getFullParams() {
        Map<String, Object> params = getBaseParams();
        params.putAll(deviceParams);
        return params;
    }
}
