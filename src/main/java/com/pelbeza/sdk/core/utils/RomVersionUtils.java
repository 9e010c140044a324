/*
 * Builds a ROM version string once and caches it. getRomVersion starts from Build.DISPLAY, then
 * walks a fixed chain of tests on manufacturer, brand, a class lookup, Build fields and system
 * properties. The first test that passes picks a formatter, which mostly joins a system property,
 * a separator and Build.DISPLAY or Build.VERSION.INCREMENTAL. When no test passes or a test
 * throws, the version reached so far is kept. Each formatter catches its own exceptions and then
 * returns the value it was given.
 */
package com.pelbeza.sdk.core.utils;

import android.os.Build;
import android.text.TextUtils;

import com.pelbeza.sdk.StringFog;

public class RomVersionUtils {
    private static final String TAG = StringFog.decrypt(new byte[]{}, new byte[]{});

    /**
     * Reused only when non-empty, so an empty or null result is computed again on every call.
     */
    private static String cachedRomVersion = null;
    /**
     * Memo for hasVendorClass, written only by that method, which runs inside getRomVersion's
     * lock.
     */
    public static boolean classChecked = false, classPresent = false;


    public static String getRomVersion() {
        if (!TextUtils.isEmpty(cachedRomVersion)) {
            return cachedRomVersion;
        }

        // Read before the lock; it is the fallback when no branch applies or a test throws.
        String romVersion = getDisplayVersion();
        synchronized (RomVersionUtils.class) {
            try {

                // The first passing test wins, so a device matching several tests gets only the
                // earliest formatter; reordering the branches changes results.
                if (matchesVendorBrand()) {

                    romVersion = readSystemProperty(romVersion);
                }
                else if (hasVendorClass()) {
                    romVersion = buildIncrementalVersion(romVersion);
                }
                else if (hasCustomBuildMarker()) {
                    // the display version is kept as it is
                } else if (manufacturerContains()) {
                    romVersion = propDisplayBuild(romVersion);
                } else if (brandStartsWith()) {
                    romVersion = brandPropDisplay(romVersion);
                } else if (sysPropContains()) {
                    romVersion = getSystemPropVersion(romVersion);
                } else if (displayContains()) {
                    romVersion = displayWithProp(romVersion);
                } else if (manufacturerOrBrandContains()) {
                    romVersion = manufacturerPropDisplay(romVersion);
                } else if (hasSystemProp()) {
                    romVersion = propDisplayVersion(romVersion);
                }
            } catch (Exception e) {
                // A throwing test stops the chain and keeps the value reached so far; for example,
                // a null Build.DISPLAY makes hasCustomBuildMarker throw, leaving the display
                // fallback in place.
                LogUtils.w(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
            }
        }

        // Even an empty result is stored here, but the check at the top then ignores it and
        // recomputes.
        cachedRomVersion = romVersion;
        return romVersion;
    }

    private static String readSystemProperty(String romVersion) {
        try {
            // Replaces the version with one property; if the lookup throws, the value passed in is
            // returned.
            romVersion = SystemPropertyUtils.get(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
        }
        return romVersion;
    }

    private static boolean matchesVendorBrand() {
        // equalsIgnoreCase treats a null Build field as no match, so either field alone can pass
        // the test.
        return StringFog.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(Build.MANUFACTURER) || StringFog.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(Build.BRAND);
    }

    // the class lookup is done once and its result cached
    private static boolean hasVendorClass() {
        // After the first lookup the answer is fixed: a missing class is remembered as false and
        // never looked up again.
        if (!classChecked) {
            try {
                Class.forName(StringFog.decrypt(new byte[]{}, new byte[]{}));
                classPresent = true;
                classChecked = true;
                return true;
            } catch (Exception e) {
                classChecked = true;
            }
        }
        return classPresent;
    }

    private static boolean hasCustomBuildMarker() {
        // Unlike the other tests this one has no empty check, so a null DISPLAY or USER throws,
        // and the exception is caught in getRomVersion.
        return Build.DISPLAY.contains(StringFog.decrypt(new byte[]{}, new byte[]{})) || Build.USER.equals(StringFog.decrypt(new byte[]{}, new byte[]{}));
    }

    private static boolean manufacturerContains() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains(StringFog.decrypt(new byte[]{}, new byte[]{}));
    }

    private static boolean brandStartsWith() {
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        // && binds tighter than ||, so this reads as (brand non-empty and starting with its
        // prefix) or (manufacturer non-empty and starting with its prefix).
        return !TextUtils.isEmpty(brand) && brand.toLowerCase().startsWith(StringFog.decrypt(new byte[]{}, new byte[]{})) || !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().startsWith(StringFog.decrypt(new byte[]{}, new byte[]{}));
    }

    private static boolean sysPropContains() {
        String systemProperty = SystemPropertyUtils.get(StringFog.decrypt(new byte[]{}, new byte[]{}));
        return !TextUtils.isEmpty(systemProperty) && systemProperty.toLowerCase().contains(StringFog.decrypt(new byte[]{}, new byte[]{}));
    }

    private static boolean displayContains() {
        String display = Build.DISPLAY;
        return !TextUtils.isEmpty(display) && display.toLowerCase().contains(StringFog.decrypt(new byte[]{}, new byte[]{}));
    }

    private static boolean manufacturerOrBrandContains() {
        // Concatenation turns a null field into the text "null", so the combined string is not
        // empty even when both fields are null.
        String manufacturerAndBrand = Build.MANUFACTURER + Build.BRAND;
        return !TextUtils.isEmpty(manufacturerAndBrand) && (manufacturerAndBrand.toLowerCase().contains(StringFog.decrypt(new byte[]{}, new byte[]{})) || manufacturerAndBrand.toLowerCase().contains(StringFog.decrypt(new byte[]{}, new byte[]{})));
    }

    private static boolean hasSystemProp() {
        return !TextUtils.isEmpty(SystemPropertyUtils.get(StringFog.decrypt(new byte[]{}, new byte[]{})));
    }

    private static String getDisplayVersion() {
        return Build.DISPLAY;
    }

    private static String buildIncrementalVersion(String romVersion) {
        try {
            // The result has three parts: a property, a separator, then the build's incremental
            // version.
            romVersion = SystemPropertyUtils.get(StringFog.decrypt(new byte[]{}, new byte[]{})) + StringFog.decrypt(new byte[]{}, new byte[]{}) + Build.VERSION.INCREMENTAL;
        } catch (Exception e) {
        }
        return romVersion;
    }

    private static String getSystemPropVersion(String romVersion) {
        try {
            // Joins two different properties around the separator instead of using a Build field.
            romVersion = SystemPropertyUtils.get(StringFog.decrypt(new byte[]{}, new byte[]{})) + StringFog.decrypt(new byte[]{}, new byte[]{}) + SystemPropertyUtils.get(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            return romVersion;
        }
        return romVersion;
    }

    private static String manufacturerPropDisplay(String romVersion) {
        try {
            romVersion = SystemPropertyUtils.get(StringFog.decrypt(new byte[]{}, new byte[]{})) + StringFog.decrypt(new byte[]{}, new byte[]{}) + Build.DISPLAY;
        } catch (Exception e) {
        }
        return romVersion;
    }

    private static String brandPropDisplay(String romVersion) {
        try {
            romVersion = SystemPropertyUtils.get(StringFog.decrypt(new byte[]{}, new byte[]{})) + StringFog.decrypt(new byte[]{}, new byte[]{}) + Build.DISPLAY;
        } catch (Exception e) {
        }

        return romVersion;
    }

    private static String displayWithProp(String romVersion) {
        try {
            // Here the display string comes first and the property last, the reverse of the other
            // formatters.
            romVersion = Build.DISPLAY + StringFog.decrypt(new byte[]{}, new byte[]{}) + SystemPropertyUtils.get(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
        }

        return romVersion;
    }

    private static String propDisplayVersion(String romVersion) {
        try {
            // Same property-separator-display shape as the other formatters, but reached only when
            // the property checked in hasSystemProp is non-empty.
            romVersion = SystemPropertyUtils.get(StringFog.decrypt(new byte[]{}, new byte[]{})) + StringFog.decrypt(new byte[]{}, new byte[]{}) + Build.DISPLAY;
        } catch (Exception e) {
        }

        return romVersion;
    }

    private static String propDisplayBuild(String romVersion) {
        try {
            romVersion = SystemPropertyUtils.get(StringFog.decrypt(new byte[]{}, new byte[]{})) + StringFog.decrypt(new byte[]{}, new byte[]{}) + Build.DISPLAY;
        } catch (Exception e) {
        }

        return romVersion;
    }

}
