/*
 * Adapts the ADX native ad loader into a banner ad for the SDK's banner wrapper. createNetworkAd
 * builds the AdxNative loader and wires its fill, landing and download listeners to the wrapper's
 * callback and report methods. loadNetworkAd then starts the request. Once the ad has filled,
 * getAdView builds a web, image or template banner from the loaded material and binds it to the
 * loader. createNetworkAd must run first with a non-empty slot id, because the other methods
 * dereference the loader it creates.
 */
package com.pelbeza.sdk.ad.platform.adx;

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
import com.pelbeza.sdk.ad.platform.adx.fit.AdxNative;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.util.List;

/**
 * Banner adapter whose state lives in the single AdxNative loader and the most recently built
 * banner view.
 */
public class AdxBannerAd extends AdBannerWrapBase {
    /**
     * Created only by createNetworkAd, and only when the slot id is non-empty. Until then it is
     * null, so loadNetworkAd and getAdView would throw.
     */
    private AdxNative adxNative;
    /**
     * Keeps the last view built by getAdView. If none of the material branches match on a later
     * call, the earlier view stays here and is returned again.
     */
    private ViewGroup bannerView;

    @Override
    public void createNetworkAd(AdSize adSize) throws Exception {
        // The slot id is required and decides whether a loader is built, while the placement id is
        // passed through unchecked.
        String p = getIntegrationHandler().slotId;
        String s = getIntegrationHandler().slotConfig.placementId;
        // With an empty slot id the construction failure is reported and no loader is created, so
        // the listeners below are never attached.
        if (CoreUtils.isEmpty(p)) {
            callbackAdConstructObjectFailed(StringFog.a(new byte[]{}, new byte[]{}));
        } else {
            // The fit listener turns loader events into wrapper callbacks. Request failures pass
            // true and load failures pass false as the last argument, which keeps the two failure
            // kinds apart.
            adxNative = new AdxNative(APAdType.BANNER, s, p, getIntegrationHandler().adUnitId, new APNativeFitListener() {
                @Override
                public void onLoadFailed(APINativeBase base, String s) {
                    logI(StringFog.a(new byte[]{}, new byte[]{})+s);
                    callbackAdRequestOrLoadFailed((APIBaseAD)base.getAdObject(), s, false);
                }

                @Override
                public void onRequestFailed(APINativeBase base, String s) {
                    logW(StringFog.a(new byte[]{}, new byte[]{})+s);
                    callbackAdRequestOrLoadFailed((APIBaseAD)base.getAdObject(), s, true);
                }

                @Override
                public void onRequestStart(APINativeBase base) {
                    logI(StringFog.a(new byte[]{}, new byte[]{}));
                    // Serve is reported before start-load for every request, so both records exist
                    // before any fill or failure arrives.
                    reportAdServe((APIBaseAD)base.getAdObject());
                    reportAdStartLoad((APIBaseAD)base.getAdObject());
                }

                @Override
                public void onFill(APINativeBase base) {
                    logI(StringFog.a(new byte[]{}, new byte[]{}));
                    // Deep-link tips are copied onto the loader before the fill callback, so they
                    // are already set when the wrapper reacts to the fill.
                    if (CoreUtils.isNotEmpty(deepLinkTips)) {
                        base.setDeepLinkTips(deepLinkTips);
                    }
                    callbackAdFill((APIBaseAD)base.getAdObject());
                }

                @Override
                public void onLoadSuccess(APINativeBase base) {
                    logI(StringFog.a(new byte[]{}, new byte[]{}));
                    callbackAdLoadSuccess((APIBaseAD)base.getAdObject());
                }
            });
            // The banner material style is set at construction and set again in loadNetworkAd, so
            // each load uses banner styling.
            adxNative.setMaterialLoadStyle(APINativeBase.MaterialLoadStyle.BANNER);
            // Landing and deep-link events are forwarded unchanged to the wrapper's report
            // methods. onShow and onHide do nothing here.
            adxNative.landingListener = new APNativeLandingListener() {
                @Override
                public void onLandingPageClosed(String s, List<String> list) {
                    callbackAdCloseLandingPage(s, list);
                }

                @Override
                public void onDeeplinkFailed(String s) {
                    reportAdDeeplinkFailed(s);
                }

                @Override
                public void onHide() {
                }

                @Override
                public void onDeeplinkSuccess(String s) {
                    reportAdDeeplinkSuccess(s);
                }

                @Override
                public void onClickHandled(APINativeBase base) {
                    logI(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onShow() {
                }

                @Override
                public void onClick(APINativeBase base) {
                    logI(StringFog.a(new byte[]{}, new byte[]{}));
                    // The click callback uses the touch data stored on the ad object, not any data
                    // from this listener.
                    callbackAdClicked(((APIBaseAD)base.getAdObject()).viewInfo);
                }

                @Override
                public void onClose() {
                    logI(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onDeeplinkUnable(String s) {
                    reportAdDeeplinkUnable(s);
                }

                @Override
                public void onLandingPageOpened(String s, List<String> list) {
                    reportAdLanding(s, list);
                }

                @Override
                public void onInstallStart(String s, String s2) {
                    reportAdInstallStart(s, s2);
                }

                @Override
                public void onInstallComplete(String s, String s2) {
                    reportAdInstallComplete(s, s2);
                }

                @Override
                public void onDeeplinkBegin(APINativeBase base) {
                    reportAdDeeplinkBegin(base.deeplinkUrl);
                }
            };
            // Every download event is forwarded with the package name and position, or with the
            // loader's package name and URL when a download starts.
            adxNative.downloadListener = new APNativeDownloadListener() {
                @Override
                public void onDownloadResume(String packageName, String position, double downloadPercent) {
                    reportAdDownloadResume(packageName, position, downloadPercent);
                }

                @Override
                public void onDownloadPause(String packageName, String position, double downloadPercent) {
                    reportAdDownloadPause(packageName, position, downloadPercent);
                }

                @Override
                public void onDownloadFailed(String packageName, String position) {
                    reportAdDownloadFailed(packageName, position);
                }

                @Override
                public void onDownloadComplete(String packageName, String position) {
                    reportAdDownloadComplete(packageName, position);
                }

                @Override
                public void onDownloadStart(APINativeBase base) {
                    reportAdDownloadStart(base.downloadPackageName, base.downloadUrl);
                }
            };
        }
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // The global load settings and the slot config are read again on every load, so config
        // changes apply to the next request.
        adxNative.loadSetting = APConfigManager.getInstance().getGlobalConfig().getLoadSetting();
        adxNative.slotConfig = getIntegrationHandler().slotConfig;
        adxNative.setMaterialLoadStyle(APINativeBase.MaterialLoadStyle.BANNER);
        adxNative.load();
    }

    @Override
    public View getAdView() throws Exception {
        logI(StringFog.a(new byte[]{}, new byte[]{}));
        APIAD ad = adxNative.getApiAd();
        // Material is tried in a fixed order: web items first, then the image material, then the
        // template material. A web banner reports its display through the metrics callback instead
        // of reportAdRender.
        if (ad.hasItems()) {
            bannerView = getBannerHelper().createWebBanner(ad.getClickUrl(), new JsBridgeLoader.MetricsListener() {
                @Override
                public void onMetrics(TouchData viewInfo) {
                    // Fires once the web banner's script bridge sends touch metrics, and it
                    // records the show on the loader's current ad.
                    adxNative.getApiAd().showAd(viewInfo);
                }
            });
        } else if (ad.imageMaterial != null) {
            bannerView = getBannerHelper().createImageBanner(ad.imageMaterial, ad.getIconUrl(), ad.getVideoUrl(), ad.getAdLabel(), getBannerContainerWidth());
            reportAdRender(getViewInfo(bannerView));
        } else if (ad.templateMaterial != null) {
            bannerView = getBannerHelper().createTemplateBanner(ad.templateMaterial, ad.getIconUrl(), ad.getVideoUrl(), ad.getAdLabel(), getBannerContainerWidth());
            reportAdRender(getViewInfo(bannerView));
        }
        // Binding happens only when a banner exists, and the method may still return null if no
        // material matched on the first call.
        if (bannerView != null) {
            adxNative.bindView(bannerView, null);
        }
        return bannerView;
    }

    @Override
    public void initSdk(String adplatformAdapterUnitId, String placementId, AdLoadCallback callback) {
        logI(StringFog.a(new byte[]{}, new byte[]{}));
        // No platform SDK needs starting, so the callback is told the load has started right away.
        callback.onLoadStart();
    }

    /**
     * Static accessor that gives outside code the wrapper's view-info conversion for a given view.
     */
    private static TouchData toViewInfo(AdxBannerAd banner, View v) {
        return banner.getViewInfo(v);
    }

    /**
     * Static accessor that exposes the banner view last built by getAdView, or null before any
     * build.
     */
    private static ViewGroup getContainerView(AdxBannerAd banner) {
        return banner.bannerView;
    }
}
