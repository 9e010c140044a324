/*
 * Adapts the ADX native ad source to a splash placement. createNetworkAd builds an AdxNative and
 * wires its fill, landing-page and download listeners to the base class's callbacks and reports,
 * and loadNetworkAd configures it and starts the load. After a fill, getAdView or showNetworkAd
 * chooses a click pattern from the strategy config, and renderSplashAd builds the splash view,
 * collects the clickable views and attaches an ExposureView. The first exposure starts the
 * countdown and, for auction-bid configs, a sensor controller. The clicked flag, the tick
 * callbacks and attach-state changes then decide when the splash closes and the sensor stops.
 * createNetworkAd must run before loading or rendering, because adxNative is used there without a
 * null check.
 */
package com.pelbeza.sdk.ad.platform.adx;

import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.AdIntegrationManager;
import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.APAdUIHelper;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.api.splash.SplashAssistant;
import com.pelbeza.sdk.ad.api.splash.SplashSensorController;
import com.pelbeza.sdk.ad.base.AdLoadCallback;
import com.pelbeza.sdk.ad.base.AdSize;
import com.pelbeza.sdk.ad.base.splash.AdSplashWrapBase;
import com.pelbeza.sdk.ad.nativ.NativeAd;
import com.pelbeza.sdk.ad.nativ.fit.APINativeBase;
import com.pelbeza.sdk.ad.nativ.fit.APNativeDownloadListener;
import com.pelbeza.sdk.ad.nativ.fit.APNativeFitListener;
import com.pelbeza.sdk.ad.nativ.fit.APNativeLandingListener;
import com.pelbeza.sdk.ad.options.AdDisplayOptions;
import com.pelbeza.sdk.ad.platform.adx.fit.AdxNative;
import com.pelbeza.sdk.ad.splash.SplashAdView;
import com.pelbeza.sdk.ad.utils.ExposureView;
import com.pelbeza.sdk.ad.utils.display.AdDisplayCache;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.util.ArrayList;
import java.util.List;

public class AdxSplashAd extends AdSplashWrapBase {

    private String adSource;
    /**
     * Assigned in getAdView or showNetworkAd just before renderSplashAd, and read later in onReady
     * when views are registered, so it must be set before rendering starts.
     */
    private APIBaseAD.MaterialClickPatterns clickPattern;
    /**
     * Set by onAdClicked; when the splash is attached again, this flag makes it close instead of
     * resuming the countdown.
     */
    private boolean clicked;
    /**
     * Created in createNetworkAd, then replaced in onAdFilled by the instance that was actually
     * filled.
     */
    private AdxNative adxNative;
    private String splashLargeImageUrl;
    /**
     * Guards onExposed so that the overlay, timer start, markShown and exposure callback happen at
     * most once per adapter, even if exposure is reported again.
     */
    private boolean splashShown;
    /**
     * Assigned only in onExposed for auction-bid configs, so it can still be null when the close
     * paths pass it to stopSensor.
     */
    private SplashSensorController splashAdView;

    @Override
    public void createNetworkAd(AdSize adSize) throws Exception {
        adSource = getIntegrationHandler().adSource;
        String platformParams = this.getIntegrationHandler().platformParams;

        // The fit listener turns the load lifecycle into base-class callbacks: request start, then
        // fill or request failure, then load success or load failure.
        adxNative = new AdxNative(APAdType.SPLASH, getPlacementId(), adSource, platformParams, new APNativeFitListener() {
            @Override
            public final void onAdFilled(APINativeBase nativeAd) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                // Later reads of title, images and getApiAd go through this field, so it must
                // point at the filled instance rather than the one constructed above.
                adxNative = (AdxNative) nativeAd;
                if (CoreUtils.isNotEmpty(deepLinkTips)) {
                    nativeAd.setDeepLinkTips(deepLinkTips);
                }
                callbackAdFill(adxNative.getApiAd());
            }

            @Override
            public final void onAdRequestStart(APINativeBase nativeAd) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                // Request start reports serve and start-load for the same ad, in that order.
                reportAdServe((APIBaseAD) nativeAd.getAd());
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
                // The third argument is false for a request-stage failure; onAdLoadFailed passes
                // true for the load stage, with the same code.
                callbackAdRequestOrLoadFailed(((AdxNative) nativeAd).getApiAd(), code, false);
            }

            @Override
            public final void onAdLoadFailed(APINativeBase nativeAd, String code) {
                logW(StringFog.a(new byte[]{}, new byte[]{}) + code);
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

            @Override
            public final void onAdClose() {
                // Close from the landing flow carries no track info, unlike the skip and
                // return-after-click paths, which pass the api ad's trackInfo.
                callbackAdClose(null);
            }

            @Override
            public final void onAdClicked(APINativeBase nativeAd) {
                // Set before the click is reported, so that the next attach closes the splash.
                clicked = true;
                APIBaseAD baseAD = (APIBaseAD) nativeAd.getAd();
                // The click is reported together with the click type taken from the ad's click
                // info.
                callbackAdClickedAndReportClickType(baseAD.trackInfo, baseAD.getClickInfo().clickType);
                getSplashRootView();
                SplashAdView.stopSensor(splashAdView);
            }

            @Override
            public final void onAdTouched(APINativeBase nativeAd) {
                logD(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public final void onDeeplinkBegin(APINativeBase nativeAD) {
                // The host is told the app is going to the background before the deep link start
                // is reported.
                callbackApplicationWillEnterBackground();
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
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdOpenLandingPage(openUrl, permissionTypes);
            }

            @Override
            public final void onLandingPageClose(String callbackUrl, List<String> permissionTypes) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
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
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdDownloadStart(nativeAd.downloadItem, nativeAd.downloadProgress);
            }

            @Override
            public final void onDownloadPause(String item, String progress, double speed) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdDownloadPause(item, progress, speed);
            }

            @Override
            public final void onDownloadResume(String item, String progress, double speed) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdDownloadResume(item, progress, speed);
            }

            @Override
            public final void onDownloadFailed(String item, String progress) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdDownloadFailed(item, progress);
            }

