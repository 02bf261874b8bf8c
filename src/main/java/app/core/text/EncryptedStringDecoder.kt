package app.core.text

import app.core.text.base64.Base64Decoder

object EncryptedStringDecoder {
    @JvmStatic
    fun decryptBase64(src: ByteArray, i: Int): String {
        // The bytes go through Base64Decoder and StringDecoder2.decode, whose result
        // is returned unchanged.
        val s = StringDecoder2.decode(Base64Decoder.decode(src, 0), i)
        return s
    }

    @JvmStatic
    fun decode(src: ByteArray, i: Int): String = StringDecoder2.decode(src, i)

    @JvmStatic
    fun decrypt(src: ByteArray, i: Int): String = StringDecoder2.decode(src, i)
}
