/*
 * Wraps a native ad from the APLTick helper so it can be shown as an interstitial. createNetworkAd
 * builds the helper for the placement, and loadNetworkAd requests the ad. When the ad is ready,
 * the main and sub images are fetched through MaterialLoadHelper, and success is reported only if
 * at least one bitmap arrives; that also sets adLoaded, which realIsReady returns. showNetworkAd
 * packs the helper's text, image URLs and loaded bitmaps into a NativeAd for
 * NativeInterstitialShower, whose callbacks are forwarded as exposure, close and failure events.
 * onDestroy releases both helpers.
 */
package com.pelbeza.sdk.ad.platform.apltick;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.TouchData;
import com.pelbeza.sdk.ad.base.AdLoadCallback;
import com.pelbeza.sdk.ad.base.AdSize;
import com.pelbeza.sdk.ad.base.annotation.RuntimeTypeMarker;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.pelbeza.sdk.ad.interstitial.InterstitialListener;
import com.pelbeza.sdk.ad.interstitial.NativeInterstitialShower;
import com.pelbeza.sdk.ad.nativ.NativeAd;
import com.pelbeza.sdk.core.utils.LogUtils;

import java.util.List;

/**
 * 插屏广告
 *
 */
@RuntimeTypeMarker
public class NativeInterstitialAD extends AdInterstitialWrapBase {

    /**
     * tick辅助类
     */
    private APLTickNativeADHelper tickHelper;

    /**
     * 广告物料加载帮助类
     */
    private final MaterialLoadHelper materialHelper = new MaterialLoadHelper();

    /**
     * This must run before loadNetworkAd and showNetworkAd, because both use tickHelper without a
     * null check.
     */
    @Override
    public void createNetworkAd(AdSize adSize) throws Exception {
        tickHelper = new APLTickNativeADHelper(getPlacementId());
    }

    @Override
    public void initSdk(String appId, String appSecret, AdLoadCallback adLoadCallback) {
        // Initialization uses only the app key from the platform config; the appId and appSecret
        // arguments are ignored here.
        SDKIniter.init(getIntegrationHandler().platformConfig.appKey, adLoadCallback);
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public void loadNetworkAd() throws Exception {
        tickHelper.load(new APLTickNativeADHelper.APLTickNativeListener() {
            @Override
            public void onReady() {
                // Fill is reported before the images are fetched, so a reported fill can still end
                // in the load failure below.
                callbackThirdAdFillAndStartLoad(null);
                // 加载图片物料
                materialHelper.load(tickHelper.getMainImageUrl(), tickHelper.getSubImageUrl(), new MaterialLoadHelper.MaterialLoadListener() {
                    @Override
                    public void onLoaded(Bitmap mainBitmap, Bitmap subBitmap) {
                        // The ad fails only when both images are missing; a single bitmap is
                        // enough to count as loaded.
                        if (mainBitmap == null && subBitmap == null) {
                            callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[]{}, new byte[]{}), true);
                        } else {
                            // The flag is set before the success callback, so a readiness check
                            // made from inside that callback already sees true.
                            adLoaded = true;
                            callbackAdLoadSuccess(null);
                        }
                    }
                });
            }

            @Override
            public void onClick() {
                callbackAdClicked(null);
            }

            @Override
            public void onError(String errorMsg) {
                // Helper errors go to the same failure callback as a missing-image load, with the
                // same boolean flag.
                callbackAdRequestOrLoadFailed(null, errorMsg, true);
            }

            @Override
            public void onTick() {

            }
        });
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        materialHelper.release();
        // tickHelper is null if createNetworkAd never ran, hence the check; materialHelper is
        // final and always present.
        if (tickHelper != null) tickHelper.destroy();
    }

    /**
     * Only the image-load success path writes true, and nothing in this class resets it.
     */
    private boolean adLoaded = false;

    @Override
    public boolean realIsReady() {
        return adLoaded;
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        // The bitmaps are read from materialHelper's fields, so showing relies on the earlier
        // image load. The numeric and boolean arguments are fixed values passed through unchanged.
        new NativeInterstitialShower(getActivity(), getPlacementId(), getSlotId()).showNativeAd(
                new NativeAd(
                        tickHelper.getTitle(),
                        tickHelper.getDescription(),
                        tickHelper.getMainImageUrl(),
                        tickHelper.getSubImageUrl(),
                        materialHelper.mainBitmap,
                        materialHelper.subBitmap,
                        5.0F,
                        0L,
                        false,
                        tickHelper.getExtraInfo())
                , new InterstitialListener() {

                    @Override
                    public void onExposed(final View adView) {
                        // Posting defers the measurement until after layout, so getWidth and
                        // getHeight report the real size instead of zero.
                        adView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Builds the exposure payload from the view's size, with its Y and
                                // X offsets stored in upTime and downTime respectively.
                                TouchData source = new TouchData();
                                source.width = adView.getWidth();
                                source.height = adView.getHeight();
                                source.upTime = (int) adView.getY();
                                source.downTime = (int) adView.getX();
                                callbackAdExposure(source);
                            }
                        });
                    }

                    @Override
                    public void onAdLoaded(TouchData data) {

                    }

                    // The shower's onAdReady callback is forwarded as the close event, with its
                    // view info passed along.
                    @Override
                    public void onAdReady(TouchData viewInfo) {
                        callbackAdClose(viewInfo);
                    }

                    @Override
                    public void onError(String message) {
                        // Errors raised while showing are reported as exposure failures, not load
                        // failures.
                        callbackAdExposureFailed(message);
                    }

                    @Override
                    public void onRenderView(ViewGroup container, List<View> clickView) {
                        // Registration errors are logged and swallowed, so a failed click
                        // registration does not stop the ad from rendering.
                        try {
                            tickHelper.registerViews(container, clickView);
                        } catch (Throwable e) {
                            LogUtils.w(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
                        }
                    }
                });
    }

}
