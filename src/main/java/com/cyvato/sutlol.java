/*
 * Two static reporting helpers, each gated by the SDK's secondary config: they act only when there
 * is no secondary config or a given key's value differs from a fixed value. reportSafe also needs
 * SdkManager.isReady, passes code and error to the native UOqeORT, and swallows any Throwable.
 * logLocally enqueues only the error text on RemoteLogger and catches nothing.
 */
package com.cyvato;

import app.config.remote.RemoteLogger;
import app.sdk.core.SdkManager;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class sutlol {

    public static void reportSafe(int exitCode, String error) {
        try {
            if (SdkManager.instance().getSecondaryConfig() == null || !SdkManager
                    .instance()
                    .getSecondaryConfig()
                    .getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 101), "")
                    .equals(StringDecoder2.decode(new byte[]{}, 242))) {
                if (SdkManager.instance().isReady()) {
                    UOqeORT(exitCode, error);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    public static native void UOqeORT(int exitCode, String error);

    public static void logLocally(int exitCode, String error) {
        if (SdkManager.instance().getSecondaryConfig() == null || !SdkManager
                .instance()
                .getSecondaryConfig()
                .getString(StringDecoder2.decode(new byte[]{}, 66), "")
                .equals(StringDecoder2.decode(new byte[]{}, 53))) {
            RemoteLogger
                    .obtain()
                    .enqueue(error);
        }
    }


}
