package com.vivo.httpdns.http;

/** Status, body and message of one answer; an exception when the body could not be read. */
public class HttpResponse {
    public int code;
    public String body;
    public String message;
    public Throwable exception;
    private final boolean unsupported;

    public HttpResponse(int code, String body, String message, Throwable exception) {
        this(code, body, message, exception, false);
    }

    private HttpResponse(int code, String body, String message, Throwable exception, boolean unsupported) {
        this.code = code;
        this.body = body;
        this.message = message;
        this.exception = exception;
        this.unsupported = unsupported;
    }

    /** A request that the provider does not take in this form: not sent. */
    public static HttpResponse unsupported(String message) {
        return new HttpResponse(-1, null, message, null, true);
    }

    public boolean hasError() {
        return exception != null;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public boolean isUnsupported() {
        return unsupported;
    }
}
