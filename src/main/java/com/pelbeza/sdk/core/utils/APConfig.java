package com.pelbeza.sdk.core.utils;

import org.json.JSONObject;

/** The SDK config as loaded. */
public class APConfig {
    private final JSONObject json;

    public APConfig(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
