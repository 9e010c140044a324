/*
 * Adapts a DspAPNative with banner material style into a banner ad. createNetworkAd checks that a
 * slot id is present, then builds the native ad with a fit listener that maps its start, fill,
 * load and failure events onto the wrapper's report and callback methods. It also attaches landing
 * and download listeners that forward click, landing, deep-link, install and download events.
 * loadNetworkAd copies the global ad settings and the platform config onto the ad, then starts
 * loading. getAdView picks a web, image or video banner from the loaded API ad, registers it for
 * interaction and returns it. initSdk only signals load start.
 */
package com.pelbeza.sdk.ad.platform.dsp;

import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.api.APIAD;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.api.JsBridgeLoader;
import com.pelbeza.sdk.ad.api.TouchData;
import com.pelbeza.sdk.ad.base.AdLoadCallback;
import com.pelbeza.sdk.ad.base.AdSize;
import com.pelbeza.sdk.ad.base.banner.AdBannerWrapBase;
import com.pelbeza.sdk.ad.nativ.fit.APINativeBase;
import com.pelbeza.sdk.ad.nativ.fit.APNativeDownloadListener;
import com.pelbeza.sdk.ad.nativ.fit.APNativeFitListener;
import com.pelbeza.sdk.ad.nativ.fit.APNativeLandingListener;
import com.pelbeza.sdk.ad.platform.dsp.fit.DspAPNative;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.util.List;

/**
 * 原生模版实现
 *
 */
public class DspBannerAD extends AdBannerWrapBase {
    /**
     * This stays null when createNetworkAd stops on an empty slot id; the other methods use it
     * without a check.
     */
    private DspAPNative nativeAd;
    /**
     * This field keeps its value between getAdView calls.
     */
    private ViewGroup bannerView;

