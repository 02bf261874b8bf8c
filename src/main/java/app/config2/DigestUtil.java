/*
 * Turns message digests into hex strings. digestWithTable hashes a string's default-charset bytes
 * and writes each byte as two entries of the sixteen-entry HEX_DIGITS table, through toHexString
 * and byteToHex. digestToHex uses its own algorithm name and formats bytes with
 * Integer.toHexString. On failure the first returns its input unchanged and the second returns an
 * empty string.
 */
package app.config2;

import java.security.MessageDigest;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public final class DigestUtil {
    /**
     * Sixteen entries, indexed 0–15 by the high and low nibble of a byte; byteToHex depends on the
     * table having exactly this length.
     */
    public static final String[] HEX_DIGITS = {
            EncryptedStringDecoder.decryptBase64(new byte[]{}, 15),
            EncryptedStringDecoder.decryptBase64(new byte[]{}, 148),
            StringDecoder2.decode(new byte[]{1}, 51),
            EncryptedStringDecoder.decryptBase64(new byte[]{}, 227),
            StringDecoder2.decode(new byte[]{99}, 87),
            EncryptedStringDecoder.decryptBase64(new byte[]{}, 95),
            StringDecoder2.decode(new byte[]{44}, 26),
            StringDecoder2.decode(new byte[]{-74}, 129),
            EncryptedStringDecoder.decryptBase64(new byte[]{}, 165),
            StringDecoder2.decode(new byte[]{-27}, 220),
            StringDecoder2.decode(new byte[]{74}, 43),
            StringDecoder2.decode(new byte[]{94}, 60),
            EncryptedStringDecoder.decryptBase64(new byte[]{}, 64),
            StringDecoder2.decode(new byte[]{-73}, 211),
            EncryptedStringDecoder.decryptBase64(new byte[]{}, 118),
            StringDecoder2.decode(new byte[]{73}, 47)};

    public static String byteToHex(byte b) {
        int n = b;
        // Java bytes are signed, so this maps the byte into 0–255. For example, byte -16 becomes
        // 240, which gives d1 = 15 and d2 = 0.
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    public static String toHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * Digests the string and writes it with the HEX_DIGITS table; returns the input if digesting fails.
     */
    public static String digestWithTable(String inStr) {
        MessageDigest md;
        String outStr = null;
        try {
            // If getInstance or digest throws, outStr still holds this copy of the input, and that
            // copy is what the method returns.
            outStr = new String(inStr);
            md = MessageDigest.getInstance(EncryptedStringDecoder.decryptBase64(new byte[]{}, 177));
            byte[] b = outStr.getBytes();
            byte[] digestBytes = md.digest(b);
            outStr = toHexString(digestBytes);

        } catch (Exception e) {
        }
        return outStr;
    }

    public static String digestToHex(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance(EncryptedStringDecoder.decryptBase64(new byte[]{48, 112, 97, 106, 10}, 159));
            byte[] digest = md.digest(string.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte item : digest) {
                // Masking to 0–255 and OR-ing with 0xFFFFFF00 always gives eight hex characters,
                // so substring(6) keeps the last two and their leading zero. For example, byte
                // 0x0A gives "ffffff0a" and then "0a".
                sb.append(Integer.toHexString((item & 0x000000FF) | 0xFFFFFF00).substring(6));
            }
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
