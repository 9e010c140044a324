/*
 * Adapts an AdxNative ad object to the AdNativeWrapBase lifecycle. createNetworkAd builds the
 * AdxNative from the integration and unit keys. It then attaches fill, landing, download and video
 * listeners, and each of them forwards events to the base class's callback and report methods.
 * loadNetworkAd applies material config and ad options and starts the load. Once the ad has
 * filled, the real* getters and realBindAdToView delegate to the shared adxNative field.
 */
package com.pelbeza.sdk.ad.platform.adx;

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
import com.pelbeza.sdk.ad.platform.adx.fit.AdxNative;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

import java.util.List;

@RuntimeTypeMarker
public class AdxNativeAd extends AdNativeWrapBase {

  /**
   * Created in createNetworkAd and replaced by the instance handed to onFill. Every real* method
   * dereferences it without a null check, so createNetworkAd must run before any of them.
   */
  private AdxNative adxNative;

  /**
   * Copy of the integration handler's integrationKey, set in createNetworkAd.
   */
  private String integrationKey;

  @Override public void createNetworkAd(AdSize size) throws Exception {
    //初始化三方广告类
    String rkey = getIntegrationHandler().integrationKey;
    String ukey = getIntegrationHandler().unitKey;
    integrationKey = rkey;

    // Only the fill listener goes through the constructor. The landing, download and video
    // listeners are assigned as fields on the instance afterwards.
    adxNative = new AdxNative(APAdType.NATIVE, getPlacementId(), rkey, ukey,
        new APNativeFitListener() {

          @Override
          public void onFill(APINativeBase nativeAd) {
            // Keeps the field pointing at the object that actually filled, so later getters and
            // binding read from it.
            adxNative = (AdxNative) nativeAd;
            // Deep link tips from the base class are passed on only when they are not empty.
            if (CoreUtils.isNotEmpty(deepLinkTips)) {
              nativeAd.setDeepLinkTips(deepLinkTips);
            }
            callbackAdFill(adxNative.getApiAd());
          }

          @Override
          public void onLoadFailed(APINativeBase nativeAd, String code) {
            logW(StringFog.decrypt(new byte[]{}, new byte[]{}) + code);
            // Load failures and fill failures take the same path, passing the error code with the
            // flag false.
            callbackAdRequestOrLoadFailed(((AdxNative) nativeAd).getApiAd(), code, false);
          }

          @Override
          public void onLoadStart(APINativeBase nativeAd) {
            logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
            // Serve is reported before start-load, for the same ad object.
            reportAdServe((APIBaseAD) nativeAd.getAdObject());
            reportAdStartLoad((APIBaseAD) nativeAd.getAdObject());
          }

          @Override
          public void onLoadSuccess(APINativeBase nativeAd) {
            logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
            callbackAdLoadSuccess((APIBaseAD) nativeAd.getAdObject());
          }

          @Override
          public void onFillFailed(APINativeBase nativeAd, String code) {
            logW(StringFog.decrypt(new byte[]{}, new byte[]{}) + code);
            callbackAdRequestOrLoadFailed(((AdxNative) nativeAd).getApiAd(), code, false);
          }
        });

    adxNative.landingListener = new APNativeLandingListener() {

      @Override
      public void onLandingPageOpened(String url, List<String> trackers) {
        logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
        callbackAdOpenLandingPage(url, trackers);
      }

      @Override public void onInstallStart(String packageName, String name) {
        reportAdInstallStart(packageName, name);
      }

      @Override public void onDeeplinkFailed(String adId) {
        reportAdDeeplinkFailed(adId);
      }

      @Override public void onInstallComplete(String packageName, String name) {
        reportAdInstallComplete(packageName, name);
      }

      // Click and exposure callbacks pass the ad object's eventData after casting it to APIBaseAD.
      @Override public void onClicked(APINativeBase nativeAd) {
        logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
        callbackAdClicked(((APIBaseAD) nativeAd.getAdObject()).eventData);
      }

      @Override public void onLandingPageClosed(String url, List<String> trackers) {
        logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
        callbackAdCloseLandingPage(url, trackers);
      }

      @Override public void onDeeplinkSuccess(String adId) {
        reportAdDeeplinkSuccess(adId);
      }

      @Override public void onDeeplinkUnable(String adId) {
        reportAdDeeplinkUnable(adId);
      }

      @Override public void onExposure(APINativeBase nativeAd) {
        logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
        callbackAdExposure(((APIBaseAD) nativeAd.getAdObject()).eventData);
      }

      @Override public void onDeeplinkBegin(APINativeBase nativeAd) {
        logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
        // The app is told it will go to the background before the deep link URL is reported.
        callbackApplicationWillEnterBackground();
        reportAdDeeplinkBegin(nativeAd.deeplinkUrl);
      }

      // Present, dismiss and leave-application events are not forwarded.
      @Override public void onPresent() {

      }

      @Override public void onDismiss() {

      }

      @Override public void onLeaveApplication() {

      }
    };

    adxNative.downloadListener = new APNativeDownloadListener() {
      @Override public void onDownloadPause(String taskId, String apkName, double progress) {
        reportAdDownloadPause(taskId, apkName, progress);
      }

      @Override public void onDownloadStart(APINativeBase nativeAd) {
        // Download start reads the task id and APK name from the ad object, while the other
        // download events receive them as arguments.
        reportAdDownloadStart(nativeAd.downloadTaskId, nativeAd.downloadApkName);
      }

      @Override public void onDownloadResume(String taskId, String apkName, double progress) {
        reportAdDownloadResume(taskId, apkName, progress);
      }

      @Override public void onDownloadComplete(String taskId, String apkName) {
        reportAdDownloadComplete(taskId, apkName);
      }

      @Override public void onDownloadFailed(String taskId, String apkName) {
        reportAdDownloadFailed(taskId, apkName);
      }
    };
    adxNative.videoListener = new APNativeVideoListener() {

      // Pause and resume forward the touch data and playback progress unchanged.
      @Override public void onVideoPause(APINativeBase nativeAd, TouchData touchData, double progress) {
        logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
        callbackAdVideoPause(touchData, progress);
      }

      @Override public void onVideoResume(APINativeBase nativeAd, TouchData touchData, double progress) {
        logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
        callbackAdVideoContinuePlay(touchData, progress);
      }

      @Override public void onVideoProgress(APINativeBase nativeAd, int time, int left) {
        // report once playback reaches one of the configured percentage points
        int[] list = videoPlayProgressReportPoints;
        int length = list.length;
        for (int i = 0; i < length; i++) {
          // For each configured percentage p, the expected remaining time is time minus time*p/100
          // truncated to int. For example, time 30 and p 25 give 30 - 7 = 23, so a report fires
          // when left is 23. The loop has no break, so every matching point reports, and each
          // report carries left with a null first argument.
          if ((time - (int) (time * (list[i] / 100f))) == left) {
            reportAdVideoProgress(null, left);
          }
        }
      }

      @Override public void onVideoShowFailed(APINativeBase nativeAd, String msg) {
        logW(StringFog.decrypt(new byte[]{}, new byte[]{}) + msg);
        callbackAdVideoShowFailed(msg);
      }

      // Ready and stop events are ignored.
      @Override public void onVideoReady(APINativeBase nativeAd) {

      }

      @Override public void onVideoStop(APINativeBase nativeAd) {

      }

      @Override public void onVideoComplete(APINativeBase nativeAd) {
        logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
        // Here the ad object is cast to APIAD rather than APIBaseAD.
        callbackAdVideoComplete(((APIAD) nativeAd.getAdObject()).eventData);
      }

      @Override public void onVideoStart(APINativeBase nativeAd, TouchData touchData) {
        logI(StringFog.decrypt(new byte[]{}, new byte[]{}));
        callbackAdVideoStart(touchData);
      }
    };
  }

