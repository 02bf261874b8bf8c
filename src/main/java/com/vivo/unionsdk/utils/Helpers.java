/*
 * Static helpers for the SDK: package version lookups through PackageManager, the current process
 * name, lenient string parsing, killing the process, opening a browser, a full-screen check and
 * the SHA-256 of an apk's signing certificate. Lookup failures fall back to defaults (-1, an empty
 * string, null or the package name) instead of throwing. isDynamicEnv compares this class's loader
 * with SdkClientManager's client loader.
 */
package com.vivo.unionsdk.utils;

import android.app.ActivityManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.view.WindowManager;

import com.vivo.unionsdk.client2.SdkClientManager;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** Package, process and device helpers of the SDK. */
public class Helpers {

    /** The installed version of a package, -1 when it is not installed. */
    public static int getAppVersionCode(Context context, String pkg) {
        PackageInfo info = getPackageInfo(context, pkg);
        // Any lookup failure gives a null PackageInfo, which maps to -1.
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String pkg) {
        PackageInfo info = getPackageInfo(context, pkg);
        // An empty string when the package is not installed; the versionName itself may be null.
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context, String pkg) {
        try {
            // Flags 0 ask only for the basic fields; a package that isn't installed throws
            // NameNotFoundException, which ends up in the catch.
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** This app's own version code, as the requests carry it. */
    public static String formatPackageVersion(Context context) {
        // The result is a string, and it would be "-1" if this app's own lookup failed.
        return String.valueOf(getAppVersionCode(context, context.getPackageName()));
    }

    public static boolean isVivoMobile() {
        // Case-insensitive match on the build manufacturer.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The SDK runs inside a game, not inside the service app itself. */
    public static boolean isThirdApp() {
        return true;
    }

    /** True when the client was loaded from a downloaded plugin. */
    public static boolean isDynamicEnv() {
        // Reference comparison: true whenever the client's loader is any loader other than the one
        // that loaded this class, null included.
        return SdkClientManager.getInstance().getClientClassLoader() != Helpers.class.getClassLoader();
    }

    public static String getCurrentProcessNameNew(Context context) {
        // API 28 added Application.getProcessName; older versions search the running processes for
        // this pid.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // With no match, it falls back to the package name, which is the default name of the app's
        // main process.
        return context.getPackageName();
    }

    /**
     * Any parse failure, null included, gives the default: "12" gives 12, while "12a" and " 12"
     * give defaultValue.
     */
    public static int stringToInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Only true and false, in any case, are recognised; "1", "yes" and null give defaultValue.
     */
    public static boolean stringToBoolean(String value, boolean defaultValue) {
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public static void killCurrentProcess() {
        // Kills this process at once, so no code after the call runs.
        Process.killProcess(Process.myPid());
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The browsable category limits matches to activities that accept links. If none
            // matches, ActivityNotFoundException is thrown, then logged and ignored.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("Helpers", "no browser for " + url, e);
        }
    }

    public static boolean isFullScreen(Activity activity) {
        // Checks only the window's fullscreen flag, not the system UI visibility.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** SHA-256 of the certificate that signed the apk at that path, in hex; null when unsigned or unreadable. */
    public static String getSignatureSha256(String apkPath) {
        // Sees only the JAR signature, which JarFile checks. It reads the first non-directory
        // entry outside META-INF and hashes that entry's first certificate.
        try (JarFile jar = new JarFile(apkPath)) {
            byte[] buffer = new byte[8192];
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // META-INF holds the signature files themselves, which are not signed entries.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    // JarFile verifies an entry only after its stream has been read to the end;
                    // until then getCertificates returns null.
                    while (in.read(buffer) != -1) {
                        // certificates are known only once the entry is read
                    }
                }
                Certificate[] certs = entry.getCertificates();
                if (certs == null || certs.length == 0) {
                    // An unsigned first entry ends the search with null, and later entries are not
                    // tried.
                    return null;
                }
                // Only the first certificate of the chain is hashed, using its DER encoding.
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(certs[0].getEncoded());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LOG.e("Helpers", "signature of " + apkPath, e);
        }
        // Reached after an error, or when the apk has no entries outside META-INF.
        return null;
    }
}
