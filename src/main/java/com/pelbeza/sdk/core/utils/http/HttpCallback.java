/*
 * Receives request lifecycle events: start, raw bytes or error code, end, cancel.
 */
package com.pelbeza.sdk.core.utils.http;

public interface HttpCallback {
    void before();

    void success(byte[] data);

    void fail(int code, String msg);

    void after();

    void cancel();
}
