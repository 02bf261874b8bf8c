package app.text.util.support.codec;

import app.core.text.StringDecoder2;

/** Hidden strings: returns the bytes it is given as text, unchanged. */
public final class UTF8StringDecoder {
    private UTF8StringDecoder() {
    }

    public static String UTFDecode(byte[] data, int index) {
        return StringDecoder2.decode(data, index);
    }
}
