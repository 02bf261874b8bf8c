package com.vivo.mobilead.request;

/** A failed ad request: the SDK's error code and its message. */
public class RequestException extends Exception {
    private final int code;
    private final String errorMessage;

    public RequestException(int code, String errorMessage) {
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
