package com.pelbeza.sdk.ad.interstitial;

import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.ad.api.TouchData;

import java.util.List;

public interface InterstitialListener {

  void onAdLoaded(TouchData touchData);

  void onAdReady(TouchData touchData);

  /**
   * Called when the interstitial view is exposed to the user.
   */
  void onExposed(View view);

  /**
   * Called when interstitial is fail to show.
   */
  void onError(String errorMessage);

  void onRenderView(ViewGroup viewGroup, List<View> views);
}
