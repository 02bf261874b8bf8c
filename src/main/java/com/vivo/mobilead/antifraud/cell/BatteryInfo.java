/*
 * Reads five integer extras from the current sticky broadcast for a decoded action and returns
 * them in a map under decoded keys. The context comes from AppContextHolder, and the result is
 * either empty or holds all five entries.
 */
package com.vivo.mobilead.antifraud.cell;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

public final class BatteryInfo {

    public static Map<String, Integer> collectBatteryInfo() {
        Map<String, Integer> hashMap = new HashMap<>();
        Context context = AppContextHolder.context;
        // Without a stored context nothing can be queried, so an empty map is returned instead of
        // null.
        if (context == null) {
            return hashMap;
        }
        int firstExtra;
        int secondExtra;
        int thirdExtra;
        int fourthExtra;
        int fifthExtra;
        try {
            // Sticky broadcast, no receiver needed
            Intent stickyIntent = context.registerReceiver(null, new IntentFilter(EncryptedStringDecoder.decryptBase64(new byte[]{}, 126)));
            // A null result means no sticky broadcast for that action exists yet, and callers
            // still get an empty map.
            if (stickyIntent == null) {
                return hashMap;
            }
            firstExtra = stickyIntent.getIntExtra(StringDecoder2.decode(new byte[]{}, 64), 0);
            secondExtra = stickyIntent.getIntExtra(EncryptedStringDecoder.decryptBase64(new byte[]{}, 105), 0);
            // Unlike the others, this extra defaults to 100 when absent.
            thirdExtra = stickyIntent.getIntExtra(EncryptedStringDecoder.decryptBase64(new byte[]{}, 129), 100);
            fourthExtra = stickyIntent.getIntExtra(EncryptedStringDecoder.decryptBase64(new byte[]{}, 52), 0);
            fifthExtra = stickyIntent.getIntExtra(EncryptedStringDecoder.decryptBase64(new byte[]{}, 95), 0);
        } catch (Exception e) {
            // Any failure while registering, decoding or reading leaves the map empty, because
            // entries are written only after all five reads succeed.
            return hashMap;
        }
        hashMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 158), Integer.valueOf(firstExtra));
        hashMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 59), Integer.valueOf(secondExtra));
        hashMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 153), Integer.valueOf(thirdExtra));
        hashMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 34), Integer.valueOf(fourthExtra));
        hashMap.put(StringDecoder2.decode(new byte[]{}, 43), Integer.valueOf(fifthExtra));
        return hashMap;
    }
}
