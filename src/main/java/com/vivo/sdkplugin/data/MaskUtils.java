/*
 * Hides the middle of a phone number or account string for display, choosing one of three shapes.
 * Input matching PatternValidator's format is split in two, and only the first part is masked.
 * All-digit input of seven or more characters loses characters three to six. Anything else keeps a
 * short prefix and its last character. Empty or null input gives an empty string.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import com.vivo.sdkplugin.params.validation.PatternValidator;

public class MaskUtils {

  public static String maskPhoneNumber(String phoneNumber) {
    if (TextUtils.isEmpty(phoneNumber)) {
      return "";
    } else if (PatternValidator.isValidFormat(phoneNumber)) {
      String[] parts = phoneNumber.split(EncryptedStringDecoder.decryptBase64(new byte[0], 12));
      int length = parts[0].length();
      // The prefix keeps the first part's length minus three, capped at four, then its last
      // character, then the second part; e.g. a 10-character first part keeps 4 leading
      // characters, a 5-character one keeps 2. Three or fewer characters leave the input
      // unchanged.
      if (length > 3) {
        int prefixLength = length - 3;
        if (prefixLength > 4) {
          prefixLength = 4;
        }
        phoneNumber = parts[0].substring(0, prefixLength) + EncryptedStringDecoder.decryptBase64(new byte[0], 186) + parts[0].substring(parts[0].length() - 1) + EncryptedStringDecoder.decryptBase64(new byte[0], 225) + parts[1];
      }
    } else if (TextUtils.isDigitsOnly(phoneNumber) && phoneNumber.length() >= 7) {
      // e.g. 12345678901 becomes 123, the mask, then 8901; exactly seven digits keeps only the
      // first three.
      phoneNumber = phoneNumber.substring(0, 3) + StringDecoder2.decode(new byte[0], 75) + phoneNumber.substring(7);
    } else {
      // Applies the same capped-prefix rule to the whole string; three characters keep the first
      // and last, two keep the first, and one character is returned unchanged.
      int totalLength = phoneNumber.length();
      if (totalLength > 3) {
        int prefixLength = totalLength - 3;
        phoneNumber = phoneNumber.substring(0, prefixLength > 4 ? 4 : prefixLength) + EncryptedStringDecoder.decryptBase64(new byte[0], 240) + phoneNumber.substring(phoneNumber.length() - 1);
      } else if (totalLength == 3) {
        phoneNumber = phoneNumber.substring(0, 1) + StringDecoder2.decode(new byte[0], 104) + phoneNumber.substring(phoneNumber.length() - 1);
      } else if (totalLength == 2) {
        phoneNumber = phoneNumber.substring(0, 1) + StringDecoder2.decode(new byte[0], 72);
      }
    }
    return phoneNumber;
  }
}
