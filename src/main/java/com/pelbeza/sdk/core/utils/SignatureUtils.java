/*
 * Derives strings from an app's signing certificate. getAppSignature Base64-encodes the first
 * signature of the calling package, which getPackageSignatures fetches. digestSignature turns a
 * signature into an upper-case hex digest with a separator after each byte. getDefaultUserAgent
 * wraps the WebSettings user agent lookup and returns an empty string on failure.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.webkit.WebSettings;

import com.pelbeza.sdk.StringFog;

import java.security.MessageDigest;

public class SignatureUtils {
    private static final String logTag = StringFog.a(new byte[]{}, new byte[]{});

    private static String getDefaultUserAgent(Context context) {
        String string = "";
        try {
            string = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            LogUtils.w(logTag, e.toString());
            CoreUtils.handleExceptions(e);
        }
        return string;
    }

    public static String getAppSignature(Context c) {
        if (c == null) {
            return null;
        }

        String packageName = c.getPackageName();
        if (packageName == null) {
            return null;
        }

        try {
            // getPackageSignatures returns null when the lookup fails; reading length then throws,
            // and the catch turns that into a null result.
            Signature[] signatures = getPackageSignatures(c, packageName);
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                // Only the first signer is used; Base64.DEFAULT wraps long output and ends it with
                // a newline.
                return Base64.encodeToString(signature.toByteArray(), Base64.DEFAULT);
            }
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
        }
        return null;
    }

    private static Signature[] getPackageSignatures(Context c, String packageName) {
        Signature[] signatures = null;
        try {
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (Exception e) {
        }
        return signatures;
    }

    private static String digestSignature(Signature signature, String style) {
        byte[] bytes = signature.toByteArray();
        String signatureDigest = StringFog.a(new byte[]{}, new byte[]{});
        try {
            // style names the digest algorithm; an unknown name throws, and the method then
            // returns the initial value unchanged.
            MessageDigest md = MessageDigest.getInstance(style);
            if (md == null) {
                return signatureDigest;
            } else {
                byte[] digestBytes = md.digest(bytes);
                StringBuilder hexDigest = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // Adding 0x100 forces three hex digits, so substring(1, 3) keeps a zero-padded
                    // pair: byte 0x0A gives 10a, then 0A; byte -1 gives 1ff, then FF.
                    hexDigest.append(Integer.toHexString(0x0100 + (digestByte & 0x00FF)).substring(1, 3).toUpperCase());
                    hexDigest.append(StringFog.a(new byte[]{}, new byte[]{}));
                }
                // Drops the final character of the built string, which is where the separator
                // after the last byte ends.
                signatureDigest = hexDigest.substring(0, hexDigest.length() - 1).toString();
            }
        } catch (Exception e) {

        }
        return signatureDigest;
    }

}
