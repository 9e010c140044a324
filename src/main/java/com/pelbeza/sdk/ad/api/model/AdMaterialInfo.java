/*
 * Parses one ad material from JSON. An integer id and a URL are required, and width, height and a
 * type string are optional. The whole raw object is logged at debug level before parsing, and
 * failures are logged as warnings rather than thrown.
 */
package com.pelbeza.sdk.ad.api.model;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.LogUtils;

import org.json.JSONObject;

public class AdMaterialInfo {
    public int materialId;
    public String materialUrl;
    private int width;
    private int height;
    private String mimeType;

    public AdMaterialInfo(JSONObject json) {
        try {
            // This logs the full JSON text, so every field of the material, including the URL,
            // reaches the debug log. A null json throws here, and the catch handles it.
            LogUtils.d(StringFog.a(new byte[]{-45,-75,82,104,16,97,-125}, new byte[]{-111,-62,62,28,99,20,-23,-91}), json.toString());
            // The id and URL are read with getInt and getString, which throw when the key is
            // missing. On such a failure the optional fields after them are skipped.
            materialId = json.getInt(StringFog.a(new byte[]{-84,31}, new byte[]{-108,120,96,87,-24}));
            materialUrl = json.getString(StringFog.a(new byte[]{53,35,-65,-10,38}, new byte[]{65,70,-37,-120,67,-30,36,-15}));
            // optInt returns 0 when the key is absent or unparsable, so a material without size
            // data ends up with width and height of 0. That is the same value they hold when
            // parsing fails earlier.
            width = json.optInt(StringFog.a(new byte[]{23,-7,23,-22,11}, new byte[]{115,-108,126,-113,102,123,-25,-11}));
            height = json.optInt(StringFog.a(new byte[]{76,-118,100,-18,-34,-38,53}, new byte[]{6,-23,2,-119,-77,-92,86,-68}));
            // optString gives an empty string for a missing key. mimeType is null only when
            // parsing stopped before reaching this line.
            mimeType = json.optString(StringFog.a(new byte[]{67,-55,35,55,-113,115,-125,-113,104}, new byte[]{39,-86,74,82,-32,28,-23,-20}));
        } catch (Exception e) {
            LogUtils.w(StringFog.a(new byte[]{-107,-51,-86,16,103,69,-11}, new byte[]{-57,-82,-57,114,3,44,-100,46}), StringFog.a(new byte[]{-118,81,-56,-90,36,-26,-25,-105,-75,88,-52,-88,54,-14,-27,-60,-52,71,-63,-93,68,-22,-17,-16}, new byte[]{-90,49,-81,-63,64,-104,-113,-21}), e);
        }
    }

    private int getMaterialId() {
        return materialId;
    }

    private String getMaterialUrl() {
        return materialUrl;
    }

    private int getWidth() {
        return width;
    }

    private int getHeight() {
        return height;
    }

    private String getMimeType() {
        return mimeType;
    }
}
