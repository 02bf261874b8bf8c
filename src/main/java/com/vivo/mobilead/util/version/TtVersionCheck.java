/*
 * Reports whether the TTAdSdk manager's version exactly equals one fixed expected string; any
 * other version yields false.
 */
package com.vivo.mobilead.util.version;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.core.text.StringDecoder2;

public class TtVersionCheck {
  public static boolean isTtSdkVersionMatch() {
    String ttVersion = TTAdSdk.getAdManager().getSDKVersion();
    String expectedVersion = StringDecoder2.decode(new byte[0], 253);
    return expectedVersion.equals(ttVersion);
  }
}
