/*
 * Adapts the ADX native ad loader into an interstitial for the SDK's interstitial wrapper.
 * createNetworkAd builds the loader and attaches fit, landing, video and download listeners that
 * forward events to the wrapper. loadNetworkAd starts the request, and the loaded flag set on fill
 * makes the ad ready. showNetworkAd then chooses a player: a video activity for video ads, a web
 * shower for web ads, or a native shower otherwise. The two showers report back through one shared
 * InterstitialListener, which handles exposure, view binding and close. The video and landing
 * paths close through the static closeFromLanding helper.
 */
package com.pelbeza.sdk.ad.platform.adx;

import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.activity.APIVideoADActivity;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.api.TouchData;
import com.pelbeza.sdk.ad.base.AdLoadCallback;
import com.pelbeza.sdk.ad.base.AdSize;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.pelbeza.sdk.ad.interstitial.InterstitialListener;
import com.pelbeza.sdk.ad.interstitial.NativeInterstitialShower;
import com.pelbeza.sdk.ad.interstitial.WebInterstitialShower;
import com.pelbeza.sdk.ad.nativ.NativeAd;
import com.pelbeza.sdk.ad.nativ.fit.APINativeBase;
import com.pelbeza.sdk.ad.nativ.fit.APNativeDownloadListener;
import com.pelbeza.sdk.ad.nativ.fit.APNativeFitListener;
import com.pelbeza.sdk.ad.nativ.fit.APNativeLandingListener;
import com.pelbeza.sdk.ad.nativ.fit.APNativeVideoListener;
import com.pelbeza.sdk.ad.platform.adx.fit.AdxNative;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.util.List;

public class AdxInterstitialAd extends AdInterstitialWrapBase {
    /**
     * Replaced by the instance passed to onFill. Null until createNetworkAd runs, which isVideo
     * and loadNetworkAd guard against but showNetworkAd does not.
     */
    private AdxNative adxNative;
    /**
     * Set true on fill and never reset within this class, so readiness stays true after the ad is
     * shown.
     */
    private boolean loaded;
    /**
     * Once a skip is seen, later pause events are dropped, for example a pause raised while the
     * skipped video tears down.
     */
    private boolean skipped;
    /**
     * Stored at creation because the video activity and both showers need the slot id at show
     * time.
     */
    private String adSlotId;


