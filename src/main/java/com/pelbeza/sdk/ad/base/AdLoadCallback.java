/*
 * Reports that an ad load has started, or that it failed with an error message.
 */
package com.pelbeza.sdk.ad.base;

public interface AdLoadCallback {

    void onLoadStart();

    void onLoadFailed(String errMsg);

}
