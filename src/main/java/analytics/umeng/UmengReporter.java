/*
 * Sends analytics events to the Umeng SDK with device identifiers and timing fields attached, and
 * forwards page views to a separate reporter. init must run first: it records the start time used
 * for elapsed-time fields, configures Umeng and registers a crash client. Event methods build a
 * map through buildDurationParams, which starts from buildBaseParams. sendEvent then merges that
 * map into buildEventParams before handing it to MobclickAgent. State shared across calls sits in
 * static fields: the init flag, the start time and the page name.
 */
package analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.device.DeviceInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import app.config2.AndroidUtils;
import app.config2.LogHelper;
import app.message.registry.AdRegistry;
import app.sdk.core.SdkManager;
import app.sdk.core.StatReporter;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import crash.report.CrashClient;

public class UmengReporter {
    /**
     * Set once in init and subtracted from the current time by buildDurationParams; it stays 0
     * until init runs.
     */
    private static long startTimeMillis;
    /**
     * Replaced only by onPageEvent.
     */
    private static String currentPageName = "";
    private static boolean initialized;
    public static final String logTag = EncryptedStringDecoder.decryptBase64(new byte[]{}, 240);

    /**
     * Puts the device fields first and copies extra over them, so a caller key equal to a device
     * key keeps the caller's value. The two optional device values are added only when non-empty,
     * and a null extra yields the device fields alone.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> extra) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 195), DeviceInfo.getHashedDeviceId());
        if (!TextUtils.isEmpty(DeviceInfo.getOrRefreshKey())) {
            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 88), DeviceInfo.getOrRefreshKey());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredValueE())) {
            params.put(StringDecoder2.decode(new byte[]{}, 198), DeviceInfo.getStoredValueE());
        }
        params.put(StringDecoder2.decode(new byte[]{}, 86), DeviceInfo.getDeviceMeta());
        if (extra != null) {
            for (String key : extra.keySet()) {
                params.put(key, extra.get(key));
            }
        }
        return params;
    }

    /**
     * Has the same layout as buildEventParams but its own keys and String-valued extras;
     * buildDurationParams calls it with null.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> extra) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 110), DeviceInfo.getHashedDeviceId());
        if (!TextUtils.isEmpty(DeviceInfo.getOrRefreshKey())) {
            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 183), DeviceInfo.getOrRefreshKey());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredValueE())) {
            params.put(StringDecoder2.decode(new byte[]{}, 67), DeviceInfo.getStoredValueE());
        }
        params.put(StringDecoder2.decode(new byte[]{}, 178), DeviceInfo.getDeviceMeta());
        if (extra != null) {
            for (String key : extra.keySet()) {
                params.put(key, extra.get(key));
            }
        }
        return params;
    }

    public static void init(Context context) {
        // The flag turns later calls into no-ops, so startTimeMillis keeps the time of the first
        // call.
        if (!initialized) {
            initialized = true;
            startTimeMillis = System.currentTimeMillis();
            UMGameAgent.init(context);
            String appKey = AndroidUtils.getMetaData(context, StringDecoder2.decode(new byte[]{}, 109));
            String pushSecret = AndroidUtils.getMetaData(context, StringDecoder2.decode(new byte[]{}, 224));
            String channelId = DeviceInfo.getChannelId();
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 168) + channelId);
            UMConfigure.init(context, appKey, channelId, 1, pushSecret);
            UMConfigure.setLogEnabled(true);
            UMConfigure.setProcessEvent(true);
            // In manual page mode Umeng does not collect pages by itself; page views come from
            // reportPageView.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
            // Runs last, and failures inside it are caught there, so init still finishes.
            registerCrashClient();
        }
    }

    public static void onPageEvent(String eventId) {
        // Only one event id triggers the page-name update, but the event is sent for every id.
        if (StringDecoder2.decode(new byte[]{}, 173).equals(eventId)) {
            currentPageName = DeviceInfo.getWifiSsid();
        }
        // A duration of 0 makes buildDurationParams measure the time since StatReporter's start
        // time.
        sendEvent(eventId, buildDurationParams(eventId, 0));
    }

    public static void onEventWithParams(String eventId, Map<String, Object> extra) {
        HashMap<String, Object> params = buildDurationParams(eventId, 0);
        if (extra != null) {
            // Added after the duration fields, so extra keys override them.
            params.putAll(extra);
        }
        sendEvent(eventId, params);
    }

    public static void onEventWithDuration(String eventId, int durationSeconds) {
        Log.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 125), EncryptedStringDecoder.decryptBase64(new byte[]{}, 51) + eventId);
        sendEvent(eventId, buildDurationParams(eventId, durationSeconds));
    }

    public static void sendEvent(String eventId, Map<String, Object> params) {
        Log.i(StringDecoder2.decode(new byte[]{}, 16), EncryptedStringDecoder.decryptBase64(new byte[]{}, 119) + eventId + EncryptedStringDecoder.decryptBase64(new byte[]{}, 219) + params);
        // Without a context from SdkManager the event is dropped after being logged.
        Context ctx = SdkManager.instance().getContext();
        if (ctx != null) {
            if (params != null) {
                // The params already carry the base device fields. buildEventParams adds its
                // device fields again, and the caller's entries win when keys clash.
                MobclickAgent.onEventObject(ctx, eventId, buildEventParams(params));
            } else {
                // Reached only by outside callers passing null, since every method here passes a
                // map.
                MobclickAgent.onEvent(ctx, eventId);
            }
        }
    }

    // Registers the crash client with the crash SDK through reflection.
    private static void registerCrashClient() {
        try {
            CrashClient crashClient = new CrashClient();
            Class.forName(EncryptedStringDecoder.decryptBase64(new byte[]{}, 246))
                    .getMethod(EncryptedStringDecoder.decryptBase64(new byte[]{}, 141), ICrashClient.class)
                    .invoke(null, crashClient);
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 182));
        } catch (Throwable e) {
            e.printStackTrace();
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 234) + e);
        }
    }

    // The crash SDK wrote a crash log: sent as an event with the log's type.
    public static void handleLogGenerated(String logType) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("log_type", logType);
        onEventWithParams("crash_log", extra);
    }

    public static void reportPageView(String pageName) {
        Log.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 209) + pageName);
        // Sent through the registry's reporter instead of Umeng, and skipped when no reporter is
        // set.
        if (AdRegistry.eventReporter != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 125), pageName);
            params.put(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 233));
            AdRegistry.eventReporter.reportEvent(EncryptedStringDecoder.decryptBase64(new byte[]{}, 119), params);
        }
    }

    // Durations above 40 seconds are capped at 40.
    private static HashMap<String, Object> buildDurationParams(String eventId, int durationSeconds) {
        HashMap<String, Object> params = buildBaseParams(null);
        // Milliseconds since init; a negative difference, for example after the clock moves back,
        // is clamped to 0.
        int sinceStart = (int) (System.currentTimeMillis() - startTimeMillis);
        if (sinceStart < 0) {
            sinceStart = 0;
        }
        params.put(StringDecoder2.decode(new byte[]{}, 80), Integer.valueOf(sinceStart));
        if (durationSeconds == 0) {
            // The millisecond difference is cast and then divided, so 25,300 ms gives 25 seconds.
            // An explicit 0 from the caller is treated the same as no duration.
            durationSeconds = (int) (System.currentTimeMillis() - StatReporter.getStartTime()) / 1000;
        }
        // For example, 95 seconds stores 40 as a number, "40" as text and an extra marker entry.
        // 12 seconds stores 12 and "12" under other keys, with no marker.
        if (durationSeconds > 40) {
            params.put(StringDecoder2.decode(new byte[]{}, 184), 40);
            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 55), "" + 40);
            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 253), EncryptedStringDecoder.decryptBase64(new byte[]{}, 248));
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 140), Integer.valueOf(durationSeconds));
            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 163), "" + durationSeconds);
        }
        return params;
    }
}
