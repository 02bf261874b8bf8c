package com.vivo.httpdns.chain;

/** Watches a chain run: each interceptor's start, its responses and its end. */
public interface InterceptorListener<T> {
    void onInterceptorStarted(Interceptor.Chain<T> chain, Interceptor<T> interceptor);

    void onInterceptorFinished(Interceptor.Chain<T> chain, Interceptor<T> interceptor);

    void onInterceptorResponse(Interceptor.Chain<T> chain, Interceptor<T> interceptor, T response);
}
