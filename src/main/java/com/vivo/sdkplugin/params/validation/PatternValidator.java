package com.vivo.sdkplugin.params.validation;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PatternValidator {

  public static boolean isValidFormat(String str){
    if (TextUtils.isEmpty(str) || !str.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 105))) {
      return false;
    }
    String subStr = EncryptedStringDecoder.decryptBase64(new byte[]{}, 187);
    Pattern pattern = Pattern.compile(subStr);
    Matcher matcher = pattern.matcher(str);
    return matcher.matches();
  }

  public static boolean isValidValue(String str) {
    String subStr = StringDecoder2.decode(new byte[]{}, 93);
    Pattern pattern = Pattern.compile(subStr);
    Matcher matcher = pattern.matcher(str);
    return matcher.matches();
  }
}
