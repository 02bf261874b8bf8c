/*
 * Static checks of a string against decoded regular expressions, with each pattern compiled again
 * on every call.
 */
package com.vivo.sdkplugin.params.validation;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PatternValidator {

  public static boolean isValidFormat(String value){
    // A null or empty value, or one missing the required decoded substring, fails before the regex
    // is compiled.
    if (TextUtils.isEmpty(value) || !value.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 105))) {
      return false;
    }
    String regex = EncryptedStringDecoder.decryptBase64(new byte[]{}, 187);
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(value);
    // matches() requires the whole string to fit the pattern, not just a part of it.
    return matcher.matches();
  }

  public static boolean isValidValue(String value) {
    String regex = StringDecoder2.decode(new byte[]{}, 93);
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(value);
    return matcher.matches();
  }
}
