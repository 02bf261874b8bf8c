/*
 * Parses a plain-text body in which one decoded separator divides an address list from a TTL and a
 * second divides the addresses, returning a host-only record when the body is empty.
 */
package com.vivo.httpdns.response.parser;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.model.DnsRecord;
import com.vivo.httpdns.response.DnsResponse;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class SplitResponseParser implements ResultProvider {
    private final String tag = StringDecoder2.decode(new byte[]{}, 114);

    @Override
    public DnsRecord parse(DnsResponse dnsResopnse, DnsRequest dnsRequest, Config config, String result) {
        if (!TextUtils.isEmpty(result)) {
            // Any non-empty body marks the request as succeeded before parsing, even if the TTL
            // part later proves unreadable.
            dnsRequest.markSucceeded();
        }
        if (!TextUtils.isEmpty(result)) {
            String[] arr = result.split(StringDecoder2.decode(new byte[]{}, 217));
            int timeout = 0;
            // The TTL part is optional; for example, "300" after the separator gives 300, while a
            // non-numeric part is logged when selfDebug is on and leaves 0.
            if (arr.length > 1) {
                try {
                    timeout = Integer.parseInt(arr[1]);
                } catch (Throwable th) {
                    if (DnsLogger.selfDebug) {
                        DnsLogger.error(StringDecoder2.decode(new byte[]{}, 146), EncryptedStringDecoder.decryptBase64(new byte[]{}, 164), th);
                    }
                }
            }
            // Both separators go through String.split, so they act as regular expressions and
            // trailing empty pieces are dropped.
            String[] ips = arr[0].split(StringDecoder2.decode(new byte[]{}, 180));
            return DnsRecord.create(dnsRequest.getHost(), ips, timeout);
        }
        return DnsRecord.fromHost(dnsRequest.getHost());
    }
}
