/*
 * Adapts the APLTick native ad to a splash screen using the same helper-and-images load path as
 * the interstitial, but keeps the two bitmaps in its own fields. showNetworkAd builds the view
 * with SplashAssistant, adds it to the container, registers it for clicks, and adds an
 * ExposureView to the root to follow window focus. The tick listener and the focus listener share
 * the exposed and clicked flags to drive the base class timer. The first tick starts the timer and
 * reports exposure, and a click pauses the timer. After a click, a later tick or regained focus
 * completes the splash. A skip is reported as a close.
 */
package com.pelbeza.sdk.ad.platform.apltick;

import android.graphics.Bitmap;
import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.splash.SplashAssistant;
import com.pelbeza.sdk.ad.base.AdLoadCallback;
import com.pelbeza.sdk.ad.base.AdSize;
import com.pelbeza.sdk.ad.base.annotation.RuntimeTypeMarker;
import com.pelbeza.sdk.ad.base.splash.AdSplashWrapBase;
import com.pelbeza.sdk.ad.nativ.NativeAd;
import com.pelbeza.sdk.ad.utils.ExposureView;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生模版开屏广告实现
 *
 */
@RuntimeTypeMarker
public class NativeSplashAD extends AdSplashWrapBase {

    /**
     * 日志TAG
     */
    private final String tag = StringFog.decrypt(new byte[]{}, new byte[]{}) + hashCode();

    /**
     * 广告物料加载帮助类
     */
    private final MaterialLoadHelper materialHelper = new MaterialLoadHelper();

    /**
     * tick帮助类
     */
    private APLTickNativeADHelper tickHelper;

    /**
     * 物料图1
     */
    Bitmap mainBitmap;

    /**
     * 物料图2
     */
    Bitmap subBitmap;

    /**
     * 监听AD被曝光
     */
    private boolean exposed;

    @Override
    public void createNetworkAd(AdSize adSize) throws Exception {
        tickHelper = new APLTickNativeADHelper(getPlacementId());
    }

    @Override
    public void initSdk(String appId, String appSecret, AdLoadCallback adLoadCallback) {
        SDKIniter.init(getIntegrationHandler().platformConfig.appKey, adLoadCallback);
    }

    /**
     * Tick事件监听
     */
    private final APLTickNativeADHelper.APLTickNativeListener listener = new APLTickNativeADHelper.APLTickNativeListener() {

        // After the ad is ready, fill is reported and the images are loaded; load success is
        // reported only from loadMaterials.
        @Override
        public void onReady() {
            callbackThirdAdFillAndStartLoad(null);
            loadMaterials();
        }

        @Override
        public void onError(String errorMsg) {
            callbackAdRequestOrLoadFailed(null, errorMsg, true);
        }

        @Override
        public void onClick() {
            // The flag is set before the timer pauses; onTick and the focus listener read it to
            // end the splash.
            clicked = true;
            pauseTimer();
            callbackAdClicked(null);
        }

        @Override
        public void onTick() {
            // After the first tick, later ticks do nothing unless a click has happened, in which
            // case they complete the splash.
            if (exposed) {
                if (clicked) {
                    onSplashTickComplete();
                }
                return;
            }
            // exposed is set on the first tick only, so exposure is reported at most once. If a
            // click came before that first tick, the timer never starts and the splash completes
            // at once.
            exposed = true;
            if (!clicked) {
                startTimer();
                callbackAdExposure(null, true);
            } else {
                onSplashTickComplete();
            }
        }
    };

    /**
     * 监听广告是否被点击
     */
    private boolean clicked;

    @Override
    public void loadNetworkAd() throws Exception {
        // The shared listener field is passed, so every helper event reaches the same flags.
        tickHelper.load(listener);
    }

    @Override
    public View getAdView() throws Exception {
        // No view is built here; the splash view is created in showNetworkAd.
        return null;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();

        // mainBitmap and subBitmap come from loadMaterials, so this relies on a successful load;
        // either one may be null.
        NativeAd nativeAd = new NativeAd(
                tickHelper.getTitle(),
                tickHelper.getDescription(),
                tickHelper.getMainImageUrl(),
                tickHelper.getSubImageUrl(),
                mainBitmap,
                subBitmap,
                5.0F,
                0L,
                false,
                tickHelper.getExtraInfo());

        // The container's width and height are cast to int, which truncates any fraction.
        View splashView = new SplashAssistant(getContext(), nativeAd, getSplashRootView(), (int) getSplashRootView().getContainerWidth(), (int) getSplashRootView().getContainerHeight()).createView();
        // If no view can be built, the failure is reported with an empty message and nothing is
        // added or registered.
        if (splashView == null) {
            callbackAdRequestOrLoadFailed(null, "", true);
            return;
        }

        getAdContainerView().addView(splashView);


        List<View> clickCollection = new ArrayList<>();
        clickCollection.add(splashView);
        // Clicks are registered against the root view, with the splash view as the only clickable
        // view.
        tickHelper.registerViews(getSplashRootView(), clickCollection);

        // This view is added to the root only to follow focus changes, since exposure checking is
        // turned off below.
        ExposureView transparentClickView = new ExposureView(getContext(), getAdContainerView(), StringFog.decrypt(new byte[]{}, new byte[]{}));
        transparentClickView.setViewShowStateChangeListener(new ExposureView.ViewShowStateListener() {
            @Override
            public void onExposed(View view) {

            }

            @Override
            public void onVisible() {

            }

            @Override
            public void onHidden() {

            }

            @Override
            public void onFocusChanged(boolean hasFocus) {
                // On regained focus, a prior click completes the splash and pauses the timer;
                // otherwise a paused timer resumes. Losing focus always pauses the timer.
                if (hasFocus) {
                    if (clicked) {
                        onSplashTickComplete();
                        pauseTimer();
                        return;
                    }
                    if (isPause()) {
                        resumeTimer();
                    }
                } else {
                    pauseTimer();
                }
            }
        });
        transparentClickView.setShouldCheckExposureState(false);
        getSplashRootView().addView(transparentClickView);
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        if (tickHelper != null) tickHelper.destroy();
        materialHelper.release();
    }

    @Override
    public void onSplashTickSkip() {
        super.onSplashTickSkip();
        // The base skip handling runs first, then the close is reported with the current view
        // info.
        callbackAdClose(getViewInfo());
    }

    private void loadMaterials() {
        materialHelper.load(tickHelper.getMainImageUrl(), tickHelper.getSubImageUrl(), new MaterialLoadHelper.MaterialLoadListener() {
            @Override
            public void onLoaded(Bitmap mainBitmap, Bitmap subBitmap) {
                // Both results are stored before the check, so showNetworkAd can use whichever
                // image arrived.
                NativeSplashAD.this.mainBitmap = mainBitmap;
                NativeSplashAD.this.subBitmap = subBitmap;
                if (NativeSplashAD.this.mainBitmap == null && NativeSplashAD.this.subBitmap == null) {
                    // The load fails only when neither image arrived.
                    callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[]{}, new byte[]{}), false);
                    return;
                }
                callbackAdLoadSuccess(null);
            }
        });
    }
}
