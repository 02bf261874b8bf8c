/*
 * Declares the resolver's public calls; every call but init names the registered app (component)
 * it acts for. Lookups come in blocking forms that return a DnsResult or an address array, and
 * asynchronous forms that answer through Callback or DnsCallback. Variants take a network type or
 * caller-given IPs. The setters attach a per-app collector, degradation filter, options and
 * ApiInterface.
 */
package com.vivo.httpdns.core;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/** The resolver's calls, each for one registered app (component). */
public interface DnsService {
    boolean init(Context context, ConfigOptions options);

    DnsResult resolve(String component, String hostName);

    void setCollector(String component, BaseCollector collector);

    String[] resolveHosts(String component, String hostName);

    void resolveAsync(String component, String hostName, Callback callback);

    String[] resolveWithType(String component, String hostName, int netType);

    void resolveWithTypeAsync(String component, String hostName, int netType, Callback callback);

    void resolveAsyncDns(String component, String hostName, DnsCallback<DnsResult> dnsCallback);

    DnsResult resolveWithIps(String component, String hostName, String[] ips);

    void resolveWithIpsAsync(String component, String hostName, String[] ips, DnsCallback<DnsResult> dnsCallback);

    void setDegradationFilter(String component, DegradationFilter filter);

    void setConfigOptions(String component, ConfigOptions options);

    void setApiInterface(String component, ApiInterface apiInterface);
}
