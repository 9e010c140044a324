package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.core.utils.http.HttpRequest;

import org.json.JSONObject;

/** The SDK config as loaded; "http_threads" sizes the HTTP thread pool. */
public class APConfig {
    private final JSONObject json;

    public APConfig(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public int getHttpThreadCount() {
        return json.optInt("http_threads", HttpRequest.DEFAULT_POOL_SIZE);
    }
}
