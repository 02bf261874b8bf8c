package com.vivo.httpdns.core;

/** Hands the response of an asynchronous request back to the call that started it. */
public interface ResultCallback<T> {
    void onResult(T result);
}