  @Override public void initSdk(String network, String keyStr, AdLoadCallback callBack) {
    // No network SDK setup happens here. The callback is told at once that loading started, and
    // the arguments are not used.
    callBack.onLoadStart();
  }

  @Override public void loadNetworkAd() throws Exception {
    // If createNetworkAd has not set adxNative, the call returns without loading.
    if (adxNative != null) {
      // Material config, ad options and the default material load style are set before load() so
      // the request uses them.
      adxNative.materialConfig = APConfigManager.getInstance().getAdConfig().getMaterialConfig();
      adxNative.adOptions = getIntegrationHandler().adOptions;
      adxNative.setMaterialLoadStyle(APINativeBase.MaterialLoadStyle.DEFAULT);
      adxNative.load();
    }
  }

  @Override public boolean realIsVideoADType() throws Exception {
    return adxNative.isVideoType();
  }

  @Override public String realGetDesc() throws Exception {
    return adxNative.getDesc();
  }

  @Override public String realGetTitle() throws Exception {
    return adxNative.getTitle();
  }

  @Override public String realGetActionText() throws Exception {
    return adxNative.getActionText();
  }

  @Override public String realGetImageUrl() throws Exception {
    return adxNative.getImageUrl();
  }

  @Override public String realGetIconUrl() throws Exception {
    return adxNative.getIconUrl();
  }

  @Override public APNativeVideoController realGetVideoController() throws Exception {
    return adxNative.getVideoController();
  }

  @Override
  public void realBindAdToView(APAdNativeAdContainer adContainer, List<View> clickableViews)
      throws Exception {
    // Render is reported for the container before the ad is bound and its clickable views are
    // registered.
    doReportRender(adContainer);
    adxNative.bindAdToView(adContainer, clickableViews);
  }
}
