/*
 * Reads string values through NativeBridge, but only when the SdkManager singleton reports ready,
 * and hands back an empty string instead of null. getConfigValue loads one stored entry, parses it
 * as a JSON object and picks a single key out of it. Several public methods simply forward to
 * loadConfig. A single static listener, set through setListener, is invoked by notifyListener.
 */
package com.config;

import android.text.TextUtils;

import com.jni.NativeBridge;

import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.sdk.core.SdkManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager {

    /**
     * Only one listener is held; each setListener call replaces the previous one, and it is null
     * until the first call.
     */
    private static CompletionListener listener;

    private ConfigManager() {
    }

    /**
     * Does nothing while no listener has been set.
     */
    public static void notifyListener() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Returns "" when the SDK is not ready, in which case no native lookup is made, and also when
     * the lookup yields null, so callers can test the result with isEmpty. The key is logged
     * before the lookup and the result after it.
     */
    public static String loadConfig(String key) {
        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 69) + key);
        String config = "";
        if (SdkManager.instance().isReady()) {
            config = bWdfepdhRHeHMlSyH(key);
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 102),
                    StringDecoder2.decode(new byte[]{}, 153) + key + StringDecoder2.decode(new byte[]{}, 115) + config);
            if (config == null) {
                config = "";
            }
        }
        return config;
    }

    public static void init() {
        NativeBridge.initialize();
    }

    /**
     * Returns "" when the stored text is empty, is not a JSON object, or lacks the key. Other
     * values become text through String.valueOf, so the number 3 gives "3" and JSON null gives
     * "null".
     */
    public static String getConfigValue(String key) {
        String confValue = "";
        String jsonConfigs = loadConfig(StringDecoder2.decode(new byte[]{}, 255));
        if (!TextUtils.isEmpty(jsonConfigs)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonConfigs);
                if (jsonObject.has(key)) {
                    confValue = String.valueOf(jsonObject.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 214),
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 111) + key + StringDecoder2.decode(new byte[]{}, 113) + confValue);
        return confValue;
    }

    public static String getConfig() {
        return loadConfig(EncryptedStringDecoder.decryptBase64(new byte[]{}, 132));
    }

    // Looks up the value stored for the given key (the native library is absent: NativeBridge does it).
    public static String bWdfepdhRHeHMlSyH(String key) {
        return NativeBridge.getValue(key);
    }

    // The names DbDebugActivity, UnifiedAdAdapter and DailyLimitTracker call loadConfig by.
    public static String getConfigText(String key) {
        return loadConfig(key);
    }

    public static String getValue(String key) {
        return loadConfig(key);
    }

    public static String readStoredValue(String key) {
        return loadConfig(key);
    }

    /**
     * Passing null stops notifyListener from calling anything.
     */
    public static void setListener(CompletionListener listener) {
        ConfigManager.listener = listener;
    }

    public interface CompletionListener {
        void onComplete();
    }
}
