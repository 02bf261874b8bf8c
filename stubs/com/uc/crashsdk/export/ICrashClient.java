// Stand-in for the crash SDK's client interface (com.uc.crashsdk.export.ICrashClient): the calls the
// crash SDK makes into the app while it records and uploads a crash log.
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onCrashRestarting(boolean restarting);

    String onGetCallbackInfo(String category, boolean isJavaCrash);

    void onAddCrashStats(String processName, int key, int count);

    void onLogGenerated(File logFile, String logType);

    File onBeforeUploadLog(File logFile);

    void onClientProcessLogGenerated(String processName, File logFile, String logType);
}
