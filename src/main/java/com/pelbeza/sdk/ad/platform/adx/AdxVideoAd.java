/*
 * Adapts the ADX native ad source to a full-screen video placement. createNetworkAd builds an
 * AdxNative for VIDEO and attaches fit, landing-page, download and video listeners that forward
 * events to the base class's callbacks and reports. loadNetworkAd configures the ad and starts the
 * load. A fill counts as ready only when its material is ready, and realIsReady returns that flag.
 * showNetworkAd marks the ad shown and opens APIVideoADActivity; after that, close, completion and
 * progress arrive through the video listener.
 */
package com.pelbeza.sdk.ad.platform.adx;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.activity.APIVideoADActivity;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.api.TouchData;
import com.pelbeza.sdk.ad.base.AdLoadCallback;
import com.pelbeza.sdk.ad.base.AdSize;
import com.pelbeza.sdk.ad.base.video.AdVideoWrapBase;
import com.pelbeza.sdk.ad.nativ.fit.APINativeBase;
import com.pelbeza.sdk.ad.nativ.fit.APNativeDownloadListener;
import com.pelbeza.sdk.ad.nativ.fit.APNativeFitListener;
import com.pelbeza.sdk.ad.nativ.fit.APNativeLandingListener;
import com.pelbeza.sdk.ad.nativ.fit.APNativeVideoListener;
import com.pelbeza.sdk.ad.platform.adx.fit.AdxNative;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.util.List;

public class AdxVideoAd extends AdVideoWrapBase {

    private String adSource;
    private AdxNative adxNative;
    /**
     * Set to true only in onAdFilled when the material is ready; nothing shown sets it back to
     * false.
     */
    private boolean adReady;

