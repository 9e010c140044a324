/*
 * Receives interstitial ad events for loading, showing and closing; none of these calls carries
 * any arguments.
 */
package com.pelbeza.sdk.ad.base.interstitial;

import com.pelbeza.sdk.ad.base.AdIntegrationListener;

/**
 * Interstitial Integration Callback Listener
 * */
public interface InterstitialAdCallback extends AdIntegrationListener {

    void onAdLoaded();

    void onAdShown();

    void onAdClosed();

}
