package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.info.InfoBase;
import com.pelbeza.sdk.core.utils.config.APConfigManager;
import com.pelbeza.sdk.core.utils.thread.pool.TaskRunner;

import org.json.JSONObject;

public class ConfigReporter {
    private static ConfigReporter instance;
    public static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    public static ConfigReporter getInstance() {
        if (instance == null) {
            synchronized (ConfigReporter.class) {
                if (instance == null) {
                    instance = new ConfigReporter();
                }
            }
        }
        return instance;
    }

    // Only proceeds when the remote config switch is set to 1
    private void reportConfigIfEnabled() {
        try {
            final JSONObject result = APConfigManager.getInstance().getCoreConfig().getReportConfig();
            if (result == null || result.optInt(StringFog.a(new byte[]{}, new byte[]{}), 0) != 1) {
                LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                return;
            }
            LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}) + result);
            final ConfigReport configReport = new ConfigReport();
            LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}) + CoreUtils.isClassExist(StringFog.a(new byte[]{}, new byte[]{})));
            CallbackBridge.bindCallback(configReport, new CallbackBridge.Callback() {
                @Override
                public final void onSuccess() {
                    LogUtils.d(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                    sendReport(result);
                }

                @Override
                public final void onFailure(String error) {
                    LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + error);
                }
            });
        } catch (Exception exception) {
            LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), exception);
        }
    }

    private void sendReport(final JSONObject result) {
        try {
            result.put(StringFog.a(new byte[]{}, new byte[]{}), LogUtils.isForceDebug());
            TaskRunner.execute(new Runnable() {
                @Override
                public final void run() {
                    ReflectUtils.wrap(ReflectUtils.findClass(StringFog.a(new byte[]{}, new byte[]{}))).invoke(StringFog.a(new byte[]{}, new byte[]{}), new Object[]{APCore.getContext(), result});
                }
            });
        } catch (Exception exception) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), exception);
        }
    }

    private static void logDebugMessage(String message) {
        try {
            ReflectUtils.wrap(ReflectUtils.findClass(StringFog.a(new byte[]{}, new byte[]{}))).invoke(StringFog.a(new byte[]{}, new byte[]{}), new Object[]{message});
        } catch (Throwable e) {
        }
    }

    private static void logThrowable(Throwable throwable) {
        try {
            ReflectUtils.wrap(ReflectUtils.findClass(StringFog.a(new byte[]{}, new byte[]{}))).invoke(StringFog.a(new byte[]{}, new byte[]{}), new Object[]{throwable});
        } catch (Throwable e) {
        }
    }

    public final class ConfigReport extends InfoBase {
        @Override
        public final String getType() {
            return StringFog.a(new byte[]{}, new byte[]{});
        }

        @Override
        public final int getLevel() {
            return 2;
        }

        @Override
        public final String getVersion() {
            return StringFog.a(new byte[]{}, new byte[]{});
        }

        @Override
        public final String getDeviceId() {
            return "";
        }

        @Override
        public final String getSessionId() {
            return StringFog.a(new byte[]{}, new byte[]{});
        }
    }
}
