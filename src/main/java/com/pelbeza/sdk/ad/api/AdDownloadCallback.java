/*
 * Handles the result of an HTTP download for an APIBaseAD. On success the bytes are written to the
 * owner's download path for the stored context, and the owner is passed to APIBaseAD.access$13900
 * if the write succeeds. A failed request or failed write passes it to APIBaseAD.access$13800
 * instead. The before, after and cancel hooks do nothing.
 */
package com.pelbeza.sdk.ad.api;

import android.content.Context;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.FileCopier;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.http.HttpCallback;

public final class AdDownloadCallback implements HttpCallback {
    final APIBaseAD owner;
    final Context context;

    public AdDownloadCallback(APIBaseAD ad, Context context) {
        this.owner = ad;
        this.context = context;
    }

    @Override
    public final void after() {
    }

    @Override
    public final void before() {
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void fail(int code, String message) {
        APIBaseAD.access$13800(this.owner);
    }

    @Override
    public final void success(byte[] data) {
        boolean written;
        try {
            written = FileCopier.writeBytes(this.owner.getDownloadPath(this.context), data);
        }
        catch(Throwable e) {
            LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), e);
            written = false;
        }

        if(written) {
            APIBaseAD.access$13900(this.owner, this.context);
        }
        else {
            APIBaseAD.access$13800(this.owner);
        }
    }
}
