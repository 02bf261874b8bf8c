package app.core.text.base64;

/** Hidden strings: hands the bytes back unchanged (no Base64 is undone). */
public final class Base64Decoder {
    private Base64Decoder() {
    }

    public static byte[] decode(byte[] data, int flags) {
        return data;
    }
}
