/*
 * Stores URL templates for open, tracking and download actions, and expands placeholder tokens in
 * them. The constructor reads the templates from JSON. Each build method then passes a non-empty
 * template through replaceParams with the caller's macro values, the current time and the device's
 * WLAN IPv4 address. Empty or missing templates are returned unchanged. When urlType is 3, the
 * download template is forced to an empty string, so buildDownloadUrl returns it as is.
 */
package com.pelbeza.sdk.ad.api.model;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.TrackUrlReporter;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.DeviceInfoUtils;
import com.pelbeza.sdk.core.utils.LogUtils;

import org.json.JSONObject;

public class AdUrlTemplate {
    private static final String TAG = StringFog.a(new byte[]{70,59,-43,38,-93,107,15,-91,87,56,-49,37,-66,101,48,-68}, new byte[]{56,90,-16,69,-21,42,83,-40});
    public int urlType;
    private String openUrl;
    private String trackUrl;
    private String downloadUrl;

    public AdUrlTemplate(JSONObject jsonObject){
        try {
            // urlType is read with getInt, which throws if the key is missing. In that case all
            // three templates stay null and every build method returns null.
            urlType = jsonObject.getInt(StringFog.a(new byte[]{73,-120}, new byte[]{41,-65,76,79,-35}));
            openUrl = jsonObject.optString(StringFog.a(new byte[]{26,51,119,103,-52,-16,-65}, new byte[]{43,80,5,38,-90,-99,-48,127}));
            trackUrl = jsonObject.optString(StringFog.a(new byte[]{-69,-117,-26,17,-14,42,27,59,-91}, new byte[]{-60,-9,-50,109,-93,78,104,79}));
            // With type 3 the download key is not read at all. isSpecialType below tests the same
            // value.
            if (urlType == 3)
                downloadUrl = "";
            else
                downloadUrl = jsonObject.optString(StringFog.a(new byte[]{-1,22,-11,44,-113,74,-77,25,-22}, new byte[]{-115,121,-99,71,-3,47,-64,120}));
        } catch (Exception ex){
            // Failures are logged as warnings and not rethrown, so a partly parsed template can
            // still be used.
            LogUtils.w(StringFog.a(new byte[]{97,-51,111,-97,43,14,-92,62,80,-45,121,-103,51,29,-94}, new byte[]{62,-82,27,-10,95,107,-51,82}), StringFog.a(new byte[]{44,53,89,-55,-15,69,-61,12,53,34,64,-63,-89,19,-53,16,104,13,71,-125,-116,25,-63,76}, new byte[]{68,71,45,-88,-62,122,-86,126}), ex);
        }
    }

    private int getUrlType() {
        return urlType;
    }

    /**
     * The template is expanded only when CoreUtils.isNotEmpty accepts it. Otherwise the stored
     * value, empty or null, is returned unchanged. The same rule holds for the two build methods
     * that follow.
     */
    public final String buildOpenUrl(TrackUrlReporter.MacroParams macroParams) {
        return CoreUtils.isNotEmpty(openUrl) ? replaceParams(openUrl, macroParams) : openUrl;
    }

    public final String buildTrackUrl(TrackUrlReporter.MacroParams macroParams) {
        return CoreUtils.isNotEmpty(trackUrl) ? replaceParams(trackUrl, macroParams) : trackUrl;
    }

    public final String buildDownloadUrl(TrackUrlReporter.MacroParams macroParams) {
        return CoreUtils.isNotEmpty(downloadUrl) ? replaceParams(downloadUrl, macroParams) : downloadUrl;
    }

    private boolean isSpecialType(){
        return urlType == 3;
    }

    /**
     * Builds a new string through chained String.replaceAll calls. Each token argument is compiled
     * as a regular expression, and in each replacement value the characters $ and \ carry special
     * meaning, as String.replaceAll defines.
     */
    private static String replaceParams(String templateUrl, TrackUrlReporter.MacroParams macroParams) {
        String result = templateUrl;

        // When macroParams is null, the ad type, position, downX and height tokens are left in the
        // URL unreplaced. The time and address substitutions below still run.
        if (macroParams != null)
            result = result.replaceAll(StringFog.a(new byte[]{61,-31,-105,-53,80,-91}, new byte[]{73,-117,-25,-112,38,-16,-65,-96}), String.valueOf(macroParams.adType))
                    .replaceAll(StringFog.a(new byte[]{48,-75,104,40,-103,84}, new byte[]{68,-59,3,95,-7,59,-1,-91}), String.valueOf(macroParams.position))
                    .replaceAll(StringFog.a(new byte[]{85,-103,53,-18,-85,70}, new byte[]{15,-9,80,-105,-56,35,-54,-64}), String.valueOf(macroParams.downX))
                    .replaceAll(StringFog.a(new byte[]{-81,-5,-115,49}, new byte[]{-85,-87,-32,106,-103,-103,-7,30}), String.valueOf(macroParams.height));

        // The current time is inserted as a millisecond count, so the same template produces a
        // different URL on every call.
        result = result.replaceAll(StringFog.a(new byte[]{-56,-75,35,-121,110,-1,-60,-115}, new byte[]{-93,-48,96,-112,23,-35,-105,-80}), "" + System.currentTimeMillis());
        // The device's WLAN IPv4 address from DeviceInfoUtils is substituted on every expansion,
        // whether or not macroParams was given.
        result = result.replaceAll(StringFog.a(new byte[]{24,72,-81,12,19,20,-43,-48,121,-87,-14,40,88,-1}, new byte[]{59,11,-67,-93,80,114,-29,-92}), DeviceInfoUtils.getWlanIpv4Address());

        return result;
    }
}
