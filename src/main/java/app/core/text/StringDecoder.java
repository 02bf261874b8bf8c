package app.core.text;

/** Hidden strings: returns the bytes it is given as text, unchanged. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, int index) {
        return StringDecoder2.decode(data, index);
    }
}
