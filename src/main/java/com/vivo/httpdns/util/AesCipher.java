/*
 * Encrypts and decrypts strings with a javax.crypto Cipher, carrying the ciphertext as Base64
 * text. Both directions build the key from the raw bytes of secretKey through buildKey and the IV
 * from the raw bytes of iv, using the platform default charset. Text encrypted here can only be
 * decrypted by passing the same iv and secretKey strings.
 */
package com.vivo.httpdns.util;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AesCipher {

    private static final String TRANSFORMATION = null;
    private static final String KEY_ALGORITHM = null;
    public static final String DEFAULT_IV = null;
    public static final String DEFAULT_KEY = null;
    public static final String DEFAULT_CHARSET = null;

    public static String decrypt(String content, String iv, String secretKey) throws Exception {
        // Base64.DEFAULT decoding accepts the line breaks that the DEFAULT encoding in encrypt
        // adds.
        byte[] src = Base64.decode(content, Base64.DEFAULT);
        IvParameterSpec ivps = new IvParameterSpec(iv.getBytes());
        SecretKey key = buildKey(secretKey);
        Cipher cipher = Cipher.getInstance(EncryptedStringDecoder.decode(new byte[]{}, 193));
        // init throws if the key or IV byte length does not suit the transformation.
        cipher.init(Cipher.DECRYPT_MODE, key, ivps);
        byte[] out = cipher.doFinal(src);
        // Bytes become text with the default charset, so it must match the charset the plaintext
        // was encoded with.
        return new String(out);

    }

    public static String encrypt(String src, String iv, String secretKey) throws Exception {
        IvParameterSpec ivps = new IvParameterSpec(iv.getBytes());
        SecretKey key = buildKey(secretKey);
        Cipher cipher = Cipher.getInstance(EncryptedStringDecoder.decode(new byte[]{}, 238));
        cipher.init(Cipher.ENCRYPT_MODE, key, ivps);
        byte[] out = cipher.doFinal(src.getBytes());
        // Base64.DEFAULT wraps long output and ends it with a newline.
        return Base64.encodeToString(out, Base64.DEFAULT);
    }

    public static SecretKey buildKey(String secretKey) throws NoSuchAlgorithmException {
        return new SecretKeySpec(secretKey.getBytes(), StringDecoder2.decode(new byte[]{}, 159));
    }

}
