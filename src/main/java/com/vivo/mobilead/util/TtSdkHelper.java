/*
 * Detects whether the Pangle ad SDK is on the classpath and has an ad manager, and hands that
 * manager out.
 */
package com.vivo.mobilead.util;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** The Pangle ad SDK, when the app links it in. */
public final class TtSdkHelper {
    private TtSdkHelper() {
    }

    public static boolean isInitialized() {
        try {
            // Loading the class by name first turns a missing SDK into a caught error instead of a
            // crash.
            Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            return TTAdSdk.getAdManager() != null;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Nothing is caught here, so call it only after isInitialized returned true.
     */
    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
