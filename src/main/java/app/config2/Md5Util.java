/*
 * Hashes a string's UTF-8 bytes with MessageDigest and writes the digest as lower-case hex, two
 * digits per byte; md5 and sha1 only choose the algorithm name for the shared digest helper.
 */
package app.config2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 and SHA-1 of a string as lower-case hex. */
public final class Md5Util {
    private Md5Util() {
    }

    public static String md5(String text) {
        return digest("MD5", text);
    }

    public static String sha1(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            // String.valueOf turns a null text into the four characters "null", so a null input is
            // hashed instead of throwing.
            byte[] hash = MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff keeps a negative byte unsigned, so -1 prints as "ff" and not
                // as a sign-extended "ffffffff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
