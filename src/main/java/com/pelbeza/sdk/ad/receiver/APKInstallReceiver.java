package com.pelbeza.sdk.ad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelbeza.sdk.core.utils.LogUtils;

/** Hears that a package was installed and logs its name. */
public class APKInstallReceiver extends BroadcastReceiver {
    public static final String TAG = "APKInstallReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        LogUtils.i(TAG, "installed " + (data == null ? null : data.getSchemeSpecificPart()));
    }
}
