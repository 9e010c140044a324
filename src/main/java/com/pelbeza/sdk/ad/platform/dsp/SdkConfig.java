/*
 * Describes the DSP platform to the SDK: its name and version, a dynamic config info whose type
 * matches the platform name, and the ad classes that implement each format.
 */
package com.pelbeza.sdk.ad.platform.dsp;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.ADPlatformInfoProvider;
import com.pelbeza.sdk.core.info.DefaultInfo;
import com.pelbeza.sdk.core.info.InfoBase;
import com.pelbeza.sdk.core.utils.CoreUtils;

@Keep
public class SdkConfig extends ADPlatformInfoProvider {

    @Override
    public String getPlatformName() {
        return StringFog.decrypt(new byte[]{}, new byte[]{});
    }

    @Override
    public String getVersionName() {
        return StringFog.decrypt(new byte[]{}, new byte[]{});
    }

    @Override
    public InfoBase getDynamicConfig() {
        return new DefaultInfo() {
            @Override
            public String getType() {
                // The type reuses getPlatformName, so the two values always match.
                return SdkConfig.this.getPlatformName();
            }

            @Override
            public String getVersion() {
                return CoreUtils.splicing(StringFog.decrypt(new byte[]{}, new byte[]{}));
            }
        };
    }

    @Override
    public Class<?>[] getClasses() {
        // Lists five implementations: native, video, splash, interstitial and banner.
        return new Class<?>[]{DspNativeAd.class, DspVideoAD.class, DspSplashAd.class, DspInterstitialAd.class, DspBannerAD.class};
    }
}
