/*
 * Builds one app's lookups over a shared Config and DnsCache and wraps them into StrategyRequest
 * calls. Each call gets the platform's default SSL socket factory and hostname verifier, read from
 * HttpsURLConnection at call time, so a later change to those defaults reaches later calls.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.chain.InterceptorListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.HttpDnsApi;
import com.vivo.httpdns.request.StrategyRequest;
import com.vivo.httpdns.request2.DnsCache;
import com.vivo.httpdns.response.DnsResponse;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** Makes the lookups of one app and the calls that run them, with the TLS setup they use. */
public class HttpRequester {
    private final Config config;
    private final DnsCache dnsCache;

    public HttpRequester(Config config, DnsCache dnsCache) {
        this.config = config;
        this.dnsCache = dnsCache;
    }

    public HttpRequest newRequest(String host) {
        // The request's server list is the config's HTTPS or HTTP list, picked by config.isHttps()
        // at the time of this call.
        return new HttpRequest(config, dnsCache, host);
    }

    public StrategyRequest newCall(HttpDnsApi api, DnsRequest request, InterceptorListener<DnsResponse> listener) {
        // The listener goes to the StrategyRequest unchanged.
        return new StrategyRequest(api, request, config, getSocketFactory(), getHostnameVerifier(), listener);
    }

    public DnsCache getDnsCache() {
        return dnsCache;
    }

    public SSLSocketFactory getSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
