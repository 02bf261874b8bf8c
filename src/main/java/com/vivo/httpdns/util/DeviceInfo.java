/*
 * Reads device description strings through ReflectProperties.getStringPropertyOrDefault. Each
 * static method tries one or more keys in a fixed order and falls back to a Build field or a
 * decoded constant when the lookups come back empty. No state is shared, so the methods can be
 * called in any order.
 */
package com.vivo.httpdns.util;

import android.os.Build;
import android.text.TextUtils;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class DeviceInfo {

  private final static String emptyValue = null;


  public static class PropertyKeys {
    private static final String keyName = null;
    private static final String keyVersion = null;
    private static final String keyManufacturer = null;
    private static final String keyBrand = null;
    private static final String keyOs = null;
    private static final String keyRegion = null;
    private static final String keyImei = null;
    private static final String keySerial = null;

  }


  public static String getRomVersion() {
    // API level 26 and above read one key with its own default, and older levels read a different
    // key and default; either result is returned without further checks.
    if (Build.VERSION.SDK_INT >= 26) {
      return ReflectProperties.getStringPropertyOrDefault(StringDecoder2.decode(new byte[]{}, 50),
        StringDecoder2.decode(new byte[]{}, 134));
    }

    return ReflectProperties
      .getStringPropertyOrDefault(StringDecoder2.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 200));
  }


  public static String getDeviceModel() {

    // This lookup defaults to an empty string so that emptiness means not found and the next key
    // is tried; the decoded constant is returned only when both lookups yield an empty string.
    String model = ReflectProperties.getStringPropertyOrDefault(EncryptedStringDecoder.decryptBase64(new byte[]{}, 38), "");


    if ("".equals(model)) {
      model =
        ReflectProperties.getStringPropertyOrDefault(StringDecoder2.decode(new byte[]{}, 65), Build.MODEL);
    }

    if ("".equals(model)) {
      return StringDecoder2.decode(new byte[]{}, 81);
    }

    // String.replace removes every occurrence of the decoded substring, not just the first.
    return model.replace(EncryptedStringDecoder.decryptBase64(new byte[]{}, 235), "");
  }

  public static String getManufacturerName() {
    String manufacturer =
      ReflectProperties.getStringPropertyOrDefault(StringDecoder2.decode(new byte[]{}, 82),
        StringDecoder2.decode(new byte[]{}, 88));

    // A value is usable only when it is non-empty and differs from a decoded sentinel; a usable
    // value gets a decoded prefix unless its lower-cased form already contains a decoded token.
    if (!TextUtils.isEmpty(manufacturer)
      && !EncryptedStringDecoder.decryptBase64(new byte[]{}, 76).equals(manufacturer)) {
      if (!manufacturer.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 239))) {
        manufacturer = StringDecoder2.decode(new byte[]{}, 193) + manufacturer;
      }
    } else {
      manufacturer = ReflectProperties
        .getStringPropertyOrDefault(EncryptedStringDecoder.decryptBase64(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 143));
      if (!StringDecoder2.decode(new byte[]{}, 199).equals(manufacturer)
        && !TextUtils.isEmpty(manufacturer)) {
        if (!manufacturer.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 2))) {
          manufacturer = EncryptedStringDecoder.decryptBase64(new byte[]{}, 163) + manufacturer;
        }
      } else {
        // When the second key is also unusable, Build.MODEL is returned without a prefix, and the
        // empty check below also covers that field being empty.
        manufacturer = Build.MODEL;
      }
    }

    if (TextUtils.isEmpty(manufacturer)) {
      manufacturer = EncryptedStringDecoder.decryptBase64(new byte[]{}, 121);
    }

    return manufacturer;
  }


  public static String getDeviceSerialNumber() {
    // Three keys are tried in order, each with an empty-string default, and the first non-empty
    // value wins.
    String value = ReflectProperties.getStringPropertyOrDefault(EncryptedStringDecoder.decryptBase64(new byte[]{}, 65), "");
    if ("".equals(value)) {
      value = ReflectProperties.getStringPropertyOrDefault(EncryptedStringDecoder.decryptBase64(new byte[]{}, 254), "");
    }

    if ("".equals(value)) {
      value = ReflectProperties.getStringPropertyOrDefault(StringDecoder2.decode(new byte[]{}, 95), "");
    }

    if ("".equals(value)) {
      return EncryptedStringDecoder.decryptBase64(new byte[]{}, 41);
    }

    return value;
  }
}
