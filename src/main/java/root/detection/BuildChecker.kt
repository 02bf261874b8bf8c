/*
 * Runs a shell command and, when it produces output, combines that output with the app's own
 * debuggable flag into one yes/no answer. Any failure of the command becomes a null result here
 * rather than an exception.
 */
package root.detection

import android.content.Context
import app.core.text.StringDecoder2

internal object BuildChecker {

    fun runSuCommand(command: String?): String? {
        return try {
            ShellExecutor.execCommand(arrayOf(command ?: ""))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * If the command throws or gives null, the flag is never read and false is returned. A single
     * exact output match returns true without checking the flag.
     */
    fun isDebuggableApp(context: Context): Boolean {
        var debuggableApp = false

        val result = runSuCommand(StringDecoder2.decode(byteArrayOf(), 194))
        if (result != null) {
            if (result == StringDecoder2.decode(byteArrayOf(), 113)) {
                return true
            }
            // 2 is ApplicationInfo.FLAG_DEBUGGABLE
            debuggableApp = context.applicationInfo.flags and 2 != 0
            DebugLog.log(StringDecoder2.decode(byteArrayOf(), 191) + debuggableApp)
        }
        return debuggableApp
    }

    fun checkDebuggable(context: Context): Boolean {
        return isDebuggableApp(context)
    }
}