    @Override
    public void createNetworkAd(AdSize adSize) throws Exception {
        adSlotId = getIntegrationHandler().slotId;
        // Failures are passed the loader's ApiAd, while the other callbacks use getAdObject.
        // Request failures pass true and load failures pass false.
        adxNative = new AdxNative(APAdType.INTERSTITIAL, getPlacementId(), adSlotId, getIntegrationHandler().adUnitId, new APNativeFitListener() {
            @Override
            public void onLoadFailed(APINativeBase base, String s) {
                logW(StringFog.a(new byte[]{}, new byte[]{})+s);
                callbackAdRequestOrLoadFailed(((AdxNative) base).getApiAd(), s, false);
            }

            @Override
            public void onRequestFailed(APINativeBase base, String s) {
                logW(StringFog.a(new byte[]{}, new byte[]{})+s);
                callbackAdRequestOrLoadFailed(((AdxNative) base).getApiAd(), s, true);
            }

            @Override
            public void onRequestStart(APINativeBase base) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdServe((APIBaseAD)base.getAdObject());
                reportAdStartLoad((APIBaseAD)base.getAdObject());
            }

            @Override
            public void onFill(APINativeBase base) {
                loaded = true;
                // The field is overwritten with the instance that actually filled, so later show
                // and exposure calls act on that instance.
                adxNative = (AdxNative)base;
                if (CoreUtils.isNotEmpty(deepLinkTips)) {
                    base.setDeepLinkTips(deepLinkTips);
                }
                callbackAdFill(((AdxNative) base).getApiAd());
            }

            @Override
            public void onLoadSuccess(APINativeBase base) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdLoadSuccess((APIBaseAD)base.getAdObject());
            }
        });
        adxNative.landingListener = new APNativeLandingListener() {
            @Override
            public void onLandingPageClosed(String packageName, List<String> clickUrlList) {
                logI(StringFog.a(new byte[]{},new byte[]{}));
                callbackAdCloseLandingPage(packageName, clickUrlList);
            }

            @Override
            public void onDeeplinkFailed(String packageName) {
                reportAdDeeplinkFailed(packageName);
            }

            @Override
            public void onHide() {
            }

            @Override
            public void onDeeplinkSuccess(String packageName) {
                reportAdDeeplinkSuccess(packageName);
            }

            @Override
            public void onClickHandled(APINativeBase base) {
                logD(StringFog.a(new byte[]{},new byte[]{}));
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClick(APINativeBase base) {
                logD(StringFog.a(new byte[]{},new byte[]{}));
                callbackAdClicked(((APIBaseAD)base.getAdObject()).viewInfo);
            }

            @Override
            public void onClose() {
                // Closing the landing page closes the whole interstitial through the shared
                // helper, with no touch data.
                closeFromLanding(AdxInterstitialAd.this);
            }

            @Override
            public void onDeeplinkUnable(String packageName) {
                reportAdDeeplinkUnable(packageName);
            }

            @Override
            public void onLandingPageOpened(String s, List<String> list) {
                logI(StringFog.a(new byte[]{},new byte[]{}));
                callbackAdOpenLandingPage(s, list);
            }

            @Override
            public void onInstallStart(String packageName, String position) {
                reportAdInstallStart(packageName, position);
            }

            @Override
            public void onInstallComplete(String packageName, String position) {
                reportAdInstallComplete(packageName, position);
            }


            @Override
            public void onDeeplinkBegin(APINativeBase base) {
                // The background notice is sent before the deep-link report, so the host learns
                // the app is leaving before the jump is recorded.
                callbackApplicationWillEnterBackground();
                reportAdDeeplinkBegin(base.deeplinkUrl);
            }
        };
        // Video events are forwarded to the wrapper, except errors, which are ignored, and pauses
        // after a skip.
        adxNative.videoListener = new APNativeVideoListener() {
            @Override
            public void onVideoError(APINativeBase base, String s) {
            }

            @Override
            public void onVideoComplete(APINativeBase base) {
                callbackAdVideoComplete();
            }

            @Override
            public void onVideoSkip(APINativeBase base) {
                skipped = true;
                callbackAdVideoSkip();
            }

            @Override
            public void onVideoStart(APINativeBase base, TouchData viewInfo) {
                callbackAdVideoStart(viewInfo);
            }

            @Override
            public void onVideoPause(APINativeBase base, TouchData viewInfo, double position) {
                // A pause after a skip is not reported
                if (skipped) {
                    return;
                }
                reportAdVideoPause(viewInfo, position);
            }

            @Override
            public void onVideoResume(APINativeBase base, TouchData touchData, double position) {
                reportAdVideoResume(touchData, position);
            }

            @Override
            public void onVideoProgress(APINativeBase base, int total, int progress) {
                // Report progress when playback reaches one of the configured percentage points
                for (int i : videoPlayProgressReportPoints) {
                    // The checkpoint is total minus the truncated percentage share. With total 30
                    // and point 25, it is 30 - (int) 7.5 = 23, so progress 23 fires. Points whose
                    // value repeats fire once each.
                    int pointPosition = total - ((int) (((float) total) * (((float) i) / 100.0f)));
                    if (pointPosition == progress) {
                        // Progress reports carry no touch data, only the matching progress value.
                        reportAdVideoProgress(null, (double) progress);
                    }
                }
            }

            @Override
            public void onVideoClose(APINativeBase base) {
                // Closing the video player ends the interstitial the same way a landing-page close
                // does.
                closeFromLanding(AdxInterstitialAd.this);
            }
        };

        adxNative.downloadListener = new APNativeDownloadListener() {
            @Override
            public void onDownloadComplete(String packageName, String position) {
                logI(StringFog.a(new byte[]{},new byte[]{}));
                reportAdDownloadComplete(packageName, position);
            }

            @Override
            public void onDownloadPause(String packageName, String position, double downloadPercent) {
                logI(StringFog.a(new byte[]{},new byte[]{}));
                reportAdDownloadPause(packageName, position, downloadPercent);
            }

            @Override
            public void onDownloadStart(APINativeBase base) {
                logI(StringFog.a(new byte[]{},new byte[]{}));
                reportAdDownloadStart(base.downloadPackageName, base.downloadUrl);
            }

            @Override
            public void onDownloadResume(String packageName, String position, double downloadPercent) {
                logI(StringFog.a(new byte[]{},new byte[]{}));
                reportAdDownloadResume(packageName, position, downloadPercent);
            }

            @Override
            public void onDownloadFailed(String packageName, String position) {
                logI(StringFog.a(new byte[]{},new byte[]{}));
                reportAdDownloadFailed(packageName, position);
            }
        };
    }

    @Override
    public boolean isVideo() {
        // Before the loader exists the ad is treated as non-video.
        if (adxNative != null) {
            return adxNative.isVideoAd();
        }
        return false;
    }

    @Override
    public boolean realIsReady() {
        // Readiness depends only on a fill having happened, not on the material having finished
        // loading.
        return loaded;
    }

    @Override
    public void initSdk(String adplatformAdapterUnitId, String placementId, AdLoadCallback callback) {
        logI(StringFog.a(new byte[]{},new byte[]{}));
        callback.onLoadStart();
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // Without a loader the call returns silently, and no failure callback is raised.
        if (adxNative != null) {
            adxNative.loadSetting = APConfigManager.getInstance().getGlobalConfig().getLoadSetting();
            adxNative.slotConfig = getIntegrationHandler().slotConfig;
            // Interstitial material styling is applied on each load, after the settings are
            // refreshed from global and slot config.
            adxNative.setMaterialLoadStyle(APINativeBase.MaterialLoadStyle.INTERSTITIAL);
            adxNative.load();
        }
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The ad is marked shown before the video activity starts. Render and exposure are
        // reported straight away, using view info taken from no view.
        if (adxNative.isVideoAd()) {
            adxNative.markShown();
            APIVideoADActivity.launch(getContext(), adxNative, adSlotId, getPlacementId(),true, isMute());
            reportAdRender(getViewInfo(null));
            callbackAdExposure(adxNative.getApiAd().viewInfo);
            return;
        }
        // For web and native ads, exposure is not reported here. It arrives later through the
        // listener's onExposed once the shower shows its view.
        if (adxNative.isWebAd()) {
            WebInterstitialShower interstitialShower = new WebInterstitialShower(
                    getActivity(), adSlotId, getPlacementId());
            interstitialShower.showWebAd(adxNative.getApiAd().getClickUrl(), interstitialListener);
        } else {
            NativeInterstitialShower interstitialShower = new NativeInterstitialShower(getActivity(), getPlacementId(), adSlotId);
            // Native material is copied from the loader into a NativeAd. The value from
            // CoreUtils.getRandom(1, 5) and the ApiAd's random timeout are passed to the native
            // shower.
            NativeAd nativeAd = new NativeAd(
                    adxNative.getTitle(),
                    adxNative.getDescription(), adxNative.getIconUrl(), adxNative.getImageUrl(),
                    adxNative.getActionText(), adxNative.getAppName(), CoreUtils.getRandom(1, 5),
                    adxNative.getApiAd().getRandomTimeout(),
                    adxNative.getApiAd().isDownloadType(),
                    adxNative.getAdLogo());
            // The ApiAd's ad info is attached after construction, because the NativeAd constructor
            // does not take it.
            nativeAd.adInfo = adxNative.getApiAd().getAdInfo();
            interstitialShower.showNativeAd(nativeAd, interstitialListener);
        }
    }

    /**
     * One listener instance serves both showers. Every method reads the adxNative field, so it
     * acts on whichever loader last filled.
     */
    private final InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onAdLoaded(TouchData viewInfo) {
            // When the shower reports the ad as loaded, the show is recorded on the ApiAd with the
            // shower's touch data.
            adxNative.getApiAd().showAd(viewInfo);
        }

        @Override
        public void onExposed(final View v) {
            try {
                // Posting defers the measurement until the view has been laid out, so width,
                // height and position are read after layout and not as zeros.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        TouchData viewInfo = new TouchData();
                        viewInfo.width = v.getWidth();
                        viewInfo.height = v.getHeight();
                        viewInfo.upTime = (int) v.getY();
                        viewInfo.downTime = (int) v.getX();
                        // Exposure tracking, render report, exposure callback and markShown run in
                        // that order on the UI thread.
                        adxNative.getApiAd().trackExposure(v, viewInfo);
                        reportAdRender(viewInfo);
                        callbackAdExposure(viewInfo);
                        adxNative.markShown();
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdReady(TouchData viewInfo) {
            // The shower's onAdReady event is forwarded as the interstitial's close, with the
            // shower's touch data.
            callbackAdClose(viewInfo);
        }

        @Override
        public void onRenderView(ViewGroup container, List<View> list) {
            // The shower's container and its listed child views are bound to the loader,
            // presumably so clicks and impressions on them are tracked.
            adxNative.bindView(container, list);
        }

        @Override
        public void onError(String msg) {
            // Shower errors are reported as exposure failures carrying the shower's message.
            callbackAdExposureFailed(msg);
        }
    };

    /**
     * Shared close path for landing-page and video-player closes. It always passes null touch
     * data.
     */
    static void closeFromLanding(AdxInterstitialAd adxInterstitialAd) {
        adxInterstitialAd.callbackAdClose(null);
    }

}
