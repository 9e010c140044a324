/*
 * Static helpers for the app's bundled resources and assets. Ten private lookups resolve a
 * resource name to its id within the app's own package, each passing a different type string to
 * Resources.getIdentifier. readAssetAsString loads an asset into a String. copyAssetsRecursive
 * copies an asset file or folder tree to a destination path through FileCopier. The class cannot
 * be instantiated.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;

import com.pelbeza.sdk.StringFog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class ResourceUtils {

    /**
     * 8 * 1024 = 8192 bytes.
     */
    private static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Throwing here blocks instantiation even through reflection, not just through private access.
     */
    private ResourceUtils() {
        throw new UnsupportedOperationException(StringFog.a(new byte[]{}, new byte[]{}));
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so 0 means not found.
     * The other nine lookups follow the same pattern with their own type string.
     */
    private static int findFirstTypeResourceId(Context context, String name) {
        return context.getResources().getIdentifier(
                name,
                StringFog.a(new byte[]{}, new byte[]{}),
                context.getPackageName());
    }

    private static int findSecondTypeResourceId(Context context, String name) {
        return context.getResources().getIdentifier(
                name,
                StringFog.a(new byte[]{}, new byte[]{}),
                context.getPackageName());
    }

    private static int findThirdTypeResourceId(Context context, String name) {
        return context.getResources().getIdentifier(
                name,
                StringFog.a(new byte[]{}, new byte[]{}),
                context.getPackageName());
    }

    private static int findFourthTypeResourceId(Context context, String name) {
        return context.getResources().getIdentifier(
                name,
                StringFog.a(new byte[]{}, new byte[]{}),
                context.getPackageName());
    }

    private static int findFifthTypeResourceId(Context context, String name) {
        return context.getResources().getIdentifier(
                name,
                StringFog.a(new byte[]{}, new byte[]{}),
                context.getPackageName());
    }

    private static int findSixthTypeResourceId(Context context, String name) {
        return context.getResources().getIdentifier(
                name,
                StringFog.a(new byte[]{}, new byte[]{}),
                context.getPackageName());
    }

    private static int findSeventhTypeResourceId(Context context, String name) {
        return context.getResources().getIdentifier(
                name,
                StringFog.a(new byte[]{}, new byte[]{}),
                context.getPackageName());
    }

    private static int findEighthTypeResourceId(Context context, String name) {
        return context.getResources().getIdentifier(
                name,
                StringFog.a(new byte[]{}, new byte[]{}),
                context.getPackageName());
    }

    private static int findNinthTypeResourceId(Context context, String name) {
        return context.getResources().getIdentifier(
                name,
                StringFog.a(new byte[]{}, new byte[]{}), context.getPackageName());
    }

    private static int findTenthTypeResourceId(Context context, String name) {
        return context.getResources().getIdentifier(
                name,
                StringFog.a(new byte[]{}, new byte[]{}),
                context.getPackageName());
    }

    /**
     * Thin alias with no behaviour of its own.
     */
    private static String readAsset(Context context, String fileName) {
        return readAssetAsString(context, fileName);
    }

    public static String readAssetAsString(Context context, String name) {
        try {
            // A missing asset makes open throw IOException, which ends in "".
            InputStream is = context.getAssets().open(name);
            byte[] transferBytes = HexUtils.streamToBytes(is);
            // A null byte array from HexUtils is treated like an empty asset.
            if (transferBytes == null) {
                return "";
            }
            // The charset argument is null, so which branch runs depends on what CoreUtils.isEmpty
            // returns for null; the first branch decodes with the platform default charset.
            if (CoreUtils.isEmpty(null)) {
                return new String(transferBytes);
            } else {
                try {
                    return new String(transferBytes, (String) null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Copies a single asset or a whole asset folder; false if any part fails.
    private static boolean copyAssetsRecursive(Context context, String root, String dest) {
        // Stays false on any IOException, so a failed listing or open reports failure instead of
        // throwing.
        boolean isOk = false;
        try {
            String[] fileNames = context.getAssets().list(root);
            // For a folder, AssetManager.list returns its children. A null or empty result means
            // root is copied directly as a single file, and that includes an empty folder, whose
            // open then fails and yields false.
            if (fileNames != null && fileNames.length > 0) {
                boolean allCopied = true;
                for (String fileName : fileNames) {
                    // &= evaluates the recursive call every time, so the remaining children are
                    // still copied after one fails, and the result is true only if all succeed.
                    // Example: for children a, b and c where b fails, the results are true, false,
                    // true, giving false overall, yet a and c are still copied.
                    allCopied &= copyAssetsRecursive(context, root + StringFog.a(new byte[]{}, new byte[]{}) + fileName, dest + StringFog.a(new byte[]{}, new byte[]{}) + fileName);
                }
                isOk = allCopied;
            } else {
                isOk = FileCopier.copyToFile(dest, context.getAssets().open(root));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return isOk;
    }

}
