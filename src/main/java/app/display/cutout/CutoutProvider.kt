/*
 * Supplies the default cutout handling: it reports no notch, and it turns a pixel height into a
 * notch Rect placed by the default display's rotation. getNotchRect looks up a dimension resource
 * by a name, type and package decoded at runtime. It passes that resource's pixel offset, or 0
 * when the resource is absent, to getRotatedNotchRect. Subclasses override hasNotch and may
 * override getNotchRect.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.core.text.EncryptedStringDecoder
import app.core.text.StringDecoder2

/**
 * CutoutProvider 是刘海屏适配的基类，子类用于适配不同的刘海屏。
 */
open class CutoutProvider {
    /**
     * 设备是否为刘海设备。
     *
     * @param context [Context]
     * @return `true` 为刘海屏设备
     */
    open fun hasNotch(context: Context): Boolean {
        // This is the base fallback, so only subclasses can report a notch.
        return false
    }

    /* 获取旋转刘海屏矩形。 */
    fun getRotatedNotchRect(context: Context, top: Int): Rect {
        // The service name is decoded at runtime and the result is cast to WindowManager, so any
        // other service object would throw ClassCastException here.
        val display = (context.getSystemService(EncryptedStringDecoder.decryptBase64(byteArrayOf(), 20)) as WindowManager).defaultDisplay
        // The height fills one side of Rect(left, top, right, bottom): top at ROTATION_0, left at
        // ROTATION_90 and right at ROTATION_270. For example, top = 80 at ROTATION_90 gives
        // Rect(80, 0, 0, 0), while ROTATION_180 gives an empty Rect.
        return when (display.rotation) {
            Surface.ROTATION_0 -> Rect(0, top, 0, 0)
            Surface.ROTATION_90 -> Rect(top, 0, 0, 0)
            Surface.ROTATION_270 -> Rect(0, 0, top, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }

    /* 获取刘海屏矩形。 */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getNotchRect(context: Context): Rect {
        val resourceId = context.resources.getIdentifier(
            StringDecoder2.decode(byteArrayOf(), 187),
            EncryptedStringDecoder.decryptBase64(byteArrayOf(), 20),
            StringDecoder2.decode(byteArrayOf(), 207)
        )
        // getIdentifier returns 0 when nothing matches, so a missing resource yields a zero-height
        // inset.
        return getRotatedNotchRect(context, if (resourceId > 0) context.resources.getDimensionPixelOffset(resourceId) else 0)
    }
}
