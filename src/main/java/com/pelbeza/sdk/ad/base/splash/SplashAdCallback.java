/*
 * Receives splash ad events: a countdown tick with the seconds left, loading, showing with a
 * handler, and a deprecated skip.
 */
package com.pelbeza.sdk.ad.base.splash;

import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.base.AdIntegrationListener;

public interface SplashAdCallback extends AdIntegrationListener {
    void onCountdownTick(long secondsRemaining);
    void onAdLoaded();
    @Deprecated
    void onAdSkipped();
    void onAdShow2(APADIntegrationHandler adCallback);
}
