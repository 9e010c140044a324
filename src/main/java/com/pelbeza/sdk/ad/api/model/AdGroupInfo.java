/*
 * Parses one ad group from JSON into a required name and four public lists of typed entries:
 * materials, links, sources and slots. Each array is optional. Every object element is passed to
 * its model class constructor, which does its own field parsing. The arrays are read in a fixed
 * order inside one try block, so a failure stops the rest. Lists filled before the failure keep
 * their entries, and later lists stay empty.
 */
package com.pelbeza.sdk.ad.api.model;

import com.pelbeza.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdGroupInfo {
    private String groupName;
    /**
     * The lists are final but public and mutable. Callers can add or remove entries, yet can never
     * replace a list with null.
     */
    public final List<AdMaterialInfo> materials = new ArrayList<AdMaterialInfo>();
    public final List<AdLinkItem> links = new ArrayList<AdLinkItem>();
    public final List<AdSourceInfo> sources = new ArrayList<AdSourceInfo>();
    public final List<AdSlotInfo> slots = new ArrayList<AdSlotInfo>();

    public AdGroupInfo(JSONObject json){
        try {
            // getString throws if the name key is missing or json is null. Because this comes
            // first, such a failure leaves all four lists empty.
            groupName = json.getString(StringFog.a(new byte[]{67,-76}, new byte[]{37,-38,35,4,-3}));
            // optJSONArray returns null when the key is absent or does not hold an array. The null
            // check treats that as an empty group of materials.
            JSONArray materialArray = json.optJSONArray(StringFog.a(new byte[]{-72,-74,-112,59,-82,97,-18}, new byte[]{-16,-90,-16,93,-44,88,-117,105}));
            if (materialArray != null) {
                for (int i = 0; i < materialArray.length(); i++) {
                    // getJSONObject throws if an element is not an object. For example, if element
                    // 2 of five materials is a number, materials keeps two entries, and links,
                    // sources and slots stay empty.
                    JSONObject obj = materialArray.getJSONObject(i);
                    if (obj != null)
                        materials.add(new AdMaterialInfo(obj));
                }
            }
            JSONArray linkArray = json.optJSONArray(StringFog.a(new byte[]{-85,-21,-56,-111,-53,12}, new byte[]{-49,-117,-68,-27,-82,98,-55,38}));
            if (linkArray != null) {
                for (int i = 0; i < linkArray.length(); i++) {
                    JSONObject obj = linkArray.getJSONObject(i);
                    if (obj != null)
                        links.add(new AdLinkItem(obj));
                }
            }
            JSONArray sourceArray = json.optJSONArray(StringFog.a(new byte[]{74,-49,114,29,6}, new byte[]{32,-83,31,116,119,112,-47,-44}));
            if (sourceArray != null) {
                for (int i = 0; i < sourceArray.length(); i++) {
                    JSONObject obj = sourceArray.getJSONObject(i);
                    if (obj != null)
                        sources.add(new AdSourceInfo(obj));
                }
            }
            JSONArray slotArray = json.optJSONArray(StringFog.a(new byte[]{108,-56,49,-12,-98}, new byte[]{2,-94,80,-125,-27,-9,-27,48}));
            if (slotArray != null) {
                for (int i = 0; i < slotArray.length(); i++) {
                    JSONObject obj = slotArray.getJSONObject(i);
                    if (obj != null)
                        slots.add(new AdSlotInfo(obj));
                }
            }
        } catch (Exception e) {
            // The stack trace is printed and the partly built group is still returned.
            e.printStackTrace();
        }
    }

    private String getGroupName() {
        return groupName;
    }

    private List<AdMaterialInfo> getMaterials() {
        return materials;
    }

    private List<AdLinkItem> getLinks() {
        return links;
    }

    private List<AdSourceInfo> getSources() {
        return sources;
    }

    private List<AdSlotInfo> getSlots() {
        return slots;
    }
}
