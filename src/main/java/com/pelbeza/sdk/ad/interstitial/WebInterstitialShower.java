/*
 * Shows a URL-based ad as an interstitial by inflating a layout with a WebView, loading the JS
 * bridge and the content into it, and starting APInterstitialActivity with the resulting
 * FrameLayout under a random request id. An ExposureView in the same container passes the first
 * exposure to the listener. The click handler on the close button reports through onAdReady and
 * closes the activity with that id. Exceptions while building or starting are caught and passed to
 * onError.
 */
package com.pelbeza.sdk.ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APAdUIHelper;
import com.pelbeza.sdk.ad.activity.APInterstitialActivity;
import com.pelbeza.sdk.ad.api.JsBridgeLoader;
import com.pelbeza.sdk.ad.api.TouchData;
import com.pelbeza.sdk.ad.interstitial.view.InterstitialWebView;
import com.pelbeza.sdk.ad.interstitial.view.InterstitialWebView.Callback;
import com.pelbeza.sdk.ad.utils.ActivityUtils;
import com.pelbeza.sdk.ad.utils.AdClickHandler;
import com.pelbeza.sdk.ad.utils.ExposureView;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;

import java.util.UUID;

/**
 * Interstitial ad shower for web ad type.
 * It builds the interstitial view and shows it in an APInterstitialActivity.
 * When the activity is not alive, the listener gets an error.
 */
public class WebInterstitialShower {

  private final Activity activity;
  private final String adUnitId;
  private final String slotId;

  public WebInterstitialShower(Activity activity, String adUnitId,
      String slotId) {
    this.activity = activity;
    this.adUnitId = adUnitId;
    this.slotId = slotId;
  }

  /**
   * Reset on each showWebAd call and set by the exposure callback, so onExposed reaches the
   * listener at most once per show.
   */
  private boolean exposed;

  public final void showWebAd(final String url, final InterstitialListener listener) {
    exposed = false;
    try {
      // A new id for each call; the click handler closes only the activity started with this id.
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

      // The view model is built from the URL; its context and adContent are read below, and its
      // view fields are filled.
      InterstitialWebView webView = new InterstitialWebView(activity, url,
          adUnitId, listener);

      AdClickHandler clickHandler = new AdClickHandler(adUnitId, slotId,
          new AdClickHandler.ClickListener() {
            @Override
            public void onClick(TouchData touchData) {
              listener.onAdReady(touchData);
              APInterstitialActivity.close(requestId);
            }
          });

      // build the ad view only once
      if (webView.adView == null) {
        Context context = webView.context;
        View view = LayoutInflater.from(context)
            .inflate(IdentifierGetter.getLayoutIdentifier(context,
                StringFog.decrypt(new byte[]{}, new byte[]{})), adContainer, false);
        webView.closeButton = (ImageView) view.findViewById(IdentifierGetter.getIDIdentifier(context,
            StringFog.decrypt(new byte[]{}, new byte[]{})));
        webView.closeButton.setImageBitmap(APAdUIHelper.getCloseImage());
        webView.labelText = (TextView) view.findViewById(IdentifierGetter.getIDIdentifier(context,
            StringFog.decrypt(new byte[]{}, new byte[]{})));
        webView.contentWebView = (WebView) view.findViewById(IdentifierGetter.getIDIdentifier(context,
            StringFog.decrypt(new byte[]{}, new byte[]{})));
        // The bridge is attached to contentWebView before adView is set and loadContent runs, so
        // the content loads into a WebView that already has it.
        JsBridgeLoader.load(context, webView.contentWebView, webView.adContent, new Callback(webView));
        webView.adView = view;
        webView.loadContent();
        clickHandler.attach(webView.closeButton);
      }

      View adView = webView.adView;
      // The ad view is detached from any previous parent, since addView throws
      // IllegalStateException for a view that already has one.
      CoreUtils.removeSelfFromParent(adView);
      // Here the ExposureView is added first, so the full-size ad view added next is drawn above
      // it.
      adContainer.addView(exposureView);
      adContainer.addView(adView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

      // The view is built before this check. When ActivityUtils reports the activity not alive,
      // only onError is called.
      if (!ActivityUtils.isActivityAlive(activity)) {
        listener.onError(StringFog.decrypt(new byte[]{}, new byte[]{}));
        return;
      }
      APInterstitialActivity.start(activity, requestId, adContainer);
    } catch (Exception e) {
      // The stack trace is printed, and the listener, if present, gets onError with the
      // exception's text appended.
      e.printStackTrace();
      if (listener != null) {
        listener.onError(StringFog.decrypt(new byte[]{}, new byte[]{}) + e);
      }
    }
  }

}
