/*
 * Reads tracking data for one ad from JSON into public fields: an id, click, impression and
 * download URLs, a deep link, package and app names, and a timestamp. Every key is read with an
 * opt method, so missing keys never stop parsing. Absent strings become empty and an absent
 * timestamp becomes 0. Errors are logged at error level under a tag decoded once when the class
 * loads.
 */
package com.pelbeza.sdk.ad.api.model;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.LogUtils;

import org.json.JSONObject;

public class TrackingInfo {
    /**
     * TAG is decoded by StringFog.a a single time, during class initialization, and reused by the
     * error log below.
     */
    private static final String TAG = StringFog.a(new byte[]{-92,29,-107,18,-123,65,-6,97,-113,28,-96,19,-76,70,-19,96}, new byte[]{-38,110,-5,97,-27,50,-99,20});
    public String adId;
    public String clickUrl;
    public String impressionUrl;
    public String downloadUrl;
    public String deepLink;
    public String packageName;
    public String appName;
    public long timestamp;

    /**
     * With a null argument, the first optString call throws a NullPointerException that the catch
     * absorbs, leaving every string null and timestamp at 0.
     */
    public TrackingInfo(JSONObject trackingInfo) {
        try {
            // optString returns an empty string for a missing key. After a successful parse, every
            // string field is therefore non-null even when the JSON omits it.
            this.adId = trackingInfo.optString(StringFog.a(new byte[]{125,10,8,-10,-78,-31}, new byte[]{-21,57,31,-88,-10,-74,-51,44}));
            this.clickUrl = trackingInfo.optString(StringFog.a(new byte[]{-11,-26,-60,56,-126,65,52,-42}, new byte[]{-18,-25,-115,94,-29,48,94,-112}));
            this.impressionUrl = trackingInfo.optString(StringFog.a(new byte[]{-24,-18,119,127,-107,-107,-22,-66}, new byte[]{-26,-79,5,20,-10,-59,-70,-20}));
            // optLong yields 0 when the key is absent or cannot be read as a number. Callers
            // cannot tell a missing timestamp from a real value of 0.
            this.timestamp = trackingInfo.optLong(StringFog.a(new byte[]{83,73,5,-69,-11,-97,-92,11,18,93}, new byte[]{63,17,106,-61,-85,-5,-48,45}));
            this.downloadUrl = trackingInfo.optString(StringFog.a(new byte[]{-3,-59,-17,-59,-11,-49,-23,-59,-21}, new byte[]{-125,-86,-119,-90,-109,-83,-39,-79}));
            this.deepLink = trackingInfo.optString(StringFog.a(new byte[]{122,115,90,-24,-63,110,90,46}, new byte[]{-86,24,-40,77,110,3,-55,104}));
            this.packageName = trackingInfo.optString(StringFog.a(new byte[]{-52,74,-43,78,-35,91,-59}, new byte[]{-65,37,-81,43,-78,52,-117,-101}));
            this.appName = trackingInfo.optString(StringFog.a(new byte[]{-22,-121,-3,-127,-4,-117,-2,-106,-25,-115,-32}, new byte[]{-121,-23,-99,-26,-114,-38,-100,-5}));
        } catch(Exception ex) {
            // The exception is logged with its stack trace and swallowed, so the constructor
            // always completes.
            LogUtils.e(TAG, StringFog.a(new byte[]{11,20,85,-5,30,-25,-45,-18,26,0,92,-7,47,-27,-17}, new byte[]{127,99,57,-118,75,-111,-71,-93}), ex);
        }
    }

    private String getAdId() {
        return adId;
    }

    private String getClickUrl() {
        return clickUrl;
    }

    private String getImpressionUrl() {
        return impressionUrl;
    }

    private String getDownloadUrl() {
        return downloadUrl;
    }

    private String getDeepLink() {
        return deepLink;
    }

    private String getPackageName() {
        return packageName;
    }

    private long getTimestamp() {
        return timestamp;
    }

    private String getAppName() {
        return appName;
    }
}
