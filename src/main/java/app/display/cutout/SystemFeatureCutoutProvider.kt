/*
 * Reports a notch when the package manager lists a system feature whose name is decoded at
 * runtime.
 */
package app.display.cutout

import android.content.Context
import app.core.text.StringDecoder2

class SystemFeatureCutoutProvider : CutoutProvider() {
    override fun hasNotch(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(StringDecoder2.decode(byteArrayOf(), 157))
    }
}
