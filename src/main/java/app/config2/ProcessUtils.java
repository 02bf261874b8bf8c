/*
 * Finds the name of the current process by trying three sources in order: a static method reached
 * by reflection, a file read byte by byte, and ActivityManager's list of running processes. Each
 * source returns "" on failure, which moves on to the next. isMainProcess compares the final name
 * with the package name.
 */
package app.config2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class ProcessUtils {
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // True only when the name equals the package name exactly, so a secondary process named
        // "package:suffix" gives false.
        return packageName.equals(processName) && processName.length() > 0;
    }

    public static String readProcessNameFromFile() {
        String path = EncryptedStringDecoder.decryptBase64(new byte[]{},72);
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            // Names longer than 256 bytes are cut to 256.
            byte[] array = new byte[256];
            int read = 0;
            // Read single bytes until a NUL byte, end of stream or the buffer is full
            while (true) {
                int read2 = fileInputStream.read();
                // read() returns -1 at end of stream and 0 for a NUL terminator, and both end the
                // loop; the bound is checked before storing, so at most 256 bytes are written.
                if (read2 <= 0 || read >= array.length) {
                    break;
                }
                array[read] = (byte)read2;
                read++;
            }
            String s;
            if (read > 0) {
                // The charset is given by name; an unknown name throws
                // UnsupportedEncodingException, which the catch turns into "".
                s = new String(array, 0, read, StringDecoder2.decode(new byte[]{},12));
            }
            else {
                s = "";
            }
            return s;
        }
        catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
        finally {
            try {
                // Runs after either return; any exception from closing, including when opening
                // failed and the stream is still null, is printed and ignored.
                fileInputStream.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static String getProcessName(Context context) {
        String processNameReflectively = getProcessNameReflectively(context);
        // An empty result from one source falls through to the next; if all three fail the result
        // is "".
        if (processNameReflectively.isEmpty()) {
            processNameReflectively = readProcessNameFromFile();
            if (processNameReflectively.isEmpty()) {
                processNameReflectively = getProcessNameFromActivityManager(context);
            }
        }
        return processNameReflectively;
    }

    public static String getProcessNameReflectively(Context context) {
        String className = EncryptedStringDecoder.decryptBase64(new byte[]{}, 36);
        Class<?> clazz;
        try {
            // Passing false loads the class without running its static initializer, using the
            // loader that loaded Application.
            clazz = Class.forName(className, false, Application.class.getClassLoader());
        }
        catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
        String methodName = EncryptedStringDecoder.decryptBase64(new byte[]{}, 178);
        try {
            Method method = clazz.getDeclaredMethod(methodName);
            method.setAccessible(true);
            // A null receiver means the method must be static and take no arguments; a non-String
            // result gives "".
            Object result = method.invoke(null);
            String processName;
            if (result instanceof String) {
                processName = (String)result;
            }
            else {
                processName = "";
            }
            return processName;
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public static String getProcessNameFromActivityManager(Context context) {
        final int pid = Process.myPid();
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager)context.getSystemService(StringDecoder2.decode(new byte[]{},228))).getRunningAppProcesses();
        // A null list is treated as an unknown name.
        if (runningAppProcesses == null) {
            return "";
        }
        final Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
        String processName;
        while (true) {
            final boolean hasNext = iterator.hasNext();
            // Reset on each pass so the loop ends with "" when no entry matches this pid.
            processName = "";
            if (!hasNext) {
                break;
            }
            final ActivityManager.RunningAppProcessInfo runningAppProcessInfo = iterator.next();
            if (runningAppProcessInfo.pid == pid) {
                processName = runningAppProcessInfo.processName;
                break;
            }
        }
        return processName;
    }
}
