package com.vivo.httpdns.chain;

import com.vivo.httpdns.request.RequestContext;

import java.io.IOException;

/**
 * One step of a request chain: it answers itself or hands on to the rest of the chain.
 */
public interface Interceptor<T> {
    String getName();

    T intercept(Chain<T> chain) throws IOException;

    /** The rest of the chain as one interceptor sees it. */
    interface Chain<T> {
        RequestContext<T> getContext();

        /** Runs the next interceptor (again on each call); null when there is none. */
        T proceed() throws IOException;

        /** The interceptor that {@link #proceed()} runs, or null at the end of the chain. */
        Interceptor<T> next();
    }
}
