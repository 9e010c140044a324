/*
 * Pairs an ad name with an APIBaseAD instance, both set once by the constructor and kept in public
 * fields.
 */
package com.pelbeza.sdk.ad.api.model;

import com.pelbeza.sdk.ad.api.APIBaseAD;

public class AdHolder {
    public String adName;
    public APIBaseAD apiAd;

    public AdHolder(String adName, APIBaseAD apiAd) {
        this.adName = adName;
        this.apiAd = apiAd;
    }

    private String getAdName() {
        return adName;
    }

    private APIBaseAD getApiAd() {
        return apiAd;
    }
}
