/*
 * Small string helpers for the anti-fraud logging code: null and blank checks, a time-and-random
 * id, random lowercase text, and a reversible hex form in which every byte is bit-inverted.
 * encodeString inverts the bytes of a string and writes them as hex, and decodeString parses hex
 * and inverts back. Both directions share invertBytes. Both use the platform default charset,
 * through getBytes and new String.
 */
package com.vivo.mobilead.antifraud.logging;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public final class StringUtils2 {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static String generateId() {
        // Locale.CHINA fixes how the numbers are formatted whatever the device locale is. The
        // random part is in 0..99999, so two ids made in the same millisecond can still differ.
        return String.format(Locale.CHINA,
                EncryptedStringDecoder.decryptBase64(new byte[] {}, 134), System.currentTimeMillis(), new Random().nextInt(100000));
    }

    /**
     * Each character is 'a' plus a value in 0..25, so it is always in 'a'..'z'. A size of 0 gives
     * "", and a negative size throws NegativeArraySizeException.
     */
    private static String randomLowerString(int size) {
        char[] c = new char[size];
        Random random = new Random();
        for (int i = 0; i < size; i++) {
            c[i] = (char) (random.nextInt(26) + (int) 'a');
        }
        return new String(c);
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder(bytes.length << 1);
        for (int n : bytes) {
            // Maps a signed byte onto 0..255, for example -2 becomes 254 and prints as "fe". One
            // addition is always enough, since a byte is never below -128.
            while (n < 0) {
                n += 256;
            }
            // Integer.toString gives only one digit for 0..15 (10 gives "a"), so a decoded prefix
            // is appended first for these values.
            if (n < 16) {
                result.append(StringDecoder2.decode(new byte[] { -16 }, 192));
            }
            result.append(Integer.toString(n, 16));
        }

        return result.toString();
    }

    public static boolean isSame(String reason, String barcode) {
        // TextUtils.equals is true when both are null or both have equal contents.
        return TextUtils.equals(reason, barcode);
    }

    // Parses a hex string and inverts every byte of the result.
    public static String decodeString(String hex) {
        return new String(invertBytes(hexToBytes(hex)));
    }

    private static byte[] invertBytes(byte[] a) {
        // Writes to a new array, so the input is left unchanged. Flipping all bits twice restores
        // a byte, for example 0x41 becomes 0xBE and then 0x41 again.
        byte[] r = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = (byte) (~a[i]);
        }
        return r;
    }

    private static byte[] hexToBytes(String hex) {
        // Expects an even-length string of hex digits. Each pair of characters becomes one byte,
        // for example "be" parses to 190 and is cast to -66. A non-hex pair throws
        // NumberFormatException.
        byte[] r = hex.getBytes();
        byte[] v = new byte[r.length / 2];
        for (int i = 0; i < r.length; i += 2) {
            String subStr = new String(r, i, 2);
            v[i / 2] = (byte) Integer.parseInt(subStr, 16);
        }
        return v;
    }

    private static String trimOrNull(String value) {
        return value == null ? null : value.trim();
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static boolean isTrimmedEmpty(String value) {
        // Whitespace-only text is trimmed to "" and counts as empty. A null value stays null and
        // also counts as empty.
        return StringUtils2.isEmpty(trimOrNull(value));
    }

    private static boolean isNotBlank(String value) {
        return !isTrimmedEmpty(value);
    }

    public static boolean isNotEmpty(String value) {
        return !StringUtils2.isEmpty(value);
    }

    // Inverts every byte of the string and writes the result as hex.
    private static String encodeString(String text) {
        // A null text throws here. The empty string gives an empty result.
        byte[] invert = invertBytes(text.getBytes());
        StringBuilder result = new StringBuilder(invert.length << 1);
        for (int n : invert) {
            while (n < 0) {
                n += 256;
            }
            if (n < 16) {
                result.append(StringDecoder2.decode(new byte[] { -71 }, 137));
            }
            result.append(Integer.toString(n, 16));
        }

        return result.toString();
    }

}
