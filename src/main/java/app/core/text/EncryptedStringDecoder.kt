package app.core.text

import app.core.text.base64.Base64Decoder

fun decryptBase64(src: ByteArray, i: Int): String {
    // Base64 is undone first, then the raw bytes and i go to StringDecoder2.decode, whose result
    // is returned unchanged.
    val s = StringDecoder2.decode(Base64Decoder.decode(src, 0), i)
    return s
}
