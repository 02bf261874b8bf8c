/*
 * Identifies the current process for an app context: its package name, pid and process name.
 * Helpers derive a process suffix and tell whether this is the main process. Values are cached per
 * instance after the first usable result. The process name is resolved by trying
 * Application.getProcessName on API 28 and above, then a reflective call, then a scan of
 * ActivityManager's running processes for this pid, stopping at the first non-empty answer.
 * getProcessSuffix and appendProcessSuffix build on getPackageName and getProcessName.
 */
package com.vivo.httpdns.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import com.vivo.httpdns.log.DnsLogger;

/**
 * 进程信息工具类
 */
public final class ProcessUtils {

    private static final String DEFAULT_NAME = null;
    private final Context context;
    /**
     * Caches start empty or zero and are replaced only by non-empty or positive values, so a
     * failed lookup is retried on the next call.
     */
    private String cachedPackageName = "";
    private String cachedProcessName = "";
    private int cachedPid = 0;
    /**
     * Serializes the fallback chain in getProcessName. The empty check runs outside the lock, so
     * two threads may both run the chain, but each one stores only a non-empty name.
     */
    private final Object processLock = new Object();

    public ProcessUtils(Context context) {
        this.context = context;
    }

    /**
     * The main process, whose name equals the package name, gives an empty suffix. Otherwise the
     * text after the first separator is returned, so P + separator + "remote" gives "remote". If
     * the separator is absent or comes first, the whole name is returned.
     */
    public String getProcessSuffix() {
        String packageName = getPackageName();
        String processName = getProcessName();
        if (packageName.equals(processName)) {
            return "";
        }
        int index = processName.indexOf(EncryptedStringDecoder.decryptBase64(new byte[]{}, 171));
        if (index > 0) {
            return processName.substring(index + 1);
        }
        return processName;
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(cachedPackageName)) {
            String name = context.getPackageName();
            if (!TextUtils.isEmpty(name)) {
                cachedPackageName = name;
            }
        }
        return cachedPackageName;
    }

    public int getPid() {
        // Process.myPid returns a positive pid, so the system call runs only once per instance.
        if (cachedPid <= 0) {
            cachedPid = android.os.Process.myPid();
        }
        return cachedPid;
    }

    public String getProcessName() {
        if (TextUtils.isEmpty(cachedProcessName)) {
            synchronized (processLock) {
                String name = getProcessNameFromApi();
                if (TextUtils.isEmpty(name)) {
                    name = getProcessNameFromReflection();
                }
                if (TextUtils.isEmpty(name)) {
                    name = getProcessNameFromActivityManager(context);
                }
                // Only a non-empty result is cached. If all three sources fail, the next call
                // tries them again.
                if (!TextUtils.isEmpty(name)) {
                    cachedProcessName = name;
                }
            }
        }
        return cachedProcessName;
    }

    public boolean isMainProcess() {
        // If both lookups fail, both sides are empty and the result is true.
        return getPackageName().equals(getProcessName());
    }

    public String appendProcessSuffix(String name) {
        // Adds one fixed ending when there is no suffix. Otherwise the suffix is wrapped between
        // two other strings, so names built in different processes differ.
        String suffix = getProcessSuffix();
        if (TextUtils.isEmpty(suffix)) {
            return name + StringDecoder2.decode(new byte[]{}, 230);
        } else {
            return name + StringDecoder2.decode(new byte[]{}, 195) + suffix + EncryptedStringDecoder.decryptBase64(new byte[]{}, 236);
        }
    }

    /**
     * Scans the running app processes for the one with this pid. Any error, a missing service or
     * no match gives an empty string.
     */
    private static String getProcessNameFromActivityManager(Context context) {
        if (context == null) {
            return "";
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 123));
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                if (appProcesses != null) {
                    String processName = "";
                    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcesses) {
                        if (runningAppProcessInfo.pid == pid) {
                            processName = runningAppProcessInfo.processName;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(processName)) {
                        return processName;
                    }

                }
            }
        } catch (Throwable th) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(StringDecoder2.decode(new byte[]{}, 217),
                    StringDecoder2.decode(new byte[]{}, 251), th);
            }
        }
        return "";
    }

    private static String getProcessNameFromApi() {
        // Application.getProcessName exists from API 28 (P), so older devices go straight to the
        // fallbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            } catch (Throwable e) {
                if (DnsLogger.selfDebug) {
                    DnsLogger.error(StringDecoder2.decode(new byte[]{}, 218),
                            EncryptedStringDecoder.decryptBase64(new byte[]{}, 86), e);
                }
            }
        }
        return "";
    }

    /**
     * Loads a class by name without initializing it and calls a static no-argument method through
     * reflection. A non-String or empty result gives an empty string, and any failure while
     * loading or calling is logged in self-debug mode.
     */
    private static String getProcessNameFromReflection() {
        final String className =  EncryptedStringDecoder.decryptBase64(new byte[]{}, 93);
        Throwable cause;
        try {
            Class<?> clazz = Class.forName(className, false, Application.class.getClassLoader());
            final String methodName = StringDecoder2.decode(new byte[]{}, 80);
            try {
                final Method method = clazz.getDeclaredMethod(methodName);
                method.setAccessible(true);
                // invoke with a null receiver works only for a static method.
                Object result = method.invoke(null);

                if (result instanceof String) {
                    if (!TextUtils.isEmpty((String) result)) {
                        return (String) result;
                    }
                }
                return "";
            } catch (Throwable e) {
                cause = e;
            }
        } catch (Throwable e) {
            cause = e;
        }
        if (DnsLogger.selfDebug) {
            DnsLogger.error(StringDecoder2.decode(new byte[]{}, 231) ,
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 66), cause);
        }
        return "";
    }

}
