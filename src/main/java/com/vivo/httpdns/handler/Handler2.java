/*
 * Gives an interceptor a fixed name, set once by the constructor and returned by getName().
 */
package com.vivo.httpdns.handler;

import com.vivo.httpdns.chain.Interceptor;

/** Base of the named interceptors. */
public abstract class Handler2<T> implements Interceptor<T> {
    private final String name;

    public Handler2(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
