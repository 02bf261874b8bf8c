/*
 * Caches the installed package's version code and name in static fields and compares them with
 * values kept in preferences to tell whether the app version differs from the one last saved.
 * getVersionCode fills both fields on its first successful lookup; isVersionChanged and
 * saveVersion call it before reading versionName, so the name is current whenever that lookup
 * succeeded.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.config2.PrefsHelper;

public class AppVersion {

    /**
     * -1 means not yet read; a failed lookup leaves it at -1, so the next call tries the package
     * lookup again.
     */
    public static long versionCode = -1;
    public static String versionName = "";

    public static long getVersionCode(Context context) {
        if (versionCode == -1) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(context.getPackageName(), 0);
                // Android P added the long version code; older releases expose only the int field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = pi.getLongVersionCode();
                } else {
                    versionCode = pi.versionCode;
                }
                versionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }
        return versionCode;
    }

    public static boolean isVersionChanged(Context context) {

        boolean notSet = !PrefsHelper.containsKey(StringDecoder2.decode(new byte[]{}, 194), "") ||
                !PrefsHelper.containsKey(StringDecoder2.decode(new byte[]{}, 7), "");

        // If either stored key is missing, the result is true without reading the package, so a
        // first run reports a change.
        if (notSet) return true;

        long currentVersionCode = getVersionCode(context);
        long savedVersionCode = PrefsHelper.getLong(StringDecoder2.decode(new byte[]{}, 83), "", -1);
        String savedVersionName = PrefsHelper.getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 250), "", "");

        // For example, saved code 41 and current 42 gives true; equal codes still give true when
        // the names differ.
        return currentVersionCode != savedVersionCode || !versionName.equals(savedVersionName);
    }

    public static void saveVersion(Context context) {
        long versionCode = getVersionCode(context);
        PrefsHelper.putLong(StringDecoder2.decode(new byte[]{}, 98), "", versionCode);

        String versName = AppVersion.versionName;
        PrefsHelper.putString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 250), "", versName);
    }
}
