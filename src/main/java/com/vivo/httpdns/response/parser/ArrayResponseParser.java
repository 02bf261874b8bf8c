/*
 * Turns a JSON object body holding a host, a TTL and an address array into a DnsRecord. It falls
 * back to a host-only record for the request's host when the body is empty or not a JSON object,
 * or when the array is missing or empty.
 */
package com.vivo.httpdns.response.parser;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.model.DnsRecord;
import com.vivo.httpdns.response.DnsResponse;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArrayResponseParser implements ResultProvider {
    private static final String KEY_HOST = null;
    private static final String KEY_TTL = null;
    private static final String KEY_IPS = null;
    private static final String TAG = null;
    private static final String MSG_PARSE_ERROR = null;

    @Override
    public DnsRecord parse(DnsResponse dnsResopnse, DnsRequest dnsRequest, Config config, String result) {
        if (TextUtils.isEmpty(result)) {
            return DnsRecord.fromHost(dnsRequest.getHost());
        }
        JSONObject root = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                root = new JSONObject(result);
            } catch (Exception exception) {
                // an unparsable body falls back to the host-only record below
            }
        }
        if (root == null) {
            return DnsRecord.fromHost(dnsRequest.getHost());
        }
        // optString and optInt return "" and 0 for absent keys, so a missing host later falls back
        // to the request host, and a missing TTL becomes 0.
        String host = root.optString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 75));
        int ttl = root.optInt(StringDecoder2.decode(new byte[]{}, 38));
        JSONArray ipsJA = root.optJSONArray(EncryptedStringDecoder.decryptBase64(new byte[]{}, 146));
        if (ipsJA == null) {
            return DnsRecord.fromHost(dnsRequest.getHost());
        }
        String[] ips = new String[ipsJA.length()];
        for (int i = 0; i < ipsJA.length(); i++) {
            ips[i] = ipsJA.optString(i);
        }
        // Example: an array with two addresses, TTL 60 and no host gives a record for the
        // request's host with both addresses and TTL 60; an empty array gives the fallback
        // instead.
        if (ips.length == 0) {
            return DnsRecord.fromHost(dnsRequest.getHost());
        }
        return DnsRecord.create(TextUtils.isEmpty(host) ? dnsRequest.getHost() : host, ips, ttl);
    }
}
