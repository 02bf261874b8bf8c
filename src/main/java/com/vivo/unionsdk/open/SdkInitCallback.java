/*
 * Receives a single notice that initialization has finished.
 */
package com.vivo.unionsdk.open;

public interface SdkInitCallback {
    void onInitFinished();
}
