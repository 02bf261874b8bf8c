package com.vivo.httpdns.chain;

/** Result of a request run in the background. */
public interface ResponseListener<T> {
    void succeed(T response);

    void failed(int code, String msg);
}
