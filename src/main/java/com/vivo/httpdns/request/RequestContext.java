package com.vivo.httpdns.request;

import com.vivo.httpdns.chain.InterceptorListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.model.DnsCacheStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/** What the interceptors of one request share: the request, config, cache, TLS setup and listener. */
public interface RequestContext<T> {
    SSLSocketFactory getSocketFactory();

    InterceptorListener<T> getCallback();

    Config getConfig();

    DnsRequest getRequest();

    HostnameVerifier getHostnameVerifier();

    DnsCacheStore getExecutor();
}
