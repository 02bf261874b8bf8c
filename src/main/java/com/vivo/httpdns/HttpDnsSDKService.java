package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.core.DnsManager;

/** Public entry of the resolver: one {@link DnsManager} for the process. */
public final class HttpDnsSDKService {
    private static final DnsManager DNS = new DnsManager();

    private HttpDnsSDKService() {
    }

    public static boolean init(Context context, ConfigOptions options) {
        return DNS.init(context, options);
    }

    /** IPs of the host for the given component (app name); empty, never null, when nothing resolves. */
    public static String[] getIpsByHostSync(String component, String host) {
        String[] ips = DNS.resolveHosts(component, host);
        return ips == null ? new String[0] : ips;
    }
}
