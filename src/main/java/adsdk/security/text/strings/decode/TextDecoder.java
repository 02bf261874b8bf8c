package adsdk.security.text.strings.decode;

import app.core.text.StringDecoder2;

/** Hidden strings: returns the bytes it is given as text, unchanged. */
public final class TextDecoder {
    private TextDecoder() {
    }

    public static String decode(byte[] data, int index) {
        return StringDecoder2.decode(data, index);
    }
}
