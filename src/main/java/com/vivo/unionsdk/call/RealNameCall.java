/*
 * Answers a real-name query by asking the SDK client for real-name info. It turns either outcome
 * of that client's callback into a string map and hands the map to the SdkCallback of the call.
 */
package com.vivo.unionsdk.call;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class RealNameCall implements SdkCallHandler {

    @Override
    public void handle(ISdkClient sdkClient, SdkCall sdkCall) {
        // The call's context is cast to Activity, so a call built with any other Context fails
        // here with ClassCastException.
        sdkClient.getRealNameInfo((Activity) sdkCall.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealNameReg, int age) {
                Map<String, String> callResult = new HashMap<String, String>();
                // On success the map has three string entries made with String.valueOf: a flag set
                // to true, the registration status and the age.
                callResult.put(StringDecoder2.decode(new byte[]{}, 127), String.valueOf(true));
                callResult.put(StringDecoder2.decode(new byte[]{}, 134), String.valueOf(isRealNameReg));
                callResult.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 124), String.valueOf(age));
                sdkCall.getCallback().onSdkResult(callResult);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> callResult = new HashMap<String, String>();
                // The failure map holds only one entry set to true, under its own decoded key.
                callResult.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 155), String.valueOf(true));
                sdkCall.getCallback().onSdkResult(callResult);
            }
        });
    }
}
