/*
 * Reads a JSON body that carries a message, a top-level TTL and a map object keyed by host, and
 * builds a DnsRecord from the entry for the requested host. The message is copied onto the
 * response before any status check. A record is built only for HTTP code 200, with a matching host
 * entry that has an address array; every other path returns the host-only record.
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

public class CodeMapResponseParser implements ResultProvider {
    private static final String TAG = null;
    private static final String KEY_MSG = null;
    private static final String KEY_TTL = null;
    private static final String KEY_DATA = null;
    private static final String KEY_HOST_TTL = null;
    private static final String KEY_IPS = null;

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
        String message = root.optString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 124));
        // Copied even when the status check below rejects the body, so the server's message stays
        // visible for a failed request.
        if (dnsResopnse != null) {
            dnsResopnse.setMessage(message);
        }
        // A missing top-level TTL reads as 0; it is passed as the record's fourth argument, next
        // to the per-host TTL.
        int responseTtl = root.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 219));
        JSONObject kv = root.optJSONObject(StringDecoder2.decode(new byte[]{}, 137));
        // A null response also lands here, since without it the status cannot be checked.
        if (dnsResopnse == null || dnsResopnse.getHttpCode() != 200) {
            return DnsRecord.fromHost(dnsRequest.getHost());
        }
        // The request's host is the key into the map; a missing map and a host with no entry both
        // lead to the fallback.
        JSONObject json = kv != null ? kv.optJSONObject(dnsRequest.getHost()) : null;
        if (json == null) {
            return DnsRecord.fromHost(dnsRequest.getHost());
        }
        int ttl = json.optInt(StringDecoder2.decode(new byte[]{}, 139));
        JSONArray ipsJA = json.optJSONArray(StringDecoder2.decode(new byte[]{}, 186));
        if (ipsJA == null) {
            return DnsRecord.fromHost(dnsRequest.getHost());
        }
        // No emptiness check follows, so an empty array still yields a record, with no addresses.
        String[] ips = new String[ipsJA.length()];
        for (int i = 0; i < ipsJA.length(); i++) {
            ips[i] = ipsJA.optString(i);
        }
        return DnsRecord.create(dnsRequest.getHost(), ips, ttl, responseTtl);
    }
}
