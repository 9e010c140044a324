/*
 * Shows a native ad as an interstitial by building its layout into a fresh FrameLayout, adding an
 * ExposureView to watch visibility, and handing the container to APInterstitialActivity under a
 * random request id. InterstitialNativeView carries the inflated views and the ad data.
 * AdClickHandler, attached to the close button, reports the touch through onAdReady and closes the
 * activity started with the same id. ExposureView's first exposure is passed to the listener. An
 * exception thrown while building or starting is caught and reported through onError.
 */
package com.pelbeza.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APAdUIHelper;
import com.pelbeza.sdk.ad.activity.APInterstitialActivity;
import com.pelbeza.sdk.ad.api.TouchData;
import com.pelbeza.sdk.ad.interstitial.view.InterstitialNativeView;
import com.pelbeza.sdk.ad.nativ.NativeAd;
import com.pelbeza.sdk.ad.utils.ActivityUtils;
import com.pelbeza.sdk.ad.utils.AdClickHandler;
import com.pelbeza.sdk.ad.utils.ExposureView;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.LogUtils;

import java.util.UUID;

/**
 * Interstitial ad shower for native ad type.
 * It builds the interstitial view and shows it in an APInterstitialActivity.
 * When the activity is not alive, the listener gets an error.
 */
public class NativeInterstitialShower {

  private final static String logTag = "";

  private final Activity activity;
  private final String adUnitId;
  private final String slotId;

  public NativeInterstitialShower(Activity activity, String adUnitId,
      String slotId) {
    this.activity = activity;
    this.adUnitId = adUnitId;
    this.slotId = slotId;
  }

  /**
   * Shared by every showNativeAd call on this instance and reset at the start of each one, so the
   * exposure callback below reaches the listener at most once per show even if ExposureView
   * reports several times.
   */
  private boolean exposed;

  public final void showNativeAd(final NativeAd nativeAd,
      final InterstitialListener listener) {
    exposed = false;
    try {
      // A new random id for each call; the click handler closes the activity started with this
      // same id, so one show does not close another.
      final String requestId = UUID.randomUUID().toString();
      ViewGroup adContainer = new FrameLayout(activity);

      final ExposureView exposureView = new ExposureView(activity, adContainer,
          StringFog.decrypt(new byte[]{}, new byte[]{}));
      exposureView.setShouldCheckExposureState(true);
      exposureView.setViewShowStateChangeListener(new ExposureView.ViewShowStateListener() {
        @Override
        public void onViewAttached() {
        }

        @Override
        public void onViewDetached() {
        }

        @Override
        public void onVisibilityChanged(boolean isVisible) {
        }

        @Override
        public void onExposed(View view) {
          if (exposed) {
            // already exposed
            return;
          }
          exposed = true;
          listener.onExposed(view);
        }
      });

      InterstitialNativeView nativeView = new InterstitialNativeView(activity,
          nativeAd, slotId, listener);

      // When CoreUtils judges the view empty, the method returns without starting the activity and
      // without calling the listener.
      if (CoreUtils.isEmpty(nativeView)) {
        return;
      }

      // A click on the close button first reports the touch through onAdReady, then closes the
      // activity registered under requestId.
      AdClickHandler clickHandler = new AdClickHandler(slotId, adUnitId,
          new AdClickHandler.ClickListener() {
            @Override
            public void onClick(TouchData touchData) {
              listener.onAdReady(touchData);
              APInterstitialActivity.close(requestId);
            }
          });

      // build the ad view only once
      if (nativeView.adView == null) {
        // Each inflated child is stored in a nativeView field before showImage and fillViews run,
        // so those calls find their containers set. showImage runs only when the ad already has a
        // bitmap.
        nativeView.uiStyle = APAdUIHelper.getUIStyle(false);
        View view = LayoutInflater.from(nativeView.context)
            .inflate(IdentifierGetter.getLayoutIdentifier(nativeView.context,
                StringFog.decrypt(new byte[]{}, new byte[]{})), adContainer, false);
        nativeView.contentContainer = (ViewGroup) view.findViewById(IdentifierGetter.getIDIdentifier(nativeView.context,
            StringFog.decrypt(new byte[]{}, new byte[]{})));
        nativeView.closeButton = (ImageView) view.findViewById(IdentifierGetter.getIDIdentifier(nativeView.context,
            StringFog.decrypt(new byte[]{}, new byte[]{})));
        nativeView.closeButton.setImageBitmap(APAdUIHelper.getCloseImage());
        nativeView.setupCloseButton();
        nativeView.labelText = (TextView) view.findViewById(IdentifierGetter.getIDIdentifier(nativeView.context,
            StringFog.decrypt(new byte[]{}, new byte[]{})));
        nativeView.mediaContainer = (ViewGroup) view.findViewById(IdentifierGetter.getIDIdentifier(nativeView.context,
            StringFog.decrypt(new byte[]{}, new byte[]{})));
        nativeView.titleContainer = (ViewGroup) view.findViewById(IdentifierGetter.getIDIdentifier(nativeView.context,
            StringFog.decrypt(new byte[]{}, new byte[]{})));
        nativeView.descContainer = (ViewGroup) view.findViewById(IdentifierGetter.getIDIdentifier(nativeView.context,
            StringFog.decrypt(new byte[]{}, new byte[]{})));
        nativeView.actionContainer = (ViewGroup) view.findViewById(IdentifierGetter.getIDIdentifier(nativeView.context,
            StringFog.decrypt(new byte[]{}, new byte[]{})));
        nativeView.logoContainer = (ViewGroup) view.findViewById(IdentifierGetter.getIDIdentifier(nativeView.context,
            StringFog.decrypt(new byte[]{}, new byte[]{})));
        nativeView.adView = view;
        Bitmap image = nativeView.adData.imageBitmap;
        if (image != null) {
          nativeView.showImage(image);
        }
        nativeView.fillViews();
        clickHandler.attach(nativeView.closeButton);
      }

      View adView = nativeView.adView;
      // addView throws IllegalStateException for a view that already has a parent, so the ad view
      // is detached from any earlier container first.
      CoreUtils.removeSelfFromParent(adView);
      adContainer.addView(adView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      // Because it is added after the full-size ad view, the ExposureView sits above it in the
      // FrameLayout's drawing order.
      adContainer.addView(exposureView);

      // The container is fully built before this check. When ActivityUtils reports the activity
      // not alive, the listener gets onError and nothing is shown.
      if (!ActivityUtils.isActivityAlive(activity)) {
        listener.onError(StringFog.decrypt(new byte[]{}, new byte[]{}));
        return;
      }
      APInterstitialActivity.start(activity, requestId, adContainer);
    } catch (Exception e) {
      // An exception from inflation, view lookup or the activity start is logged with its stack
      // trace. It is also reported through onError with the exception's text appended.
      LogUtils.w(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
      if (listener != null) {
        listener.onError(StringFog.decrypt(new byte[]{}, new byte[]{}) + e);
      }
    }
  }

}
