/*
 * Banner-ad interface that adds nothing to AdIntegrationListener.
 */
package com.pelbeza.sdk.ad.base.banner;

import com.pelbeza.sdk.ad.base.AdIntegrationListener;

public interface BannerAd extends AdIntegrationListener {
}
