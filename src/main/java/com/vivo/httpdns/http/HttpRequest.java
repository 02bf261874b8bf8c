package com.vivo.httpdns.http;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.request2.DnsCache;

import java.util.LinkedHashMap;
import java.util.Map;

/** Lookup of one host at the DNS servers of the config (http or https list); retried a few times per server. */
public class HttpRequest extends DnsRequest {
    private static final int MAX_RETRIES = 2;
    private int retryCount;

    public HttpRequest(Config config, DnsCache dnsCache, String host) {
        super(config, dnsCache, host, config.getServerIps(config.isHttps()));
    }

    /** The provider's signed parameters; the service's own protocol (provider 0) takes the host. */
    @Override
    protected Map<String, String> baseParams() {
        Map<String, String> params = new LinkedHashMap<>(dnsCache.buildRequestParams(this));
        if (params.isEmpty()) {
            params.put("host", getHost());
            if (isUploadClientIps() && getClientIps() != null) {
                params.put("ips", TextUtils.join(",", getClientIps()));
            }
        }
        return params;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean retry() {
        if (retryCount >= MAX_RETRIES || TextUtils.isEmpty(getServer())) {
            return false;
        }
        retryCount++;
        return true;
    }

    @Override
    public boolean hasNextServer() {
        return super.hasNextServer();
    }

    public void moveToNextServer() {
        if (shiftServer()) {
            retryCount = 0;
        }
    }

    public int getPriority() {
        return 0;
    }

    public String getRegion() {
        return "";
    }
}
