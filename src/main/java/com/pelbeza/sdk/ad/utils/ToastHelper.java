package com.pelbeza.sdk.ad.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.utils.toast.CustomToast;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.LogUtils;

/**
 * ☆Toast帮助类
 */
public class ToastHelper {

    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * ☆自定义Toast
     */
    public static void showToast(Context context, String text) {
        if (context == null)
            return;
        try {
            CustomToast toast = CustomToast.makeText(context, StringFog.a(new byte[]{}, new byte[]{})
                    , Toast.LENGTH_SHORT);
            View view = LayoutInflater.from(context)
                    .inflate(IdentifierGetter.getLayoutIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})),
                            null);
            ((TextView)view.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})))).setText(text);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
    }
}
