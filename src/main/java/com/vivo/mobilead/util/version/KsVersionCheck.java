/*
 * Reports whether KsAdSDK.getSDKVersion() exactly equals one fixed expected string; a newer or
 * older version yields false.
 */
package com.vivo.mobilead.util.version;

import com.kwad.sdk.api.KsAdSDK;

import app.core.text.EncryptedStringDecoder;

public class KsVersionCheck {
  public static boolean isKsSdkVersionMatch() {
    String ksVersion = KsAdSDK.getSDKVersion();
    String expectedVersion = EncryptedStringDecoder.decryptBase64(new byte[0], 27);
    return expectedVersion.equals(ksVersion);
  }
}
