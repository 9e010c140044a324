package com.pelbeza.sdk.core.others;

import androidx.annotation.Keep;

/**
 * An error code with its message, as the SDK hands it to the game.
 */
@Keep
public class APAdError {
    private final int code;
    private final String msg;

    public APAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
