/*
 * Adapts a DSP-served ad to the native-ad wrapper. createNetworkAd builds a DspAPNative and routes
 * its fill, landing, download and video events to the base class callbacks and reports, and
 * loadNetworkAd starts the request with the default material load style. After fill, the realGet
 * methods read the ad's fields straight from the native object, and realBindAdToView reports
 * render before handing the host's container to it. createNetworkAd must come first, because every
 * other method uses dspNative. Unlike the interstitial path, exposure here comes from the native
 * object's own landing events.
 */
package com.pelbeza.sdk.ad.platform.dsp;

import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.api.APIAD;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.api.TouchData;
import com.pelbeza.sdk.ad.base.AdLoadCallback;
import com.pelbeza.sdk.ad.base.AdSize;
import com.pelbeza.sdk.ad.base.annotation.RuntimeTypeMarker;
import com.pelbeza.sdk.ad.base.nativ.AdNativeWrapBase;
import com.pelbeza.sdk.ad.nativ.APAdNativeAdContainer;
import com.pelbeza.sdk.ad.nativ.APNativeVideoController;
import com.pelbeza.sdk.ad.nativ.fit.APINativeBase;
import com.pelbeza.sdk.ad.nativ.fit.APNativeDownloadListener;
import com.pelbeza.sdk.ad.nativ.fit.APNativeFitListener;
import com.pelbeza.sdk.ad.nativ.fit.APNativeLandingListener;
import com.pelbeza.sdk.ad.nativ.fit.APNativeVideoListener;
import com.pelbeza.sdk.ad.platform.dsp.fit.DspAPNative;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.util.List;

@RuntimeTypeMarker
public class DspNativeAd extends AdNativeWrapBase {

    /**
     * Replaced by the instance passed to onAdFilled, so the getters and binding read the filled
     * ad.
     */
    private DspAPNative dspNative;
    private String adPosId;
    private String adSlotId;

    /**
     * Nothing needs initialising here, so the load start is signalled at once.
     */
    @Override
    public void initSdk(String appId, String testDevices, AdLoadCallback callback) {
        callback.onLoadStart();
    }

