/*
 * Starts a process from a command array and treats any text on its error stream as failure.
 * Standard output is read on a separate thread while standard error is read on the calling thread.
 * runCommand wraps a single string into the array form that execCommand takes.
 */
package root.detection

import app.config2.LogHelper
import app.core.text.EncryptedStringDecoder
import app.core.text.StringDecoder2
import java.io.IOException
import kotlin.concurrent.thread

internal object ShellExecutor {
    class ShellException(message: String) : Exception(message)

    @Throws(IOException::class, ShellException::class)
    fun runCommand(command: String): String {
        return execCommand(arrayOf(command))
    }

    @Throws(IOException::class, ShellException::class)
    fun execCommand(command: Array<String>): String {
        val name = Runtime.getRuntime().exec(command)
        // stdout is drained beside stderr, so a child that fills one pipe doesn't block the other
        var outputText = ""
        val outputReader = thread { outputText = name.inputStream.reader().readText() }

        val errorText = name.errorStream.reader().readText()
        LogHelper.logWarn(
            EncryptedStringDecoder.decryptBase64(byteArrayOf(), 139),
            StringDecoder2.decode(byteArrayOf(), 125) + errorText
        )
        // Any non-empty stderr, even a warning, makes the call throw, so callers get a
        // ShellException rather than partial output.
        if (!errorText.isEmpty()) {
            throw ShellException(errorText)
        }

        // Joining before logging and returning makes sure the reader thread's write to outputText
        // is complete and visible here.
        outputReader.join()
        LogHelper.logDebug(
            EncryptedStringDecoder.decryptBase64(byteArrayOf(), 67),
            EncryptedStringDecoder.decryptBase64(byteArrayOf(), 170) + outputText
        )
        return outputText
    }
}
