/*
 * Fallback handler that only logs an error naming the unrecognised call. It never invokes the
 * call's callback, so the caller gets no result.
 */
package com.vivo.unionsdk.call;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import app.core.text.EncryptedStringDecoder;

public class UnsupportedCall implements SdkCallHandler {
    @Override
    public void handle(ISdkClient sdkClient, SdkCall sdkCall) {
        String s = EncryptedStringDecoder.decryptBase64(new byte[]{}, 34) + sdkCall.getCall();
        LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 208), s);
    }
}
