/*
 * One position in an interceptor list. proceed runs the interceptor at that position and gives it
 * a new executor one step further on, so each interceptor calls proceed to hand on; past the end
 * it returns null. Listener calls bracket each step.
 */
package com.vivo.httpdns.chain;

import com.vivo.httpdns.request.RequestContext;

import java.io.IOException;
import java.util.List;

/** Runs a list of interceptors from an index on, telling the request's listener of each step. */
public class ChainExecutor<T> implements Interceptor.Chain<T> {
    private final List<Interceptor<T>> interceptors;
    private final int index;
    private final RequestContext<T> context;

    public ChainExecutor(List<Interceptor<T>> interceptors, int index, RequestContext<T> context) {
        this.interceptors = interceptors;
        this.index = index;
        this.context = context;
    }

    @Override
    public RequestContext<T> getContext() {
        return context;
    }

    @Override
    public Interceptor<T> next() {
        return index < interceptors.size() ? interceptors.get(index) : null;
    }

    @Override
    public T proceed() throws IOException {
        Interceptor<T> interceptor = next();
        if (interceptor == null) {
            return null;
        }
        InterceptorListener<T> listener = context.getCallback();
        if (listener != null) {
            listener.onInterceptorStarted(this, interceptor);
        }
        try {
            // Example with three interceptors: the executor at 0 runs the first, which may proceed
            // on the executor at 1, and so on; finally reports the end even when intercept throws.
            return interceptor.intercept(new ChainExecutor<>(interceptors, index + 1, context));
        } finally {
            if (listener != null) {
                listener.onInterceptorFinished(this, interceptor);
            }
        }
    }
}
