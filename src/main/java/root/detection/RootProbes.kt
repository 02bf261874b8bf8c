package root.detection

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.io.File

/** True when an `su` binary stands in one of the folders of the PATH. */
fun isDeviceRooted(): Boolean {
    val path = System.getenv("PATH") ?: return false
    return path.split(File.pathSeparator).any { it.isNotEmpty() && File(it, "su").exists() }
}

/** The value of a global system setting, or null when it is not set. */
fun queryString(context: Context, key: String): String? =
    Settings.Global.getString(context.contentResolver, key)

/** Whether the system was built and signed with test keys. */
object NativeSupport {
    fun isSupported(): Boolean = Build.TAGS?.contains("test-keys") == true
}

/** Whether the system's build type is a debuggable one (not a "user" build). */
object LibraryChecker {
    fun isAvailable(): Boolean = Build.TYPE != null && Build.TYPE != "user"
}
