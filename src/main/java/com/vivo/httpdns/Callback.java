package com.vivo.httpdns;

/**
 * Result of an asynchronous host lookup: the resolved IPs, or a failure code and message.
 */
public interface Callback {
    void succeed(String[] ips);

    void failed(int code, String msg);
}
