/*
 * Holds plugin settings on top of AccountInfo and converts them to and from a string map. fromMap
 * reads an enabled flag and an optional extra value, then lets AccountInfo.parseFrom fill the
 * inherited fields. toMap writes the same two values back and calls writeTo for the inherited
 * ones. getTarget prefers parentId and falls back to accountId.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PluginParams extends AccountInfo {
  public boolean enabled = false;

  private String extra;

  public static PluginParams fromMap(Map<String, String> paramsMap) {
    // A null or empty map yields null instead of a default object, so callers must check the
    // result.
    if (paramsMap == null || paramsMap.size() <= 0) {
      LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 168),
          EncryptedStringDecoder.decryptBase64(new byte[]{}, 16));
      return null;
    }
    PluginParams plugInParams = new PluginParams();
    String enabledStr = paramsMap.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 66));
    if (!TextUtils.isEmpty(enabledStr)) {
      // Only the exact text "1" enables. Any other non-empty text, such as "true", disables, and a
      // missing or empty entry keeps the default false.
      plugInParams.setEnabled(String.valueOf(1).equals(enabledStr));
    }

    Object obj = paramsMap.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 43));
    if (!TextUtils.isEmpty((String) obj)) {
      String extra = (String) obj;
      plugInParams.setExtra(extra);
    }
    AccountInfo.parseFrom(paramsMap, plugInParams);
    return plugInParams;
  }

  public boolean hasTarget() {
    return !TextUtils.isEmpty(parentId);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public Map<String, String> toMap() {
    Map<String, String> paramsMap = new HashMap<>();
    // The flag is written as "1" or "0", so a true value reads back as true in fromMap.
    String enabledStr = String.valueOf(this.enabled ? 1 : 0);
    paramsMap.put(StringDecoder2.decode(new byte[]{}, 163), enabledStr);
    // An empty extra is left out of the map, so fromMap later leaves the field unset.
    if (!TextUtils.isEmpty(extra)) {
      String extra = this.extra;
      paramsMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 43), extra);
    }
    writeTo(paramsMap);
    return paramsMap;
  }

  public String getTarget() {
    // An empty parentId, not just a null one, falls back to accountId.
    if (!TextUtils.isEmpty(parentId)) {
      return parentId;
    }
    return accountId;
  }

  /** The game's own user id that a registered login carries. */
  public String getExtUid() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  @Override public String toString() {
    // Field values are printed only when LOG.DEBUG is set; otherwise the AccountInfo string is
    // returned.
    return LOG.DEBUG ? (EncryptedStringDecoder.decryptBase64(new byte[]{}, 121) + accountId
        + StringDecoder2.decode(new byte[]{}, 141) + parentId
        + StringDecoder2.decode(new byte[]{}, 106) + extras
        + EncryptedStringDecoder.decryptBase64(new byte[]{}, 70) + enabled
        + StringDecoder2.decode(new byte[]{}, 128) + channelId
        + StringDecoder2.decode(new byte[]{}, 154)) : super.toString();
  }
}
