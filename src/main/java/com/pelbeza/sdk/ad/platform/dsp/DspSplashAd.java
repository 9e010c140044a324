/*
 * Adapts a DSP native ad to the splash-ad lifecycle of AdSplashWrapBase. createNetworkAd builds a
 * DspAPNative whose fill, landing and download listeners forward events to the base class's
 * callbacks and reports. loadNetworkAd configures that loader and starts it, and onFill stores the
 * resulting API ad in apiAd. At show time, getAdView or showNetworkAd picks a click pattern and
 * calls addSplashViews, which builds the splash from the ad's material and attaches an
 * ExposureView. That view's callbacks register the clickable views, fire exposure once, start the
 * sensor and the timer, and close the splash when the user returns after a click.
 */
package com.pelbeza.sdk.ad.platform.dsp;

import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.APAdUIHelper;
import com.pelbeza.sdk.ad.AdIntegrationManager;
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
import com.pelbeza.sdk.ad.platform.dsp.fit.DspAPNative;
import com.pelbeza.sdk.ad.sensor.SensorConfig;
import com.pelbeza.sdk.ad.splash.SplashAdView;
import com.pelbeza.sdk.ad.utils.ExposureView;
import com.pelbeza.sdk.ad.utils.display.AdDisplayCache;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.util.ArrayList;
import java.util.List;

public class DspSplashAd extends AdSplashWrapBase {

    /**
     * Reassigned in onFill to the instance the listener receives, so later reads of getApiAd see
     * the filled ad.
     */
    private DspAPNative dspNativeAd;

    /**
     * Set only in onFill. The show path, the skip handler and the exposure callbacks read it, so
     * they expect a fill to have happened first.
     */
    private APIBaseAD apiAd;
    /**
     * Chosen at show time and passed to registerViews once the exposure view attaches.
     */
    private APIBaseAD.MaterialClickPatterns clickPattern;

    private String sourceId;
    /**
     * Read by getSplashLargeImageUrl when it is non-empty; otherwise the base class value is
     * returned.
     */
    private String splashLargeImageUrl;

    /**
     * Set on click and checked when the app comes back to the foreground, to close the splash
     * instead of resuming it.
     */
    private boolean clicked;

    /**
     * Created on first exposure only when the strategy enables the sensor; otherwise it stays null
     * when passed to stopSensor.
     */
    private SplashSensorController splashHelper;
    /**
     * Makes onViewShown act only once, so exposure, the bottom view and the timer start are not
     * repeated on later show events.
     */
    private boolean viewShown;

