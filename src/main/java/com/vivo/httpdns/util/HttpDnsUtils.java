/*
 * Static helpers for DNS records: syntax checks for IP strings and hostnames, cache-key building,
 * array joining, splitting and differences, hex digests, and filtering of IPs and hosts against
 * rule lists. A rule matches a value either by exact equality or as a regular expression, and some
 * rules get a prefix put in front before matching. filterRecordIps rewrites a record's IP list in
 * place, while isRecordAllowed and isHostAllowed only return an answer. DnsRecord relies on
 * buildUrl for its cache keys and on isValidIp for hasNoValidIp.
 */
package com.vivo.httpdns.util;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import com.vivo.httpdns.core.IpType;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.model.DnsRecord;

public class HttpDnsUtils {
    /**
     * Compiled once and shared by every isValidIp call.
     */
    private static Pattern ipPattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 180));
    /**
     * Indexed by 4-bit values 0 to 15 in toHex.
     */
    private static final char[] hexChars = StringDecoder2.decode(new byte[]{}, 67).toCharArray();

    private static final String placeholder = StringDecoder2.decode(new byte[]{}, 34);
    public static final String SEPARATOR = EncryptedStringDecoder.decode(new byte[]{}, 164);
    private static final String defaultValue = StringDecoder2.decode(new byte[]{}, 222);

    public static boolean isValidIp(String ip) {
        // Null, strings shorter than 7 characters and strings longer than 15 are rejected before
        // the pattern runs.
        return ip != null && ip.length() >= 7 && ip.length() <= 15 && !ip.equals("") && ipPattern.matcher(ip).matches();
    }

    public static boolean isValidHostname(String domain) {
        try {
            if (!TextUtils.isEmpty(domain)) {
                char[] cs = domain.toCharArray();
                int size = cs.length;
                // Only 1 to 255 characters made of ASCII letters, digits, dots and hyphens pass;
                // for example, "a_b" fails on the underscore. Label structure is not checked, so
                // "..-" passes.
                if (size > 0 && size <= 255) {
                    for (char c : cs) {
                        if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && (c < '0' || c > '9')
                                && c != '.' && c != '-') {
                            return false;
                        }
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 由网络信息、域名和IP类型后缀拼接出缓存键
     * @param host  information of host
     * @param type  type of ip
     */
    public static String buildUrl(String host, IpType type) {
        // UNKNOWN is rejected here, so the UNKNOWN case in the switch below is never reached
        // through it.
        if (type == IpType.UNKNOWN) {
            throw new IllegalArgumentException(EncryptedStringDecoder.decode(new byte[]{}, 200));
        }
        StringBuilder builder = new StringBuilder();
        builder.append(host);
        switch (type) {
            case IPV4:
                builder.append(StringDecoder2.decode(new byte[]{}, 59));
                builder.append(EncryptedStringDecoder.decode(new byte[]{}, 250));
                break;
            case IPV6:
                builder.append(EncryptedStringDecoder.decode(new byte[]{}, 20));
                builder.append(StringDecoder2.decode(new byte[]{}, 108));
                break;
            case UNKNOWN:
            default:
                builder.append(EncryptedStringDecoder.decode(new byte[]{}, 90));
                builder.append(EncryptedStringDecoder.decode(new byte[]{}, 151));
                break;
        }
        // The key combines network detail, a separator, the host and a suffix for the IP type, so
        // one host gets separate keys per network and per IP type.
        return NetworkUtils.getNetworkDetail() + StringDecoder2.decode(new byte[]{}, 124) + builder.toString();
    }

    /**
     * Null gives null and an empty array gives ""; a null element is appended as the text "null".
     */
    public static String join(String[] array) {
        if (array == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if(i != 0){
                builder.append(EncryptedStringDecoder.decode(new byte[]{}, 150));
            }
            builder.append(array[i]);
        }
        return builder.toString();
    }

    public static String[] subtract(String[] arrayFrom, String[] arrayOfBeMinor) {
        if (arrayFrom == null || arrayFrom.length <= 0) {
            return new String[0];
        }
        String[] result = arrayFrom;
        if (arrayOfBeMinor != null && arrayOfBeMinor.length > 0) {
            List<String> listOfBeMinor = Arrays.asList(arrayOfBeMinor);
            List<String> listResult = new ArrayList<>();
            // The result starts with every element of the second array and then adds the first
            // array's elements that are missing from it. For example, {a,b} with {b,c} gives
            // {b,c,a}.
            listResult.addAll(listOfBeMinor);
            for (String item : arrayFrom) {
                if (!listOfBeMinor.contains(item)) {
                    listResult.add(item);
                }
            }
            result = listResult.toArray(new String[0]);
        }
        // When the second array is null or empty, the first array itself is returned, not a copy.
        return result;
    }

    private boolean isReachable(String host) {
        try {
            long startMs = System.currentTimeMillis();
            InetAddress iAddress = InetAddress.getByName(host);
            // Waits at most 1000 ms; a lookup or probe that throws IOException makes the method
            // return false.
            iAddress.isReachable(1000);
            if (DnsLogger.selfDebug) {
                DnsLogger.info(EncryptedStringDecoder.decode(new byte[]{}, 44),
                        StringDecoder2.decode(new byte[]{}, 30) + (System.currentTimeMillis() - startMs));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String toHex(byte[] buff) {
        char[] tmp = new char[buff.length * 2];
        int k = 0;
        for (int i = 0; i < buff.length; i++) {
            // Masking with 0xff turns the signed byte into 0 to 255. Byte -85 gives 171, so
            // indices 10 and 11 are written, high nibble first; n bytes give 2n characters.
            int b = buff[i] & 0xff;
            tmp[k++] = hexChars[b >>> 4];
            tmp[k++] = hexChars[b & 0xf];
        }
        return new String(tmp);
    }

    public static String hashString(String input) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 182));
        } catch (NoSuchAlgorithmException e) {
            digest = null;
            if (DnsLogger.selfDebug) {
                DnsLogger.error(StringDecoder2.decode(new byte[]{}, 4),
                        EncryptedStringDecoder.decode(new byte[]{}, 179), e);
            }
        }
        // An unavailable algorithm gives an empty string instead of an exception; a null input
        // throws NullPointerException on the next line.
        if (digest == null) {
            return "";
        }
        digest.update(input.getBytes(), 0, input.length());
        byte[] hashBytes = digest.digest();
        return toHex(hashBytes);
    }

    /**
     * Same steps as hashString, with its own looked-up algorithm name.
     */
    public static String hashStringWithAlgorithm(String input) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 132));
        } catch (NoSuchAlgorithmException e) {
            digest = null;
            if (DnsLogger.selfDebug) {
                DnsLogger.error(EncryptedStringDecoder.decode(new byte[]{}, 76),
                        StringDecoder2.decode(new byte[]{}, 195), e);
            }
        }
        if (digest == null) {
            return "";
        }
        digest.update(input.getBytes(), 0, input.length());
        byte[] hashBytes = digest.digest();
        return toHex(hashBytes);
    }

    public static String[] splitHosts(String hostStrings) {
        if (TextUtils.isEmpty(hostStrings)) {
            return new String[0];
        }
        // The decoded separator is used as a regular expression, and String.split drops trailing
        // empty strings.
        return hostStrings.split(EncryptedStringDecoder.decode(new byte[]{}, 167));
    }

    public static String trimOrEmpty(String original) {
        // Null gives "", and a string of only whitespace trims to "".
        return TextUtils.isEmpty(original) ? "" : original.trim();
    }

    public static String[] subtractList(String[] array2Sub, String[] array2Subed) {
        if (array2Sub == null || array2Sub.length <= 0) {
            return new String[0];
        }
        String[] result = array2Sub;
        if (array2Subed != null && array2Subed.length > 0) {
            List<String> listOfBeMinor = Arrays.asList(array2Subed);
            List<String> listResult = new ArrayList<>();
            // Keeps the first array's order and duplicates: {a,b,a,c} minus {a} gives {b,c}.
            // Matching uses List.contains, so it is exact and case-sensitive.
            for (String item : array2Sub) {
                if (!listOfBeMinor.contains(item)) {
                    listResult.add(item);
                }
            }
            result = listResult.toArray(new String[0]);
        }
        // When the second array is null or empty, the same array instance comes back.
        return result;
    }

    /**
     * 过滤IP
     */
    public static boolean filterRecordIps(DnsRecord record, String[] filterIps) {
        // A record whose first IP fails isValidIp is refused before any rule is tried.
        if (record == null || record.hasNoValidIp()) {
            return false;
        }
        // With no rules, the record is accepted and its IP list is left unchanged.
        if (filterIps == null || filterIps.length == 0) {
            return true;
        }
        List<String> existIps = new ArrayList<>();
        for (String ip : record.getIps()) {
            boolean match = false;
            // Empty IP entries are skipped, so they are also dropped from the rewritten list.
            if (TextUtils.isEmpty(ip)) {
                continue;
            }
            for (String filterIp : filterIps) {
                if (TextUtils.isEmpty(filterIp)) {
                    continue;
                }
                String newRule = filterIp;
                // Rules that start with the decoded prefix get another decoded string put in
                // front, then act as a regular expression.
                if (newRule.startsWith(EncryptedStringDecoder.decode(new byte[]{}, 94))) {
                    newRule = EncryptedStringDecoder.decode(new byte[]{}, 11) + newRule;
                }
                // An invalid rule pattern makes String.matches throw PatternSyntaxException, which
                // is not caught here.
                if (newRule.equals(ip) || ip.matches(newRule)) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                existIps.add(ip);
            }
        }
        // Returns false with the record's IP list unchanged when every IP was filtered out.
        if (existIps.isEmpty()) {
            //过滤后没有剩余的IP
            return false;
        }
        String[] ips = new String[existIps.size()];
        for (int i = 0; i < ips.length; i++) {
            ips[i] = existIps.get(i);
        }
        // The record is changed in place; callers that need the original list must copy the record
        // first.
        record.setIps(ips);
        return true;
    }

    /**
     * Whether the record has IPs and none of them is on the error list.
     */
    public static boolean isRecordAllowed(DnsRecord record, String[] ipRules) {
        // Null or empty records are refused; null rules allow every non-empty IP.
        if (record == null || record.isEmpty()) {
            return false;
        }
        for (String ip : record.getIps()) {
            // One disallowed IP refuses the whole record, and an empty IP string counts as
            // disallowed.
            if (!isHostAllowed(ip, ipRules)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Host黑名单校验
     * @param host      待校验域名
     * @param hostRules 黑名单
     */
    public static boolean isHostAllowed(String host, String[] hostRules) {
         // Null or empty hosts are always refused, even with no rules.
         if (TextUtils.isEmpty(host)) {
             return false;
         }
        if (hostRules == null) {
            return true;
        }
        for (String rule: hostRules) {
            if (!TextUtils.isEmpty(rule)) {
                // The exact match is tried before the rule is changed into a pattern, so the raw
                // rule text can also match by equality.
                if (rule.equals(host)) {
                    return false;
                }
                // The prefixed rule becomes the regular expression used below; an invalid pattern
                // throws PatternSyntaxException out of this method.
                if (rule.startsWith(EncryptedStringDecoder.decode(new byte[]{}, 155))) {
                    rule = EncryptedStringDecoder.decode(new byte[]{}, 16) + rule;
                }
                // String.matches needs the whole host to match, not just part of it.
                if (host.matches(rule)) {
                    return false;
                }
            }
        }
        return true;
    }
}
