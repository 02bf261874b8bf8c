/*
 * Keeps per-account cookies in the unionsdk_cookies preferences, encrypted with AES-GCM under a
 * single random 128-bit key stored in the same file, together with the last account that logged
 * in. encrypt seals a cookie with a fresh 12-byte IV and stores the IV and ciphertext together in
 * Base64 under c_ followed by the account name. decrypt splits them apart again. Both log a
 * failure and report it through the return value, false or null.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The account cookies, AES-encrypted per account, with the last account that logged in. */
public class CookieEncryptUtil {
    private static final String PREFS = "unionsdk_cookies";
    private static final String LAST_ACCOUNT = "last_account";
    private static final String KEY = "key";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getLastAccount(Context context) {
        // Gives an empty string, not null, when no account has been saved.
        return prefs(context).getString(LAST_ACCOUNT, "");
    }

    public static void updateLastAccount(Context context, String account) {
        prefs(context).edit().putString(LAST_ACCOUNT, account).apply();
    }

    /**
     * Creates and saves the key on first use, and every later call reads the same key back. If
     * that entry is lost, every stored cookie fails to decrypt and comes back as null.
     */
    private static SecretKeySpec key(Context context) {
        SharedPreferences prefs = prefs(context);
        String stored = prefs.getString(KEY, null);
        if (stored == null) {
            // 16 random bytes make an AES-128 key.
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            stored = Base64.encodeToString(raw, Base64.NO_WRAP);
            prefs.edit().putString(KEY, stored).apply();
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }

    public static boolean encrypt(Context context, String account, String cookie) {
        try {
            // Each call gets a new random 12-byte IV, because GCM must not reuse an IV under the
            // same key.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // A 128-bit tag makes the output 16 bytes longer than the plaintext.
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(cookie.getBytes(StandardCharsets.UTF_8));
            // The stored layout is the IV, then the ciphertext and tag: a 5-byte cookie stores 12
            // + 5 + 16 = 33 bytes before Base64.
            byte[] all = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(sealed, 0, all, iv.length, sealed.length);
            // A later encrypt for the same account overwrites the earlier cookie.
            prefs(context).edit().putString("c_" + account, Base64.encodeToString(all, Base64.NO_WRAP)).apply();
            return true;
        } catch (Exception e) {
            LOG.e("CookieEncryptUtil", "encrypt", e);
            return false;
        }
    }

    public static String decrypt(Context context, String account) {
        String stored = prefs(context).getString("c_" + account, null);
        // No cookie has been saved for this account.
        if (stored == null) {
            return null;
        }
        try {
            byte[] all = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV, matching the layout encrypt writes.
            cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, all, 0, 12));
            // The rest is ciphertext plus tag. A changed value or a different key fails the tag
            // check, which is logged and gives null.
            return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOG.e("CookieEncryptUtil", "decrypt", e);
            return null;
        }
    }
}
