package com.pelbeza.sdk.core.utils;

import org.json.JSONObject;

/**
 * The request settings in the SDK config. Its JSON layout:
 * <pre>
 * {"root_urls": {"main": "https://host"},
 *  "apis": {"api name": {"root": "main", "path": "/path", "retry": 1, "log": true}},
 *  "replace_mode": -999}
 * </pre>
 * An api's URL is the root URL named by its "root" key followed by its path; a "replace_mode" of
 * -999 (the default) leaves that URL as it is.
 */
public class AdConfig {
    private final JSONObject json;

    public AdConfig(JSONObject json) {
        this.json = json;
    }

    private JSONObject api(String api) {
        JSONObject apis = json.optJSONObject("apis");
        JSONObject settings = apis == null ? null : apis.optJSONObject(api);
        return settings == null ? new JSONObject() : settings;
    }

    public String getRootUrlKey(String api) {
        return api(api).optString("root");
    }

    public String getRootUrlByKey(String key) {
        JSONObject roots = json.optJSONObject("root_urls");
        return roots == null ? "" : roots.optString(key);
    }

    public String getRootUrl(String api) {
        return getRootUrlByKey(getRootUrlKey(api));
    }

    public String getPath(String api) {
        return api(api).optString("path");
    }

    public int getRetryCount(String api) {
        return api(api).optInt("retry");
    }

    public boolean isLogEnabled(String api) {
        return api(api).optBoolean("log");
    }

    public int getReplaceMode() {
        return json.optInt("replace_mode", -999);
    }
}
