package com.pelbeza.sdk.core;

/**
 * build info
 */
public final class BuildInfo {

    public static final String PACKAGE_NAME = "com.pelbeza.sdk.core";

    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.pelbeza.sdk.core";

    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String SDK_VERSION = "5.0.0.2";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";

}
