/*
 * Permission checks for the app's own process, each wrapped so that an exception yields a plain
 * answer instead of a crash.
 */
package com.pelbeza.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.pelbeza.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    private static final String logTag = StringFog.a(new byte[]{}, new byte[]{});

    public static boolean hasPermission(Context context, String permission) {
        try {
            // Checks against the calling process's pid and uid; any exception counts as not
            // granted.
            int result = context.checkPermission(permission, Process.myPid(), Process.myUid());
            return result == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            LogUtils.w(logTag, "", e);
            return false;
        }
    }

    public static String[] getDeniedPermissions(Context context, String... permissions) {
        try {
            List<String> deniedPermissions = new ArrayList<>();
            // The result keeps input order, and a permission passed twice appears twice if denied.
            for (String permission : permissions) {
                int result = context.checkPermission(permission, Process.myPid(), Process.myUid());
                if (result != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
            String[] r = new String[deniedPermissions.size()];
            return deniedPermissions.toArray(r);
        } catch (Exception e) {
            LogUtils.w(logTag, "", e);
        }
        // Reached only after an exception, returning the whole input array so every permission is
        // treated as denied.
        return permissions;
    }

    public static boolean shouldShowPermissionRationale(Activity activity, String permission) {

        try {
            return activity.shouldShowRequestPermissionRationale(permission);
        } catch (Exception e) {
            LogUtils.w(logTag, "", e);
        }
        // On failure the answer is false, so no rationale is suggested.
        return false;
    }

}
