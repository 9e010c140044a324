/*
 * Parses an ad source entry from JSON. It holds a required id, name and type, plus an optional
 * URL, priority, weight and extra string. Fields are read in declaration-like order inside one try
 * block, so a failing required read leaves every later field at its default. Failures are logged
 * as warnings, and only the name is exposed publicly.
 */
package com.pelbeza.sdk.ad.api.model;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.LogUtils;

import org.json.JSONObject;

public class AdSourceInfo {
    private static final String TAG = StringFog.a(new byte[]{-81,31,-100,59,-20,45,108,-8,-90,36,-97,42,-44,81,55}, new byte[]{-58,116,-27,79,-124,61,6,-100});
    private int sourceId;
    public String sourceName;
    private String sourceUrl;
    private int sourceType;
    private int priority;
    private int weight;
    private String sourceExtra;

    public AdSourceInfo(JSONObject json) {
        try {
            // getInt and getString throw when the id or name is missing. Either failure leaves
            // every field after it unset, and sourceName stays null.
            sourceId = json.getInt(StringFog.a(new byte[]{33,38}, new byte[]{101,89,89,-58,106}));
            sourceName = json.getString(StringFog.a(new byte[]{60,25,-101,114,3}, new byte[]{88,116,-14,31,118,16,-59,-87}));
            // optString gives an empty string when the URL key is absent, so sourceUrl is null
            // only if an earlier read failed.
            sourceUrl = json.optString(StringFog.a(new byte[]{-14,14,81,-11,99,-127,0}, new byte[]{-80,79,28,-107,18,-5,117,-17}));
            // The type is required but read after the optional URL. If it is missing, sourceUrl
            // has already been set while priority, weight and sourceExtra keep their defaults of
            // 0, 0 and null.
            sourceType = json.getInt(StringFog.a(new byte[]{9,81}, new byte[]{99,62,32,-117,2}));
            // optInt yields 0 for a missing priority or weight, and the same 0 appears when
            // parsing stopped earlier.
            priority = json.optInt(StringFog.a(new byte[]{-42,-93,-111,-42,-45,118,-89}, new byte[]{-68,-57,-9,-71,-86,42,-64,1}));
            weight = json.optInt(StringFog.a(new byte[]{65,-28,-11,61,-51,0}, new byte[]{17,-105,-123,100,-14,-61,75,-83}));
            sourceExtra = json.optString(StringFog.a(new byte[]{-111,-15,77,39,9,-38,-69,-7,-120,-42}, new byte[]{-43,-108,39,104,42,-107,-20,-120}));
        } catch (Exception e) {
            LogUtils.w(StringFog.a(new byte[]{51,-33,-87,-39,-104,71,5}, new byte[]{-105,-66,-56,-74,-56,46,38,-5}), StringFog.a(new byte[]{-51,-38,17,-100,45,-12,114,87,-53,-62,42,-104,93,-29,102,-40,-64,-56,36,-102,44,-86,85,-31}, new byte[]{-92,-121,78,-8,-93,109,19,-60}),
                    e);
        }
    }

    private int getSourceId() {
        return sourceId;
    }

    private String getSourceName() {
        return sourceName;
    }

    private int getPriority() {
        return priority;
    }

    private int getWeight() {
        return weight;
    }

    private String getSourceUrl() {
        return sourceUrl;
    }

    private int getSourceType() {
        return sourceType;
    }

    private String getSourceExtra() {
        return sourceExtra;
    }
}
