/*
 * Receives the start and the end of video playback, each with the APADIntegrationHandler involved.
 */
package com.pelbeza.sdk.ad.base.video;

import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.base.AdIntegrationListener;

public interface VideoAdCallback extends AdIntegrationListener {
    void onVideoStart(APADIntegrationHandler adCallback);
    void onVideoEnd(APADIntegrationHandler adCallback);
}
