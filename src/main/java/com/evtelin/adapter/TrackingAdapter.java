/*
 * Bridges the host SDK's adapter lifecycle to the Tracking attribution SDK. init registers an
 * attribution listener and hooks StatsManager so that strings it passes to the callback are routed
 * into sendEvent. sendEvent starts the SDK through initSdk if needed, then maps the event name to
 * a register, payment or generic Tracking event. When attribution results arrive, the listener
 * parses them, saves selected fields to KvStore and the user session, adds them to the shared
 * eventParams map and forwards that map to AnalyticsDispatcher. initSdk also queues loadDeviceId
 * on the task executor, which may sleep six seconds while waiting for a device id.
 */
package com.evtelin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.IAttributionQueryListener;
import com.milevio.dispatch.AnalyticsDispatcher;

import java.util.HashMap;
import java.util.Map;

import analytics.core.SdkAdapter;
import analytics.core.StatsManager;
import app.event.listener.StringCallback;
import app.config2.AndroidUtils;
import app.config2.KvStore;
import app.config2.LogHelper;
import app.config2.StringConstants;
import app.task.TaskExecutor;
import app.sdk.core.SdkManager;
import app.remote.config.PromoConfig;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONObject;

public class TrackingAdapter extends SdkAdapter {

    public static final String appKeyName = null;
    public static final String fallbackKey = null;
    /**
     * Shared by every attribution callback; entries are only ever added, never removed, so keys
     * from an earlier result remain in the map dispatched with later results.
     */
    private HashMap<String, String> eventParams = null;
    /**
     * Set on the first init call so logging, debug mode and the StatsManager hook run once per
     * instance.
     */
    private boolean initDone;
    /**
     * Guards initSdk so Tracking is initialised at most once per instance, however many events
     * arrive.
     */
    private boolean sdkStarted;

    public TrackingAdapter() {
        this.eventParams = new HashMap<>();
        this.sdkStarted = false;
        this.initDone = false;
    }

