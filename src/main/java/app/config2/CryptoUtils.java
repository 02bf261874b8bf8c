/*
 * Turns strings into cipher bytes and back with a javax.crypto Cipher. One 16-byte array built
 * from the caller's key serves both as the secret key and as the IV. encryptToBase64 and
 * decryptFromBase64 wrap encrypt and decrypt with single-line Base64 text. Every failure comes
 * back as null from the byte methods or as an empty string from the string methods.
 */
package app.config2;

import android.text.TextUtils;
import android.util.Base64;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Charset for the key bytes in padKeyBytes and for the plaintext bytes in encrypt.
     */
    public static Charset charset = Charset.forName(StringDecoder2.decode(new byte[]{}, 203));
    static {

        EncryptedStringDecoder.decryptBase64(new byte[]{}, 219);
        StringDecoder2.decode(new byte[]{},88);
    }

    // Pads or truncates the key to 16 bytes, padding with '0'
    public static byte[] padKeyBytes(String keyString) {
        byte[] keyBytes = keyString.getBytes(charset);
        byte[] arrayBytes = new byte[16];
        // Example: key "abc" gives 'a','b','c' followed by 13 bytes of 48, the character '0'; a
        // 20-byte key keeps only its first 16 bytes.
        for (int i = 0; i < 16; ++i) {
            if (keyBytes.length > i) {
                arrayBytes[i] = keyBytes[i];
            } else {
                arrayBytes[i] = 48;
            }
        }
        return arrayBytes;
    }

    public static byte[] decrypt(byte[] cipherText, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(padKeyBytes(key), StringDecoder2.decode(new byte[]{},255));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 229));
            // Mode 2 is Cipher.DECRYPT_MODE; the same padded bytes are the IV, so decryption needs
            // exactly the key string that encrypt was given.
            cipher.init(2, secretKeySpec, new IvParameterSpec(padKeyBytes(key)));
            return cipher.doFinal(cipherText);
        } catch (Throwable t) {
            // Any failure, such as wrong key or bad padding, is printed and reported as null,
            // which both string wrappers check.
            t.printStackTrace();
            return null;
        }
    }

    public static String encryptToBase64(String text, String key) {
        byte[] crypto = encrypt(text, key);
        if (crypto != null) {
            // Flag 2 is Base64.NO_WRAP, so the text has no line breaks; decryptFromBase64 decodes
            // with the same flag.
            return new String(Base64.encode(crypto, 2));
        }
        return "";
    }

    public static byte[] encrypt(String text, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(padKeyBytes(key), StringDecoder2.decode(new byte[]{}, 218));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 3));
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, secretKeySpec, new IvParameterSpec(padKeyBytes(key)));
            return cipher.doFinal(text.getBytes(charset));
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static String decryptFromBase64(String text, String key) {
        // Null or empty input returns "" without reaching the cipher.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String s = "";
        try {
            // Base64.decode throws IllegalArgumentException on malformed text; the catch below
            // swallows it and the method returns "".
            byte[] decodeText = Base64.decode(text.getBytes(), 2);
            if (decodeText != null) {
                byte[] decryptText = decrypt(decodeText, key);
                if(decryptText != null) {
                    s = new String(decryptText);
                }
            }
        } catch (Exception ex) {

        }
        return s;
    }
}
