/*
 * Adapts a DSP-served ad to the interstitial wrapper. createNetworkAd builds a DspAPNative and
 * wires its fill, landing, video and download listeners to the base class callbacks and reports.
 * loadNetworkAd sends the request with preloaded material, and showNetworkAd picks one of three
 * display paths. These methods must run in that order, since each one uses the dspNative that
 * createNetworkAd sets up. The ready flag is set on fill and is what realIsReady returns, while
 * the web and native showers report back through the shared interstitialListener.
 */
package com.pelbeza.sdk.ad.platform.dsp;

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
import com.pelbeza.sdk.ad.platform.dsp.fit.DspAPNative;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.util.List;

public class DspInterstitialAd extends AdInterstitialWrapBase {

    /**
     * Null until createNetworkAd runs, then replaced by the instance handed to onAdFilled, so
     * every later call goes to the filled ad.
     */
    private DspAPNative dspNative;
    /**
     * Becomes true in onAdFilled and is not cleared in this class, so readiness follows fill
     * rather than material load success.
     */
    private boolean ready;
    /**
     * Set on a video skip; while it is set, pause events are dropped instead of reported.
     */
    private boolean skipped;

    private String adSlotId;
    private String adPosId;

    /**
     * The null check keeps this from throwing when it is asked before createNetworkAd has run.
     */
    @Override
    public boolean isVideo() {
        return dspNative != null && dspNative.isVideoAd();
    }

    /**
     * No third-party SDK needs setting up here, so the callback's load start fires at once and
     * nothing else is initialised.
     */
    @Override
    public void initSdk(String appId, String testDevices, AdLoadCallback callback) {
        logI(StringFog.a(new byte[]{}, new byte[]{}));
        callback.onLoadStart();
    }

