package app.core.text;

import java.nio.charset.StandardCharsets;

/** Hidden strings: returns the bytes it is given as text, unchanged; the index is not used. */
public final class StringDecoder2 {
    private StringDecoder2() {
    }

    public static String decode(byte[] data, int index) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decryptBase64(byte[] data, int index) {
        return decode(data, index);
    }
}
