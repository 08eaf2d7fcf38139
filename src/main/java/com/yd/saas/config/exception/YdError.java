package com.yd.saas.config.exception;

/**
 * A failure reported to a request's listener: a code and a message.
 */
public class YdError {
    private final int code;
    private final String msg;

    public YdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static YdError create(int code, String msg) {
        return new YdError(code, msg);
    }

    /** A network SDK's own code goes into the message. */
    public static YdError create(int code, int sdkCode, String msg) {
        return new YdError(code, msg + " (" + sdkCode + ")");
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
