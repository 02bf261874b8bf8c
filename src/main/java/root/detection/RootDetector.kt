/*
 * Offers several independent yes/no device checks. Most of them delegate to a helper, log one of
 * two decoded messages chosen by the result, and return that result unchanged. The checks share no
 * state and can be called in any order. hasRootSignatures and hasSuspiciousDeviceAdmin read
 * through the Context they are given, while isDebuggable passes it on to BuildChecker.
 */
package root.detection

import android.app.admin.DevicePolicyManager
import android.content.Context
import app.core.text.EncryptedStringDecoder
import app.core.text.StringDecoder2
import java.io.IOException

object RootDetector {

    fun isRootedByProbe(): Boolean {
        val result = isDeviceRooted()
        DebugLog.log(
            if (result)
                StringDecoder2.decode(byteArrayOf(), 164)
            else
                EncryptedStringDecoder.decryptBase64(byteArrayOf(), 99)
        )
        return result
    }

    /**
     * The declared exceptions are not caught here, so a caller of this check must handle them
     * itself.
     */
    @Throws(IOException::class, ShellExecutor.ShellException::class)
    fun isSuAvailable(): Boolean {
        val result = PathChecker.checkAll()
        DebugLog.log(
            if (result)
                EncryptedStringDecoder.decryptBase64(byteArrayOf(), 145)
            else
                EncryptedStringDecoder.decryptBase64(byteArrayOf(), 109)
        )
        return result
    }

    fun hasRootSignatures(context: Context): Boolean {
        // The comparison uses ==, so a null query result counts as no match and the method goes
        // straight to returning false.
        val rootApkDetected =
            queryString(context, StringDecoder2.decode(byteArrayOf(), 192)) ==
                EncryptedStringDecoder.decryptBase64(byteArrayOf(), 206)
        // The second query only runs when the first one matched
        if (rootApkDetected) {
            // A null result from this query falls back to false through the elvis operator. Any
            // one of the three substrings is enough to log and return true.
            val suspiciousFiles =
                queryString(context, StringDecoder2.decode(byteArrayOf(), 147))?.let { result ->
                    result.contains(StringDecoder2.decode(byteArrayOf(), 254)) ||
                    result.contains(StringDecoder2.decode(byteArrayOf(), 21)) ||
                    result.contains(StringDecoder2.decode(byteArrayOf(), 12))
                } ?: false

            if (suspiciousFiles) {
                DebugLog.log(EncryptedStringDecoder.decryptBase64(byteArrayOf(), 141))
                return true
            }
        }

        return false
    }

    fun hasSuspiciousDeviceAdmin(context: Context): Boolean {
        // The safe cast yields null when the service is missing or of another type. The elvis
        // return below then gives false instead of throwing.
        val devicePolicyManager = context.getSystemService(StringDecoder2.decode(byteArrayOf(), 152)) as? DevicePolicyManager

        val activeAdmins = devicePolicyManager?.activeAdmins ?: return false
        // Each active admin's package name is tested by substring, and any stops at the first
        // match.
        val hasSuspiciousAdmin = activeAdmins.any { admin ->
            admin.packageName.contains(EncryptedStringDecoder.decryptBase64(byteArrayOf(), 233))
        }

        return if (hasSuspiciousAdmin) {
            DebugLog.log(StringDecoder2.decode(byteArrayOf(), 156))
            true
        } else {
            false
        }
    }

    fun isDebuggable(context: Context): Boolean {
        return BuildChecker.checkDebuggable(context)
    }

    /**
     * The result comes straight from NativeSupport.isSupported and is only logged here, not
     * changed.
     */
    fun isTestKeysBuild(): Boolean {
        val result = NativeSupport.isSupported()
        DebugLog.log(
            if (result)
                EncryptedStringDecoder.decryptBase64(byteArrayOf(), 97)
            else
                StringDecoder2.decode(byteArrayOf(), 92)
        )
        return result
    }

    fun hasSecureBuildFlag(): Boolean {
        val result = LibraryChecker.isAvailable()
        DebugLog.log(
            if (result)
                EncryptedStringDecoder.decryptBase64(byteArrayOf(), 205)
            else
                EncryptedStringDecoder.decryptBase64(byteArrayOf(), 234)
        )
        return result
    }
}
