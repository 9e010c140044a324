/*
 * Main-thread task that hands a successful response body to its callback, then signals the end
 * through after().
 */
package com.pelbeza.sdk.core.utils.http;

final class SuccessNotifier implements Runnable {
    final HttpCallback callback;
    final byte[] data;

    SuccessNotifier(HttpCallback callback, byte[] data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        callback.success(data);
        callback.after();
    }
}
