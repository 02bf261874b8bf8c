/*
 * Keeps one AES key and encrypts strings with it. getKeyBytes loads the key from preferences or
 * makes and stores a random one. encrypt and requestWithKey take the key as an argument, so
 * callers fetch it first and pass it in.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.vivo.mobilead.manager.ContextManager;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES encryption of request params with this device's key (made once, kept in the app's preferences). */
public class CipherHelper {
    private static final String PREFS = "vivo_mobilead_cipher";
    private static final String KEY = "key";
    private static final CipherHelper INSTANCE = new CipherHelper();
    private final SecureRandom random = new SecureRandom();
    private byte[] keyBytes;

    public static CipherHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so concurrent first calls cannot each create and store a different key; later
     * calls return the cached array without reading preferences.
     */
    public synchronized byte[] getKeyBytes() {
        if (keyBytes != null) {
            return keyBytes;
        }
        Context context = ContextManager.getInstance().getContext();
        // Without a context the key is made but not stored, so it lasts only for this process.
        SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs == null ? null : prefs.getString(KEY, null);
        if (stored != null) {
            keyBytes = Base64.decode(stored, Base64.NO_WRAP);
        } else {
            // 16 random bytes make an AES-128 key.
            keyBytes = new byte[16];
            random.nextBytes(keyBytes);
            if (prefs != null) {
                prefs.edit().putString(KEY, Base64.encodeToString(keyBytes, Base64.NO_WRAP)).apply();
            }
        }
        return keyBytes;
    }

    /** Base64 of IV + AES/CBC ciphertext of the UTF-8 text. */
    public String encrypt(String text, byte[] key) throws Exception {
        // A new random IV on each call makes the same text encrypt differently; it is prepended so
        // it can be read back. A 5-byte text pads to one 16-byte block, so the output is 32 bytes,
        // or 44 Base64 characters.
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // init throws unless the key is 16, 24 or 32 bytes long.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Each param's value encrypted with the key. */
    public Map<String, String> requestWithKey(Map<String, String> params, byte[] key) throws Exception {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Params with null values are left out, and an exception from any one encrypt aborts
            // the whole map.
            if (entry.getValue() != null) {
                result.put(entry.getKey(), encrypt(entry.getValue(), key));
            }
        }
        return result;
    }
}
