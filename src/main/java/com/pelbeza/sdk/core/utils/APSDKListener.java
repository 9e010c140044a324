package com.pelbeza.sdk.core.utils;

import androidx.annotation.Keep;

import com.pelbeza.sdk.core.others.APAdError;

/**
 * The game's listener for {@code APSDK.init}.
 */
@Keep
public interface APSDKListener {
    void onSDKInitializeFail(APAdError error);
}
