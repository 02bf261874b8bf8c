package com.vivo.httpdns;

/**
 * Asynchronous lookup callback carrying a full result; it is handed on wherever a {@link Callback} goes,
 * which only reports failures through it.
 */
public interface DnsCallback<T> extends Callback {
    void succeed(T result);

    @Override
    default void succeed(String[] ips) {
    }
}
