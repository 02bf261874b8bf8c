/*
 * Maps integer keys to text and reshapes integers using decoded prefixes. The message table is
 * filled lazily: getMessage and getMessageOrDefault call initMessages when the table holds no
 * entries, then look the key up. getMessage falls back to a decoded default, and
 * getMessageOrDefault falls back to the caller's value. The reparseInt methods and mapErrorCode
 * put a decoded string in front of the decimal form of val and parse the combined text.
 */
package com.vivo.mobilead.unified.base.strings;

import android.text.TextUtils;
import android.util.SparseArray;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ResourceStrings {
    /**
     * Filled once by initMessages; the emptiness test counts entries rather than values, so once
     * the nine keys are stored it never runs again.
     */
    private static SparseArray<String> messages = new SparseArray<>();

    /**
     * Any failure, whether from the decoder or from parsing the joined text as an int, is
     * swallowed and the input comes back unchanged; the sibling reparse methods and mapErrorCode
     * behave the same way.
     */
    public static int reparseIntA(int val) {
        try {
            val = Integer.parseInt(
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 229) + val);
        } catch (Exception ignored) {}
        return val;
    }

    public static int mapErrorCode(int val) {
        try {
            val = Integer.parseInt(
                    StringDecoder2.decode(new byte[]{}, 147) + val);
        } catch (Exception ignored) {}
        return val;
    }

    public static int reparseIntC(int val) {
        try {
            val = Integer.parseInt(
                    StringDecoder2.decode(new byte[]{},
                            31) + val);
        } catch (Exception ignored) {}
        return val;
    }

    public static int reparseIntD(int val) {
        try {
            val = Integer.parseInt(
                    StringDecoder2.decode(new byte[]{}, 175) + val);
        } catch (Exception ignored) {}
        return val;
    }

    public static String getMessage(int key) {
        if (messages.size() == 0) {
            initMessages();
        }
        // A key with no entry and an entry whose text is empty both take the fallback.
        String val = messages.get(key);
        return TextUtils.isEmpty(val) ?
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 64) : val;
    }

    public static int reparseIntF(int val) {
        try {
            val = Integer.parseInt(
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 159) + val);
        } catch (Exception ignored) {}
        return val;
    }

    public static String getMessageOrDefault(int key, String defaultValue) {
        if (messages.size() == 0) {
            initMessages();
        }
        String value = messages.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

    private static void initMessages() {
        messages.put(2, EncryptedStringDecoder.decryptBase64(new byte[]{}, 159));
        messages.put(4, StringDecoder2.decode(new byte[]{}, 5));
        messages.put(5, StringDecoder2.decode(new byte[]{},
                128));
        messages.put(20001, StringDecoder2.decode(new byte[]{}, 96));
        messages.put(20002, EncryptedStringDecoder.decryptBase64(new byte[]{}, 234));
        messages.put(20003, StringDecoder2.decode(new byte[]{}, 217));
        messages.put(20005, EncryptedStringDecoder.decryptBase64(new byte[]{}, 102));
        messages.put(20006, EncryptedStringDecoder.decryptBase64(new byte[]{}, 246));
        messages.put(20007, EncryptedStringDecoder.decryptBase64(new byte[]{}, 157));
    }

}
