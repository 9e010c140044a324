/*
 * Adapts the DSP native ad engine to the video ad wrapper. createNetworkAd builds one DspAPNative
 * of type VIDEO and wires four listener objects that turn its request, landing, download and video
 * events into the wrapper's callback and report methods. loadNetworkAd then copies in the DSP and
 * ad configuration and starts the load. A filled response sets adReady and posId, which
 * realIsReady and showNetworkAd read later. showNetworkAd hands the same nativeAd to
 * APIVideoADActivity for playback, so createNetworkAd must run before loadNetworkAd and
 * showNetworkAd.
 */
package com.pelbeza.sdk.ad.platform.dsp;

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
import com.pelbeza.sdk.ad.platform.dsp.fit.DspAPNative;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.util.List;

public class DspVideoAD extends AdVideoWrapBase {
    /**
     * Created in createNetworkAd and reused by load and show; loadNetworkAd assumes it is already
     * set and dereferences it directly.
     */
    private DspAPNative nativeAd;
    private String slotId;
    /**
     * Set to the ad unit id only when a request comes back filled; until then it is null, and that
     * null is what showNetworkAd passes to the activity.
     */
    private String posId;
    /**
     * Becomes true on the first filled response and is not reset anywhere in this class, so
     * realIsReady keeps returning true after a show.
     */
    private boolean adReady;

