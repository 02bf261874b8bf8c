package com.vivo.httpdns.http;

import java.io.IOException;

/** A request that could not be sent or answered. */
public class HttpException extends IOException {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
