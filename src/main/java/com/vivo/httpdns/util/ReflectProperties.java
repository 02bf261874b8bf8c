/*
 * Calls static methods of a class loaded by a decoded name through reflection, resolving each
 * getter on first use and caching the Method in a static field. Every public method takes a key
 * and returns either the invoked method's result or a fallback, never throwing to the caller.
 */
package com.vivo.httpdns.util;

import java.lang.reflect.Method;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ReflectProperties {

  private static Class<?> reflectedClass = null;
  // Methods are looked up lazily and cached; any failure returns the default value.
  private static Method stringGetter = null;
  private static Method stringWithDefaultGetter = null;
  private static Method intGetter = null;
  private static Method longGetter = null;
  private static Method booleanGetter = null;

  static {
    // A load failure is swallowed and leaves reflectedClass null; every later getMethod call then
    // throws NullPointerException, which each getter catches before returning its fallback.
    try {
      reflectedClass = Class
              .forName(EncryptedStringDecoder.decryptBase64(new byte[]{}, 25));
    } catch (Throwable ignored) {
    }
  }


  private static final String primaryKey = StringDecoder2
          .decode(new byte[]{}, 27);
  private static final String fallbackKey = StringDecoder2.decode(new byte[]{}, 238);


  public static String getStringProperty(String key) {
    try {
      // The cached fields are plain statics with no locking, so callers racing on first use may
      // each perform the lookup, and the last assignment is kept.
      if (stringGetter == null) {
        stringGetter = reflectedClass.getMethod(EncryptedStringDecoder.decryptBase64(new byte[]{}, 201), String.class);
      }

      // invoke is given a null receiver, so the method found must be static; because no default is
      // passed in, a failure here yields an empty string.
      return (String) stringGetter.invoke(null, key);
    } catch (Throwable ignored) {

    }

    return "";
  }


  public static String getStringPropertyOrDefault(String key, String def) {
    try {
      if (stringWithDefaultGetter == null) {
        stringWithDefaultGetter = reflectedClass
                .getMethod(StringDecoder2.decode(new byte[]{}, 94), String.class, String.class);
      }

      return (String) stringWithDefaultGetter.invoke(null, key, def);
    } catch (Throwable ignored) {

    }

    return def;
  }


  public static int getIntProperty(String key, int def) {
    try {
      if (intGetter == null) {
        intGetter = reflectedClass
                .getMethod(EncryptedStringDecoder.decryptBase64(new byte[]{}, 229), String.class, int.class);
      }


      // If the invoked method returns null, unboxing the cast result throws NullPointerException,
      // which is caught and turned into def.
      return (Integer) intGetter.invoke(null, key, def);
    } catch (Throwable ignored) {
    }

    return def;
  }


  public static long getLongProperty(String key, long def) {
    try {
      if (longGetter == null) {
        longGetter = reflectedClass
                .getMethod(StringDecoder2.decode(new byte[]{}, 253), String.class, long.class);
      }


      return (Long) longGetter.invoke(null, key, def);
    } catch (Throwable ignored) {

    }

    return def;
  }


  public static boolean getBooleanProperty(String key, boolean def) {
    try {
      if (booleanGetter == null) {
        booleanGetter = reflectedClass
                .getMethod(StringDecoder2.decode(new byte[]{}, 148), String.class, boolean.class);
      }


      return (Boolean) booleanGetter.invoke(null, key, def);
    } catch (Throwable ignored) {

    }

    return def;
  }
}