    @Override
    public boolean init(final Context context) {
        // Runs before the initDone check, so every init call registers a new attribution listener,
        // including repeated calls.
        this.registerAttributionListener();
        if (this.initDone) {
            return true;
        }
        this.initDone = true;
        LogHelper.logVerbose(EncryptedStringDecoder.decryptBase64(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 148));
        Tracking.setDebugMode(true);
        DeviceInfo.putJsonValue(StringDecoder2.decode(new byte[]{}, 153), EncryptedStringDecoder.decryptBase64(new byte[]{}, 206));
        // Joins four stored DeviceInfo values between decoded labels, used only for the debug log
        // on the next line.
        final String s = EncryptedStringDecoder.decryptBase64(new byte[]{}, 196) + DeviceInfo.getStoredValueK() + EncryptedStringDecoder.decryptBase64(new byte[]{}, 248) + DeviceInfo.getStoredValueA() + StringDecoder2.decode(new byte[]{}, 38) + DeviceInfo.getStoredValueE() + StringDecoder2.decode(new byte[]{}, 251) + DeviceInfo.getStoredValueF();
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 43), s);
        // The Tracking SDK is not started here; it starts lazily when the first string reaches
        // sendEvent through this callback.
        StatsManager.getInstance().setCallback(new StringCallback() {
            @Override
            public void accept(final String s) {
                TrackingAdapter.this.sendEvent(s, null);
            }
        });
        return true;
    }

    /**
     * Starts Tracking with an app key read from manifest meta-data and the DeviceInfo channel id,
     * then schedules device id loading.
     */
    public void initSdk() {
        if (this.sdkStarted) {
            return;
        }
        this.sdkStarted = true;
        final String metaData = AndroidUtils.getMetaData(SdkManager.instance().getContext(), EncryptedStringDecoder.decryptBase64(new byte[]{}, 103));
        Tracking.initWithKeyAndChannelId(SdkManager.instance().getApplication(), metaData, DeviceInfo.getChannelId());
        // Only keys longer than three characters schedule the delayed id fetch; a three-character
        // value skips it, a four-character one triggers it.
        if (metaData.length() > 3) {
            DeviceInfo.scheduleDelayedIdFetch();
        }
        // Hands loadDeviceId to the shared TaskExecutor because that method may sleep six seconds
        // before reading the id.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                TrackingAdapter.this.loadDeviceId();
            }
        });
    }

    @Override
    public void onCreate(final Activity activity) {
        System.currentTimeMillis();
    }

    @Override
    public void onPause(final Activity activity) {
    }

    @Override
    public void onResume(final Activity activity) {
    }

    @Override
    public void onDestroy(final Activity activity) {
        // Logs the finishing activity's local class name, then exits the Tracking SDK only when
        // that name equals the target configured in PromoConfig.
        LogHelper.logVerbose(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 107) + activity.getLocalClassName());
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), PromoConfig.getInstance().getTarget())) {
            Tracking.exitSdk();
        }
    }

    @Override
    public void onActivityResult(final Activity activity, final int n, final int n2, final Intent intent) {
    }

    /**
     * The payment and event hooks inherited from SdkAdapter are empty; events reach Tracking only
     * through sendEvent.
     */
    @Override
    public void pay(final double n, final String s, final int n2, final double n3, final int n4) {
    }

    @Override
    public void pay(final double n, final double n2, final int n3) {
    }

    @Override
    public void event(final Context context, final String s) {
    }

    @Override
    public void event(final Context context, final String s, final String s2) {
    }

    @Override
    public void event(final Context context, final String s, final HashMap<String, String> hashMap) {
    }

    @Override
    public void trackEvent(final Context context, final String s, final HashMap<String, String> hashMap) {
    }

    public void sendEvent(final String s, final Map<String, String> map) {
        LogHelper.logVerbose(StringDecoder2.decode(new byte[]{}, 48), new StringBuilder().append(StringDecoder2.decode(new byte[]{}, 136)).append(s).append(StringDecoder2.decode(new byte[]{}, 221)).append((map != null) ? map.toString() : StringDecoder2.decode(new byte[]{}, 203)).toString());
        // Any event triggers lazy SDK start; after the first call initSdk returns at once.
        this.initSdk();
        // Names are compared case-insensitively: one reports registration using the Tracking
        // device id as account id, a second triggers reportPayment, a third is dropped, and every
        // other name is forwarded as a custom event with its map.
        if (s.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 75))) {
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        }
        else if (s.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 155))) {
            this.reportPayment();
        }
        else if (!s.equalsIgnoreCase(EncryptedStringDecoder.decryptBase64(new byte[]{}, 59))) {
            Tracking.setEvent(s, map);
        }
    }

    private void reportPayment() {
        // The transaction id is the current time in milliseconds plus 455, converted to a string
        // below.
        final long n = System.currentTimeMillis() + 455L;
        final long long1 = KvStore.getLong(EncryptedStringDecoder.decryptBase64(new byte[]{}, 63), 0L);
        float n2;
        // Scales a stored counter into the amount: a stored 100000 gives 100000 / 200000 = 0.5,
        // while a missing or non-positive value falls back to 1.0.
        if (long1 > 0L) {
            n2 = long1 / 200000.0f;
        }
        else {
            n2 = 1.0f;
        }
        LogHelper.logVerbose(StringDecoder2.decode(new byte[]{}, 49), EncryptedStringDecoder.decryptBase64(new byte[]{}, 213) + long1 + EncryptedStringDecoder.decryptBase64(new byte[]{}, 116) + EncryptedStringDecoder.decryptBase64(new byte[]{}, 121) + n2);
        Tracking.setPayment(String.valueOf(n), StringDecoder2.decode(new byte[]{}, 27), EncryptedStringDecoder.decryptBase64(new byte[]{}, 234), n2);
    }

    private void registerAttributionListener() {
        Tracking.setAttributionQueryListener(new IAttributionQueryListener() {
            @Override
            public void onComplete(final int n, final String s) {
            final String decryptBase64 = EncryptedStringDecoder.decryptBase64(new byte[0], 136);
            try {
                LogHelper.logVerbose(decryptBase64, EncryptedStringDecoder.decryptBase64(new byte[]{}, 62) + s + EncryptedStringDecoder.decryptBase64(new byte[]{}, 230) + n);
                // An empty response records a fixed session pair with mode 1 and a stored flag,
                // and skips parsing.
                if (TextUtils.isEmpty(s)) {
                    TrackingAdapter.this.eventParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 230), EncryptedStringDecoder.decryptBase64(new byte[]{}, 94));
                    KvStore.putInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 8), 1);
                    SdkManager.instance().saveUserSession(StringDecoder2.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 127), 1);
                }
                else {
                    // Malformed JSON, or a response lacking the nested object, throws here or on
                    // the next line and lands in the catch block, which dispatches an error event
                    // instead.
                    final JSONObject optJSONObject = new JSONObject(s).optJSONObject(StringDecoder2.decode(new byte[]{}, 198));
                    final String optString = optJSONObject.optString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 252));
                    final String optString2 = optJSONObject.optString(StringDecoder2.decode(new byte[]{}, 252));
                    final String optString3 = optJSONObject.optString(StringDecoder2.decode(new byte[]{}, 129));
                    final String optString4 = optJSONObject.optString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 75));
                    final String optString5 = optJSONObject.optString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 227));
                    final String optString6 = optJSONObject.optString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 150));
                    // This flag is stored as soon as parsing succeeds, before any field is
                    // checked.
                    KvStore.putInt(StringDecoder2.decode(new byte[]{}, 185), 1);
                    // optString yields an empty string for missing fields, so when only one of the
                    // first two fields is present the other is saved and recorded as empty.
                    if (!TextUtils.isEmpty(optString) || !TextUtils.isEmpty(optString2)) {
                        SdkManager.instance().saveUserSession(optString, optString2, 0);
                        TrackingAdapter.this.eventParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 78), optString);
                        TrackingAdapter.this.eventParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 17), optString2);
                    }
                    // A separate fixed session pair is saved when the sixth field equals a decoded
                    // constant.
                    if (TextUtils.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 187), optString6)) {
                        SdkManager.instance().saveUserSession(StringDecoder2.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 233), 0);
                    }
                    // Each of three fields is stored under its own attribution key only if
                    // isValidValue accepts it; rejected or empty values leave any earlier stored
                    // value untouched.
                    if (TrackingAdapter.this.isValidValue(optString3)) {
                        KvStore.putString(StringConstants.ATTRIBUTION_KEY_PRIMARY, optString3);
                    }
                    if (TrackingAdapter.this.isValidValue(optString4)) {
                        KvStore.putString(StringConstants.ATTRIBUTION_KEY_SECONDARY, optString4);
                    }
                    if (TrackingAdapter.this.isValidValue(optString5)) {
                        KvStore.putString(StringConstants.ATTRIBUTION_KEY_TERTIARY, optString5);
                    }
                    // Keeps the whole nested object as a string so the dispatched map carries the
                    // full attribution payload.
                    TrackingAdapter.this.eventParams.put(StringDecoder2.decode(new byte[]{}, 162), optJSONObject.toString());
                }
                // Success dispatches the accumulated map under one event name; the catch uses a
                // different name and adds the exception text to the same map.
                AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), EncryptedStringDecoder.decryptBase64(new byte[]{}, 20), TrackingAdapter.this.eventParams);
            }
            catch (Throwable t) {
                t.printStackTrace();
                TrackingAdapter.this.eventParams.put(StringDecoder2.decode(new byte[]{}, 54), t.toString());
                AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), EncryptedStringDecoder.decryptBase64(new byte[]{}, 125), TrackingAdapter.this.eventParams);
                LogHelper.logVerbose(EncryptedStringDecoder.decryptBase64(new byte[]{}, 205), StringDecoder2.decode(new byte[]{}, 136) + t);
            }
            }
        });
    }

    private boolean isValidValue(final String s) {
        // Rejects null or empty input; a string starting with a given prefix has its first
        // character dropped and the remainder matched against one pattern, while any other string
        // is matched whole against a second pattern.
        return !TextUtils.isEmpty(s) && (s.startsWith(EncryptedStringDecoder.decryptBase64(new byte[0], 92)) ? s.substring(1, s.length()).matches(StringDecoder2.decode(new byte[0], 210)) : s.matches(StringDecoder2.decode(new byte[0], 242)));
    }

    // Reads the cached device id, fetching and storing it after a delay when none is cached yet.
    private void loadDeviceId() {
        // Any exception from reading, fetching or storing is printed and swallowed, so the
        // executor task ends quietly.
        try {
            // An empty string is the default when nothing is cached, which sends control into the
            // fetch branch.
            String s = KvStore.getString(StringDecoder2.decode(new byte[0], 243), "");
            if (TextUtils.isEmpty(s)) {
                try {
                    // An interrupt only ends the wait early; the device id is still requested
                    // afterwards.
                    Thread.sleep(6000L);
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                s = Tracking.getDeviceId();
                KvStore.putString(EncryptedStringDecoder.decryptBase64(new byte[0], 67), s);
                LogHelper.logVerbose(EncryptedStringDecoder.decryptBase64(new byte[0], 24), EncryptedStringDecoder.decryptBase64(new byte[0], 123) + s);
            }
            // Logs the id from whichever path supplied it, cached or freshly fetched.
            LogHelper.logVerbose(EncryptedStringDecoder.decryptBase64(new byte[0], 81), StringDecoder2.decode(new byte[0], 149) + s);
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
