/*
 * Receives the string-to-string result map of an SdkCall.
 */
package com.vivo.unionsdk.open.template;

import java.util.Map;

public interface SdkCallback {
    void onSdkResult(Map<String, String> result);
}
