/*
 * Maps FileDownloadListener events for an APIBaseAD. Completion calls APIBaseAD.access$13900 with
 * the owner and context, while error, pause and warn each call APIBaseAD.access$13800 with the
 * owner. A paused download is therefore handled the same way as a failed one. Pending and progress
 * updates are ignored.
 */
package com.pelbeza.sdk.ad.api;

import android.content.Context;

import com.liulishuo.filedownloader.wrap.BaseDownloadTask;
import com.liulishuo.filedownloader.wrap.FileDownloadListener;

public final class AdDownloadListener extends FileDownloadListener {
    final APIBaseAD owner;
    final Context context;

    public AdDownloadListener(APIBaseAD ad, Context context) {
        this.owner = ad;
        this.context = context;
    }

    @Override
    public final void completed(BaseDownloadTask task) {
        APIBaseAD.access$13900(this.owner, this.context);
    }

    @Override
    public final void error(BaseDownloadTask task, Throwable e) {
        APIBaseAD.access$13800(this.owner);
    }

    @Override
    public final void paused(BaseDownloadTask task, int soFar, int total) {
        APIBaseAD.access$13800(this.owner);
    }

    @Override
    public final void pending(BaseDownloadTask task, int soFar, int total) {
    }

    @Override
    public final void progress(BaseDownloadTask task, int soFar, int total) {
    }

    @Override
    public final void warn(BaseDownloadTask task) {
        APIBaseAD.access$13800(this.owner);
    }
}
