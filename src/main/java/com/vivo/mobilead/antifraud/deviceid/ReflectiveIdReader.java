/*
 * Loads a class by name at run time, creates an instance with its no-argument constructor, and
 * calls one of its methods with the Context to get the identifier; any exception along the way
 * yields an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;

import java.lang.reflect.Method;

import app.core.text.EncryptedStringDecoder;

public final class ReflectiveIdReader extends IdReader {

  private Context context;

  public ReflectiveIdReader(Context context) {
    this.context = context;
  }

  @Override
  public final String getId() {
    try {
      Class<?> ddi =
          Class.forName(
              EncryptedStringDecoder.decryptBase64(new byte[]{}, 150));

      final Object instance = ddi.newInstance();

      final Method m =
          ddi.getMethod(EncryptedStringDecoder.decryptBase64(new byte[]{}, 122), Context.class);
      return (String) m.invoke(instance, context);
    } catch (Exception ignored) {
    }

    return "";
  }
}
