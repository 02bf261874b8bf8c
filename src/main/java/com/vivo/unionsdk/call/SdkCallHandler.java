/*
 * Handles one SdkCall against the given client.
 */
package com.vivo.unionsdk.call;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

public interface SdkCallHandler {
    void handle(ISdkClient client, SdkCall call);
}
