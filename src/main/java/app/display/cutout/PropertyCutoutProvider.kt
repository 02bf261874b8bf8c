/*
 * Detects a notch by reading a system property through reflection and comparing it with an
 * expected value decoded at runtime. getSystemProperty loads the class named in propertyClassName,
 * then calls its static getter that takes two Strings. Every failure along that path returns the
 * supplied default. getNotchRect prefers its own dimension resource and falls back to the base
 * lookup when that resource gives zero.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.core.text.EncryptedStringDecoder
import app.core.text.StringDecoder2

class PropertyCutoutProvider : CutoutProvider() {

    /**
     * This is decoded once per instance and shared by every getSystemProperty call.
     */
    val propertyClassName: String = StringDecoder2.decode(byteArrayOf(), 211)

    override fun hasNotch(context: Context): Boolean {
        // The second argument is returned whenever the read fails, so hasNotch is true only when
        // the value read equals the expected decoded string.
        return when (getSystemProperty(
            EncryptedStringDecoder.decryptBase64(byteArrayOf(), 43), StringDecoder2.decode(byteArrayOf(), 80)
        )) {
            EncryptedStringDecoder.decryptBase64(byteArrayOf(), 238) -> true
            else -> false
        }
    }

    /**
     * 通过反射读取指定 key 的值。
     *
     * @param key Key.
     * @param defaultValue 读取失败时使用的默认值。
     * @return Value.
     */
    @SuppressLint("PrivateApi")
    fun getSystemProperty(key: String, defaultValue: String): String {
        try {
            val systemProperties: Class<*>
            try {
                systemProperties = Class.forName(propertyClassName)
            } catch (e: Exception) {
                e.printStackTrace()
                return defaultValue
            } catch (error: Throwable) {
                // Catching Throwable as well means errors during class loading also yield the
                // default, with no stack trace printed.
                return defaultValue
            }

            // getMethod needs the exact (String, String) parameter signature, and the static
            // invoke ignores its receiver.
            val getString = systemProperties.getMethod(EncryptedStringDecoder.decryptBase64(byteArrayOf(), 65), String::class.java, String::class.java)
            return getString.invoke(systemProperties, key, defaultValue) as String
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (error: Throwable) {
        }

        // This line is reached only after an exception in the method lookup or the invoke.
        return defaultValue
    }

    /* 获取刘海屏矩形。 */
    override fun getNotchRect(context: Context): Rect {
        val resourceId = context.resources.getIdentifier(
            StringDecoder2.decode(byteArrayOf(), 70), EncryptedStringDecoder.decryptBase64(byteArrayOf(), 51), EncryptedStringDecoder.decryptBase64(byteArrayOf(), 124)
        )

        val dimensionPixelSize = if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
        // Zero covers both a missing resource and one sized 0. For example, a size of 0 falls back
        // to the base resource lookup, while 96 becomes the rotated inset directly.
        return if (dimensionPixelSize == 0) super.getNotchRect(context) else getRotatedNotchRect(context, dimensionPixelSize)
    }
}