    @Override
    public void createNetworkAd(AdSize adSize) throws Exception {
        String slotId = getIntegrationHandler().slotId;
        String placementId = getIntegrationHandler().platformConfig.placementId;
        // An empty slot id is reported as a construction failure, and the method returns before
        // any listener is set.
        if (CoreUtils.isEmpty(slotId)) {
            callbackAdConstructObjectFailed(StringFog.decrypt(new byte[]{}, new byte[]{}));

            return;
        }
        String appId = getIntegrationHandler().appId;
        nativeAd = new DspAPNative(APAdType.BANNER, placementId, slotId, appId, new APNativeFitListener() {
            @Override
            public void onError(APINativeBase ad, String message) {
                logW(StringFog.decrypt(new byte[]{}, new byte[]{}) + message);
                // Errors are reported with the flag true, while onLoadFailed below passes false.
                callbackAdRequestOrLoadFailed((APIBaseAD) ad.getBaseAd(), message, true);
            }

            @Override
            public void onStartLoad(APINativeBase ad) {
                logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
                // A start of load is reported as two events: serve first, then start load.
                reportAdServe((APIBaseAD) ad.getBaseAd());
                reportAdStartLoad((APIBaseAD) ad.getBaseAd());
            }

            @Override
            public void onLoaded(APINativeBase ad) {
                logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
                callbackAdLoadSuccess((APIBaseAD) ad.getBaseAd());
            }

            @Override
            public void onLoadFailed(APINativeBase ad, String message) {
                logI(StringFog.decrypt(new byte[]{}, new byte[]{}) + message);
                callbackAdRequestOrLoadFailed((APIBaseAD) ad.getBaseAd(), message, false);
            }

            @Override
            public void onFill(APINativeBase ad) {
                logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
                // deepLinkTips is copied onto the ad only when it is non-empty, and before fill is
                // reported.
                if (CoreUtils.isNotEmpty(deepLinkTips))
                    ad.setDeepLinkTips(deepLinkTips);
                callbackAdFill((APIBaseAD) ad.getBaseAd());
            }
        });
        // The banner style is set here and again in loadNetworkAd, so every load uses it.
        nativeAd.setMaterialLoadStyle(APINativeBase.MaterialLoadStyle.BANNER);
        nativeAd.landingListener = new APNativeLandingListener() {
            @Override
            public void onClicked(APINativeBase ad) {
                logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
                // The click is reported with the clickInfo held by the underlying API ad.
                callbackAdClicked(((APIBaseAD) ad.getBaseAd()).clickInfo);
            }

            @Override
            public void onLanding(String path, List<String> event) {
                // Landing, install and deep-link results are forwarded unchanged to the matching
                // report methods.
                reportAdLanding(path, event);
            }

            @Override
            public void onLandingLoaded() {
                logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onLandingClosed(String payLoad, List<String> event) {
                callbackAdCloseLandingPage(payLoad, event);
            }

            @Override
            public void onLandingShown() {

            }

            @Override
            public void onLandingHidden() {

            }

            @Override
            public void onLandingFinished(APINativeBase ad) {
                logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onInstallComplete(String packageName, String path) {
                reportAdInstallComplete(packageName, path);
            }

            @Override
            public void onInstallStart(String packageName, String path) {
                reportAdInstallStart(packageName, path);
            }

            @Override
            public void onDeeplinkUnable(String path) {
                reportAdDeeplinkUnable(path);
            }

            @Override
            public void onDeeplinkSuccess(String path) {
                reportAdDeeplinkSuccess(path);
            }

            @Override
            public void onDeeplinkBegin(APINativeBase ad) {
                // Unlike the other deep-link events, begin reads the URL from the ad object
                // itself.
                reportAdDeeplinkBegin(ad.deeplinkUrl);
            }

            @Override
            public void onDeeplinkFailed(String path) {
                reportAdDeeplinkFailed(path);
            }
        };
        nativeAd.downloadListener = new APNativeDownloadListener() {
            @Override
            public void onDownloadStart(APINativeBase ad) {
                // Download start takes the package name and URL from the ad; the other download
                // events receive them as arguments.
                reportAdDownloadStart(ad.packageName, ad.downloadUrl);
            }

            @Override
            public void onDownloadResume(String packageName, String path, double progress) {
                reportAdDownloadResume(packageName, path, progress);
            }

            @Override
            public void onDownloadFailed(String packageName, String path) {
                reportAdDownloadFailed(packageName, path);
            }

            @Override
            public void onDownloadComplete(String packageName, String path) {
                reportAdDownloadComplete(packageName, path);
            }

            @Override
            public void onDownloadPause(String packageName, String path, double progress) {
                reportAdDownloadPause(packageName, path, progress);
            }
        };
    }

    @Override
    public View getAdView() throws Exception {
        logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
        APIAD ad = nativeAd.getApiAd();
        // Items on the API ad take precedence and produce a web banner from the click URL. Its
        // metrics listener calls showAd once the web content reports its touch data.
        if (ad.hasItems()) {
            logD(StringFog.decrypt(new byte[]{}, new byte[]{}));
            bannerView = getBannerHelper().createWebBanner(ad.getClickUrl(), new JsBridgeLoader.MetricsListener() {
                @Override
                public void onMetrics(TouchData source) {
                    nativeAd.getApiAd().showAd(source);
                }
            });
        } else {
            // Image material is chosen over video material. Render is reported right away only for
            // these two banner types.
            if (ad.imageMaterial != null) {
                bannerView = getBannerHelper().createImageBanner(ad.imageMaterial, ad.getIconUrl(), ad.getVideoUrl(), ad.getAdLabel(), getBannerContainerWidth());
                reportAdRender(getViewInfo(bannerView));
            } else if (ad.videoMaterial != null) {
                bannerView = getBannerHelper().createVideoBanner(ad.videoMaterial, ad.getIconUrl(), ad.getVideoUrl(), ad.getAdLabel(), getBannerContainerWidth());
                reportAdRender(getViewInfo(bannerView));
            }
        }
        // If no branch builds a view, the field keeps whatever an earlier call stored, which is
        // null on the first call.
        if (bannerView != null)
            nativeAd.registerViews(bannerView, null);
        return bannerView;
    }

    @Override
    public void initSdk(String appId, String appSecret, AdLoadCallback adLoadCallback) {
        logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
        // Load start is signalled immediately, with no platform SDK call.
        adLoadCallback.onLoadStart();
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // The settings and config are re-read on every load, so changes between loads are picked
        // up.
        nativeAd.adSettings = APConfigManager.getInstance().getGlobalConfig().getAdSettings();
        nativeAd.platformConfig = getIntegrationHandler().platformConfig;
        nativeAd.setMaterialLoadStyle(APINativeBase.MaterialLoadStyle.BANNER);
        nativeAd.load();
    }
}
