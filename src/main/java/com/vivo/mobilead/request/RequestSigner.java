/*
 * Computes a hex request signature from the HTTP method, the URL path and the parameters. The
 * query part is built in a fixed form: parameters are ordered by key and their values URL-encoded,
 * then joined, with a fixed trailer appended.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class RequestSigner {
    // Digest of the upper-cased method, the URL path and the sorted query, joined by "\r".
    public static String sign(String method, String url, Map<String, String> queryMap) throws Exception {
        // Only the path of the parsed URL is signed, so the host and any query string in the URL
        // itself are ignored; a malformed URL throws here.
        URL url1 = new URL(url);
        LogUtil.debug(EncryptedStringDecoder.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 42) + url1.getPath());
        StringBuilder sb = new StringBuilder();
        sb.append(method.toUpperCase());
        sb.append("\r");
        sb.append(url1.getPath());
        sb.append("\r");
        sb.append(buildSortedQuery(queryMap));
        return DigestUtils.digestHex(sb.toString());
    }

    private static String buildSortedQuery(Map<String, String> queryMap) throws Exception {
        // TreeMap orders keys in natural String order, so the result does not depend on how the
        // caller's map iterates; a null queryMap throws on entrySet.
        SortedMap<String, String> params = new TreeMap<String, String>();
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                // Null or empty values are stored as they are, without encoding.
                String value = TextUtils.isEmpty(entry.getValue()) ? entry.getValue()
                        : URLEncoder.encode(entry.getValue(), EncryptedStringDecoder.decode(new byte[]{}, 104));
                params.put(entry.getKey(), value);
            }

            for (Map.Entry<String, String> query1 : params.entrySet()) {
                if (query.length() > 0) {
                    query.append(StringDecoder2.decode(new byte[]{}, 48));
                }
                query.append(query1.getKey()).append(StringDecoder2.decode(new byte[]{}, 133)).append(query1.getValue());
            }

            query.append(StringDecoder2.decode(new byte[]{}, 235))
                    .append(EncryptedStringDecoder.decode(new byte[]{}, 73))
                    .append(StringDecoder2.decode(new byte[]{}, 13))
                    .append(EncryptedStringDecoder.decode(new byte[]{}, 159));
        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }

        return query.toString();
    }

}
