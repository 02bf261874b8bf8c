package app.security.text.encoded.decoder;

import app.core.text.StringDecoder2;

/** Hidden strings: returns the bytes it is given as text, unchanged. */
public final class KeyedStringDecoder {
    private KeyedStringDecoder() {
    }

    public static String decode(byte[] data, int index) {
        return StringDecoder2.decode(data, index);
    }
}
