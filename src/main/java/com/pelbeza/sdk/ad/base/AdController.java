/*
 * Lifecycle an ad controller exposes: bind an Activity, set deep-link tip text, then load, show
 * and destroy the ad.
 */
package com.pelbeza.sdk.ad.base;

import android.app.Activity;

public interface AdController<T extends AdIntegrationListener> {

    void setActivity(Activity activity);

    void setDeepLinkTips(String text);

    void loadAd();

    void showAd();

    void destroy();

}
