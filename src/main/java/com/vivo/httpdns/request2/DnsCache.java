package com.vivo.httpdns.request2;

import com.vivo.httpdns.http.DnsRequest;

import java.util.Map;

/** Provider of the parameters that requests to the DNS and config servers carry. */
public interface DnsCache {
    String getDeviceId();

    Map<String, String> getCommonParams();

    String getUuid();

    String getAppId();

    Map<String, String> getDeviceParams();

    String getSdkVersion();

    Map<String, String> buildRequestParams(DnsRequest request);

    void putParam(Map<String, String> map, String key, String value);
}
