package com.vivo.httpdns.response.parser;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.model.DnsRecord;
import com.vivo.httpdns.response.DnsResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the resolver's own service (provider 0): {"host": name, "ttl": seconds, "ips": [addresses]}.
 * Anything else gives the host-only record.
 */
public class DefaultResponseParser implements ResultProvider {

    @Override
    public DnsRecord parse(DnsResponse response, DnsRequest request, Config config, String result) {
        JSONObject root = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                root = new JSONObject(result);
            } catch (Exception exception) {
                // an unparsable body falls back to the host-only record below
            }
        }
        JSONArray ipsJA = root != null ? root.optJSONArray("ips") : null;
        if (ipsJA == null || ipsJA.length() == 0) {
            return DnsRecord.fromHost(request.getHost());
        }
        String[] ips = new String[ipsJA.length()];
        for (int i = 0; i < ipsJA.length(); i++) {
            ips[i] = ipsJA.optString(i);
        }
        String host = root.optString("host");
        return DnsRecord.create(TextUtils.isEmpty(host) ? request.getHost() : host, ips, root.optInt("ttl"));
    }
}
