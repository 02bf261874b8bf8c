/*
 * Runs several probes and returns true if any of them matches. One lists a directory and searches
 * entry names for a fragment, one tests a list of paths for existence, and two run shell commands
 * where any non-empty output counts as a hit. checkAll joins them with non-short-circuit or, so
 * every probe runs and logs before the result returns. An IOException or ShellException from
 * either command reaches the caller.
 */
package root.detection

import app.config2.DebugLog
import app.core.text.EncryptedStringDecoder
import app.core.text.StringDecoder2
import java.io.File
import java.io.IOException

object PathChecker {

    fun log(message: String) {
        DebugLog.logDebug(StringDecoder2.decode(byteArrayOf(), 86), message)
    }

    fun getKnownPaths(): List<String> {
        return arrayListOf()
    }

    fun scanDirectory(): Boolean {
        val dir = File(StringDecoder2.decode(byteArrayOf(), 66))
        if (!dir.exists() || !dir.isDirectory) return false

        // listFiles returns null when the directory cannot be read, and that case counts as no
        // match.
        val children = dir.listFiles() ?: return false
        if (children.isEmpty()) return false

        for (child in children) {
            val name = child.name
            if (name.contains(StringDecoder2.decode(byteArrayOf(), 65))) {
                log(StringDecoder2.decode(byteArrayOf(), 140) + child.path)
                // Stops at the first matching entry, so only that entry is logged.
                return true
            }
        }
        return false
    }

    @Throws(IOException::class, ShellExecutor.ShellException::class)
    fun checkCommandOutput(): Boolean {
        val text = ShellExecutor.runCommand(StringDecoder2.decode(byteArrayOf(), 127))
        log(StringDecoder2.decode(byteArrayOf(), 169) + text)
        // Any output, even whitespace, counts as a match, while a command failure arrives as an
        // exception rather than false.
        return text.isNotEmpty()
    }

    // Non-short-circuit: every check runs and logs its own result
    @Throws(IOException::class, ShellExecutor.ShellException::class)
    fun checkFileSystem(): Boolean {
        return scanDirectory() or checkCommandOutput()
    }

    fun checkKnownPaths(): Boolean {
        for (path in getKnownPaths()) {
            // The first existing path wins, and the paths after it are not checked.
            if (File(path).exists()) {
                log(EncryptedStringDecoder.decryptBase64(byteArrayOf(), 235) + path)
                return true
            }
        }
        return false
    }

    @Throws(IOException::class, ShellExecutor.ShellException::class)
    fun checkSecondaryCommandOutput(): Boolean {
        val output = ShellExecutor.runCommand(EncryptedStringDecoder.decryptBase64(byteArrayOf(), 231))
        log(StringDecoder2.decode(byteArrayOf(), 10) + output)
        return output.isNotEmpty()
    }

    // Non-short-circuit: every check runs and logs its own result
    @Throws(IOException::class, ShellExecutor.ShellException::class)
    fun checkAll(): Boolean {
        return checkFileSystem() or checkKnownPaths() or checkSecondaryCommandOutput()
    }
}
