package com.pelbeza.sdk.core.others;

/**
 * The message for each error code that the SDK answers with.
 */
public class ErrorCodes {
    public static String getErrorMsg(int code) {
        switch (code) {
            case 59802:
                return "SDK init was already called";
            case 59803:
                return "publisher id is empty";
            case 59804:
                return "context is null";
            case 59805:
                return "device is blocked";
            case 59806:
                return "process is excluded";
            case 59994:
                return "invalid url";
            case 59995:
                return "no network";
            case 59997:
                return "request failed";
            case 59998:
                return "http response is not OK";
            case 59999:
                return "http response could not be read";
            default:
                return "unknown error " + code;
        }
    }
}
