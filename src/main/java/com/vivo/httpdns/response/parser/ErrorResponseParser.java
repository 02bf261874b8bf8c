/*
 * Parses a JSON body that may carry an error code and message, a host, a TTL and separate IPv4 and
 * IPv6 address arrays. Any error sign ends the parse with the host-only record, logged when
 * DnsLogger.selfDebug is set. Otherwise the request's IpType picks which array fills the record,
 * which is created with DnsRecord.now() as its fourth argument.
 */
package com.vivo.httpdns.response.parser;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.IpType;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.model.DnsRecord;
import com.vivo.httpdns.response.DnsResponse;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorResponseParser implements ResultProvider {
    private static final String KEY_CODE = null;
    private static final String KEY_ERRMSG = null;
    private static final String TAG = null;
    private static final String KEY_HOST = null;
    private static final String KEY_TTL = null;
    private static final String KEY_IPS_V4 = null;
    private static final String KEY_IPS_V6 = null;
    private static final String MSG_RESPONSE_ERROR = null;
    private static final String MSG_PARSE_ERROR = null;

    @Override
    public DnsRecord parse(DnsResponse dnsResopnse, DnsRequest dnsRequest, Config config, String result) {
        String recordHost;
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
        // Both keys are optional: a missing code reads as 0 and a missing message as "", which
        // together count as no error.
        int code = root.optInt(StringDecoder2.decode(new byte[]{}, 112));
        String errmsg = root.optString(StringDecoder2.decode(new byte[]{}, 181));
        // Example: code 404 with no message, or code 200 with a non-empty message, both fall back;
        // code 200 with an empty message carries on.
        if (code >= 400 || !TextUtils.isEmpty(errmsg)) {
            if (DnsLogger.selfDebug) {
                String errorMessage = StringDecoder2.decode(new byte[]{}, 95) + code + StringDecoder2.decode(new byte[]{}, 231) + errmsg;
                DnsLogger.error(StringDecoder2.decode(new byte[]{}, 189), errorMessage);
            }
            return DnsRecord.fromHost(dnsRequest.getHost());
        }
        // An empty or absent host in the body means the record is filed under the requested host.
        String host = root.optString(StringDecoder2.decode(new byte[]{}, 65));
        if (TextUtils.isEmpty(host)) {
            recordHost = dnsRequest.getHost();
        } else {
            recordHost = host;
        }
        int ttl = root.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 135));
        JSONArray ipsv4JA = root.optJSONArray(StringDecoder2.decode(new byte[]{}, 167));
        // Starts empty, so a request whose type matches neither branch, or whose matching array is
        // missing, still gets a record with no addresses.
        String[] ips = new String[0];
        // Only one of the two branches can run, because the request has a single IpType; the other
        // array is read but left unused.
        if (ipsv4JA != null && dnsRequest.getIpType() == IpType.IPV4) {
            ips = new String[ipsv4JA.length()];
            for (int i2 = 0; i2 < ipsv4JA.length(); i2++) {
                ips[i2] = ipsv4JA.optString(i2);
            }
        }
        JSONArray ipsv6JA = root.optJSONArray(EncryptedStringDecoder.decryptBase64(new byte[]{}, 33));
        if (ipsv6JA != null && dnsRequest.getIpType() == IpType.IPV6) {
            ips = new String[ipsv6JA.length()];
            for (int i3 = 0; i3 < ipsv6JA.length(); i3++) {
                ips[i3] = ipsv6JA.optString(i3);
            }
        }
        // The fourth argument is the current time from DnsRecord.now(), not a value taken from the
        // body.
        return DnsRecord.create(recordHost, ips, ttl, DnsRecord.now());
    }
}
