package com.pelbeza.sdk.ad;

/** The kinds of ads. */
public enum APAdType {
    INTERSTITIAL,
    SPLASH,
    BANNER,
    NATIVE
}
