package com.pelbeza.sdk.core.analytics;

/** The kinds of SDK error events. */
public enum EventType {
    HTTP_RESPONSE_ERROR
}
