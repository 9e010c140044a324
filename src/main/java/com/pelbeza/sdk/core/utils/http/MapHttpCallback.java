/*
 * Request lifecycle callback whose success receives a String-keyed object map instead of bytes.
 */
package com.pelbeza.sdk.core.utils.http;

import java.util.Map;

public interface MapHttpCallback {
    void before();

    void success(Map<String, Object> resultMap);

    void fail(int code, String msg);

    void after();

    void cancel();
}
