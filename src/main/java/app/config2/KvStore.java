/*
 * Wraps one MMKV instance, opened by an ID decoded at class load, behind static get, put and
 * remove helpers. init must run before any accessor: it initializes MMKV when no root directory is
 * set yet, runs the one-time migration, then starts SessionTimer. Each accessor reopens the
 * instance through getMMKV instead of holding a reference.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import com.tencent.mmkv.MMKV;

public final class KvStore {
    /**
     * Set by init; it guards MMKV setup and migration only, since SessionTimer.init runs on every
     * init call.
     */
    private static boolean initialized;
    private static final String storeId;

    static {
        byte[] idBytes = new byte[]{};
        // decodeBytes changes the array in place, so idBytes itself holds the decoded ID and the
        // return value is not needed.
        decodeBytes(idBytes, 29);
        storeId = new String(idBytes);
    }

    private KvStore() {
    }

    private static void migrateLegacyPrefs(Context context) {
        // Migration runs only while the int under the first key is still 0 and the done flag is
        // false; the flag written at the end keeps it from repeating.
        if (getInt(StringDecoder2.decode(new byte[]{},99),0) == 0 && !getBoolean(StringDecoder2.decode(new byte[]{},172),false)) {
            // If the default MMKV instance holds 0 under this key, one int is copied from the
            // default instance into this store; otherwise a whole SharedPreferences file, opened
            // in mode 0 (Context.MODE_PRIVATE), is imported.
            if (MMKV.defaultMMKV().getInt(EncryptedStringDecoder.decryptBase64(new byte[]{},222), 0) == 0) {
                putInt(EncryptedStringDecoder.decryptBase64(new byte[]{},88), MMKV.defaultMMKV()
                        .getInt(EncryptedStringDecoder.decryptBase64(new byte[]{},189), 0));
            } else {
                SharedPreferences sharedPreferences = context.
                        getSharedPreferences(EncryptedStringDecoder.decryptBase64(new byte[]{},133), 0);
                getMMKV().importFromSharedPreferences(sharedPreferences);
            }
            putBoolean(EncryptedStringDecoder.decryptBase64(new byte[]{},8), true);
        }
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static MMKV getMMKV() {
        // Mode 2 is MMKV.MULTI_PROCESS_MODE, so several processes of the app can open the same
        // store.
        return MMKV.mmkvWithID(storeId, 2);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void init(Context context) {
        if (!initialized) {
            // MMKV.getRootDir stays empty until MMKV.initialize has run, so this skips a second
            // initialization done elsewhere.
            if (TextUtils.isEmpty(MMKV.getRootDir())) MMKV.initialize(context);

            // Migration reads and writes through getMMKV, so it must come after MMKV is
            // initialized.
            migrateLegacyPrefs(context);
        }

        SessionTimer.sharedInstance().init();
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

    // Undoes the chained XOR from the end to the start, then XORs the first byte with the key
    private static byte[] decodeBytes(byte[] data, Integer num) {
        // An empty array is returned unchanged and num is not applied.
        if (data.length == 0) {
            return data;
        }
        int length = data.length;
        while (true) {
            // Example with data {5,7,2} and num 1: index 2 becomes 2^7=5, index 1 becomes 7^5=2,
            // index 0 becomes 5^1=4, giving {4,2,5}; going from the end means each byte is XORed
            // with its neighbour before that neighbour changes.
            int i = length - 1;

            if (i > 0) {
                data[i] = (byte) (data[i] ^ data[i - 1]);
                length = i;
            } else {
                data[0] = (byte) (data[0] ^ num.intValue());

                return data;
            }
        }
    }
}
