// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the SDK's manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The version of this stand-in; no ad SDK of this maker is linked in. */
    public String getSDKVersion() {
        return "0.0.0-standin";
    }
}