    /**
     * Builds the native object for APAdType.NATIVE from the position, slot and unit ids held by
     * the integration handler.
     */
    @Override
    public void createNetworkAd(AdSize adSize) throws Exception {
        adSlotId = getIntegrationHandler().slotId;
        adPosId = getIntegrationHandler().placement.posId;
        String unitId = getIntegrationHandler().unitId;
        dspNative = new DspAPNative(APAdType.NATIVE, adPosId, adSlotId, unitId, new APNativeFitListener() {
            // No ready flag is kept. The filled instance is adopted before callbackAdFill so later
            // getters use it, and deep-link tips are passed on only when they are non-empty.
            @Override
            public void onAdFilled(APINativeBase api) {
                dspNative = (DspAPNative) api;
                if (CoreUtils.isNotEmpty(deepLinkTips)) api.setDeepLinkTips(deepLinkTips);
                callbackAdFill(dspNative.getApiAd());
            }

            // The third argument is false for a request failure here and true for a material-load
            // failure in onLoadFailed.
            @Override
            public void onRequestFailed(APINativeBase api, String msg) {
                logW(StringFog.a(new byte[]{}, new byte[]{}) + msg);
                callbackAdRequestOrLoadFailed(((DspAPNative) api).getApiAd(), msg, false);
            }

            @Override
            public void onLoadFailed(APINativeBase api, String msg) {
                logW(StringFog.a(new byte[]{}, new byte[]{}) + msg);
                callbackAdRequestOrLoadFailed(((DspAPNative) api).getApiAd(), msg, true);
            }

            // Serve is reported before start of load.
            @Override
            public void onLoadStart(APINativeBase api) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdServe((APIBaseAD) api.getAd());
                reportAdStartLoad((APIBaseAD) api.getAd());
            }

            @Override
            public void onLoadSuccess(APINativeBase api) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdLoadSuccess((APIBaseAD) api.getAd());
            }
        });
        // Clicks and exposures both carry the touch data stored on the API ad, while close, page
        // show and page hide are ignored for native ads.
        dspNative.landingListener = new APNativeLandingListener() {
            @Override
            public void onAdClicked(APINativeBase api) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdClicked(((APIBaseAD) api.getAd()).touchData);
            }

            // This is the only place in this class where exposure is reported.
            @Override
            public void onAdExposure(APINativeBase api) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdExposure(((APIBaseAD) api.getAd()).touchData);
            }

            @Override
            public void onLandingPageOpen(String url, List<String> logUrls) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdOpenLandingPage(url, logUrls);
            }

            @Override
            public void onLandingPageClose(String url, List<String> logUrls) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdCloseLandingPage(url, logUrls);
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onPageShow() {

            }

            @Override
            public void onPageHide() {

            }

            @Override
            public void onDeeplinkFailed(String type) {
                reportAdDeeplinkFailed(type);
            }

            @Override
            public void onDeeplinkUnable(String type) {
                reportAdDeeplinkUnable(type);
            }

            @Override
            public void onDeeplinkSuccess(String type) {
                reportAdDeeplinkSuccess(type);
            }

            @Override
            public void onInstallStart(String start, String success) {
                reportAdInstallStart(start, success);
            }

            @Override
            public void onInstallComplete(String start, String success) {
                reportAdInstallComplete(start, success);
            }


            // The host is warned that the app will go to the background before the deep-link begin
            // report is sent.
            @Override
            public void onDeeplinkBegin(APINativeBase api) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackApplicationWillEnterBackground();
                reportAdDeeplinkBegin(api.deeplink);
            }
        };
        // Download events go straight to their matching reports, and the start event reads its
        // names from the native object.
        dspNative.downloadListener = new APNativeDownloadListener() {
            @Override
            public void onDownloadStart(APINativeBase api) {
                reportAdDownloadStart(api.packageName, api.appName);
            }

            @Override
            public void onDownloadResume(String packageName, String appName, double progress) {
                reportAdDownloadResume(packageName, appName, progress);
            }

            @Override
            public void onDownloadPause(String packageName, String appName, double progress) {
                reportAdDownloadPause(packageName, appName, progress);
            }

            @Override
            public void onDownloadComplete(String packageName, String appName) {
                reportAdDownloadComplete(packageName, appName);
            }

            @Override
            public void onDownloadFailed(String packageName, String appName) {
                reportAdDownloadFailed(packageName, appName);
            }
        };

        // Pause and resume reach the host as callbacks rather than plain reports, while close and
        // skip are ignored.
        dspNative.videoListener = new APNativeVideoListener() {
            @Override
            public void onVideoStart(APINativeBase api, TouchData touchData) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdVideoStart(touchData);
            }

            @Override
            public void onVideoProgress(APINativeBase api, int total, int progress) {
                // report once for each configured percentage point
                for (int point : videoPlayProgressReportPoints) {
                    // Needs an exact match with total minus the truncated share. For total 20 and
                    // point 50, 20 - 10 = 10, so only a progress value of 10 triggers that point,
                    // and it is reported with null touch data.
                    if (total - ((int) (total * (point / 100f))) == progress) {
                        reportAdVideoProgress(null, progress);
                    }
                }
            }

            @Override
            public void onVideoPause(APINativeBase api, TouchData touchData, double progress) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdVideoPause(touchData, progress);
            }

            @Override
            public void onVideoResume(APINativeBase api, TouchData touchData, double progress) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdVideoContinuePlay(touchData, progress);
            }

            @Override
            public void onVideoComplete(APINativeBase api) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                // Completion passes on the touch data stored on the ad, read through an APIAD
                // cast.
                callbackAdVideoComplete(((APIAD) api.getAd()).touchData);
            }

            @Override
            public void onVideoClose(APINativeBase api) {
            }

            @Override
            public void onVideoSkip(APINativeBase api) {
            }

            @Override
            public void onVideoShowFailed(APINativeBase api, String cause) {
                // A failed video show is logged with its cause and passed to the host.
                logW(StringFog.a(new byte[]{}, new byte[]{}) + cause);
                callbackAdVideoShowFailed(cause);
            }
        };
    }

    /**
     * Requires createNetworkAd first. It sets the request config and placement, then loads with
     * the DEFAULT material style.
     */
    @Override
    public void loadNetworkAd() throws Exception {
        dspNative.requestConfig = APConfigManager.getInstance().getSdkConfig().getRequestConfig();
        dspNative.placement = getIntegrationHandler().placement;
        dspNative.setMaterialLoadStyle(APINativeBase.MaterialLoadStyle.DEFAULT);
        dspNative.loadAd();
    }

    /**
     * These getters fail with a null pointer if they are called before createNetworkAd, and they
     * read whichever instance onAdFilled last stored.
     */
    @Override
    public String realGetTitle() throws Exception {
        return dspNative.getTitle();
    }

    @Override
    public String realGetDesc() throws Exception {
        return dspNative.getDesc();
    }

    @Override
    public String realGetIconUrl() throws Exception {
        return dspNative.getIconUrl();
    }

    @Override
    public String realGetImageUrl() throws Exception {
        return dspNative.getImageUrl();
    }

    @Override
    public boolean realIsVideoADType() throws Exception {
        return dspNative.isVideoAd();
    }

    @Override
    public APNativeVideoController realGetVideoController() throws Exception {
        return dspNative.getVideoController();
    }

    @Override
    public String realGetActionText() throws Exception {
        return dspNative.getActionText();
    }

    /**
     * Render is reported on the container before binding, so it is counted even if the binding
     * then throws.
     */
    @Override
    public void realBindAdToView(APAdNativeAdContainer apAdNativeAdContainer, List<View> clickableViews) throws Exception {
        doReportRender(apAdNativeAdContainer);
        dspNative.bindAdToView(apAdNativeAdContainer, clickableViews);
    }
}
