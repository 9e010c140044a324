/*
 * Receives native ad events; each method is given the APADIntegrationHandler the event concerns,
 * and onAdShowWithTag also passes a String tag alongside it.
 */
package com.pelbeza.sdk.ad.base.nativ;

import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.base.AdIntegrationListener;

public interface NativeAdCallback extends AdIntegrationListener {

    void onAdShowWithTag(APADIntegrationHandler adCallback, String tag);

    void onAdShow2(APADIntegrationHandler adCallback);

    void onAdClick2(APADIntegrationHandler adCallback);

    void onAdClose2(APADIntegrationHandler adCallback);

    void onAdReward2(APADIntegrationHandler adCallback);
}
