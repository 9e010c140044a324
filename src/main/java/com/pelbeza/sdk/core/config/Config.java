package com.pelbeza.sdk.core.config;

/**
 * The SDK's build settings.
 */
public class Config {
    /** The package that the SDK's module class names are relative to. */
    public static final String SDK_MAIN_PKG = "com.pelbeza.sdk";
    /** Whether init refuses the blocked device models. */
    public static final boolean BLOCK_SPECIFIC_DEVICE = true;
}
