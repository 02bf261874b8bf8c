/*
 * Checks that an HTTPS peer's leaf certificate covers the requested host. Hosts matching
 * ipAddressPattern are compared case-insensitively with iPAddress subject alternative names. Other
 * hosts are compared with dNSName entries, where a single leading wildcard is allowed. Any
 * SSLException or certificate parsing failure leads to a non-match.
 */
package com.vivo.unionsdk.ssl;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder;

public final class CertHostnameVerifier implements HostnameVerifier {
    /**
     * Compiled once; it decides whether verifyCertificate treats the host as an IP literal.
     */
    private static final Pattern ipAddressPattern = Pattern.compile(EncryptedStringDecoder.decryptBase64(new byte[]{}, 211));
    /**
     * When true, a wildcard pattern must keep a dot between "*." and its trailing dot. "*.com."
     * leaves "com" and is rejected, while "*.example.com." leaves "example.com" and is allowed.
     */
    private final boolean strictWildcard;

    public CertHostnameVerifier(boolean strictWildcard) {
        this.strictWildcard = strictWildcard;
    }

    public static boolean isIpAddress(String hostname) {
        return ipAddressPattern.matcher(hostname).matches();
    }

    private boolean matchIpAddress(String ipAddress, X509Certificate certificate) {
        // Subject alternative name type 7 is iPAddress.
        List<String> subjectAltNames = getSubjectAltNames(certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (ipAddress.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyCertificate(String hostname, X509Certificate certificate) {
        if (isIpAddress(hostname)) {
            return matchIpAddress(hostname, certificate);
        }
        return matchDnsName(hostname, certificate);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            return verifyCertificate(hostname, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    /**
     * Control characters, spaces and non-ASCII characters reject the host before lowercasing.
     * Locale.US avoids locale-specific casing such as the Turkish dotless i.
     */
    private boolean matchDnsName(String hostname, X509Certificate certificate) {
        if (!isSafeHostname(hostname)) {
            return false;
        }
        String lowerHostname = hostname.toLowerCase(Locale.US);
        // Subject alternative name type 2 is dNSName.
        List<String> subjectAltNames = getSubjectAltNames(certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchHostname(lowerHostname, subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each entry is a list holding the type and then the value; entries shorter than two or with
     * null parts are skipped. The result is empty when the certificate has no such extension or
     * parsing fails.
     */
    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        String name;
        ArrayList<String> names = new ArrayList<>();
        try {
            Collection<List<?>> subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAlternativeNames) {
                if (list != null && list.size() >= 2) {
                    Integer nameType = (Integer) list.get(0);
                    if (nameType != null && nameType.intValue() == type && (name = (String) list.get(1)) != null) {
                        names.add(name);
                    }
                }
            }
            return names;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchHostname(String hostname, String pattern) {
        // Rejects null or empty names, and any hostname or pattern that starts or ends with the
        // checked constants.
        if (hostname != null && hostname.length() != 0 && !hostname.startsWith(StringDecoder.decode(new byte[]{-79}, 159)) && !hostname.endsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 59)) && pattern != null && pattern.length() != 0 && !pattern.startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 115)) && !pattern.endsWith(StringDecoder.decode(new byte[]{}, 28))) {
            // Both names are brought into trailing-dot form so that "a.example.com" and
            // "a.example.com." compare equal.
            if (!hostname.endsWith(StringDecoder.decode(new byte[]{-14}, 220))) {
                hostname = hostname + ".";
            }
            if (!pattern.endsWith(StringDecoder.decode(new byte[]{-53}, 229))) {
                pattern = pattern + ".";
            }
            if (!isSafeHostname(pattern)) {
                return false;
            }
            // The hostname was already lowercased by matchDnsName, so only the pattern needs
            // lowering here.
            String lowerPattern = pattern.toLowerCase(Locale.US);
            if (!lowerPattern.contains(StringDecoder.decode(new byte[]{79}, 101))) {
                return hostname.equals(lowerPattern);
            }
            // A wildcard is only accepted as the first character and only once.
            if (lowerPattern.startsWith(StringDecoder.decode(new byte[]{}, 209)) && lowerPattern.indexOf(42, 1) == -1) {
                // A hostname shorter than the pattern cannot match; "example.com." (12) fails
                // against "*.example.com." (14).
                if (hostname.length() < lowerPattern.length()) {
                    return false;
                }
                if (StringDecoder.decode(new byte[]{}, 133).equals(lowerPattern)) {
                    return false;
                }
                if (this.strictWildcard && lowerPattern.substring(2, lowerPattern.length() - 1).indexOf(46) < 0) {
                    return false;
                }
                // The suffix drops the asterisk, so "*.example.com." becomes ".example.com.".
                String suffix = lowerPattern.substring(1);
                if (!hostname.endsWith(suffix)) {
                    return false;
                }
                // The wildcard must not cover more than one label.
                int prefixLength = hostname.length() - suffix.length();
                // 46 is '.'. For "a.example.com." the prefix length is 1 and no dot lies before
                // it, so it matches; for "b.a.example.com." the prefix "b.a" holds a dot, so it
                // does not.
                if (prefixLength <= 0 || hostname.lastIndexOf(46, prefixLength - 1) == -1) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Rejects null and any character at or below space or at or above 127; an empty string passes.
     */
    public static boolean isSafeHostname(String hostname) {
        if (hostname == null) {
            return false;
        }
        for (char c : hostname.toCharArray()) {
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}
