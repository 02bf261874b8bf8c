/*
 * Forwards every message to LogHelper's debug level under one fixed decoded tag.
 */
package root.detection

import app.config2.LogHelper
import app.core.text.StringDecoder2

internal object DebugLog {
    fun log(message: String) {
        LogHelper.logDebug(StringDecoder2.decode(byteArrayOf(), 6), message)
    }
}
