/*
 * Supplies notch data for one brand branch of DisplayCutoutHelper.getStrategy by loading a class
 * through the context's class loader and invoking its methods reflectively. hasNotch delegates to
 * querySystemFeature, while getNotchRect does its own lookup, reads a flag and a size array, and
 * passes the height to the inherited getRotatedNotchRect. Caught failures become false or a zero
 * height.
 */
package app.display.cutout

import android.content.Context
import android.graphics.Rect
import app.core.text.EncryptedStringDecoder
import app.core.text.StringDecoder2

/**
 * 通过反射读取刘海信息的实现
 */
internal class ReflectiveNotchStrategy : CutoutProvider() {

    override fun hasNotch(context: Context): Boolean {
        return querySystemFeature(context)
    }

    /**
     * Get the notch status through reflection
     */
    fun querySystemFeature(context: Context):Boolean {
        try {
            val cls = context.classLoader
                .loadClass(
                    StringDecoder2.decode(byteArrayOf(), 38)
                )

            val notchFlagMethod = cls.getMethod(
                StringDecoder2.decode(byteArrayOf(), 77)
            )

            // Only class and method lookup failures are caught here; exceptions from invoke or the
            // cast reach the caller.
            return notchFlagMethod.invoke(cls) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        // Reached only after a caught lookup failure.
        return false
    }

    override fun getNotchRect(context: Context): Rect {
        var notchHeight = 0
        try {
            val cls = context.classLoader
                .loadClass(
                    EncryptedStringDecoder.decryptBase64(byteArrayOf(), 113)
                )
            // get whether has notch in screen
            val notchFlagMethod = cls.getMethod(EncryptedStringDecoder.decryptBase64(byteArrayOf(), 186))
            val hasNotch = notchFlagMethod.invoke(cls) as Boolean

            val notchSizeMethod = cls.getMethod(StringDecoder2.decode(byteArrayOf(), 7))
            val ret = notchSizeMethod.invoke(cls) as IntArray
            // if has notch，use the size of notch
            if (hasNotch) {
                // Index 1 of the size array is taken as the height, e.g. {100, 80} gives 80;
                // without a notch the height stays 0.
                notchHeight = Integer.parseInt(ret[1].toString())
            }
        } catch (e: Exception) {
            // Any failure, including a size array shorter than two, leaves notchHeight at 0.
            e.printStackTrace()
        }

        // The inherited getRotatedNotchRect turns the height into the returned rectangle.
        return getRotatedNotchRect(context, notchHeight)
    }

}
