package com.pelbeza.sdk.core.utils.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.AdConfig;
import com.pelbeza.sdk.core.utils.PreferencesHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class APConfigManagerTest {

    /** Keeps the config JSON where the SDK keeps it; null removes it. */
    public static void keepConfig(String json) {
        APCore.setContext(RuntimeEnvironment.getApplication());
        PreferencesHelper prefs = PreferencesHelper.getInstance(APCore.getContext());
        prefs.removeKey(APConfigManager.CONFIG_KEY);
        prefs.writeString(APConfigManager.CONFIG_KEY, json, false);
    }

    @Test
    public void listenersHearTheLoadStartAndItsOutcome() throws Exception {
        List<String> heard = new ArrayList<>();
        APConfigManager.getInstance().addConfigListener(new APConfigManager.ConfigListener() {
            @Override
            public void onLoadStarted() {
                heard.add("started");
            }

            @Override
            public void onConfigReady() {
                heard.add("ready");
            }

            @Override
            public void onLoadFailed() {
                heard.add("failed");
            }
        });

        keepConfig(null);
        APConfigManager.getInstance().loadConfig(true);
        assertEquals(Arrays.asList("started", "failed"), heard);
        assertNull(APConfigManager.getInstance().getConfig());

        keepConfig("{\"http_threads\":2,\"root_urls\":{\"main\":\"http://127.0.0.1:1\"}}");
        APConfigManager.getInstance().loadConfig(true);
        assertEquals(Arrays.asList("started", "failed", "started", "ready"), heard);
        assertEquals("http://127.0.0.1:1", APConfigManager.getInstance().getConfig().getJson()
                .getJSONObject("root_urls").optString("main"));
        assertEquals(2, APConfigManager.getInstance().getSdkConfig().getHttpThreadCount());
    }

    @Test
    public void adConfigResolvesEachApiThroughItsRootKey() throws Exception {
        AdConfig config = new AdConfig(new JSONObject("{\"root_urls\":{\"main\":\"http://a\",\"cdn\":\"http://b\"},"
                + "\"apis\":{\"show\":{\"root\":\"cdn\",\"path\":\"/s\",\"retry\":3,\"log\":true}},\"replace_mode\":1}"));
        assertEquals("cdn", config.getRootUrlKey("show"));
        assertEquals("http://b", config.getRootUrl("show"));
        assertEquals("/s", config.getPath("show"));
        assertEquals(3, config.getRetryCount("show"));
        assertEquals(true, config.isLogEnabled("show"));
        assertEquals(1, config.getReplaceMode());

        assertEquals("", config.getRootUrl("other"));
        assertEquals(false, config.isLogEnabled("other"));
        assertEquals(-999, new AdConfig(new JSONObject()).getReplaceMode());
    }
}
