package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import com.vivo.sdkplugin.params.validation.PatternValidator;

public class MaskUtils {

  public static String maskPhoneNumber(String str) {
    if (TextUtils.isEmpty(str)) {
      return "";
    } else if (PatternValidator.isValidFormat(str)) {
      String[] split = str.split(EncryptedStringDecoder.decryptBase64(new byte[0], 12));
      int length = split[0].length();
      if (length > 3) {
        int i = length - 3;
        if (i > 4) {
          i = 4;
        }
        str = split[0].substring(0, i) + EncryptedStringDecoder.decryptBase64(new byte[0], 186) + split[0].substring(split[0].length() - 1) + EncryptedStringDecoder.decryptBase64(new byte[0], 225) + split[1];
      }
    } else if (TextUtils.isDigitsOnly(str)) {
      str = str.substring(0, 3) + StringDecoder2.decode(new byte[0], 75) + str.substring(7);
    } else {
      int length2 = str.length();
      if (length2 > 3) {
        int i2 = length2 - 3;
        str = str.substring(0, i2 > 4 ? 4 : i2) + EncryptedStringDecoder.decryptBase64(new byte[0], 240) + str.substring(str.length() - 1);
      } else if (length2 == 3) {
        str = str.substring(0, 1) + StringDecoder2.decode(new byte[0], 104) + str.substring(str.length() - 1);
      } else if (length2 == 2) {
        str = str.substring(0, 1) + StringDecoder2.decode(new byte[0], 72);
      }
    }
    return str;
  }
}
