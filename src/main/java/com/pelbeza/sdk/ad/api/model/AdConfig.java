/*
 * Holds the parts of one ad configuration in public fields: tracking data, a string key, group
 * info, a URL template and an API tracking object. It does no parsing or checking of its own, so
 * callers fill and read the public fields directly. The private accessors below only wrap those
 * same fields.
 */
package com.pelbeza.sdk.ad.api.model;

import com.pelbeza.sdk.ad.api.APIADTracking;

/**
 * None of these fields are set by a constructor, so each stays null until a caller assigns it.
 */
public class AdConfig {
    public TrackingInfo trackInfo;
    public String adKey;
    public AdGroupInfo groupInfo;
    public AdUrlTemplate urlInfo;
    public APIADTracking apiTracking;

    private APIADTracking getApiTracking() {
        return apiTracking;
    }

    private TrackingInfo getTrackInfo() {
        return trackInfo;
    }

    private String getAdKey() {
        return adKey;
    }

    private AdGroupInfo getGroupInfo() {
        return groupInfo;
    }

    private AdUrlTemplate getUrlInfo() {
        return urlInfo;
    }

    private void setTrackInfo(TrackingInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    private void setUrlInfo(AdUrlTemplate urlInfo) {
        this.urlInfo = urlInfo;
    }

    private void setApiTracking(APIADTracking apiTracking) {
        this.apiTracking = apiTracking;
    }

    private void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    private void setGroupInfo(AdGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }
}
