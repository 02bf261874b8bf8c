/*
 * Adapts a VivoRealNameInfoCallback to the generic SdkCall mechanism. It issues a named call
 * carrying the activity and turns the returned string map back into a success or failure callback.
 */
package com.vivo.unionsdk.client2;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class RealNameHelper {
    public static void queryRealName(Activity activity, final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> map) {
                // The status flag is read with default false, so a result map without a value the
                // converter reads as true goes to onGetRealNameInfoFailed.
                if (Helpers.stringToBoolean(map.get(StringDecoder2.decode(new byte[]{}, 233)), false)) {
                    boolean isRealNameReg = Helpers.stringToBoolean(map.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 53)), false);
                    // Registration defaults to false and age to 0 when their entries cannot be
                    // converted.
                    int age = Helpers.stringToInt(map.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 221)), 0);
                    callback.onGetRealNameInfoSucc(isRealNameReg, age);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        SdkCall.newCall(StringDecoder2.decode(new byte[]{}, 59))
                .withContext(activity)
                .setCallback(sdkCallback)
                .call();
    }
}