            @Override
            public final void onDownloadComplete(String item, String progress) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdDownloadComplete(item, progress);
            }
        };

    }

    @Override
    public View getAdView() throws Exception {
        try {
            // Without a display record and with a strategy config, the config picks the click pattern
            if (AdDisplayCache.hasRecord(getSlotId(), getPlacementId()) || !CoreUtils.isNotEmpty(getIntegrationHandler().strategyConfig)) {
                clickPattern = APIBaseAD.MaterialClickPatterns.DEFAULT;
            } else {
                // The strategy version selects the pattern: 2 gives BUTTON, 3 gives SLIDE, and any
                // other value, for example 1, gives DEFAULT.
                int showButtonType = getIntegrationHandler().strategyConfig.getVersion();
                clickPattern = (showButtonType == 2) ?
                        APIBaseAD.MaterialClickPatterns.BUTTON : (showButtonType == 3) ?
                        APIBaseAD.MaterialClickPatterns.SLIDE : APIBaseAD.MaterialClickPatterns.DEFAULT;
            }
            renderSplashAd();
            // Any exception during pattern selection or rendering is printed and null is returned,
            // so the caller gets no view rather than an exception.
            return getSplashRootView();
        } catch (Exception e) {
            printStackTrace(e);
            return null;
        }
    }

    @Override
    public String getSplashLargeImageUrl() {
        // Uses this adapter's own URL only when it is non-empty; otherwise the base class's value
        // is returned.
        if (CoreUtils.isNotEmpty(splashLargeImageUrl)) {
            return splashLargeImageUrl;
        }
        return super.getSplashLargeImageUrl();
    }

    @Override
    public void initSdk(String appId, String appKey, AdLoadCallback listener) {
        logI(StringFog.a(new byte[]{}, new byte[]{}));
        // Completes at once, with no platform SDK setup before loading.
        listener.onComplete();
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // Remote ADX config, slot config and the SPLASH material style are applied right before
        // load, so they reflect the config current at load time.
        adxNative.adxConfig = APConfigManager.getInstance().getRemoteConfig().getAdxConfig();
        adxNative.slotConfig = getIntegrationHandler().slotConfig;
        adxNative.setMaterialLoadStyle(APINativeBase.MaterialLoadStyle.SPLASH);
        adxNative.load();
    }

    @Override
    public void onSplashTickComplete() {
        super.onSplashTickComplete();
        // Stops the sensor when the countdown ends; unlike onSplashTickSkip, this override does
        // not call callbackAdClose itself.
        getSplashRootView();
        SplashAdView.stopSensor(splashAdView);
    }

    @Override
    public void onSplashTickSkip() {
        super.onSplashTickSkip();
        // Skipping reports close with the current api ad's track info before the sensor is
        // stopped.
        callbackAdClose(adxNative.getApiAd().trackInfo);
        getSplashRootView();
        SplashAdView.stopSensor(splashAdView);
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        // Same pattern selection as in getAdView, but here the base show runs first and no view is
        // returned.
        if (AdDisplayCache.hasRecord(getSlotId(), getPlacementId()) || !CoreUtils.isNotEmpty(getIntegrationHandler().strategyConfig)) {
            clickPattern = APIBaseAD.MaterialClickPatterns.DEFAULT;
        } else {
            int count = getIntegrationHandler().strategyConfig.getVersion();
            clickPattern = (count == 2) ?
                    APIBaseAD.MaterialClickPatterns.BUTTON : (count == 3) ?
                    APIBaseAD.MaterialClickPatterns.SLIDE : APIBaseAD.MaterialClickPatterns.DEFAULT;
        }
        renderSplashAd();
    }

    private void renderSplashAd() throws Exception {
        // The display model is filled from the loaded adxNative, and the logo URL comes from the
        // underlying api ad.
        NativeAd ad = new NativeAd(adxNative.getTitle(), adxNative.getDescription(),
                adxNative.getIconUrl(), adxNative.getImageUrl(),
                adxNative.getVideoUrl(), adxNative.getActionText(), 0.0F,
                0L, adxNative.getImageList(),
                adxNative.getAppName());
        ad.adLogoUrl = adxNative.getApiAd().getAdLogoUrl();

        // The view is sized to the root container with the float sizes truncated to int, for
        // example 1080.7 becomes 1080.
        final View splashView = new SplashAssistant(getContext(), ad, getSplashRootView(),
                (int) getSplashRootView().getContainerWidth(),
                (int) getSplashRootView().getContainerHeight()).createView();
        getAdContainerView().addView(splashView);
        final List<View> totalViewList = new ArrayList<>();
        final AdIntegrationManager.StrategyConfig sConfig = getIntegrationHandler().strategyConfig;
        // The deep-link view becomes clickable only when the strategy config has a non-empty
        // title, and it is listed ahead of the splash view.
        if (CoreUtils.isNotEmpty(sConfig)) {
            if (CoreUtils.isNotEmpty(sConfig.getTitle())) {
                View deepView = getDeepLinkView();
                deepView.setTag(StringFog.a(new byte[]{}, new byte[]{}));
                totalViewList.add(deepView);
            }
        }
        splashView.setTag(StringFog.a(new byte[]{}, new byte[]{}));
        totalViewList.add(splashView);
        // The ExposureView's callbacks drive click registration, the one-time exposure work and
        // pausing and resuming the timer.
        ExposureView exposureView = new ExposureView(getContext(), getSplashRootView(), StringFog.a(new byte[]{}, new byte[]{}));
        exposureView.setViewShowStateChangeListener(new ExposureView.ViewShowStateListener() {

            @Override
            public void onReady() {
                if (adxNative != null) {
                    // Registration waits until onReady and uses the clickPattern chosen before
                    // rendering; if adxNative is null, no views are registered.
                    adxNative.getApiAd().registerViews(splashView, totalViewList, clickPattern);
                }
            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onExposed(View view) {
                if (splashShown) {
                    return;
                }
                splashShown = true;
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                AdIntegrationManager.StrategyConfig sConfig = getIntegrationHandler().strategyConfig;
                if (CoreUtils.isNotEmpty(sConfig)) {
                    // The same showSeconds value is passed to both the deep-link tips and the
                    // sensor view.
                    final int showSeconds = sConfig.getMinSize();
                    boolean hasDeepTitle = CoreUtils.isNotEmpty(sConfig.getTitle());
                    if (hasDeepTitle) {
                        //判断是否需要显示跳转提示
                        boolean showClick = sConfig.getCount() == 2;
                        // Tips are clickable only when the config count is exactly 2; for any
                        // other count they are shown without a click option.
                        showDeepLinkTipsView(getContext(), showClick, showSeconds, sConfig.getTitle());
                    }
                    // Copies the bid type, rate and mode into display options and starts a sensor
                    // controller on the splash container; this is the only place splashAdView is
                    // assigned.
                    if (sConfig.isAuctionBid()) {
                        AdDisplayOptions adShowOptions = new AdDisplayOptions();
                        adShowOptions.bidType = sConfig.getBidType();
                        adShowOptions.bidRate = sConfig.getBidRate();
                        adShowOptions.bidMode = sConfig.getBidMode();
                        splashAdView = new SplashSensorController(getSplashRootView().getSplashContainer(), adxNative.getApiAd());
                        getSplashRootView();
                        SplashAdView.startSensorView(splashAdView, adShowOptions, hasDeepTitle, showSeconds);
                    }
                }
                View view1 = APAdUIHelper.createView(StringFog.a(new byte[]{}, new byte[]{}), false);
                getSplashRootView().addOverlay(view1, APAdUIHelper.createLayoutParams());
                // The countdown starts only on the first exposure, and the ad is marked shown
                // before exposure is reported.
                startTimer();
                adxNative.markShown();
                callbackAdExposure(getViewInfo(), true);
            }

            @Override
            public void onAttachStateChanged(boolean attached) {
                if (attached) {
                    if (clicked) {
                        // coming back after a click closes the splash
                        callbackAdClose(adxNative.getApiAd().trackInfo);
                        getSplashRootView();
                        SplashAdView.stopSensor(splashAdView);
                    } else {
                        resumeTimer();
                    }
                } else {
                    // Detaching pauses the countdown; a later attach without a click resumes it.
                    pauseTimer();
                }
            }
        });
        // Exposure checking is switched on before the view joins the root, so it can report
        // readiness and exposure once attached.
        exposureView.setShouldCheckExposureState(true);
        getSplashRootView().addView(exposureView);
        // Render is reported with the splash view's info while the view is built, before any
        // exposure.
        reportAdRender(getViewInfo(splashView));
    }
}
