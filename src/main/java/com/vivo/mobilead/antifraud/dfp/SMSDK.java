package com.vivo.mobilead.antifraud.dfp;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Decodes an id that the device-fingerprint store kept: Base64 of the id's bytes XORed with the
 * SHA-256 of the store's name. "" when the value is not in that form.
 */
public final class SMSDK {
    private SMSDK() {
    }

    public static String decodeId(String data, String key) {
        try {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            byte[] mask = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= mask[i % mask.length];
            }
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