    @Override
    public void createNetworkAd(AdSize adSize) throws Exception {
        // The ids are captured here because the listener below and showNetworkAd read slotId and
        // adUnitId later.
        slotId = getIntegrationHandler().slotId;
        String adUnitId = getIntegrationHandler().adConfig.adUnitId;
        String placementId = getIntegrationHandler().placementId;
        nativeAd = new DspAPNative(APAdType.VIDEO, adUnitId, slotId, placementId, new APNativeFitListener() {
            @Override
            public void onRequestComplete(APINativeBase base) {
                // A completed request is not enough: an unfilled one goes to the failure callback
                // with the last flag false, the same as a request error.
                if (base.isFilled()) {
                    logI(StringFog.a(new byte[]{}, new byte[]{}));
                    adReady = true;
                    posId = adUnitId;
                    // Deep-link tips are copied onto the ad only when the wrapper holds a
                    // non-empty value; otherwise the ad is left untouched.
                    if (CoreUtils.isNotEmpty(deepLinkTips)) {
                        base.setDeepLinkTips(deepLinkTips);
                    }
                    callbackAdFill(((DspAPNative) base).getApiAd());
                } else {
                    logW(StringFog.a(new byte[]{}, new byte[]{}));
                    callbackAdRequestOrLoadFailed(((DspAPNative) base).getApiAd(), StringFog.a(new byte[]{}, new byte[]{}), false);
                }
            }

            @Override
            public void onRequestStart(APINativeBase base) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                // Serve and start-load are reported together when the request begins, before any
                // fill or failure arrives.
                reportAdServe((APIBaseAD) base.getAd());
                reportAdStartLoad((APIBaseAD) base.getAd());
            }

            @Override
            public void onMaterialLoadSuccess(APINativeBase base) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdLoadSuccess((APIBaseAD) base.getAd());
            }

            @Override
            public void onRequestFailed(APINativeBase base, String errorMessage) {
                logW(StringFog.a(new byte[]{}, new byte[]{}) + errorMessage);
                // Request-stage failures pass false as the last flag, while material failures
                // below pass true, which keeps the two stages apart for the wrapper.
                callbackAdRequestOrLoadFailed(((DspAPNative) base).getApiAd(), errorMessage, false);
            }

            @Override
            public void onMaterialLoadFailed(APINativeBase base, String errorMessage) {
                logW(StringFog.a(new byte[]{}, new byte[]{}) + errorMessage);
                callbackAdRequestOrLoadFailed(((DspAPNative) base).getApiAd(), errorMessage, true);
            }
        });
        // Only events that carry data are forwarded; show, dismiss, cancel and render are left
        // empty.
        nativeAd.landingListener = new APNativeLandingListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDeeplinkBegin(APINativeBase base) {
                reportAdDeeplinkBegin(base.deeplinkUrl);
            }

            @Override
            public void onClicked(APINativeBase base) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                // The click carries the touch data stored on the underlying APIBaseAD, so
                // base.getAd() must be an APIBaseAD for clicks to be reported.
                callbackAdClicked(((APIBaseAD) base.getAd()).touchData);
            }

            @Override
            public void onRendered(APINativeBase base) {

            }

            @Override
            public void onDeeplinkFailed(String url) {
                reportAdDeeplinkFailed(url);
            }

            @Override
            public void onDeeplinkSuccess(String url) {
                reportAdDeeplinkSuccess(url);
            }

            @Override
            public void onLandingPageClosed(String url, List<String> urls) {
                callbackAdCloseLandingPage(url, urls);
            }

            @Override
            public void onInstallComplete(String appPackageName, String appName) {
                reportAdInstallComplete(appPackageName, appName);
            }

            @Override
            public void onDeeplinkUnable(String url) {
                reportAdDeeplinkUnable(url);
            }

            @Override
            public void onLandingPageOpened(String url, List<String> urls) {
                callbackAdOpenLandingPage(url, urls);
            }

            @Override
            public void onInstallStart(String appPackageName, String appName) {
                reportAdInstallStart(appPackageName, appName);
            }
        };
        // Each download event is forwarded one to one as a report; onDownloadStart reads the
        // package and app name from the ad itself, while the others receive them as arguments.
        nativeAd.downloadListener = new APNativeDownloadListener() {
            @Override
            public void onDownloadStart(APINativeBase base) {
                reportAdDownloadStart(base.appPackageName, base.appName);
            }

            @Override
            public void onDownloadResume(String appPackageName, String appName, double progress) {
                reportAdDownloadResume(appPackageName, appName, progress);
            }

            @Override
            public void onDownloadComplete(String appPackageName, String appName) {
                reportAdDownloadComplete(appPackageName, appName);
            }

            @Override
            public void onDownloadFailed(String appPackageName, String appName) {
                reportAdDownloadFailed(appPackageName, appName);
            }

            @Override
            public void onDownloadPause(String appPackageName, String appName, double progress) {
                reportAdDownloadPause(appPackageName, appName, progress);
            }
        };
        nativeAd.videoListener = new APNativeVideoListener() {
            @Override
            public void onVideoReady(APINativeBase base) {
            }

            @Override
            public void onVideoComplete(APINativeBase base) {
                logI(StringFog.a(new byte[]{}, new byte[]{}) + base);
                // Completion and close pass null rather than any data taken from base.
                callbackAdVideoComplete(null);
            }

            @Override
            public void onVideoClose(APINativeBase base) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdClose(null);
            }

            @Override
            public void onVideoError(APINativeBase base, String errorMessage) {
                // Playback errors are only logged; no failure callback fires and adReady is not
                // cleared.
                logW(StringFog.a(new byte[]{}, new byte[]{}) + errorMessage);
            }

            @Override
            public void onVideoStart(APINativeBase base, TouchData touchData) {
                callbackAdVideoStart(touchData);
            }

            @Override
            public void onVideoResume(APINativeBase base, TouchData touchData, double position) {
                reportAdVideoResume(touchData, position);
            }

            @Override
            public void onVideoPause(APINativeBase base, TouchData touchData, double position) {
                reportAdVideoPause(touchData, position);
            }

            @Override
            public void onVideoProgress(APINativeBase base, int duration, int current) {
                // Report when playback reaches one of the configured percentage points
                for (int aVideoPlayProgressReportPoint : videoPlayProgressReportPoints) {
                    // Each configured percentage becomes a target position. With duration 30 and
                    // point 25, 30 * 0.25 = 7.5 truncates to 7, and the target is 30 - 7 = 23, so
                    // the report fires only when current is exactly 23.
                    int progressNow = duration - (int) (duration * (aVideoPlayProgressReportPoint / 100.0F));
                    // Because the test is exact equality, a progress tick that skips the target
                    // produces no report, and two points that map to the same target report twice.
                    if (progressNow == current) {
                        reportAdVideoProgress(null, current);
                    }
                }
            }
        };
    }

    @Override
    public void initSdk(String appId, String appKey, AdLoadCallback callback) {
        logI(StringFog.a(new byte[]{}, new byte[]{}));
        // Nothing is initialised here; the callback's onLoadStart is signalled at once.
        callback.onLoadStart();
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // Settings are copied onto nativeAd right before load, so each load uses the current DSP
        // setting and ad config.
        nativeAd.dspSetting = APConfigManager.getInstance().getSdkConfig().getDspSetting();
        nativeAd.adConfig = getIntegrationHandler().adConfig;
        nativeAd.setMaterialLoadStyle(APINativeBase.MaterialLoadStyle.VIDEO);
        nativeAd.load();
    }

    @Override
    public boolean realIsReady() {
        return adReady;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        // The whole show is skipped when createNetworkAd never ran. Otherwise prepareShow runs
        // before the activity starts with the ids captured earlier and the wrapper's mute state.
        if (nativeAd != null) {
            nativeAd.prepareShow();
            APIVideoADActivity.start(getContext(), nativeAd, slotId, posId, false, isMute());
            // Render and exposure are reported right after the launch call returns, without
            // waiting for any event from the activity.
            reportAdRender(null);
            callbackAdExposure(null);
        }
    }
}
