/*
 * Reads a link entry of an integer type and a URL string from JSON, logging a warning instead of
 * throwing when parsing fails.
 */
package com.pelbeza.sdk.ad.api.model;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.LogUtils;

import org.json.JSONObject;

public class AdLinkItem {
    public int linkType;
    public String linkUrl;

    public AdLinkItem(JSONObject json){
        try {
            // The type is read first with getInt. If that key is missing or not numeric, linkUrl
            // is never read and stays null, while linkType stays 0.
            linkType = json.getInt(StringFog.a(new byte[]{-126,107}, new byte[]{-32,8,-11,119,-102}));
            linkUrl = json.getString(StringFog.a(new byte[]{-20,-111,-34,-12,-84}, new byte[]{-122,-30,-76,-120,-61,-89,-58,117}));
        } catch (Exception e) {
            LogUtils.w(StringFog.a(new byte[]{-11,77,-17,-59,77,-102,127}, new byte[]{-101,62,-98,-92,47,-22,30,27}), StringFog.a(new byte[]{38,-88,11,13,-84,48,109,-1,99,-71,50,4,-58,68,86,-27,34,-70,55,70,-19,118,68,-24}, new byte[]{64,-55,95,105,-49,99,41,-104}),
                    e);
        }
    }

    private int getLinkType() {
        return linkType;
    }

    private String getLinkUrl() {
        return linkUrl;
    }
}
