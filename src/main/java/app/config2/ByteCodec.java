package app.config2;

import android.util.Base64;

/** Base64 to and from bytes. */
public final class ByteCodec {
    private ByteCodec() {
    }

    /** The bytes of a Base64 text, or null when it isn't Base64. */
    public static byte[] decode(String base64) {
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** One step of the config file's encoding undone: Base64 to bytes; throws on text that isn't Base64. */
    public static byte[] transform(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