    /**
     * Slot and position ids are kept in fields because showNetworkAd passes them on to the video
     * activity and to the showers.
     */
    @Override
    public void createNetworkAd(AdSize adSize) throws Exception {
        adSlotId = getIntegrationHandler().slotId;
        adPosId = getIntegrationHandler().placement.posId;
        String unitId = getIntegrationHandler().unitId;
        dspNative = new DspAPNative(APAdType.INTERSTITIAL, adPosId, adSlotId, unitId,
                new APNativeFitListener() {

                    // ready and dspNative are updated before callbackAdFill, so anything reached
                    // from that callback already sees the filled state.
                    @Override
                    public void onAdFilled(APINativeBase api) {
                        logI(StringFog.a(new byte[]{}, new byte[]{}));
                        ready = true;
                        dspNative = (DspAPNative) api;
                        // Deep-link tips are passed on only when the base class holds a non-empty
                        // value.
                        if (CoreUtils.isNotEmpty(deepLinkTips)) api.setDeepLinkTips(deepLinkTips);
                        callbackAdFill(dspNative.getApiAd());
                    }

                    // The third argument is false here and true in onLoadFailed, which lets the
                    // base callback tell request failures from load failures.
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

                    // Both the serve report and the start-of-load report are sent when loading
                    // begins, with serve first.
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
        // Clicks, landing pages, deep links and installs are forwarded from here, but exposure is
        // only logged, because showNetworkAd and interstitialListener report it.
        dspNative.landingListener = new APNativeLandingListener() {
            @Override
            public void onAdClicked(APINativeBase api) {
                callbackAdClicked(((APIBaseAD) api.getAd()).touchData);
            }

            @Override
            public void onAdExposure(APINativeBase api) {
                logD(StringFog.a(new byte[]{}, new byte[]{}));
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

            // A close from the landing flow closes the interstitial with no touch data, the same
            // as a video close.
            @Override
            public void onClose() {
                callbackAdClose(null);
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
            public void onDeeplinkSuccess(String type) {
                reportAdDeeplinkSuccess(type);
            }

            @Override
            public void onDeeplinkUnable(String type) {
                reportAdDeeplinkUnable(type);
            }

            @Override
            public void onInstallStart(String start, String success) {
                reportAdInstallStart(start, success);
            }

            @Override
            public void onInstallComplete(String start, String success) {
                reportAdInstallComplete(start, success);
            }

            // The host is told the app will go to the background before the deep-link begin report
            // is sent.
            @Override
            public void onDeeplinkBegin(APINativeBase api) {
                callbackApplicationWillEnterBackground();
                reportAdDeeplinkBegin(api.deeplink);
            }
        };
        dspNative.videoListener = new APNativeVideoListener() {
            @Override
            public void onVideoStart(APINativeBase nativeBase, TouchData touchData) {
                callbackAdVideoStart(touchData);
            }

            @Override
            public void onVideoProgress(APINativeBase api, int total, int progress) {
                // report once for each configured percentage point
                for (int point : videoPlayProgressReportPoints) {
                    // Needs an exact match with total minus the point's truncated share. For total
                    // 30 and point 25, 30 - (int) 7.5 = 23, so only a progress value of 23 is
                    // reported for that point, and a value that is jumped over is never reported.
                    if (total - ((int) (total * (point / 100f))) == progress) {
                        reportAdVideoProgress(null, progress);
                    }
                }
            }

            @Override
            public void onVideoPause(APINativeBase api, TouchData touchData, double progress) {
                // Pauses after a skip are not reported, though resumes still are; since skipped is
                // not cleared here, this lasts for the rest of the object's life.
                if (skipped) return;
                reportAdVideoPause(touchData, progress);
            }

            @Override
            public void onVideoResume(APINativeBase api, TouchData touchData, double progress) {
                reportAdVideoResume(touchData, progress);
            }

            @Override
            public void onVideoComplete(APINativeBase api) {
                callbackAdVideoComplete();
            }

            @Override
            public void onVideoClose(APINativeBase api) {
                callbackAdClose(null);
            }

            @Override
            public void onVideoSkip(APINativeBase api) {
                skipped = true;
                callbackAdVideoSkip();
            }

            @Override
            public void onVideoShowFailed(APINativeBase api, String cause) {

            }
        };
        // Each download event is logged and forwarded to its matching report, and onDownloadStart
        // reads the package and app names from the native object itself.
        dspNative.downloadListener = new APNativeDownloadListener() {
            @Override
            public void onDownloadResume(String packageName, String appName, double progress) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdDownloadResume(packageName, appName, progress);
            }

            @Override
            public void onDownloadPause(String packageName, String appName, double progress) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdDownloadPause(packageName, appName, progress);
            }

            @Override
            public void onDownloadStart(APINativeBase api) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdDownloadStart(api.packageName, api.appName);
            }

            @Override
            public void onDownloadComplete(String packageName, String appName) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdDownloadComplete(packageName, appName);
            }

            @Override
            public void onDownloadFailed(String packageName, String appName) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdDownloadFailed(packageName, appName);
            }

        };
    }

    /**
     * Requires createNetworkAd first. Request config and placement are copied onto the native
     * object before loadAd, and the PRELOAD material style is used here, whereas the native-ad
     * wrapper uses DEFAULT.
     */
    @Override
    public void loadNetworkAd() throws Exception {
        dspNative.requestConfig = APConfigManager.getInstance().getSdkConfig().getRequestConfig();
        dspNative.placement = getIntegrationHandler().placement;
        dspNative.setMaterialLoadStyle(APINativeBase.MaterialLoadStyle.PRELOAD);
        dspNative.loadAd();
    }

    @Override
    public boolean realIsReady() {
        return ready;
    }

    /**
     * Runs the base show first. Video ads then open APIVideoADActivity, web ads load the API ad's
     * click URL in a web shower, and any other ad is drawn by a native shower from its text and
     * image fields.
     */
    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        if (dspNative.isVideoAd()) {
            // On the video path, exposure is marked and reported as soon as the activity is
            // started, and render info comes from getViewInfo(null).
            dspNative.markExposed();
            APIVideoADActivity.start(getContext(), dspNative, adSlotId, adPosId, true,  isMute());
            reportAdRender(getViewInfo(null));
            callbackAdExposure(dspNative.getApiAd().touchData);
        } else if (dspNative.isWebAd()) {
            // The web and native paths report exposure later, through
            // interstitialListener.onExposed.
            WebInterstitialShower webView = new WebInterstitialShower(getActivity(), adSlotId, adPosId);
            webView.showWebAd(dspNative.getApiAd().getClickUrl(), interstitialListener);
        } else {
            NativeInterstitialShower shower = new NativeInterstitialShower(getActivity(), adPosId, adSlotId);
            // The seventh argument is a fresh value from CoreUtils.getRandom(1, 5) each time the
            // ad is shown.
            NativeAd ad = new NativeAd(dspNative.getTitle(), dspNative.getDesc(),
                    dspNative.getIconUrl(), dspNative.getImageUrl(),
                    dspNative.getSourceName(), dspNative.getLogoUrl(), CoreUtils.getRandom(1, 5),
                    dspNative.getApiAd().getRandomTimeout(),
                    dspNative.getApiAd().isDownloadType(),
                    dspNative.getActionText());
            // adInfo is copied from the API ad separately, since it is not among the constructor
            // arguments.
            ad.adInfo = dspNative.getApiAd().getAdInfo();
            shower.showNativeAd(ad, interstitialListener);
        }
    }

    /**
     * Shared by the web and native showers, it routes their render, exposure and error events back
     * into dspNative and the base callbacks.
     */
    private final InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onAdReady(TouchData touchData) {
            callbackAdClose(touchData);
        }

        @Override
        public void onExposed(final View view) {
            try {
                // Posting to the view's message queue lets pending layout finish first, so width,
                // height and position are read from the laid-out view. The event is then tracked,
                // reported as render and exposure, and marked on the native object, in that order.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        TouchData touchData = new TouchData();
                        touchData.width = view.getWidth();
                        touchData.height = view.getHeight();
                        touchData.upTime = (int) view.getY();
                        touchData.downTime = (int) view.getX();
                        dspNative.getApiAd().trackEvent(view, touchData);
                        reportAdRender(touchData);
                        callbackAdExposure(touchData);
                        dspNative.markExposed();
                    }
                });
            } catch (Exception e) {

            }
        }

        // Click handling is bound to the shower's views, and the null check skips binding if no
        // native object exists.
        @Override
        public void onRenderView(ViewGroup group, List<View> clickTriggerViews) {
            if (dspNative != null)
                dspNative.bindAdToView(group, clickTriggerViews);
        }

        // The shower's touch data is handed to the API ad's showAd.
        @Override
        public void onAdLoaded(TouchData touchData) {
            if (dspNative != null)
                dspNative.getApiAd().showAd(touchData);
        }

        // Errors from the shower are reported to the host as exposure failures.
        @Override
        public void onError(String error) {
            callbackAdExposureFailed(error);
        }
    };

}
