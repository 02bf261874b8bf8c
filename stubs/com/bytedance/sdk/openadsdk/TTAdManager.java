// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the SDK's manager.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    /** The version of this stand-in; no ad SDK of this maker is linked in. */
    public String getSDKVersion() {
        return "0.0.0-standin";
    }
}
