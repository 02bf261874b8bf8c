/*
 * Reports whether the version from SDKStatus.getSDKVersion() exactly matches one fixed expected
 * string; there is no range or prefix comparison.
 */
package com.vivo.mobilead.util.version;

import com.qq.e.comm.managers.status.SDKStatus;

import app.core.text.EncryptedStringDecoder;

public class GdtVersionCheck {

  public static boolean isGdtSdkVersionMatch() {
    String version = SDKStatus.getSDKVersion();
    String expectedVersion = EncryptedStringDecoder.decryptBase64(new byte[0], 88);
    return expectedVersion.equals(version);
  }
}
