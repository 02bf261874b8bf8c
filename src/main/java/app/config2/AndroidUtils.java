/*
 * Static Android helpers that share no state: they switch an activity to full-screen immersive UI,
 * look up a resource ID by name and type in the app's own package, do exact decimal division,
 * label the active network connection, read manifest meta-data and test the screen-size bucket.
 * getFixedResourceId is the only method that builds on another; it delegates to getResourceId with
 * fixed arguments. Several methods return 0 or an empty string instead of throwing when the
 * context is null or a lookup fails.
 */
package app.config2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public final class AndroidUtils {

    /**
     * 设置为沉浸式状态栏，在4.4或更高版本上生效
     */
    public static void setImmersiveMode(Activity activity) {
        // Immersive flags exist only from API 19, so on older versions the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 隐藏 导航栏和状态栏
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            // The sticky flag makes bars that the user swipes into view show only for a moment and
            // then hide again, instead of clearing the hide flags.
            visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
        }
    }

    /**
     * 取得资源ID
     *
     * @param ctx       Context
     * @param resName   资源名
     * @param defPgName 资源类型
     * @return 资源ID
     */
    public static int getResourceId(Context ctx, String resName, String defPgName) {
        // A null context skips the lookup and falls through to 0, which is also what
        // Resources.getIdentifier returns when no resource matches, so callers cannot tell the two
        // cases apart.
        if (ctx != null) {
            PackageManager manager = ctx.getPackageManager();
            Resources resources;
            try {
                // Resources are fetched through the PackageManager for the caller's own package
                // name; a NameNotFoundException is only logged and also ends in 0.
                resources = manager.getResourcesForApplication(ctx.getPackageName());
                return resources.getIdentifier(resName, defPgName, ctx.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 除法运算
     */
    public static double divide(double v1, double v2, int scale) {
        // Going through Double.toString keeps each value's short decimal form, so 0.1 becomes
        // exactly 0.1 rather than its long binary expansion. For example, divide(10, 3, 2) rounds
        // 3.333… half-up at two places to 3.33. A v2 of 0 makes BigDecimal.divide throw
        // ArithmeticException, which is not caught here.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 获取当前网络类型。
     */
    public static String getNetworkType(Context context) {
        if (context != null) {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(EncryptedStringDecoder.decryptBase64(new byte[]{}, 184));
            // getActiveNetworkInfo can return null when there is no connection; that case and a
            // network that is not connecting both end in the empty-string return.
            NetworkInfo info = conn.getActiveNetworkInfo();

            if (info != null && info.isConnectedOrConnecting()) {
                // The type name is lower-cased so the match ignores case, and a match returns at
                // once without looking at the subtype.
                if (info.getTypeName().toLowerCase().equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 233)))
                    return StringDecoder2.decode(new byte[]{}, 215);

                // Fallback label, returned by the default branch for any subtype the switch does
                // not list.
                String network = EncryptedStringDecoder.decryptBase64(new byte[]{}, 0);

                // Only the listed mobile subtypes get their own label; the subtype is compared
                // against TelephonyManager constants.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return EncryptedStringDecoder.decryptBase64(new byte[]{}, 163);
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return EncryptedStringDecoder.decryptBase64(new byte[]{}, 150);
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return EncryptedStringDecoder.decryptBase64(new byte[]{}, 29);
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return EncryptedStringDecoder.decryptBase64(new byte[]{}, 22);
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return StringDecoder2.decode(new byte[]{}, 14);
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return StringDecoder2.decode(new byte[]{}, 65);
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return EncryptedStringDecoder.decryptBase64(new byte[]{}, 91);
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return EncryptedStringDecoder.decryptBase64(new byte[]{}, 186);
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return EncryptedStringDecoder.decryptBase64(new byte[]{}, 240);
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return StringDecoder2.decode(new byte[]{}, 7);
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return EncryptedStringDecoder.decryptBase64(new byte[]{}, 14);
                    default:
                        return network;
                }
            }
        }

        // Reached for a null context, no active network, or a network that is neither connected
        // nor connecting.
        return "";
    }

    /**
     * 返回固定名称与类型的资源ID。
     */
    public static int getFixedResourceId(Context context) {
        // Without a context there is nothing to resolve, so this returns 0, the same result
        // getResourceId gives on a miss.
        if (context != null)
            return getResourceId(context, StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 98));

        return 0;
    }

    /**
     * 获取AndroidManifest.xml中注册的某个meta-data值。
     *
     * @param context application context.
     * @param name    键值对。
     */
    public static String getMetaData(Context context, String name) {
        String result = "";

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // When the application has no meta-data, ai.metaData is null and the resulting
            // exception is caught below, which leaves the result empty. Appending to the empty
            // string turns a stored value of any type, such as an Integer, into its string form.
            if (ai.metaData.get(name) != null) {
                result += ai.metaData.get(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断当前设备是否是平板。
     */
    public static boolean isTablet(Context context) {
        // The size bits of screenLayout are masked out and compared as ordered constants, so both
        // LARGE and XLARGE count as a tablet; a null context throws.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
