/*
 * Decides whether the screen has a notch and computes the part of the visible window that content
 * can use without overlapping it. On SDK levels above P it reads the system DisplayCutout from the
 * decor view's root window insets. On O and P it picks a vendor CutoutProvider by matching the
 * upper-cased device brand. getSafeInsets starts from the visible display frame and shrinks it by
 * whichever insets apply, so results depend on the window already being attached.
 */
package app.display.cutout

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.core.text.EncryptedStringDecoder
import app.core.text.StringDecoder2
import java.util.Locale

object DisplayCutoutHelper {

    /**
     * 检测是否有刘海屏
     * 高于P时使用系统的DisplayCutout，O到P之间使用厂商API
     */
    @JvmStatic
    fun hasNotch(activity: Activity): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        // P itself takes the vendor branch because this check is strictly greater; below O no
        // detection is attempted and the result is false.
        if (sdkInt > Build.VERSION_CODES.P) {
            val displayCutout = getDisplayCutout(activity)
            // Any non-null cutout counts as a notch; its bounds are not inspected.
            if (displayCutout != null) return true
        } else if (sdkInt >= Build.VERSION_CODES.O) {
            return getStrategy().hasNotch(activity)
        }
        return false
    }

    /**
     * 安全区域矩形
     * 可视区域减去刘海的安全边距
     */
    @JvmStatic
    fun getSafeInsets(activity: Activity): Rect {
        val safeInsetRect = getVisibleFrame(activity)
        //SDK版本
        val sdkInt = Build.VERSION.SDK_INT
        val safeInset: Rect = if (sdkInt > Build.VERSION_CODES.P) {
            getCutoutInsets(activity)
        } else if (sdkInt >= Build.VERSION_CODES.O) {
            getNotchInsets(activity)
        } else {
            Rect(0, 0, 0, 0)
        }
        // Example: a visible frame of (0, 0, 1080, 2340) with a top inset of 80 becomes (0, 80,
        // 1080, 2340); right and bottom insets are distances, so they are subtracted.
        safeInsetRect.left += safeInset.left
        safeInsetRect.top += safeInset.top
        safeInsetRect.right -= safeInset.right
        safeInsetRect.bottom -= safeInset.bottom
        return safeInsetRect
    }

    /**
     * 针对厂商API，详见：[CutoutProvider]
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun getNotchInsets(activity: Activity): Rect {
        //获取对应API
        val provider = getStrategy()
        // Rect() is all zeros, so a device without a notch leaves the frame unchanged in
        // getSafeInsets.
        return if (provider.hasNotch(activity)) provider.getNotchRect(activity) else Rect()
    }

    /**
     * 获取刘海
     *
     * @param activity activity
     * @return DisplayCutout
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        val window = activity.window
        val decorView = window.decorView
        val windowInsets = decorView.rootWindowInsets
        if (windowInsets != null) {
            return windowInsets.displayCutout
        } else {
            return null
        }
    }


    /**
     * 获取刘海屏安全区域
     *
     * @param activity activity
     * @return Safe area rectangular bounds in pixel
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutInsets(activity: Activity): Rect {

        val cutout = getDisplayCutout(activity)

        // A null cutout, from missing window insets or no cutout, yields zero insets.
        return if (cutout == null) Rect() else {
            Rect(cutout.safeInsetLeft,cutout.safeInsetTop,cutout.safeInsetRight,cutout.safeInsetBottom)
        }
    }

    /**
     * 获取品牌信息
     */
    fun getBrand(): String = Build.BRAND

    /**
     * 通过品牌信息获取必要的API
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun getStrategy(): CutoutProvider {
        // Locale.ROOT keeps the upper-casing independent of the user's locale; each branch
        // compares against a decoded brand name, and unmatched brands fall back to the base
        // CutoutProvider.
        return when (getBrand().uppercase(Locale.ROOT)) {
            EncryptedStringDecoder.decryptBase64(byteArrayOf(), 240) -> SystemFeatureCutoutProvider()
            StringDecoder2.decode(byteArrayOf(), 127) -> FeatureFlagCutoutProvider()
            EncryptedStringDecoder.decryptBase64(byteArrayOf(), 26) -> PropertyCutoutProvider()
            StringDecoder2.decode(byteArrayOf(), 57) -> ReflectiveNotchStrategy()
            else -> CutoutProvider()
        }
    }

    /**
     * 没有刘海的可视区域
     * @param activity 传值
     * @return 可视区域，[Rect]
     */
    fun getVisibleFrame(activity: Activity): Rect {
        val r = Rect()
        // Fills r in place with the visible display frame of the window this view is attached to.
        activity.window.decorView.getWindowVisibleDisplayFrame(r)
        return r
    }
}
