/*
 * Offers two device probes: whether a specific network interface is active, and a pair of JVM
 * system properties.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;

import com.pelbeza.sdk.StringFog;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

public class NetworkUtils2 {

    private static final String logTag = StringFog.a(new byte[]{}, new byte[]{});

    public static boolean isNetworkInterfaceUp() {
        try {
            Enumeration<NetworkInterface> interfaces =
                    NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                for (NetworkInterface itf : Collections.list(interfaces)) {
                    // Interfaces that are down or have no addresses are skipped, so a name only
                    // counts for an active, addressed interface.
                    if (!itf.isUp() || itf.getInterfaceAddresses().size() == 0)
                        continue;
                    LogUtils.i(logTag, StringFog.a(new byte[]{}, new byte[]{}) + itf.getName());
                    // Returns true on the first interface whose name equals either of two fixed
                    // names; no match, a null enumeration or any error gives false.
                    if (StringFog.a(new byte[]{}, new byte[]{}).equals(itf.getName())
                            || StringFog.a(new byte[]{}, new byte[]{}).equals(itf.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils.e(logTag, "", e);
        }
        return false;
    }

    public static String[] getSystemProperties(Context c) {
        String property = System.getProperty(StringFog.a(new byte[]{}, new byte[]{}));
        String numericProperty = System.getProperty(StringFog.a(new byte[]{}, new byte[]{}));
        // A missing second property falls back to a fixed default string; a non-numeric value
        // makes parseInt throw NumberFormatException, which is not caught here.
        int value = Integer.parseInt(numericProperty == null ? StringFog.a(new byte[]{}, new byte[]{}) : numericProperty);
        return new String[]{property, String.valueOf(value)};
    }
}
