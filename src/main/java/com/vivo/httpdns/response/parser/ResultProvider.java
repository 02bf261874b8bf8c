package com.vivo.httpdns.response.parser;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.model.DnsRecord;
import com.vivo.httpdns.response.DnsResponse;

/** Turns a server's (or the system's) raw answer into a record. */
public interface ResultProvider {
    DnsRecord parse(DnsResponse response, DnsRequest request, Config config, String result);
}
