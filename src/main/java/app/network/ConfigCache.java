/*
 * Keeps app-wide configuration and analytics state in one lazily created instance, backed by the
 * KvStore key-value store. Three in-memory maps are each filled from a JSON string in KvStore by
 * initParams, loadPendingValues and loadRecords, and are written back whole as JSON after changes.
 * Other methods read single settings from KvStore with fixed defaults, fall back to built-in
 * values for the server URL and channel, and gzip or gunzip byte data. It also reads a per-device
 * asset and decrypts it, and turns named events plus string attributes into EventTracker events.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.config2.CryptoUtils;
import app.config2.AssetChecker;
import app.config2.KvStore;
import app.config2.LogHelper;
import app.config2.Md5Util;
import app.config2.TimeUtils;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.database.EventReporter;
import app.device2.EventTracker;
import app.resources.strings.StringTable;
import app.sdk.core.SdkManager;
import app.sdk.core.StatReporter;
import app.timing.TimeState;

import org.json.JSONObject;

public class ConfigCache {
    /**
     * Shared instance created by getInstance on first call; it is public, so callers may also
     * assign it directly.
     */
    public static ConfigCache instance;
    /**
     * Merged values from loadPendingValues and mergeJsonConfig; saveValues persists them as one
     * JSON object and skips writing when the map is empty.
     */
    public HashMap<String, Object> values = new HashMap();
    /**
     * Configuration filled by initParams, replaced by updateConfig and extended by setUserId;
     * changes through those last two are persisted via saveConfigMap.
     */
    public HashMap<String, Object> configMap = new HashMap();
    /**
     * Records keyed by id plus save time in milliseconds, filled by loadRecords and saveRecord;
     * the whole map is rewritten as JSON on every save.
     */
    public HashMap<String, Map<String, Object>> sessionRecords = new HashMap();

    // Decompresses gzip data; on failure returns whatever was decoded so far (usually null).
    public static byte[] gunzip(byte[] compressed) {
        ByteArrayInputStream byteStream = null;
        GZIPInputStream gzipStream = null;
        byte[] data = null;
        ByteArrayOutputStream output = null;
        try {
            byteStream = new ByteArrayInputStream(compressed);
            gzipStream = new GZIPInputStream(byteStream);
            // Reads in 1024-byte chunks until read returns -1, accumulating the inflated bytes;
            // input not in gzip format makes the GZIPInputStream constructor throw before any
            // chunk is read.
            byte[] buffer = new byte[1024];
            output = new ByteArrayOutputStream();
            while (true) {
                int len = gzipStream.read(buffer, 0, 1024);
                if (len == -1) {
                    break;
                }
                output.write(buffer, 0, len);
            }
            // data is assigned only after the whole stream inflates, so a failure during inflation
            // leaves it null.
            data = output.toByteArray();
            output.flush();
        } catch (Throwable th) {
            // If logging the failure itself throws, the streams are closed and that logging error
            // is rethrown instead of returning data.
            try {
                th.printStackTrace();
                LogHelper.logWarn(EncryptedStringDecoder.decryptBase64(new byte[0], 36), EncryptedStringDecoder.decryptBase64(new byte[0], 90) + th);
            } catch (Throwable logError) {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (gzipStream != null) {
                        gzipStream.close();
                    }
                    if (byteStream != null) {
                        byteStream.close();
                    }
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    LogHelper.logWarn(StringDecoder2.decode(new byte[0], 142), EncryptedStringDecoder.decryptBase64(new byte[0], 182) + closeError);
                }
                throw logError;
            }
            // Usual failure path: close whichever streams were opened, then return data.
            try {
                if (output != null) {
                    output.close();
                }
                if (gzipStream != null) {
                    gzipStream.close();
                }
                if (byteStream != null) {
                    byteStream.close();
                }
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                LogHelper.logWarn(EncryptedStringDecoder.decryptBase64(new byte[0], 244), StringDecoder2.decode(new byte[0], 18) + closeError);
            }
            return data;
        }
        // Reached only on success, where all three streams are non-null.
        try {
            output.close();
            gzipStream.close();
            byteStream.close();
        } catch (Throwable th) {
            th.printStackTrace();
            LogHelper.logWarn(StringDecoder2.decode(new byte[0], 128), EncryptedStringDecoder.decryptBase64(new byte[0], 47) + th);
        }
        return data;
    }

    /**
     * Creates the instance on the first call; later calls return the same object, or whatever was
     * assigned to instance directly.
     */
    public static ConfigCache getInstance() {
        if (instance == null) {
            instance = new ConfigCache();
        }
        return instance;
    }

    /**
     * Copies every top-level entry of the stored JSON into configMap, overwriting keys already
     * present and keeping the rest. An empty stored string leaves the map unchanged, and malformed
     * JSON is logged with nothing copied.
     */
    public void initParams() {
        try {
            String configJson = KvStore.getString(StringDecoder2.decode(new byte[0], 133), "");
            if (!TextUtils.isEmpty(configJson)) {
                LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[0], 241), StringDecoder2.decode(new byte[0], 178) + configJson);
                JSONObject jsonObject = new JSONObject(configJson);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    this.configMap.put(key, jsonObject.get(key));
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogHelper.logInfo(StringDecoder2.decode(new byte[0], 191), StringDecoder2.decode(new byte[0], 128) + th);
        }
    }

    /**
     * Stored interval, or 30 when no int is stored under the key.
     */
    public int getPollIntervalSeconds() {
        return KvStore.getInt(StringDecoder2.decode(new byte[0], 133), 30);
    }

    /**
     * An empty or missing stored URL falls back to a value built by DeviceInfo.encryptWithKey from
     * two decoded strings; the fallback is recomputed on each call and never stored.
     */
    public String getServerUrl() {
        String url = KvStore.getString(StringDecoder2.decode(new byte[0], 181), "");
        if (TextUtils.isEmpty(url)) {
            return DeviceInfo.encryptWithKey(StringDecoder2.decode(new byte[0], 206), StringDecoder2.decode(new byte[0], 220));
        }
        return url;
    }

    /**
     * Uses StringTable.text whenever the stored channel id is missing or empty.
     */
    public String getChannelId() {
        String channelId = KvStore.getString(StringDecoder2.decode(new byte[0], 192), "");
        if (TextUtils.isEmpty(channelId)) {
            return StringTable.text;
        }
        return channelId;
    }

    /**
     * Writes nothing when configMap is empty, so an empty map never overwrites the stored copy.
     */
    public void saveConfigMap() {
        if (this.configMap != null && this.configMap.size() > 0) {
            KvStore.putString(StringDecoder2.decode(new byte[0], 247), new JSONObject(this.configMap).toString());
        }
    }

    /**
     * Stamps TimeState's lastUpdate with the current wall-clock time in milliseconds.
     */
    public void setup() {
        TimeState.getInstance().lastUpdate = System.currentTimeMillis();
    }

    // the user id goes with the config values that events carry
    public void setUserId(String userId) {
        // Adds or overwrites the entry and persists the whole map at once; a later updateConfig
        // clears this entry unless its map carries it.
        this.configMap.put("user_id", userId);
        saveConfigMap();
    }

    /**
     * Stored interval, or 60 by default.
     */
    public int getUpdateIntervalSeconds() {
        return KvStore.getInt(StringDecoder2.decode(new byte[0], 136), 60);
    }

    /**
     * Hands each stored record to EventReporter.insertPending as JSON, with one of its fields,
     * stringified, as the first argument. A record lacking that field passes the text null,
     * because String.valueOf turns a null into that text.
     */
    public void flushPendingRecords() {
        try {
            String pendingJson = KvStore.getString(StringDecoder2.decode(new byte[0], 118), "");
            if (!TextUtils.isEmpty(pendingJson)) {
                JSONObject jsonObject = new JSONObject(pendingJson);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    HashMap<String, Object> record = jsonToMap(jsonObject.get(iterator.next()).toString());
                    EventReporter.getInstance().insertPending(String.valueOf(record.get(StringDecoder2.decode(new byte[0], 137))), new JSONObject(record).toString());
                }
                // Written only after every entry has been handed over; any exception inside the
                // loop skips this write.
                KvStore.putString(EncryptedStringDecoder.decryptBase64(new byte[0], 154), "");
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Read-add-write on a KvStore int, synchronized so two calls on this instance cannot both read
     * the same old value. Example: stored 5 and delta 3 store and return 8; a missing key counts
     * as 0, so the first call returns delta itself.
     */
    public synchronized int addCounter(String key, int delta) {
        int current;
        current = KvStore.getInt(key, 0) + delta;
        KvStore.putInt(key, current);
        return current;
    }

    /**
     * Same merge as initParams, but into values: stored keys overwrite matching entries and other
     * entries stay.
     */
    public void loadPendingValues() {
        try {
            String pendingJson = KvStore.getString(EncryptedStringDecoder.decryptBase64(new byte[0], 16), "");
            if (!TextUtils.isEmpty(pendingJson)) {
                LogHelper.logInfo(StringDecoder2.decode(new byte[0], 170), StringDecoder2.decode(new byte[0], 248) + pendingJson);
                JSONObject jsonObject = new JSONObject(pendingJson);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    this.values.put(key, jsonObject.get(key));
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogHelper.logInfo(StringDecoder2.decode(new byte[0], 53), StringDecoder2.decode(new byte[0], 156) + th);
        }
    }

    /**
     * Stores the record under id joined with the current millis, for example id abc at 1000 ms
     * gives abc1000. Repeated saves of one id therefore accumulate unless they fall in the same
     * millisecond. Null or empty records are skipped, but the log line still runs.
     */
    public void saveRecord(String id, Map<String, Object> record) {
        try {
            if (!(record == null || record.size() <= 0 || this.sessionRecords == null)) {
                long now = System.currentTimeMillis();
                this.sessionRecords.put(id + now, record);
                KvStore.putString(StringDecoder2.decode(new byte[0], 99), new JSONObject(this.sessionRecords).toString());
            }
            LogHelper.logInfo(StringDecoder2.decode(new byte[0], 12), StringDecoder2.decode(new byte[0], 69) + id);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Replaces configMap wholesale (clear, then putAll) and persists it; a null or empty map is
     * ignored, leaving the current configuration in place.
     */
    public void updateConfig(Map<String, Object> config) {
        try {
            if (config != null) {
                if (config.size() > 0) {
                    LogHelper.logInfo(StringDecoder2.decode(new byte[0], 206), StringDecoder2.decode(new byte[0], 75) + config);
                    if (this.configMap != null) {
                        this.configMap.clear();
                        this.configMap.putAll(config);
                        saveConfigMap();
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogHelper.logInfo(StringDecoder2.decode(new byte[0], 133), EncryptedStringDecoder.decryptBase64(new byte[0], 238) + th);
        }
    }

    /**
     * Unlike updateConfig this merges: keys in the JSON overwrite matching entries in values and
     * the other entries stay. saveValues runs even for empty input, but not when parsing throws.
     */
    public void mergeJsonConfig(String configJson) {
        LogHelper.logInfo(StringDecoder2.decode(new byte[0], 10), StringDecoder2.decode(new byte[0], 199) + configJson);
        try {
            if (!TextUtils.isEmpty(configJson)) {
                JSONObject jsonObject = new JSONObject(configJson);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object value = jsonObject.get(key);
                    this.values.put(key, value);
                    LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[0], 170), StringDecoder2.decode(new byte[0], 167) + key + EncryptedStringDecoder.decryptBase64(new byte[0], 126) + value);
                }
            }
            saveValues();
        } catch (Throwable th) {
            th.printStackTrace();
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[0], 191), StringDecoder2.decode(new byte[0], 132) + th);
        }
    }

    /**
     * Returns null when AssetChecker reports the asset missing or when opening it throws. The
     * buffer is sized by available() and filled by a single read call.
     */
    public byte[] readAssetBytes(String assetName, Context context) {
        byte[] buffer = null;
        if (AssetChecker.isAssetPresent(assetName, context)) {
            try {
                InputStream is = context.getAssets().open(assetName);
                buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * Returns the stored id if present; otherwise asks UMConfigure.getUmengZID and stores a
     * non-empty result. An empty result comes back as an empty string and is not stored, so the
     * next call asks again.
     */
    public String getDeviceId(Context context) {
        String deviceId = KvStore.getString(StringDecoder2.decode(new byte[0], 131), "");
        try {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(deviceId)) {
                    return "";
                }
                KvStore.putString(StringDecoder2.decode(new byte[0], 55), deviceId);
                return deviceId;
            }
            return deviceId;
        } catch (Throwable th) {
            th.printStackTrace();
            return deviceId;
        }
    }

    /**
     * False when nothing is stored.
     */
    public boolean hasSavedSession() {
        return KvStore.getBoolean(StringDecoder2.decode(new byte[0], 29), false);
    }

    // Reads a gzipped asset named after the device hash and decrypts it with the given key.
    public String resolveRemoteValue(String encKey) {
        // The asset name is the sha1 helper applied to the hashed device id, so each device looks
        // for its own asset file.
        String assetName = Md5Util.sha1(DeviceInfo.getHashedDeviceId());
        String decryptedValue = "";
        try {
            byte[] assetBytes = readAssetBytes(assetName, SdkManager.instance().getContext());
            if (assetBytes != null) {
                // Bytes are gunzipped, made into a String with the platform charset and decrypted
                // with encKey. If gunzip returns null, the String constructor throws and the catch
                // returns an empty string.
                decryptedValue = CryptoUtils.decryptFromBase64(new String(gunzip(assetBytes)), encKey);
            }
            return decryptedValue;
        } catch (Throwable th) {
            th.printStackTrace();
            LogHelper.logInfo(StringDecoder2.decode(new byte[0], 21), EncryptedStringDecoder.decryptBase64(new byte[0], 175) + th);
            return "";
        }
    }

    /**
     * Raw stored string, empty by default.
     */
    public String getStoredValue() {
        return KvStore.getString(EncryptedStringDecoder.decryptBase64(new byte[0], 20), "");
    }

    /**
     * Each top-level value is reparsed through its toString into a flat map and put in
     * sessionRecords under its original key. Values that are not JSON objects become empty maps.
     */
    public void loadRecords() {
        try {
            String recordsJson = KvStore.getString(EncryptedStringDecoder.decryptBase64(new byte[0], 100), "");
            if (!TextUtils.isEmpty(recordsJson)) {
                LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[0], 38), StringDecoder2.decode(new byte[0], 75) + recordsJson);
                JSONObject jsonObject = new JSONObject(recordsJson);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    HashMap<String, Object> record = jsonToMap(jsonObject.get(key).toString());
                    if (this.sessionRecords != null) {
                        this.sessionRecords.put(key, record);
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogHelper.logInfo(StringDecoder2.decode(new byte[0], 174), StringDecoder2.decode(new byte[0], 183) + th);
        }
    }

    /**
     * Compresses the text's bytes in the platform default charset; returns null if an IOException
     * occurs.
     */
    public byte[] gzip(String plainText) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(plainText.getBytes().length);
        byte[] compressed = null;
        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(plainText.getBytes());
            // The gzip stream must close before toByteArray, because closing writes the remaining
            // compressed data and the trailer.
            gzipOutputStream.close();
            compressed = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressed;
    }

    /**
     * Like saveConfigMap, skips writing when values is empty.
     */
    public void saveValues() {
        if (this.values != null && this.values.size() > 0) {
            KvStore.putString(StringDecoder2.decode(new byte[0], 23), new JSONObject(this.values).toString());
        }
    }

    /**
     * Plain write with no lock, so it is not serialized against addCounter.
     */
    public void storeInt(String key, int value) {
        KvStore.putInt(key, value);
    }

    /**
     * Copies one level of a JSON object, so nested objects and arrays stay as JSONObject or
     * JSONArray. Invalid JSON yields an empty map rather than an exception.
     */
    public final HashMap<String, Object> jsonToMap(String json) {
        HashMap<String, Object> retMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                retMap.put(key, jsonObject.get(key));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return retMap;
    }

    public HashMap<String, Object> buildStatsMap(String nowEvent, int gap) {
        HashMap<String, Object> payload = new HashMap<>();
        // Milliseconds since EventTracker's lastActiveTime, clamped to 0 when the current date
        // reads earlier than that time.
        int elapsed = (int) (TimeUtils.getInstance().getCurrentDate().getTime() - EventTracker.getInstance().lastActiveTime);
        int duration = elapsed < 0 ? 0 : elapsed;
        payload.put(EncryptedStringDecoder.decryptBase64(new byte[0], 207), duration);
        int seconds = gap;
        // A gap of 0 means seconds are measured from StatReporter's start time instead; for
        // example, a start 95,000 ms ago gives 95.
        if (gap == 0) {
            seconds = ((int) (TimeUtils.getInstance().getCurrentDate().getTime() - StatReporter.getStartTime())) / 1000;
        }
        // Durations are capped at 40 seconds
        if (seconds > 40) {
            // Example: 95 seconds stores 40 under two keys plus a fixed string value; 12 seconds
            // takes the else branch and stores 12 under its two keys, with no string value.
            payload.put(StringDecoder2.decode(new byte[0], 127), 40);
            payload.put(EncryptedStringDecoder.decryptBase64(new byte[0], 80), 40);
            payload.put(EncryptedStringDecoder.decryptBase64(new byte[0], 152), StringDecoder2.decode(new byte[0], 44));
        } else {
            payload.put(EncryptedStringDecoder.decryptBase64(new byte[0], 104), Integer.valueOf(seconds));
            payload.put(StringDecoder2.decode(new byte[0], 54), Integer.valueOf(seconds));
        }
        return payload;
    }

    // Maps known events to a suffix and sends them with attribute values converted to integers where applicable.
    public void putStringMap(String nowEvent, HashMap<String, String> attr) {
        String appendKey;
        String rawEvent;
        int eventIndex = -1;
        HashMap<String, Object> attrMap = new HashMap();
        // String-switch pattern: hashCode picks a case and equals confirms the match, leaving
        // eventIndex at -1 for any other name or a hash collision.
        switch (nowEvent.hashCode()) {
            case -1434360120:
                if (nowEvent.equals(EncryptedStringDecoder.decryptBase64(new byte[0], 127))) {
                    eventIndex = 4;
                    break;
                }
                break;
            case -1274241265:
                if (nowEvent.equals(StringDecoder2.decode(new byte[0], 55))) {
                    eventIndex = 2;
                    break;
                }
                break;
            case 207125154:
                if (nowEvent.equals(EncryptedStringDecoder.decryptBase64(new byte[0], 55))) {
                    eventIndex = 1;
                    break;
                }
                break;
            case 264576131:
                if (nowEvent.equals(StringDecoder2.decode(new byte[0], 252))) {
                    eventIndex = 5;
                    break;
                }
                break;
            case 270055497:
                if (nowEvent.equals(EncryptedStringDecoder.decryptBase64(new byte[0], 99))) {
                    eventIndex = 3;
                    break;
                }
                break;
            case 1818829815:
                if (nowEvent.equals(EncryptedStringDecoder.decryptBase64(new byte[0], 10))) {
                    eventIndex = 0;
                    break;
                }
                break;
        }
        // Indices 3 and 5 share one suffix; -1 yields an empty suffix, which sends the event
        // through unchanged further down.
        switch (eventIndex) {
            case 0:
                rawEvent = EncryptedStringDecoder.decryptBase64(new byte[0], 184);
                break;
            case 1:
                rawEvent = EncryptedStringDecoder.decryptBase64(new byte[0], 198);
                break;
            case 2:
                rawEvent = EncryptedStringDecoder.decryptBase64(new byte[0], 176);
                break;
            case 3:
            case 5:
                rawEvent = EncryptedStringDecoder.decryptBase64(new byte[0], 59);
                break;
            case 4:
                rawEvent = EncryptedStringDecoder.decryptBase64(new byte[0], 39);
                break;
            default:
                rawEvent = "";
                break;
        }
        // One attribute key is dropped. Values whose keys contain a marker substring become
        // Integer when they parse, e.g. 15 becomes the Integer 15, while abc or an empty value
        // stays a string.
        for (String key : attr.keySet()) {
            if (!EncryptedStringDecoder.decryptBase64(new byte[0], 128).equals(key)) {
                String value = attr.get(key);
                if (!key.contains(EncryptedStringDecoder.decryptBase64(new byte[0], 22)) || TextUtils.isEmpty(value)) {
                    attrMap.put(key, value);
                } else {
                    try {
                        attrMap.put(key, Integer.valueOf(value));
                    } catch (Exception e) {
                        attrMap.put(key, value);
                    }
                }
            }
        }
        // Known events are sent under composed names; an empty suffix sends nowEvent exactly as
        // given.
        if (rawEvent.length() > 0) {
            // For three specific event names, an extra event named from an attribute and the
            // suffix is sent first, using the same attrMap.
            if (nowEvent.equals(StringDecoder2.decode(new byte[0], 222)) || nowEvent.equals(EncryptedStringDecoder.decryptBase64(new byte[0], 35)) || nowEvent.equals(EncryptedStringDecoder.decryptBase64(new byte[0], 249))) {
                EventTracker.getInstance().sendEvent(StringDecoder2.decode(new byte[0], 136) + attr.get(EncryptedStringDecoder.decryptBase64(new byte[0], 47)) + EncryptedStringDecoder.decryptBase64(new byte[0], 50) + rawEvent, attrMap);
            }
            String sceneName = attr.get(EncryptedStringDecoder.decryptBase64(new byte[0], 243));
            if (rawEvent.contains(EncryptedStringDecoder.decryptBase64(new byte[0], 118))) {
                sceneName = StringDecoder2.decode(new byte[0], 41);
            }
            // Missing attributes concatenate as the text null; sceneName is replaced by a fixed
            // value when the suffix contains a marker substring.
            appendKey = StringDecoder2.decode(new byte[0], 220) + attr.get(EncryptedStringDecoder.decryptBase64(new byte[0], 96)) + EncryptedStringDecoder.decryptBase64(new byte[0], 248) + sceneName + EncryptedStringDecoder.decryptBase64(new byte[0], 97) + rawEvent;
            EventTracker.getInstance().sendEvent(appendKey, attrMap);
        } else {
            EventTracker.getInstance().sendEvent(nowEvent, attrMap);
        }
    }

    /**
     * True only when an active network reports itself available. A null manager gives false, while
     * any exception returns true, so an unknown state counts as connected.
     */
    public boolean isNetworkAvailable(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getApplicationContext().getSystemService(EncryptedStringDecoder.decryptBase64(new byte[0], 216));
            if (cm == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
        } catch (Throwable th) {
            th.printStackTrace();
            LogHelper.logWarn(EncryptedStringDecoder.decryptBase64(new byte[0], 211), EncryptedStringDecoder.decryptBase64(new byte[0], 33) + th);
            return true;
        }
    }

    /**
     * Stored retry count, or 1 by default.
     */
    public int getMaxRetries() {
        return KvStore.getInt(StringDecoder2.decode(new byte[0], 12), 1);
    }
}