    @Override
    public void createNetworkAd(AdSize adSize) throws Exception {
        logI(StringFog.a(new byte[]{}, new byte[]{}));
        // The source and slot ids from the integration handler are both passed into the DSP
        // loader.
        sourceId = getIntegrationHandler().sourceId;
        String slotId = getIntegrationHandler().slotId;
        dspNativeAd = new DspAPNative(APAdType.SPLASH, getPlacementId(), sourceId, slotId, new APNativeFitListener() {
            @Override
            public void onFill(APINativeBase adBase) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                // Keeps the filled instance and its API ad for the show path. Tips are forwarded
                // only when deepLinkTips is non-empty.
                dspNativeAd = (DspAPNative) adBase;
                apiAd = dspNativeAd.getApiAd();
                if (CoreUtils.isNotEmpty(deepLinkTips))
                    adBase.setDeepLinkTips(deepLinkTips);
                callbackAdFill(dspNativeAd.getApiAd());
            }

            @Override
            public void onRequestFailed(APINativeBase adBase, String errorMessage) {
                logW(StringFog.a(new byte[]{}, new byte[]{}) + errorMessage);
                // The final flag tells the shared failure callback which stage failed: false for
                // the request, true for the load below.
                callbackAdRequestOrLoadFailed(((DspAPNative) adBase).getApiAd(), errorMessage, false);
            }

            @Override
            public void onLoadFailed(APINativeBase adBase, String errorMessage) {
                logW(StringFog.a(new byte[]{}, new byte[]{}) + errorMessage);
                callbackAdRequestOrLoadFailed(((DspAPNative) adBase).getApiAd(), errorMessage, true);
            }

            @Override
            public void onLoadStart(APINativeBase adBase) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                // When loading starts, the serve report is sent first, then the start-load report.
                reportAdServe((APIBaseAD) adBase.getAdInstance());
                reportAdStartLoad((APIBaseAD) adBase.getAdInstance());
            }

            @Override
            public void onLoadSuccess(APINativeBase baseAD) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdLoadSuccess((APIBaseAD) baseAD.getAdInstance());
            }
        });
        dspNativeAd.landingListener = new APNativeLandingListener() {
            @Override
            public void onAdClick(APINativeBase baseAD) {
                logD(StringFog.a(new byte[]{}, new byte[]{}));
                // The flag is set before the click is reported, so a later return to the
                // foreground closes the splash.
                clicked = true;
                APIBaseAD apiBaseAD = (APIBaseAD) baseAD.getAdInstance();
                callbackAdClickedAndReportClickType(apiBaseAD.adData, apiBaseAD.getClickInfo().clickType);
                getSplashRootView();
                // A click ends sensor monitoring, as tick completion, skip and the post-click
                // close also do.
                SplashAdView.stopSensor(splashHelper);
            }

            @Override
            public void onAdImpression(APINativeBase baseAD) {
                logD(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdRender() {
            }

            @Override
            public void onLandingPageOpen(String localUrl, List<String> result) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdOpenLandingPage(localUrl, result);
            }

            @Override
            public void onLandingPageClose(String localUrl, List<String> result) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                callbackAdCloseLandingPage(localUrl, result);
            }

            @Override
            public void onInstallComplete(String packageName, String downloadUrl) {
                reportAdInstallComplete(packageName, downloadUrl);
            }

            @Override
            public void onInstallStart(String packageName, String downloadUrl) {
                reportAdInstallStart(packageName, downloadUrl);
            }

            @Override
            public void onDeeplinkBegin(APINativeBase baseAD) {
                // The background callback fires before the deep-link report, because a deep link
                // hands control to another app.
                callbackApplicationWillEnterBackground();
                reportAdDeeplinkBegin(baseAD.nativeAdData);
            }

            @Override
            public void onDeeplinkUnable(String url) {
                reportAdDeeplinkUnable(url);
            }

            @Override
            public void onDeeplinkSuccess(String url) {
                reportAdDeeplinkSuccess(url);
            }

            @Override
            public void onDeeplinkFailed(String url) {
                reportAdDeeplinkFailed(url);
            }

            @Override
            public void onAdClose() {
                // Closes with null ad data, unlike the skip and post-click paths, which pass
                // apiAd.adData.
                callbackAdClose(null);
            }
        };
        // Each download event is logged and then passed to the matching base-class report with the
        // same arguments.
        dspNativeAd.downloadListener = new APNativeDownloadListener() {
            @Override
            public void onDownloadStart(APINativeBase adBase) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdDownloadStart(adBase.downloadUrl, adBase.packageName);
            }

            @Override
            public void onDownloadResume(String downloadUrl, String apkName, double progress) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdDownloadResume(downloadUrl, apkName, progress);
            }

            @Override
            public void onDownloadComplete(String packageName, String url) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdDownloadComplete(packageName, url);
            }

            @Override
            public void onDownloadFailed(String url, String packageName) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdDownloadFailed(url, packageName);
            }

            @Override
            public void onDownloadPause(String packageName, String url, double progress) {
                logI(StringFog.a(new byte[]{}, new byte[]{}));
                reportAdDownloadPause(packageName, url, progress);
            }
        };
    }

    @Override
    public View getAdView() throws Exception {
        logI(StringFog.a(new byte[]{}, new byte[]{}));
        try {
            // cached displays always use the default click pattern
            AdIntegrationManager.StrategyConfig strategyConfig = AdDisplayCache.contains(getSlotId(), getPlacementId()) ? null : getIntegrationHandler().strategyConfig;
            // The strategy's click pattern maps as follows: 2 gives CLICK_MATERIAL, 3 gives
            // CLICK_BUTTON, and any other value, such as 0 or 1, gives DEFAULT. DEFAULT is also
            // used when there is no strategy.
            if (CoreUtils.isNotEmpty(strategyConfig)) {
                int preferredClickPattern = strategyConfig.getClickPattern();
                clickPattern = (preferredClickPattern == 2? APIBaseAD.MaterialClickPatterns.CLICK_MATERIAL : (preferredClickPattern == 3? APIBaseAD.MaterialClickPatterns.CLICK_BUTTON : APIBaseAD.MaterialClickPatterns.DEFAULT));
            } else clickPattern = APIBaseAD.MaterialClickPatterns.DEFAULT;
            // The views must be added before the root is returned. If any step throws, the stack
            // trace is printed and null is returned.
            addSplashViews();
            return getSplashRootView();
        } catch (Exception exception) {
            printStackTrace(exception);
        }
        return null;
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // The native settings, extra info and splash material style must be set before load(),
        // which starts the listener callbacks above.
        dspNativeAd.nativeSetting = APConfigManager.getInstance().getSdkConfig().getNativeSetting();
        dspNativeAd.extraInfo = getIntegrationHandler().extraInfo;
        dspNativeAd.setMaterialLoadStyle(APINativeBase.MaterialLoadStyle.SPLASH);
        dspNativeAd.load();
    }

    @Override
    public void initSdk(String sourceId, String extendsParams, AdLoadCallback sdkLoadCallback) {
        logI(StringFog.a(new byte[]{}, new byte[]{}));
        // Needs no network SDK setup; it reports success at once without using sourceId or
        // extendsParams.
        sdkLoadCallback.onSuccess();
    }

    @Override
    public void showNetworkAd() throws Exception {
        // Runs the base show logic first. It then chooses the click pattern the same way as
        // getAdView, but only adds the views and does not return them.
        super.showNetworkAd();
        logI(StringFog.a(new byte[]{}, new byte[]{}));
        AdIntegrationManager.StrategyConfig strategyConfig = AdDisplayCache.contains(getSlotId(), getPlacementId()) ? null : getIntegrationHandler().strategyConfig;
        if (CoreUtils.isNotEmpty(strategyConfig)) {
            int preferredClickPattern = strategyConfig.getClickPattern();
            clickPattern = (preferredClickPattern == 2? APIBaseAD.MaterialClickPatterns.CLICK_MATERIAL : (preferredClickPattern == 3? APIBaseAD.MaterialClickPatterns.CLICK_BUTTON : APIBaseAD.MaterialClickPatterns.DEFAULT));
        } else clickPattern = APIBaseAD.MaterialClickPatterns.DEFAULT;
        addSplashViews();
    }

    @Override
    public void onSplashTickComplete() {
        super.onSplashTickComplete();
        getSplashRootView();
        SplashAdView.stopSensor(splashHelper);
    }

    @Override
    public void onSplashTickSkip() {
        super.onSplashTickSkip();
        // Skipping reports a close with the ad's data. Tick completion above only stops the sensor
        // after the base handler runs.
        callbackAdClose(apiAd.adData);
        getSplashRootView();
        SplashAdView.stopSensor(splashHelper);
    }

    private void addSplashViews() throws Exception {
        // Copies the API ad's material into a NativeAd for SplashAssistant, and uses the custom
        // image when one is set.
        NativeAd nativeAd = new NativeAd(apiAd.getTitle(), apiAd.getDescription(), apiAd.getIconUrl(), apiAd.getImageUrl(), apiAd.imageWidth, apiAd.imageHeight, apiAd.getVideoUrl(), apiAd.getActionText(), apiAd.getAdMark(), apiAd.getLogoUrl());
        if (dspNativeAd.getApiAd().getCustomImage() != null)
            nativeAd.customImage = dspNativeAd.getApiAd().getCustomImage();

        // The root container's width and height are cast to int, dropping any fraction, before
        // they size the assistant view.
        int mainAdContainerWidth = (int) getSplashRootView().getContainerWidth();
        int mainAdContainerHeight = (int) getSplashRootView().getContainerHeight();
        SplashAssistant splashAssistant = new SplashAssistant(getContext(), nativeAd, getSplashRootView(), mainAdContainerWidth, mainAdContainerHeight);
        final View assistantView = splashAssistant.createView();
        getAdContainerView().addView(assistantView);

        final List<View> clickableViewList = new ArrayList<>();

        AdIntegrationManager.StrategyConfig strategyConfig = getIntegrationHandler().strategyConfig;
        // The deep-link view becomes clickable only when the strategy has non-empty tips. It is
        // added before the assistant view, so the list reads deep-link view first, then assistant
        // view.
        if (CoreUtils.isNotEmpty(strategyConfig) && CoreUtils.isNotEmpty(strategyConfig.getDeepLinkTips())) {
            View deepLinkView = getDeepLinkView();
            deepLinkView.setTag(StringFog.a(new byte[]{}, new byte[]{}));
            clickableViewList.add(deepLinkView);
        }
        assistantView.setTag(StringFog.a(new byte[]{}, new byte[]{}));
        clickableViewList.add(assistantView);

        // An exposure watcher on the splash root. Its callbacks drive registration, exposure, the
        // timer and closing.
        ExposureView exposureView = new ExposureView(getContext(), getSplashRootView(), StringFog.a(new byte[]{}, new byte[]{}));
        exposureView.setViewShowStateChangeListener(new ExposureView.ViewShowStateListener() {
            @Override
            public void onViewDetached() {
            }

            @Override
            public void onViewAttached() {
                // Clickable views are registered only after attach, and only if the ad has filled.
                if (apiAd != null)
                    apiAd.registerViews(assistantView, clickableViewList, clickPattern);
            }

            @Override
            public void onViewShown(View containerView) {
                if (!viewShown) {
                    logI(StringFog.a(new byte[]{}, new byte[]{}));

                    boolean exists = false;
                    AdIntegrationManager.StrategyConfig strategyConfig = getIntegrationHandler().strategyConfig;
                    if (CoreUtils.isNotEmpty(strategyConfig)) {
                        // The duration is read even when there are no tips. Together with exists,
                        // it tells startSensor whether a tips view is showing and for how long.
                        final int deepLinkTipsViewTimerSecond = strategyConfig.getDeepLinkTipsDuration();
                        if (CoreUtils.isNotEmpty(strategyConfig.getDeepLinkTips())) {
                            exists = true;
                            // Passes true for the style flag only when the strategy's tips style
                            // equals 2.
                            showDeepLinkTipsView(getContext(), strategyConfig.getDeepLinkTipsStyle() == 2, deepLinkTipsViewTimerSecond, strategyConfig.getDeepLinkTips());
                        }
                        if (strategyConfig.isSensorEnabled()) {
                            SensorConfig sensorConfig = new SensorConfig();
                            sensorConfig.x = strategyConfig.getSensorX();
                            sensorConfig.y = strategyConfig.getSensorY();
                            sensorConfig.z = strategyConfig.getSensorZ();
                            splashHelper = new SplashSensorController(getSplashRootView().getSplashContainer(), apiAd);
                            getSplashRootView();
                            // SensorConfig takes its x, y and z from the strategy. The controller
                            // is stored in splashHelper so the click, tick, skip and close paths
                            // can stop it.
                            SplashAdView.startSensor(splashHelper, sensorConfig, exists, deepLinkTipsViewTimerSecond);
                        }
                    }
                    View bottomView = APAdUIHelper.createBottomView(StringFog.a(new byte[]{}, new byte[]{}), false);
                    getSplashRootView().addBottomView(bottomView, APAdUIHelper.getBottomViewLayoutParams());
                    // Steps run in this order: start the countdown, notify the ad it is shown, set
                    // viewShown, then report exposure with true.
                    startTimer();
                    apiAd.onShow();
                    viewShown = true;
                    callbackAdExposure(apiAd.adData, true);
                }
            }

            @Override
            public void onVisibilityChanged(boolean isAppForeground) {
                // Going to the background pauses the countdown. Coming back resumes it, unless the
                // ad was clicked.
                if (isAppForeground) {
                    // returning after a click closes the splash instead of resuming it
                    if (clicked) {
                        callbackAdClose(apiAd.adData);
                        getSplashRootView();
                        SplashAdView.stopSensor(splashHelper);
                    } else resumeTimer();
                } else pauseTimer();
            }
        });
        // Exposure checking is turned on before the view joins the splash root.
        exposureView.setShouldCheckExposureState(true);
        getSplashRootView().addView(exposureView);
        // The render report is sent after all splash views have been added.
        reportAdRender(getViewInfo());
    }

    @Override
    public String getSplashLargeImageUrl() {
        // Uses the stored large image URL only when it is non-empty; otherwise it defers to the
        // base class.
        return (CoreUtils.isNotEmpty(splashLargeImageUrl) ? splashLargeImageUrl : super.getSplashLargeImageUrl());
    }

}
