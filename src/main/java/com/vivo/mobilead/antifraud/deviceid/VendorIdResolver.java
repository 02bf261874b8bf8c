/*
 * Chooses a device-identifier reader from the device manufacturer and reads an identifier through
 * it, and separately collects integer extras from a sticky broadcast into a map. The constructor
 * lowercases Build.MANUFACTURER and tests it with contains against a sequence of decoded names,
 * keeping the first match as its IdReader. readDeviceId later delegates to that reader with a 150
 * ms argument, returning an empty string when no reader matched or the context was null.
 * collectBatteryStatus is static and depends only on AppContextHolder.context.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class VendorIdResolver {
  private static final long readTimeoutMs = 150L;
  private Context context;
  private IdReader reader;

  /**
   * An instance built this way has no reader, so readDeviceId on it returns an empty string.
   */
  public VendorIdResolver() {}

  public VendorIdResolver(Context context) {
    this.context = context;
    // Picks a vendor-specific reader by the device manufacturer.
    IdReader selected;
    if (context != null) {
      // Lowercasing before contains makes the test case-insensitive on the manufacturer side; the
      // order of the tests matters when one name contains another, since the first match wins.
      String m = Build.MANUFACTURER.toLowerCase();
      if (m.contains(StringDecoder2.decode(new byte[]{}, 243))) {
        selected = new VendorIdReaderA(context);
      } else if (m.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 67))) {
        selected = new VendorIdReaderB(context);
      } else if (m.contains(StringDecoder2.decode(new byte[]{}, 126))) {
        selected = new VendorIdReaderC(context);
      } else if (m.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 147))) {
        selected = new VendorIdReaderD(context);
      } else if (m.contains(StringDecoder2.decode(new byte[]{}, 34))) {
        selected = new VendorIdReaderE(context);
      } else if (m.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 215))) {
        selected = new VendorIdReaderF(context);
      } else if (m.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 218))) {
        selected = new VendorIdReaderG(context);
      } else if (m.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 233))) {
        selected = new VendorIdReaderH(context);
      } else if (m.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 195))) {
        selected = new ProviderIdReader(context);
      } else if (m.contains(StringDecoder2.decode(new byte[]{}, 166))) {
        selected = new ReflectiveIdReader(context);
      } else if (m.contains(StringDecoder2.decode(new byte[]{}, 106))) {
        selected = new ServiceIdReader(context);
      } else {
        selected = null;
      }
    } else {
      selected = null;
    }
    this.reader = selected;
  }

  /**
   * Repeats the manufacturer test against its own list of names and returns a new reader instead
   * of storing it; it returns null for a null context or when nothing matches.
   */
  private IdReader pickReader() {
    if (this.context == null) {
      return null;
    }
    String m = Build.MANUFACTURER.toLowerCase();
    if (m.contains(StringDecoder2.decode(new byte[]{}, 228))) {
      return new VendorIdReaderA(this.context);
    }
    if (m.contains(StringDecoder2.decode(new byte[]{}, 165))) {
      return new VendorIdReaderB(this.context);
    }
    if (m.contains(StringDecoder2.decode(new byte[]{}, 101))) {
      return new VendorIdReaderC(this.context);
    }
    if (m.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 153))) {
      return new VendorIdReaderD(this.context);
    }
    if (m.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 68))) {
      return new VendorIdReaderE(this.context);
    }
    if (m.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 125))) {
      return new VendorIdReaderF(this.context);
    }
    if (m.contains(StringDecoder2.decode(new byte[]{}, 33))) {
      return new VendorIdReaderG(this.context);
    }
    if (m.contains(StringDecoder2.decode(new byte[]{}, 162))) {
      return new VendorIdReaderH(this.context);
    }
    if (m.contains(StringDecoder2.decode(new byte[]{}, 46))) {
      return new ProviderIdReader(this.context);
    }
    if (m.contains(StringDecoder2.decode(new byte[]{}, 244))) {
      return new ReflectiveIdReader(this.context);
    }
    if (m.contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 239))) {
      return new ServiceIdReader(this.context);
    }
    return null;
  }

  /**
   * Registering a null receiver returns the current sticky Intent for the filter without
   * installing a listener, so this reads the latest values once; four extras default to 0 and the
   * third defaults to 100 when absent.
   */
  public static Map<String, Integer> collectBatteryStatus() {
    Map<String, Integer> map = new HashMap();
    if (AppContextHolder.context == null) {
      return map;
    }
    int firstExtra;
    int secondExtra;
    int thirdExtra;
    int fourthExtra;
    int fifthExtra;
    try {
      Intent stickyIntent =
          AppContextHolder.context.registerReceiver(
              null, new IntentFilter(StringDecoder2.decode(new byte[]{}, 254)));
      if (stickyIntent == null) {
        return map;
      }
      firstExtra = stickyIntent.getIntExtra(EncryptedStringDecoder.decryptBase64(new byte[]{}, 91), 0);
      secondExtra = stickyIntent.getIntExtra(EncryptedStringDecoder.decryptBase64(new byte[]{}, 139), 0);
      thirdExtra = stickyIntent.getIntExtra(EncryptedStringDecoder.decryptBase64(new byte[]{}, 165), 100);
      fourthExtra = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[]{}, 141), 0);
      fifthExtra = stickyIntent.getIntExtra(EncryptedStringDecoder.decryptBase64(new byte[]{}, 166), 0);
    } catch (Exception ignored) {
      // A failure while reading the extras returns the still-empty map.
      return map;
    }
    // Each put sits in its own try so that a failure returns the entries already added; for
    // example, a throw on the third put returns a map with only the first two keys.
    try {
      map.put(StringDecoder2.decode(new byte[]{}, 244), firstExtra);
    } catch (Exception ignored) {
      return map;
    }
    try {
      map.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 162), secondExtra);
    } catch (Exception ignored) {
      return map;
    }
    try {
      map.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 124), thirdExtra);
    } catch (Exception ignored) {
      return map;
    }
    try {
      map.put(StringDecoder2.decode(new byte[]{}, 114), fourthExtra);
    } catch (Exception ignored) {
      return map;
    }
    try {
      map.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 146), fifthExtra);
    } catch (Exception ignored) {
    }
    return map;
  }

  /**
   * Delegates to the reader chosen at construction with 150 as its argument, so the result is
   * whatever that reader returns.
   */
  public final String readDeviceId() {
    IdReader r = this.reader;
    if (r == null) {
      return "";
    }
    return r.getId(150L);
  }
}
