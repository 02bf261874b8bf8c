/*
 * Gathers device and app facts for reports. It keeps these, plus the debug screen's settings, in
 * KvStore under keys that all start with device_info_. Most getters read Build, a system service
 * or the store on each call. The ones that need a Context take it from SdkManager and fall back to
 * "", 0 or -1 when it is null, except getDeviceID, which falls back to a random id. The device id
 * and the install key are made once and then served from the store. collect() copies the carrier
 * and the device id into the store, where getCarrierName and getAdIdFromStore read them later.
 */
package com.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.UUID;

import app.config2.AndroidUtils;
import app.config2.CryptoUtils;
import app.config2.Handlers;
import app.config2.KvStore;
import app.config2.Md5Util;
import app.sdk.core.SdkManager;
import app.timing.TimeState;

/**
 * The device and app facts the reports send (ids, build, battery, volume, Wi-Fi), and the debug
 * settings of the debug screen, kept in KvStore.
 */
public final class DeviceInfo {
    /**
     * The fixed keys below are built on this prefix, and so are the keys that stored() and store()
     * build from a short name: "mode" lands under device_info_mode.
     */
    private static final String PREFIX = "device_info_";
    private static final String KEY_DEVICE_ID = PREFIX + "id";
    private static final String KEY_REFRESH_KEY = PREFIX + "key_refresh";
    private static final String KEY_JSON = PREFIX + "json";
    private static final String KEY_IMEI = PREFIX + "imei";
    /**
     * The one int key here, backing getStoredInt and saveStoredInt.
     */
    private static final String KEY_DEBUG_MODE = PREFIX + "debug_mode";
    /** The meta-data name of the app's distribution channel. */
    public static final String META_CHANNEL = "CHANNEL";
    /**
     * How long scheduleDelayedIdFetch waits after being called before the id is read.
     */
    private static final long ID_FETCH_DELAY_MS = 3000;
    private static final String KEY_CARRIER = PREFIX + "carrier";
    private static final String KEY_AD_ID = PREFIX + "ad_id";
    /**
     * Created eagerly; the instance methods collect, getCarrierName and getAdIdFromStore are
     * reached through it.
     */
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private DeviceInfo() {
    }

