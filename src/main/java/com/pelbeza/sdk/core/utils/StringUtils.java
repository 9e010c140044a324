package com.pelbeza.sdk.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringUtils {
    /** The Base64-decoded text, or null when the text is no Base64. */
    public static String base64Decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Whether every character is printable ASCII (space to tilde). */
    public static boolean isAsciiPrintable(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 32 || c > 126) {
                return false;
            }
        }
        return true;
    }
}
