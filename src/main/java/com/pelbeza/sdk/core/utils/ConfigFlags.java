/*
 * Holds two process-wide on/off flags read from the switch section of APConfigManager's config.
 * The static initializer loads them on first use of the class. If the manager is still loading, it
 * also registers a listener so that onConfigLoaded re-reads them through reload. Both flags start
 * false and keep their last values whenever the switch config is absent or reading fails.
 */
package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import org.json.JSONObject;

public class ConfigFlags {

    private final static String logTag = StringFog.a(new byte[]{}, new byte[]{});
    private static boolean enabled = false;
    private static boolean reportingEnabled = false;

    static {
        // Both branches read the config immediately, so the flags reflect the config present now
        // even while an update is pending.
        if (!APConfigManager.getInstance().loading) {
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
            loadConfig();
        } else {
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
            loadConfig();
            // reload the flags once the pending configuration update has arrived
            APConfigManager.getInstance().addListener(new APConfigManager.ConfigListener() {
                @Override
                public void onConfigLoadStart() {

                }

                @Override
                public void onConfigLoaded() {
                    LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                    reload();
                }

                @Override
                public void onConfigLoadFailed() {

                }
            });
        }
    }

    public static final boolean isEnabled() {
        return enabled;
    }

    public static final boolean isReportingEnabled() {
        return reportingEnabled;
    }

    static void reload() {
        loadConfig();
    }

    private static final void loadConfig() {

        try {
            JSONObject json = APConfigManager.getInstance().getConfig().getSwitchConfig();
            if (json != null) {
                // optInt falls back to 1 when the key is missing or not numeric, so an absent key
                // turns the flag on; only exactly 1 counts, so 0 or 2 turns it off.
                int reportingValue
                        = json.optInt(StringFog.a(new byte[]{-123, 31, -112, 12, -101, 31, -123, 37, -128, 31, -125, 15, -105, 9, -122, 37, -101, 20, -122, 31, -128, 25, -105, 10, -122}, new byte[]{}), 1);
                reportingEnabled = reportingValue == 1;
            }

            if (json != null) {
                int enabledValue = json.optInt(StringFog.a(new byte[]{}, new byte[]{}), 1);
                enabled = enabledValue == 1;
            }

        } catch (Throwable e) {
            // A failure after the first flag was set leaves that flag updated and the other
            // unchanged.
            LogUtils.w(logTag, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
    }

}
