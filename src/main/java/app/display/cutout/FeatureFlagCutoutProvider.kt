/*
 * Detects a notch by calling, through reflection, a static method that takes an int and returns a
 * boolean, on a class named at runtime. hasNotch asks about two feature constants and is true if
 * either one is reported as supported. A failure to find the class or the method makes that single
 * check false instead of throwing.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import app.core.text.EncryptedStringDecoder
import app.core.text.StringDecoder2

class FeatureFlagCutoutProvider : CutoutProvider() {

    private companion object {
        const val FEATURE_OPLUS = 0x00000020
        const val FEATURE_VIVO = 0x00000008
    }

    override fun hasNotch(context: Context): Boolean {
        // Kotlin's `or` does not short-circuit, so both reflective checks run even when the first
        // one returns true.
        return (isFeatureSupported(FEATURE_OPLUS)) or isFeatureSupported(FEATURE_VIVO)
    }

    /* 通过反射查询指定特性是否受支持。 */
    @SuppressLint("PrivateApi")
    fun isFeatureSupported(which: Int): Boolean {
        val featureFlagUtils: Class<*>
        try {
            featureFlagUtils = Class.forName(EncryptedStringDecoder.decryptBase64(byteArrayOf(), 186))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return false
        }

        return try {
            val oppoFeatureMethod = featureFlagUtils.getMethod(
                /* name = */ StringDecoder2.decode(byteArrayOf(), 15),
                /* ...parameterTypes = */ Int::class.javaPrimitiveType
            )
            // The Class object is passed as the receiver, which a static call ignores. Only
            // ClassNotFoundException and NoSuchMethodException are caught, so other reflection
            // errors, such as InvocationTargetException, reach the caller.
            oppoFeatureMethod.invoke(featureFlagUtils, which) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            false
        }
    }
}
