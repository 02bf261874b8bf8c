/*
 * Converts between strings and ByteCodec's encoded text, using the platform default charset in
 * both directions.
 */
package app.config2;

public final class StringCodec {

    /**
     * 解码为字符串
     *
     * @param base64String 编码后的字符串
     * @return 解码后的原始内容，失败时返回空串
     */
    public static String decodeString(String base64String) {
        byte[] base64Bytes = ByteCodec.decode(base64String);
        // A null from ByteCodec.decode gives the empty string instead of an exception.
        if (base64Bytes != null) {
            return new String(base64Bytes);
        }

        return "";
    }

    /***
     * 编码字符串
     */
    public static String encodeString(String encryptedString) {
        byte[] encryptedBytes = encryptedString.getBytes();
        return ByteCodec.encode(encryptedBytes);
    }

}
