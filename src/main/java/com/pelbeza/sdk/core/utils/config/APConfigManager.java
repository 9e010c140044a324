package com.pelbeza.sdk.core.utils.config;

import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.APConfig;
import com.pelbeza.sdk.core.utils.AdConfig;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.PreferencesHelper;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the SDK config that the SDK keeps in its preferences (JSON text under {@link #CONFIG_KEY})
 * and tells its listeners how the load went.
 */
public class APConfigManager {
    public static final String CONFIG_KEY = "sdk_config";
    private static final String TAG = "APConfigManager";
    private static final APConfigManager instance = new APConfigManager();

    public interface ConfigListener {
        void onLoadStarted();

        void onConfigReady();

        void onLoadFailed();
    }

    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    private volatile APConfig config;

    public static APConfigManager getInstance() {
        return instance;
    }

    public void addConfigListener(ConfigListener listener) {
        listeners.add(listener);
    }

    /** Loads the kept config; without {@code reload} a config already loaded stays. */
    public void loadConfig(boolean reload) {
        if (!reload && config != null) {
            return;
        }
        for (ConfigListener listener : listeners) {
            listener.onLoadStarted();
        }
        APConfig loaded = null;
        try {
            String text = PreferencesHelper.getInstance(APCore.getContext()).readString(CONFIG_KEY, null, false);
            if (text != null) {
                loaded = new APConfig(new JSONObject(text));
            }
        } catch (Exception e) {
            LogUtils.w(TAG, "kept config is unreadable", e);
        }
        config = loaded;
        for (ConfigListener listener : listeners) {
            if (loaded != null) {
                listener.onConfigReady();
            } else {
                listener.onLoadFailed();
            }
        }
    }

    public APConfig getConfig() {
        return config;
    }

    /** The request settings of the loaded config; null before a config is loaded. */
    public AdConfig getAdConfig() {
        APConfig loaded = config;
        return loaded == null ? null : new AdConfig(loaded.getJson());
    }

    /** The SDK-wide settings of the loaded config; null before a config is loaded. */
    public APConfig getSdkConfig() {
        return config;
    }
}
