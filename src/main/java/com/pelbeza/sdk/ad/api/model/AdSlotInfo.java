/*
 * Parses a slot entry holding an integer id and a name from JSON, silently ignoring any failure.
 */
package com.pelbeza.sdk.ad.api.model;

import com.pelbeza.sdk.StringFog;

import org.json.JSONObject;

public class AdSlotInfo {
    public int slotId;
    public String slotName;

    public AdSlotInfo(JSONObject json) {
        try {
            // If the id is missing or not numeric, the name is never read and stays null, while
            // slotId stays 0.
            slotId = json.getInt(StringFog.a(new byte[]{46, 60}, new byte[]{124, 13, 100, -48, -106}));
            slotName = json.getString(StringFog.a(new byte[]{95, -17, -2, -113, -8}, new byte[]{59, -48, 60, -42, 77, -9, 15, -63}));
        } catch (Exception e) {
            // fields missing from the JSON keep their defaults
        }
    }

    private int getSlotId() {
        return slotId;
    }

    private String getSlotName() {
        return slotName;
    }
}
