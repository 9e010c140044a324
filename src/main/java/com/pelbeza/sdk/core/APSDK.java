/*
 * Provides the static entry points an app calls to start and configure the SDK, and init does most
 * of the work. init checks its arguments, writes the main package to preferences and to a system
 * property, and refuses excluded processes and blocked devices. It then stores the context, app id
 * and listener in APCore, starts device-info collection once, tracks the app lifecycle, and calls
 * optional modules by reflection when their classes are present. The shared AtomicBoolean
 * initialized lets only one init run proceed, and argument failures reset it so that a corrected
 * call can retry. setDeviceImei reads the context that init stored.
 */
package com.pelbeza.sdk.core;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.utils.ReflectUtils;
import com.pelbeza.sdk.core.config.Config;
import com.pelbeza.sdk.core.others.APAdError;
import com.pelbeza.sdk.core.others.ErrorCodes;
import com.pelbeza.sdk.core.utils.APSDKListener;
import com.pelbeza.sdk.core.utils.AppLifecycleTracker;
import com.pelbeza.sdk.core.utils.AppPrefsStore;
import com.pelbeza.sdk.core.utils.BlockedDeviceChecker;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.DeviceInfoCollector;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.PreferencesHelper;
import com.pelbeza.sdk.core.utils.TaskExecutor;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class APSDK {

    private static final String LOG_TAG = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Prevent init_sdk repeat calls
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Returns the name of the current process, an empty string if it is not found, or null on failure.
     */
    private static final String getCurrentProcessName(Context context) {
        // Any Throwable, including a NullPointerException if the system returns no process list,
        // yields null, which isProcessExcluded treats as not excluded.
        try {
            String processName = "";
            // The pid is matched against the running app processes; if none matches, the empty
            // initial value is returned.
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(
                    StringFog.a(new byte[]{}, new byte[]{})
            );
            for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
            return processName;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Stores the main SDK package in the preferences and the system properties.
     */
    private static void initConfig(Context context) {
        PreferencesHelper.getInstance(context).writeString(
                StringFog.a(new byte[]{}, new byte[]{}),
                Config.SDK_MAIN_PKG, false
        );
        System.setProperty(StringFog.a(new byte[]{}, new byte[]{}), Config.SDK_MAIN_PKG);
    }

    /**
     * Calls a reflectively loaded module with the context and the app id.
     */
    private static void invokeModuleInit(Context context) {
        // Skips silently if the class or its (Context, String, boolean) method cannot be found;
        // the app id comes from APCore, so this must run after init has called APCore.setAppId.
        Class clz = ReflectUtils.loadClass(CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{})));
        if (CoreUtils.isNotEmpty(clz)) {
            Method method = ReflectUtils.getMethod(clz, StringFog.a(new byte[]{}, new byte[]{}), Context.class, String.class, boolean.class);
            if (CoreUtils.isNotEmpty(method)) {
                ReflectUtils.invokeMethod(clz, method, context, APCore.getAppId(), Boolean.TRUE);
            }
        }
    }

    /**
     * Saves the current time unless a value is already stored.
     */
    private static void saveFirstInitTime(Context context) {
        // Only the first call ever stores a time, since later calls find the value present; any
        // exception is dropped so init keeps going.
        try {
            if (!AppPrefsStore.containsValue(context, StringFog.a(new byte[]{}, new byte[]{}))) {
                AppPrefsStore.saveTimestamp(context, System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
    }

    /**
     * init checks this before loading the class, so an absent optional module is skipped instead
     * of being loaded.
     */
    private static boolean isCoreClassAvailable() {
        return CoreUtils.isClassExist(CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{})));
    }

    private static boolean isSecondaryClassAvailable() {
        return CoreUtils.isClassExist(CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{})));
    }

    /**
     * Returns the SDK version.
     */
    @Keep
    public static String getSdkVersion() {
        return APCore.getSdkVersion();
    }

    /**
     * Has no effect.
     */
    @Keep
    public static void setAllowPersonalAdvertising(boolean isAllowIMEI) {

    }

    /**
     * California privacy protection act flag. Has no effect.
     */
    @Keep
    public static void setCCPADoNotSell(boolean isDoNotSell) {

    }

    /**
     * COPPA flag. Has no effect.
     */
    @Keep
    public static void setCoppaCompliance(boolean isCoppa) {

    }

    /**
     * Set device parameters controller
     */
    @Keep
    public static void setDeviceParamsController(APDeviceParamsController devParamsCtrl) {
        APCore.setDeviceParamsController(devParamsCtrl);
    }

    /**
     * Mobile network environment direct download setting
     */
    @Keep
    public static void setIsMobileNetworkDirectlyDownload(boolean isAllow) {
        // When the class loads, its static method taking one boolean is invoked with isAllow; when
        // it does not load, the setting is dropped without error.
        Class clazz = ReflectUtils.loadClass(CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{})));
        if (clazz != null) {
            Method method = ReflectUtils.getMethod(clazz, StringFog.a(new byte[]{}, new byte[]{}), boolean.class);
            ReflectUtils.invokeMethod(clazz, method, isAllow);
        }
    }

    /**
     * Custom device id (IMEI); empty values are ignored.
     */
    @Keep
    public static void setDeviceImei(final String imei) {
        // Null and "" both return early, so a stored id is never overwritten with an empty one.
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        // Reads the context that init stored through APCore.setContext.
        new PreferencesHelper(APCore.getContext()).writeString(StringFog.a(new byte[]{}, new byte[]{}), imei, false);
    }

    /**
     * Initializes the SDK.
     */
    @Keep
    public static void init(Context context, String pubId, APSDKListener initCallback) {
        // Start of the duration logged at the end; for example, a start of 1000 ms and an end of
        // 1250 ms logs 250.
        final long startTime = System.currentTimeMillis();
        // getAndSet returns the old value, so only the first caller sees false and proceeds; every
        // later caller gets error 59802 and returns.
        if (initialized.getAndSet(true)) {
            if (initCallback != null) {
                initCallback.onSDKInitializeFail(new APAdError(59802, ErrorCodes.getErrorMsg(59802)));
            }
            return;
        }
        if (CoreUtils.isEmpty(context)) {
            Log.e(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));
            if (initCallback != null) {
                initCallback.onSDKInitializeFail(new APAdError(59804, ErrorCodes.getErrorMsg(59804)));
            }
            // Clearing the flag lets a later call with valid arguments try again.
            initialized.set(false);
            return;
        }
        // With no listener there is nowhere to report failure, so only a log line is written
        // before the flag is cleared.
        if (CoreUtils.isEmpty(initCallback)) {
            Log.e(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));
            initialized.set(false);
            return;
        }
        if (CoreUtils.isEmpty(pubId)) {
            Log.e(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));
            initCallback.onSDKInitializeFail(new APAdError(59803, ErrorCodes.getErrorMsg(59803)));
            initialized.set(false);
            return;
        }
        // Spaces at both ends are stripped before the id is stored, so " abc " is saved as "abc".
        pubId = pubId.trim();
        // Makes the same two writes as initConfig, before the process and device checks.
        PreferencesHelper.getInstance(context).writeString(
                StringFog.a(new byte[]{}, new byte[]{}),
                Config.SDK_MAIN_PKG, false
        );
        System.setProperty(StringFog.a(new byte[]{}, new byte[]{}), Config.SDK_MAIN_PKG);
        final String processName = getCurrentProcessName(context);
        LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + processName);
        // Initialization is refused in excluded processes
        if (isProcessExcluded(processName)) {
            // The flag is not reset on this path or on the blocked-device path, so later init
            // calls in the same process report 59802.
            String errMsg = StringFog.a(new byte[]{}, new byte[]{});
            Log.e(LOG_TAG, errMsg);
            initCallback.onSDKInitializeFail(new APAdError(59806, errMsg));
            return;
        }
        // The context and app id are set before the blocked-device check; the id is stored with
        // false first and with true only once the check passes.
        APCore.setContext(context);
        APCore.setAppId(pubId, false);
        if (BlockedDeviceChecker.checkBlockedDevice()) {
            LogUtils.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));
            initCallback.onSDKInitializeFail(new APAdError(59805, StringFog.a(new byte[]{}, new byte[]{})));
            return;
        }
        APCore.setAppId(pubId, true);
        DeviceInfoCollector collector = DeviceInfoCollector.getInstance();
        try {
            // initStarted is flipped atomically, so the collection task is submitted and the
            // collector started at most once per collector; a failure here is logged and handled
            // without stopping init.
            if (!collector.initStarted.getAndSet(true)) {
                TaskExecutor.execute(DeviceInfoCollector.getInitTask());
                collector.start();
            }
        } catch (Exception e) {
            LogUtils.w(DeviceInfoCollector.logTag, StringFog.a(new byte[]{}, new byte[]{}), e);
            CoreUtils.handleExceptions(e);
        }
        AppLifecycleTracker.track(context);
        // The listener is registered only after every check has passed, so earlier failures are
        // reported only through initCallback.
        APCore.setSdkListener(initCallback);
        // Optional modules run in a fixed order: the core class, then invokeModuleInit with the
        // context and app id, then the secondary class, then the auxiliary class; each is skipped
        // if its class is missing or fails to load.
        if (isCoreClassAvailable()) {
            Class clazz = ReflectUtils.loadClass(CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{})));
            if (clazz != null) {
                Method method = ReflectUtils.getMethod(clazz, StringFog.a(new byte[]{}, new byte[]{}));
                ReflectUtils.invokeMethod(clazz, method);
            }
        }
        invokeModuleInit(context);
        if (isSecondaryClassAvailable()) {
            Class clazz = ReflectUtils.loadClass(CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{})));
            if (clazz != null) {
                Method method = ReflectUtils.getMethod(clazz, StringFog.a(new byte[]{}, new byte[]{}));
                ReflectUtils.invokeMethod(clazz, method);
            }
        }
        if (isAuxiliaryClassAvailable()) {
            Class clazz = ReflectUtils.loadClass(CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{})));
            if (clazz != null) {
                Method method = ReflectUtils.getMethod(clazz, StringFog.a(new byte[]{}, new byte[]{}));
                ReflectUtils.invokeMethod(clazz, method);
            }
        }
        // Recorded only after a full successful run, so refused or failed inits never set the
        // first-init time.
        saveFirstInitTime(context);
        Log.v(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));
        Log.v(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + pubId);
        Log.v(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + isCoreClassAvailable());
        // Elapsed milliseconds since startTime, which covers validation, the checks and all module
        // calls.
        Log.v(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - startTime));
        Log.v(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));
    }

    private static void invokeCoreModule() {
        Class clazz = ReflectUtils.loadClass(CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{})));
        if (clazz != null) {
            ReflectUtils.invokeMethod(clazz, ReflectUtils.getMethod(clazz, StringFog.a(new byte[]{}, new byte[]{})));
        }
    }

    private static boolean isAuxiliaryClassAvailable() {
        return CoreUtils.isClassExist(CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{})));
    }

    private static final boolean isProcessExcluded(String processName) {
        return processName != null && processName.contains(StringFog.a(new byte[]{}, new byte[]{}));
    }

    private static boolean classExists(String className) {
        return CoreUtils.isClassExist(className);
    }

    private static void invokeSecondaryModule() {
        Class clazz = ReflectUtils.loadClass(CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{})));
        if (clazz != null) {
            ReflectUtils.invokeMethod(clazz, ReflectUtils.getMethod(clazz, StringFog.a(new byte[]{}, new byte[]{})));
        }
    }

    private static void invokeAuxiliaryModule() {
        Class clazz = ReflectUtils.loadClass(CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{})));
        if (clazz != null) {
            ReflectUtils.invokeMethod(clazz, ReflectUtils.getMethod(clazz, StringFog.a(new byte[]{}, new byte[]{})));
        }
    }

}
