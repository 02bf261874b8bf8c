/*
 * Converts between a string map and a query string, and the two methods share no state.
 * encodeQuery URL-encodes each non-empty key and value, joins the pairs in the map's iteration
 * order with decoded separators, then URL-encodes the joined text once more. parseQuery takes the
 * part after a decoded marker, splits it into items and then into key/value pairs, and collects
 * them in insertion order.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public final class QueryCodec {
    /**
     * Pairs follow the map's own iteration order, because the key list is copied from keySet
     * without sorting. Empty keys and values are appended without encoding. The final encode also
     * escapes the separators and re-escapes the earlier output; for example, the value "a b"
     * becomes "a+b" and then "a%2Bb". An empty map gives an empty string.
     */
    public static String encodeQuery(Map<String, String> map) throws UnsupportedEncodingException {
        List<String> sortedKeys = new ArrayList<String>();
        sortedKeys.addAll(map.keySet());
        StringBuilder queryStrWithoutSign = new StringBuilder();
        String key;
        String value;
        for(int i = 0; i < sortedKeys.size(); ++i) {
            key = sortedKeys.get(i);
            value = map.get(key);
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, EncryptedStringDecoder.decryptBase64(new byte[0], 135));
            }

            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecoder2.decode(new byte[0], 89));
            }

            // Only the last pair leaves out the trailing separator, so the joined text never ends
            // with one.
            if (i != sortedKeys.size() - 1) {
                queryStrWithoutSign.append(key).append(StringDecoder2.decode(new byte[0], 51)).append(value).append(EncryptedStringDecoder.decryptBase64(new byte[0], 103));
            } else {
                queryStrWithoutSign.append(key).append(EncryptedStringDecoder.decryptBase64(new byte[0], 63)).append(value);
            }
        }

        key = URLEncoder.encode(queryStrWithoutSign.toString(), StringDecoder2.decode(new byte[0], 251));
        return key;
    }

    /**
     * Returns an empty map for a null or empty query, or when nothing follows the marker. It
     * returns a map in item order on success and null when parsing throws, so callers must tell
     * null apart from empty.
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> queryMap = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(query)) {
            return queryMap;
        } else {
            String queryStr = null;
            String[] queryStrSegments;
            // The limit of two means only the first marker divides the string, and any later
            // marker stays inside the query part.
            if (query.contains(EncryptedStringDecoder.decryptBase64(new byte[0], 166)) && (queryStrSegments = query.split(EncryptedStringDecoder.decryptBase64(new byte[0], 232), 2)) != null && 2 == queryStrSegments.length) {
                queryStr = queryStrSegments[1];
            }

            if (!TextUtils.isEmpty(queryStr)) {
                Scanner scan = null;

                try {
                    scan = new Scanner(queryStr);
                    scan.useDelimiter(EncryptedStringDecoder.decryptBase64(new byte[0], 67));

                    while(true) {
                        while(scan.hasNext()) {
                            String queryItem = scan.next();
                            // Limit 2 keeps any further key/value separators inside the value. An
                            // item without a separator becomes a key mapped to an empty string.
                            String[] kvSegments = queryItem.split(EncryptedStringDecoder.decryptBase64(new byte[0], 254), 2);
                            if (kvSegments.length > 2) {
                                throw new SecBoxCipherException(StringDecoder2.decode(new byte[0], 179), -1000);
                            }

                            String key = kvSegments[0];
                            String value;
                            if (kvSegments.length == 1) {
                                value = "";
                            } else {
                                value = kvSegments[1];
                            }

                            // A repeated key throws instead of overwriting the first value, and
                            // the catch below turns that into a logged error and a null result.
                            if (queryMap.containsKey(key)) {
                                throw new SecBoxCipherException(StringDecoder2.decode(new byte[0], 22), -1000);
                            }

                            queryMap.put(key, value);
                        }

                        return queryMap;
                    }
                } catch (Exception e) {
                    SecLog.logError(StringDecoder2.decode(new byte[0], 213), EncryptedStringDecoder.decryptBase64(new byte[0], 46) + e.getMessage());
                    // Any exception discards the pairs collected so far rather than returning a
                    // partial map.
                    queryMap = null;
                } finally {
                    // The scanner is closed on both the normal return and the error path.
                    if (scan != null) {
                        scan.close();
                    }

                }

                return queryMap;
            } else {
                return queryMap;
            }
        }
    }
}
