package com.pelbeza.sdk.ad.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.LogUtils;

public class DialogUtils {
    private static final String TAG =  StringFog.a(new byte[]{}, new byte[]{});

    public static void showDialog(final Activity activity, String message, final View.OnClickListener listener, final View.OnClickListener secondListener) {
        int themeResId = CoreUtils.isActivityFullScreen(activity) ? IdentifierGetter.getStyleIdentifier(activity, StringFog.a(new byte[]{}, new byte[]{})) : IdentifierGetter.getStyleIdentifier(activity, StringFog.a(new byte[]{}, new byte[]{}));

        final Dialog dialog = new Dialog(activity, themeResId);

        int layoutIdentifier = IdentifierGetter.getLayoutIdentifier(activity, StringFog.a(new byte[]{}, new byte[]{}));
        View view = activity.getLayoutInflater().inflate(layoutIdentifier, null, false);

        TextView dialogTitle = (TextView) view.findViewById(IdentifierGetter.getIDIdentifier(activity, StringFog.a(new byte[]{}, new byte[]{})));
        View buttonCancel = view.findViewById(IdentifierGetter.getIDIdentifier(activity, StringFog.a(new byte[]{}, new byte[]{})));
        View buttonOk = view.findViewById(IdentifierGetter.getIDIdentifier(activity, StringFog.a(new byte[]{}, new byte[]{})));

        dialogTitle.setText(message);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                    CoreUtils.handleExceptions(e);
                }
                if(secondListener != null) {
                    secondListener.onClick(v);
                }
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                    CoreUtils.handleExceptions(e);
                }
                if(listener != null) {
                    listener.onClick(v);
                }
            }
        });

        dialog.setCancelable(false);
        dialog.setContentView(view);
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            if(secondListener != null) {
                secondListener.onClick(null);
            }
        }
    }
}
