/*
 * Signs pay params: TreeMap orders the keys, null or empty values are skipped, each k=v pair is
 * followed by '&', the MD5 hex of the key is appended, and the whole string is hashed. For
 * example, {b=2,a=1,c=""} with key k hashes "a=1&b=2&" + md5("k").
 */
package app.hook.instrumentation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/** Signs pay params: the non-empty k=v pairs sorted by key and joined by '&', then the key's MD5, all under MD5. */
public class RequestSigner {
    public static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // Keys are ordered by String.compareTo, so upper-case letters sort before lower-case ones;
        // a null key makes TreeMap throw.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        // A null key is signed the same as an empty one.
        sb.append(md5(key == null ? "" : key));
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Formatter treats a negative Byte as unsigned for %x, so this gives the same
                // lower-case hex as masking with 0xff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
