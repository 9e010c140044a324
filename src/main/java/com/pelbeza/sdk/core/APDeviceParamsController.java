package com.pelbeza.sdk.core;

import androidx.annotation.Keep;

/**
 * What the game hands to {@code APSDK.setDeviceParamsController} to control the device parameters
 * that the SDK may collect.
 */
@Keep
public interface APDeviceParamsController {
}
