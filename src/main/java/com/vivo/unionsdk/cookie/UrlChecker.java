/*
 * Decides whether a URL's host matches one of a list of host entries. matchesHost checks a
 * required prefix, rewrites characters that java.net.URI rejects, extracts the host and tests it
 * by suffix against each entry. isTrustedUrl adds its own prefix check and a fixed two-entry host
 * list, and turns any parsing error into false.
 */
package com.vivo.unionsdk.cookie;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public final class UrlChecker {
    /**
     * Built once in the static block and only read afterwards; each listed character is replaced
     * so the URI constructor does not throw on it.
     */
    private static final HashMap<Character, String> CHAR_REPLACEMENTS;

    static {
        HashMap<Character, String> replacements = new HashMap<>();
        CHAR_REPLACEMENTS = replacements;
        replacements.put('|', EncryptedStringDecoder.decryptBase64(new byte[]{}, 124));
        replacements.put('>', StringDecoder2.decode(new byte[]{}, 233));
        replacements.put('<', EncryptedStringDecoder.decryptBase64(new byte[]{}, 231));
        replacements.put('%', StringDecoder2.decode(new byte[]{}, 88));
        replacements.put('{', StringDecoder2.decode(new byte[]{}, 40));
        replacements.put('}', StringDecoder2.decode(new byte[]{}, 85));
        replacements.put('^', StringDecoder2.decode(new byte[]{}, 0));
        replacements.put('`', EncryptedStringDecoder.decryptBase64(new byte[]{}, 124));
        replacements.put(' ', StringDecoder2.decode(new byte[]{}, 26));
        replacements.put('\"', StringDecoder2.decode(new byte[]{}, 244));
    }

    /**
     * Both arguments must be non-null, since url.startsWith and the loop would throw otherwise. A
     * URISyntaxException from the URI constructor is passed to the caller.
     */
    public static boolean matchesHost(String url, ArrayList<String> hosts) throws URISyntaxException {
        if (!url.startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 216))) {
            return false;
        }
        String processedUrl = replaceSpecialChars(url);
        String host = new URI(processedUrl).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The host gets a prefix and the entries get one too if they lack it, so the endsWith test
        // compares both in the same form.
        String prefixedHost = StringDecoder2.decode(new byte[]{}, 13) + host;
        for (String hostEntry : hosts) {
            if (!hostEntry.startsWith(StringDecoder2.decode(new byte[]{}, 3))) {
                // Reassigning the loop variable changes only the local copy; the caller's list
                // keeps its original entries.
                hostEntry = StringDecoder2.decode(new byte[]{}, 112) + hostEntry;
            }
            // Entries shorter than two characters never match, even if they are a suffix.
            if (prefixedHost.endsWith(hostEntry) && hostEntry.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    private static String replaceSpecialChars(String input) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char currentChar = input.charAt(i);
            if (CHAR_REPLACEMENTS.containsKey(currentChar)) {
                result.append(CHAR_REPLACEMENTS.get(currentChar));
            } else {
                result.append(currentChar);
            }
        }
        return result.toString();
    }

    /**
     * Returns false for null or empty input, for a URL with neither allowed prefix, or on any
     * exception; the URL must also pass the separate prefix check in matchesHost.
     */
    public static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;

        if (!url.startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 248)) &&
                !url.startsWith(StringDecoder2.decode(new byte[]{}, 222))) {
            return false;
        }

        ArrayList<String> trustedHosts = new ArrayList<>();
        trustedHosts.add(EncryptedStringDecoder.decryptBase64(new byte[]{}, 9));
        trustedHosts.add(EncryptedStringDecoder.decryptBase64(new byte[]{}, 51));

        try {
            return matchesHost(url, trustedHosts);
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 3),
                    StringDecoder2.decode(new byte[]{}, 228),
                    e);
            return false;
        }
    }
}