    /** The collected facts the event upload sends (carrier, ad id). */
    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /** Reads the carrier and the ad id (the device id here) into the store, and marks the time. */
    public void collect() {
        Context ctx = context();
        // Each step allows for null: no context or no telephony service gives an empty carrier.
        TelephonyManager telephony = ctx == null ? null : (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = telephony == null ? "" : telephony.getNetworkOperatorName();
        // A null operator name is stored as "", so readers see the same default whether the name
        // was missing or never collected.
        KvStore.putString(KEY_CARRIER, carrier == null ? "" : carrier);
        // Goes through getDeviceID, which creates and stores the id on first use, so the ad id
        // always equals the value under KEY_DEVICE_ID.
        KvStore.putString(KEY_AD_ID, getDeviceID());
        // Marks on wall-clock time when this snapshot was taken.
        TimeState.getInstance().lastUpdate = System.currentTimeMillis();
    }

    public String getCarrierName() {
        return KvStore.getString(KEY_CARRIER, "");
    }

    public String getAdIdFromStore() {
        return KvStore.getString(KEY_AD_ID, "");
    }

    private static Context context() {
        return SdkManager.instance().getContext();
    }

    private static String stored(String name) {
        return KvStore.getString(PREFIX + name, "");
    }

    private static void store(String name, String value) {
        // Null is written as "", so stored() can't tell a cleared value from one never set; both
        // read as "".
        KvStore.putString(PREFIX + name, value == null ? "" : value);
    }

    // ---- ids ----

    /** ANDROID_ID, or a random id kept for this install when the device has none. */
    public static synchronized String getDeviceID() {
        // A stored id wins, so the id stays the same from call to call even if ANDROID_ID later
        // differs.
        String id = KvStore.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            Context ctx = context();
            // Without a context the system id can't be read. The random fallback below is then
            // stored and kept for good, even after a context becomes available.
            id = ctx == null ? null : Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            // Stored in either case so later calls skip the lookup; synchronized so that two first
            // calls can't store two different random ids.
            KvStore.putString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getHashedDeviceId() {
        // Hashes getDeviceID's result, so it also creates the id on first use.
        return Md5Util.md5(getDeviceID());
    }

    public static String getDeviceCode() {
        return Build.DEVICE;
    }

    public static String getCachedImei() {
        return KvStore.getString(KEY_IMEI, "");
    }

    /** A random key of this install, made on first use. */
    public static synchronized String getOrRefreshKey() {
        String key = KvStore.getString(KEY_REFRESH_KEY, "");
        if (TextUtils.isEmpty(key)) {
            // With the dashes removed, the UUID's 36 characters become 32 hex digits.
            key = UUID.randomUUID().toString().replace("-", "");
            KvStore.putString(KEY_REFRESH_KEY, key);
        }
        return key;
    }

    /** Reads the device id off the main thread a moment after start, so that later reports have it. */
    public static void scheduleDelayedIdFetch() {
        // Handlers only supplies the delay. The read itself runs on a new thread, one for each
        // scheduling, and its only effect is that the id is stored early.
        Handlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getDeviceID();
                    }
                }).start();
            }
        }, ID_FETCH_DELAY_MS);
    }

    // ---- app ----

    public static String getAppPackageName() {
        Context ctx = context();
        return ctx == null ? "" : ctx.getPackageName();
    }

    public static String getChannelId() {
        Context ctx = context();
        return ctx == null ? "" : AndroidUtils.getMetaData(ctx, META_CHANNEL);
    }

    /** Opens a value kept AES-encrypted (Base64) under the key, such as a server URL; "" for none. */
    public static String encryptWithKey(String text, String key) {
        // Null or empty text returns "" without calling CryptoUtils.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return CryptoUtils.decryptFromBase64(text, key);
    }

    // ---- build ----

    public static String getBrandName() {
        return Build.BRAND;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getDeviceMeta() {
        // Pipe-separated; for example, manufacturer M, model X, Android 13 and API 33 give
        // M|X|13|33.
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT;
    }

    public static String getBuildInfo() {
        return Build.DISPLAY + " " + Build.ID;
    }

    public static String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getPrimaryInfo() {
        return Build.HARDWARE;
    }

    public static String getSecondaryInfo() {
        return Build.PRODUCT;
    }

    public static String getTertiaryInfo() {
        return Build.BOARD;
    }

    public static String getExtendedInfo() {
        return Build.FINGERPRINT;
    }

    public static String getDeviceDetail() {
        // The first entry is the most preferred ABI; "" when the list is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getDeviceDetailExtra() {
        return Build.TAGS;
    }

    /** A system property by its name (android.os.SystemProperties), or the default. */
    public static String getProperty(String name, String defaultValue) {
        try {
            // SystemProperties is not in the public SDK, so it is reached by reflection. Any
            // failure, from a missing class to a denied call, returns the default.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, name, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    // ---- state ----

    public static int getBatteryLevel() {
        Intent battery = batteryIntent();
        // EXTRA_LEVEL is the raw level, a percentage only when the battery's scale is 100; -1 with
        // no context or no sticky broadcast.
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    /** BatteryManager's plug type: 0 on battery, else AC/USB/wireless. */
    public static int getChargerType() {
        Intent battery = batteryIntent();
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    private static Intent batteryIntent() {
        Context ctx = context();
        // With a null receiver nothing is registered; the call only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null.
        return ctx == null ? null : ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static int getMusicVolume() {
        Context ctx = context();
        AudioManager audio = ctx == null ? null : (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // The current volume index of the music stream, not a percentage; 0 without a context or
        // an audio service.
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static String getWifiSsid() {
        try {
            Context ctx = context();
            WifiManager wifi = ctx == null ? null : (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // The platform wraps UTF-8 names in quotes and can report a placeholder name when
            // location access is not granted. A SecurityException gives "".
            return info == null || info.getSSID() == null ? "" : info.getSSID();
        } catch (SecurityException e) {
            return "";
        }
    }

    // ---- stored values ----

    public static synchronized void putJsonValue(String key, String value) {
        try {
            // A read-modify-write of one JSON object, synchronized so that concurrent puts don't
            // lose each other's keys; putting an existing key overwrites it.
            JSONObject json = new JSONObject(KvStore.getString(KEY_JSON, "{}"));
            json.put(key, value);
            KvStore.putString(KEY_JSON, json.toString());
        } catch (JSONException e) {
            // A stored string that is not valid JSON is reset to an empty object, and the value
            // being put is dropped.
            KvStore.putString(KEY_JSON, "{}");
        }
    }

    public static String getStoredValueA() {
        // Reads device_info_a. This class never writes this key or the e, f and k keys, so they
        // read "" unless other code stores them.
        return stored("a");
    }

    public static String getStoredValueE() {
        return stored("e");
    }

    public static String getStoredValueF() {
        return stored("f");
    }

    public static String getStoredValueK() {
        return stored("k");
    }

    public static int getStoredInt() {
        // 0 until saveStoredInt has been called.
        return KvStore.getInt(KEY_DEBUG_MODE, 0);
    }

    public static void saveStoredInt(int value) {
        KvStore.putInt(KEY_DEBUG_MODE, value);
    }

    // ---- debug screen settings ----

    public static String getAppName() {
        // Each getter and setter pair below shares one key under the prefix, and the setters store
        // null as "".
        return stored("app_name");
    }

    public static void setAppName(String v) {
        store("app_name", v);
    }

    public static String getAppId() {
        return stored("app_id");
    }

    public static void setAppId(String v) {
        store("app_id", v);
    }

    public static String getMode() {
        return stored("mode");
    }

    public static void setMode(String v) {
        store("mode", v);
    }

    public static String getRiskLevel() {
        return stored("risk_level");
    }

    public static void setRiskLevel(String v) {
        store("risk_level", v);
    }

    public static String getDescription() {
        return stored("description");
    }

    public static void setDescription(String v) {
        store("description", v);
    }

    public static String getPermission() {
        return stored("permission");
    }

    public static void setPermission(String v) {
        store("permission", v);
    }

    public static String getEffect() {
        return stored("effect");
    }

    public static void setEffect(String v) {
        store("effect", v);
    }

    public static String getStorageType() {
        return stored("storage_type");
    }

    public static void setStorageType(String v) {
        store("storage_type", v);
    }

    public static String getKey() {
        return stored("key");
    }

    public static void setKey(String v) {
        store("key", v);
    }

    public static String getValue() {
        return stored("value");
    }

    public static void setValue(String v) {
        store("value", v);
    }
}
