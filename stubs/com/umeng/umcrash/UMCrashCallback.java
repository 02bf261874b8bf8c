// Stand-in for the crash SDK's callback for custom crash info (com.umeng.umcrash.UMCrashCallback).
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
