/*
 * Chooses the handler for an SdkCall. Only one decoded call name selects RealNameCall, and every
 * other name gets UnsupportedCall.
 */
package com.vivo.unionsdk.call;

import com.vivo.unionsdk.open.template.SdkCall;

import app.core.text.StringDecoder2;

public class CallFactory {
    public static SdkCallHandler create(SdkCall sdkCall) {
        SdkCallHandler sdkCallHandler;
        String call = sdkCall.getCall();
        // getCall() must not be null, since equals is called on its result.
        if (call.equals(StringDecoder2.decode(new byte[]{}, 129))) {
            sdkCallHandler = new RealNameCall();
        } else {
            sdkCallHandler = new UnsupportedCall();
        }
        return sdkCallHandler;
    }
}
