package com.vivo.httpdns;

/** Host-app hook: returning true skips HTTP DNS for that host. */
public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String host);
}
