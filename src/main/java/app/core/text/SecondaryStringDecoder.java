package app.core.text;

/** Hidden strings: returns the bytes it is given as text, unchanged. */
public final class SecondaryStringDecoder {
    private SecondaryStringDecoder() {
    }

    public static String decode(byte[] data, int index) {
        return StringDecoder2.decode(data, index);
    }

    public static String decrypt(byte[] data, int index) {
        return StringDecoder2.decode(data, index);
    }
}