    @Override
    public void createNetworkAd(AdSize adSize) throws Exception {
        adSource = getIntegrationHandler().adSource;
        // The placement id comes from the slot config here, while showNetworkAd passes
        // getPlacementId() to the activity.
        String placementId = getIntegrationHandler().slotConfig.placementId;
        String platformParams = this.getIntegrationHandler().platformParams;
        adxNative = new AdxNative(APAdType.VIDEO, placementId, adSource, platformParams, new APNativeFitListener() {
            @Override
            public final void onAdFilled(APINativeBase nativeAd) {
                // A fill without ready material is reported as a request-stage failure (flag
                // false) with its own code, and adReady stays false.
                if (nativeAd.isMaterialReady()) {
                    logI(StringFog.a(new byte[]{}, new byte[]{}));
                    adReady = true;
                    if (CoreUtils.isNotEmpty(deepLinkTips)) {
                        nativeAd.setDeepLinkTips(deepLinkTips);
                    }
                    // Deep-link tips are copied onto the ad before the fill is reported, so they
                    // are in place when the ad is shown.
                    callbackAdFill(((AdxNative) nativeAd).getApiAd());
                } else {
                    logW(StringFog.a(new byte[]{}, new byte[]{}));
                    callbackAdRequestOrLoadFailed(((AdxNative) nativeAd).getApiAd(), StringFog.a(new byte[]{}, new byte[]{}), false);
                }
            }

            @Override
            public final void onAdRequestStart(APINativeBase nativeAd) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdServe((APIBaseAD) nativeAd.getAd());
                // Serve is reported before start-load for the same ad.
                reportAdStartLoad((APIBaseAD) nativeAd.getAd());
            }

            @Override
            public final void onAdLoadSuccess(APINativeBase nativeAd) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdLoadSuccess((APIBaseAD) nativeAd.getAd());
            }

            @Override
            public final void onAdRequestFailed(APINativeBase nativeAd, String code) {
                logW(StringFog.a(new byte[]{}, new byte[]{}) + code);
                callbackAdRequestOrLoadFailed(((AdxNative) nativeAd).getApiAd(), code, false);
            }

            @Override
            public final void onAdLoadFailed(APINativeBase nativeAd, String code) {
                logW(StringFog.a(new byte[]{}, new byte[]{}) + code);
                // Load-stage failures pass true, while request failures and material-not-ready
                // fills pass false.
                callbackAdRequestOrLoadFailed(((AdxNative) nativeAd).getApiAd(), code, true);
            }
        });

        adxNative.landingListener = new APNativeLandingListener() {
            @Override
            public final void onAdShow() {
            }

            @Override
            public final void onAdHide() {
            }

            // Left empty; for video, close reaches the host only through onVideoClose.
            @Override
            public final void onAdClose() {
            }

            @Override
            public final void onAdClicked(APINativeBase nativeAd) {
                // Click reports carry only the track info; unlike the splash adapter, no click
                // type is passed.
                callbackAdClicked(((APIBaseAD) nativeAd.getAd()).trackInfo);
            }

            @Override
            public final void onAdTouched(APINativeBase nativeAd) {
            }

            @Override
            public final void onDeeplinkBegin(APINativeBase nativeAD) {
                // The deep link start is reported without the background notice the splash adapter
                // sends.
                reportAdDeeplinkBegin(nativeAD.deeplinkInfo);
            }

            @Override
            public final void onDeeplinkUnable(String clickUrl) {
                reportAdDeeplinkUnable(clickUrl);
            }

            @Override
            public final void onDeeplinkSuccess(String clickUrl) {
                reportAdDeeplinkSuccess(clickUrl);
            }

            @Override
            public final void onDeeplinkFailed(String clickUrl) {
                reportAdDeeplinkFailed(clickUrl);
            }

            @Override
            public final void onLandingPageOpen(String openUrl, List<String> permissionTypes) {
                callbackAdOpenLandingPage(openUrl, permissionTypes);
            }

            @Override
            public final void onLandingPageClose(String callbackUrl, List<String> permissionTypes) {
                callbackAdCloseLandingPage(callbackUrl, permissionTypes);
            }

            @Override
            public final void onInstallStart(String openUrl, String downloadUrl) {
                reportAdInstallStart(openUrl, downloadUrl);
            }

            @Override
            public final void onInstallComplete(String openUrl, String downloadUrl) {
                reportAdInstallComplete(openUrl, downloadUrl);
            }

        };

        adxNative.downloadListener = new APNativeDownloadListener() {
            @Override
            public final void onDownloadStart(APINativeBase nativeAd) {
                reportAdDownloadStart(nativeAd.downloadItem, nativeAd.downloadProgress);
            }

            @Override
            public final void onDownloadPause(String item, String progress, double speed) {
                reportAdDownloadPause(item, progress, speed);
            }

            @Override
            public final void onDownloadResume(String item, String progress, double speed) {
                reportAdDownloadResume(item, progress, speed);
            }

            @Override
            public final void onDownloadFailed(String item, String progress) {
                reportAdDownloadFailed(item, progress);
            }

            @Override
            public final void onDownloadComplete(String item, String progress) {
                reportAdDownloadComplete(item, progress);
            }
        };

        adxNative.videoListener = new APNativeVideoListener() {
            @Override
            public final void onVideoPrepared(APINativeBase nativeAd) {
            }

            @Override
            public final void onVideoComplete(APINativeBase nativeAd) {
                logI(StringFog.a(new byte[]{}, new byte[]{}) + nativeAd);
                // Completion is forwarded without an argument, whatever ad instance was logged.
                callbackAdVideoComplete(null);
            }

            @Override
            public final void onVideoClose(APINativeBase nativeAd) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdClose(null);
            }

            @Override
            public final void onVideoError(APINativeBase nativeAd, String code) {
                // Video errors are only logged with their code and are not passed to any callback.
                logW(StringFog.a(new byte[]{}, new byte[]{}) + code);
            }

            @Override
            public final void onVideoStart(APINativeBase nativeAd, TouchData data) {
                // The touch data from the player is passed straight to the start callback.
                callbackAdVideoStart(data);
            }

            @Override
            public final void onVideoResume(APINativeBase nativeAd, TouchData data, double pauseTime) {
                reportAdVideoResume(data, pauseTime);
            }

            @Override
            public final void onVideoPause(APINativeBase nativeAd, TouchData data, double pauseTime) {
                reportAdVideoPause(data, pauseTime);
            }

            @Override
            public final void onVideoProgress(APINativeBase nativeAd, int total, int progress) {
                // report when the remaining time matches one of the configured percentages
                for (int percent : videoPlayProgressReportPoints) {
                    // For example, total 30 and percent 25 give 30 * 0.25 = 7.5, truncated to 7,
                    // so the point is 30 - 7 = 23; percent 0 maps to total and percent 100 maps to
                    // 0.
                    int pointPosition = total - (int) ((float) total * ((float) percent / 100));
                    // The match is exact, so a point the player's ticks skip over is never
                    // reported, and two percents that map to the same position report twice.
                    if (pointPosition == progress) {
                        reportAdVideoProgress(null, progress);
                    }
                }
            }
        };
    }

    @Override
    public void initSdk(String appId, String appKey, AdLoadCallback listener) {
        logI(StringFog.a(new byte[]{}, new byte[]{}));
        // Completes at once, with no platform SDK setup before loading.
        listener.onComplete();
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // If createNetworkAd has not run, loading does nothing and no callback fires.
        if (null != adxNative) {
            adxNative.adxConfig = APConfigManager.getInstance().getRemoteConfig().getAdxConfig();
            adxNative.slotConfig = getIntegrationHandler().slotConfig;
            adxNative.setMaterialLoadStyle(APINativeBase.MaterialLoadStyle.VIDEO);
            adxNative.load();
        }
    }

    @Override
    public boolean realIsReady() {
        return adReady;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        if (adxNative != null) {
            adxNative.markShown();
            // Passes the loaded adxNative, the source, the placement id, a false flag and the
            // current mute state to the activity.
            APIVideoADActivity.start(getContext(), adxNative, adSource, getPlacementId(), false, isMute());
            // Render is reported with no view info, and exposure is reported as soon as the
            // activity is launched rather than on an on-screen check.
            reportAdRender(null);
            callbackAdExposure(null);
        }
    }

}
