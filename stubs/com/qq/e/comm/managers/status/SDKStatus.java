// Stand-in for the Tencent ad SDK (com.qq.e): the SDK's version facts.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    /** The version of this stand-in; no ad SDK of this maker is linked in. */
    public static String getSDKVersion() {
        return "0.0.0-standin";
    }
}
