package com.pelbeza.sdk.ad.api;

import android.content.Context;

import com.liulishuo.filedownloader.wrap.BaseDownloadTask;
import com.liulishuo.filedownloader.wrap.FileDownloadListener;

public final class APIBaseAD$3 extends FileDownloadListener {
    final APIBaseAD owner;
    final Context context;

    public APIBaseAD$3(APIBaseAD ad, Context context) {
        super();
        this.owner = ad;
        this.context = context;
    }

    @Override  // com.liulishuo.filedownloader.wrap.FileDownloadListener
    public final void completed(BaseDownloadTask task) {
        APIBaseAD.access$13900(this.owner, this.context);
    }

    @Override  // com.liulishuo.filedownloader.wrap.FileDownloadListener
    public final void error(BaseDownloadTask task, Throwable e) {
        APIBaseAD.access$13800(this.owner);
    }

    @Override  // com.liulishuo.filedownloader.wrap.FileDownloadListener
    public final void paused(BaseDownloadTask task, int soFar, int total) {
        APIBaseAD.access$13800(this.owner);
    }

    @Override  // com.liulishuo.filedownloader.wrap.FileDownloadListener
    public final void pending(BaseDownloadTask task, int soFar, int total) {
    }

    @Override  // com.liulishuo.filedownloader.wrap.FileDownloadListener
    public final void progress(BaseDownloadTask task, int soFar, int total) {
    }

    @Override  // com.liulishuo.filedownloader.wrap.FileDownloadListener
    public final void warn(BaseDownloadTask task) {
        APIBaseAD.access$13800(this.owner);
    }
}
