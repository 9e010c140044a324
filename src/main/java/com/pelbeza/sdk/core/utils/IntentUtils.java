package com.pelbeza.sdk.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelbeza.sdk.StringFog;
import com.safedk.android.utils.Logger;

import java.io.File;

public class IntentUtils {
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    public static boolean openUri(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return false;
        }
        try {
            Intent intent = new Intent(StringFog.a(new byte[]{}, new byte[]{}), Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void installApk(Context context, String path) {
        try {
            ReflectUtils.wrap(ReflectUtils.findClass(CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{})))).invoke(StringFog.a(new byte[]{}, new byte[]{}), new Object[]{context, new File(path)});
        } catch (Throwable th) {
        }
    }

    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
