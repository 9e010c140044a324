/*
 * Performs one delayed retry of a tracking GET. Each run takes a value from the shared counter and
 * stops if it was zero or less; otherwise it resends the URL with the given map. A failure posts
 * another run through TrackUrlReporter.retry using the same counter.
 */
package com.pelbeza.sdk.ad;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.http.HttpCallback;
import com.pelbeza.sdk.core.utils.http.HttpRequest;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class TrackUrlRetryTask implements Runnable {

    final AtomicInteger retryCount;
    final String url;
    /**
     * Raw Map holding the header map from TrackUrlReporter, handed on to getWithParams and to the
     * next retry.
     */
    final Map params;

    TrackUrlRetryTask(AtomicInteger retryCount, String url, Map params) {
        this.retryCount = retryCount;
        this.url = url;
        this.params = params;
    }

    @Override
    public void run() {
        // getAndDecrement returns the value before decrementing. Starting from 2, the runs that
        // read 2 and 1 send, and the run that reads 0 returns.
        int retriesLeft = retryCount.getAndDecrement();

        if (retriesLeft <=  0) {
            return ;
        }

        LogUtils.d(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + url  + StringFog.a(new byte[]{}, new byte[]{}) + retriesLeft);

        HttpRequest.getWithParams(url, params, new HttpCallback() {
            @Override
            public void before() {

            }

            @Override
            public void after() {

            }

            @Override
            public void success(byte[] data) {

            }

            @Override
            public void fail(int code, String msg) {
                // Only failure schedules another attempt, and it reuses this counter. Success and
                // cancel end the chain.
                TrackUrlReporter.retry(url, params, retryCount);
            }

            @Override
            public void cancel() {

            }
        });
    }
}
