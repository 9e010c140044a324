/*
 * Callback contract that attaches and detaches APADIntegrationHandler instances, optionally keyed
 * by a tag string, and receives ad events for show, click, close, failure, reward and loaded. Each
 * event method receives the handler it concerns, so one listener can serve several handlers and
 * still tell which one an event belongs to.
 */
package com.pelbeza.sdk.ad.base;

import com.pelbeza.sdk.ad.APADIntegrationHandler;

public interface AdIntegrationListener {

    void reset();

    void setIntegrationHandler(APADIntegrationHandler integrationHandler);

    /**
     * 设置一个tag给这个回调
     * @param integrationHandler    旧的回调
     * @param tag                   标签
     */
    void setIntegrationHandlerWithTag(APADIntegrationHandler integrationHandler,String tag);

    /**
     * 移除一个回调
     * @param integrationHandler    旧的回调
     */
    void removeIntegrationHandler(APADIntegrationHandler integrationHandler);

    /**
     * 移除一个tag回调
     * @param integrationHandler    旧的回调
     * @param tag                   标签
     */
    void removeIntegrationHandlerWithTag(APADIntegrationHandler integrationHandler,String tag);

    void onAdShow(APADIntegrationHandler integrationHandler);

    void onAdClick(APADIntegrationHandler integrationHandler);

    void onAdClose(APADIntegrationHandler integrationHandler);

    void onAdFailed(APADIntegrationHandler integrationHandler);

    void onAdReward(APADIntegrationHandler integrationHandler);

    void onAdLoaded(APADIntegrationHandler integrationHandler);

}
