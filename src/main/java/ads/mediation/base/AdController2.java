/*
 * Holds one ad request as a string map of its JSON fields, which many getter names read through a
 * few shared keys, plus a state number, a session counter and optional load and destroy callbacks.
 * Outcome calls set the state and then, through send, write a msg param and pass the event code
 * with the whole map as JSON to PayDialog, so the game gets the current params with each event.
 * Static helpers report an outcome by code id alone, log, and fire tracking beacons on a
 * background thread.
 */
package ads.mediation.base;

import android.text.TextUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import ads.video.view.AdViewBase;
import ads.video.view.FeedAdView;
import app.config2.LogHelper;
import lib.ads.core.manager.PayDialog;

/**
 * One ad request of the game (its JSON turned into a map: id, source, type, render type, template,
 * placement and the other params), with its state, and the notify and report calls that send each
 * outcome back to the game through {@link PayDialog}. The other names of this model (the ad data, the
 * ad session) point here.
 */
public class AdController2 {

    /**
     * Keys of the params map. The getters below read these, and a missing key reads as an empty
     * string or 0.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SUB_TYPE = "subType";
    public static final String KEY_RENDER = "render";
    public static final String KEY_TEMPLATE = "template";
    public static final String KEY_LAYOUT = "layout";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_PLACE = "placeId";
    public static final String KEY_APP = "appId";
    public static final String KEY_POSITION = "position";
    public static final String KEY_INDEX = "index";
    public static final String KEY_PRIORITY = "priority";

    /**
     * Values of state. Each mark or notify call overwrites it with no check of the earlier value,
     * so any state can follow any other.
     */
    public static final int STATE_FAILED = -1;
    public static final int STATE_NEW = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_OPENING = 4;
    public static final int STATE_SHOWN = 5;
    public static final int STATE_CLOSED = 6;
    public static final int STATE_EXPIRED = 7;
    public static final int STATE_BLOCKED = 8;

    /** The platform this build reports (compared by the cd-key records). */
    public static int platformType = 0;

    /**
     * Picks the log call in showMessage: ERROR logs as an error, and anything else, null included,
     * logs as a warning.
     */
    public enum Level { ERROR, WARN }

    /** Outcomes sent to the game; the code is the one the game receives. */
    public enum AdEvent {
        /**
         * Each code is passed as the first argument of PayDialog.handleResponse, so changing a
         * number changes what the game receives.
         */
        LOADED(1), FAILED(2), READY(3), SHOW(4), CLICK(5), CLOSE(6), END(7), DISMISS(8), EXPOSE(9),
        SHOW_FAILED(10), ERROR(11), STATUS(12), REWARD(13);
        public final int code;

        AdEvent(int code) {
            this.code = code;
        }
    }

    /** Tracking beacons of an ad. */
    public enum OrderManager { OPEN, SHOW, CLOSE }

    /**
     * onLoaded is called by notifyAdLoaded and onError by reportLoadError, in each case before the
     * event goes to the game.
     */
    public interface LoadCallback {
        void onError(String error, String msg);

        void onLoaded(AdViewBase adViewBase);
    }

    /**
     * Run by destroy at most once, since destroy clears the field before calling it.
     */
    public interface AdDestroyListener {
        void onDestroy();
    }

    /**
     * parse, the map constructor, updateParams and mergeFrom add to this map and never remove
     * keys, so later values overwrite earlier ones.
     */
    private final HashMap<String, String> params = new HashMap<>();
    private int state = STATE_NEW;
    /**
     * Counts beginSession calls; getSessionId joins it with the id, e.g. id 7 after two calls
     * gives 7-2.
     */
    private int session;
    private Object extra;
    private LoadCallback loadCallback;
    private AdDestroyListener destroyListener;

    public AdController2() {
    }

    public AdController2(HashMap<String, String> map) {
        // A null map leaves params empty, so getId returns -1.
        if (map != null) params.putAll(map);
    }

    /** Reads the ad's JSON; true when it names an id. */
    public boolean parse(String json) {
        try {
            // Each value is stored as text through optString, so numbers and nested objects become
            // strings; keys from an earlier parse stay unless this JSON overwrites them.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // Invalid JSON fails in the JSONObject constructor, before any key is copied, so
            // params stay as they were.
            return false;
        }
        // An id that is not an integer counts as missing, e.g. "id":"abc" gives -1 and so false.
        return params.containsKey(KEY_ID) && getId() != -1;
    }

    // ---- params ----

    public String getString(String key) {
        // A null key or a missing value gives an empty string, never null, so callers need no null
        // check.
        String v = key == null ? null : params.get(key);
        return v == null ? "" : v;
    }

    public String getParam(String key) {
        return getString(key);
    }

    public String getStringExtra(String key) {
        return getString(key);
    }

    public String getConfigValue(String key) {
        return getString(key);
    }

    public String lookup(String key) {
        return getString(key);
    }

    /**
     * Surrounding spaces are trimmed first, e.g. " 12 " gives 12; empty, missing or non-numeric
     * values give 0.
     */
    public int getIntValue(String key) {
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void putValue(String key, String value) {
        putParam(key, value);
    }

    public HashMap<String, String> getParams() {
        // Returns the live map, not a copy, so a caller's changes show up in getContent and in
        // later events.
        return params;
    }

    public HashMap<String, String> getExtras() {
        return params;
    }

    public void updateParams(HashMap<String, String> map) {
        if (map != null) params.putAll(map);
    }

    public void mergeFrom(AdController2 other) {
        // Merging with itself is skipped; for keys that both hold, other's values win.
        if (other != null && other != this) params.putAll(other.params);
    }

    public void syncWith(AdController2 other) {
        mergeFrom(other);
    }

    public int getId() {
        String id = params.get(KEY_ID);
        try {
            // Same parse as getIntValue, but missing or invalid ids give -1 instead of 0, so they
            // cannot match an ad whose id is 0.
            return id == null ? -1 : Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getAdId() {
        return getId();
    }

    public int getDataId() {
        return getId();
    }

    public String getSourceName() {
        return getString(KEY_SOURCE);
    }

    public String getName() {
        return getSourceName();
    }

    public String getSourceId() {
        return getSourceName();
    }

    public String getSourceTag() {
        return getSourceName();
    }

    public String getAdChannel() {
        return getString(KEY_CHANNEL);
    }

    public String getSourceType() {
        return getAdChannel();
    }

    public String getAdType() {
        return getString(KEY_TYPE);
    }

    public String getType() {
        return getAdType();
    }

    public int getSubType() {
        return getIntValue(KEY_SUB_TYPE);
    }

    public String getRenderType() {
        return getString(KEY_RENDER);
    }

    public String getTemplateId() {
        return getString(KEY_TEMPLATE);
    }

    public String getTemplate() {
        return getTemplateId();
    }

    public String getLayoutType() {
        return getString(KEY_LAYOUT);
    }

    public String getPlaceId() {
        return getString(KEY_PLACE);
    }

    public String getPosId() {
        return getPlaceId();
    }

    public String getPositionId() {
        return getPlaceId();
    }

    public String getSlotId() {
        return getPlaceId();
    }

    public String getPlacement() {
        return getPlaceId();
    }

    public String getAppId() {
        return getString(KEY_APP);
    }

    public int getPosition() {
        return getIntValue(KEY_POSITION);
    }

    public int getIndex() {
        return params.containsKey(KEY_INDEX) ? getIntValue(KEY_INDEX) : 0;
    }

    public int getPriority(int id) {
        return getIntValue(KEY_PRIORITY);
    }

    public boolean isAlternate() {
        // Only the text true, in any letter case, gives true; missing, empty or other text gives
        // false.
        return Boolean.parseBoolean(getString("alternate"));
    }

    public boolean isForced() {
        return Boolean.parseBoolean(getString("force"));
    }

    public boolean isFullScreen() {
        return Boolean.parseBoolean(getString("fullScreen"));
    }

    public String getLocale() {
        String locale = getString("locale");
        // A missing or empty locale param falls back to the device default locale.
        return locale.isEmpty() ? Locale.getDefault().toString() : locale;
    }

    public String getScreenInfo() {
        return getString("screen");
    }

    public Object getExtra() {
        return extra;
    }

    public String getTag() {
        return "ad-" + getId();
    }

    public String getLogPrefix() {
        // Heads the log lines, e.g. id 7 of type banner gives "[7/banner] ".
        return "[" + getId() + "/" + getAdType() + "] ";
    }

    public String getSessionId() {
        return getId() + "-" + session;
    }

    public void beginSession() {
        // Nothing in this class resets the counter, so session ids keep growing for the life of
        // this object.
        session++;
    }

    public void resetSession() {
        // Only a closed ad goes back to READY; failed, expired or blocked ads keep their state.
        if (state == STATE_CLOSED) state = STATE_READY;
    }

    /** The ad as JSON, the content the game gets back. */
    public String getContent() {
        // Serializes the params as the JSON object the game receives; the values are all strings,
        // and the msg written by send is included.
        return new JSONObject((Map) params).toString();
    }

    public String describe() {
        return getLogPrefix() + params;
    }

    @Override
    public String toString() {
        return describe();
    }

    // ---- state ----

    public int getState() {
        return state;
    }

    public int getStatusCode() {
        return state;
    }

    public void setLoadCallback(LoadCallback callback) {
        loadCallback = callback;
    }

    public void setDestroyListener(AdDestroyListener listener) {
        destroyListener = listener;
    }

    public void markLoading() {
        state = STATE_LOADING;
    }

    public void markLoaded() {
        state = STATE_LOADED;
    }

    public void markReady() {
        state = STATE_READY;
    }

    public void markOpening() {
        state = STATE_OPENING;
    }

    public void markClosed() {
        state = STATE_CLOSED;
    }

    public void onOpen() {
        state = STATE_OPENING;
    }

    public void onViewReady() {
        markReady();
    }

    public void onPlaced() {
        // Recorded as params, so they reach the game in the content of the next event.
        putParam("placed", "true");
    }

    public void onResized(int childCount) {
        putParam("childCount", String.valueOf(childCount));
    }

    public void onBlocked() {
        state = STATE_BLOCKED;
        // Sets BLOCKED and sends ERROR with msg blocked, rather than the FAILED state that
        // reportError would set.
        send(AdEvent.ERROR, "blocked");
    }

    public void detach(AdController2 embedded) {
        // Closes this ad only when the embedded ad has the same id; a null ad or another id
        // changes nothing.
        if (embedded != null && embedded.getId() == getId()) markClosed();
    }

    public void destroy() {
        // A closed ad stays CLOSED and any other state becomes EXPIRED. The listener field is
        // cleared before the call, so a second destroy, or one made from inside onDestroy, does
        // not run it again.
        if (state != STATE_CLOSED) state = STATE_EXPIRED;
        AdDestroyListener listener = destroyListener;
        destroyListener = null;
        if (listener != null) listener.onDestroy();
    }

    public void prepareRelease() {
        // After this, notifyAdLoaded and reportLoadError still send events to the game but no
        // longer call a load callback.
        loadCallback = null;
    }

    public void release() {
        prepareRelease();
        extra = null;
    }

    public void dispose() {
        release();
        // Unlike close, this sends no event to the game.
        markClosed();
    }

    // ---- outcomes sent to the game ----

    public void notifyLoaded() {
        markLoaded();
        // Unlike notifyAdLoaded, no load callback is called here.
        send(AdEvent.LOADED, "");
    }

    public void notifyAdLoaded(FeedAdView view) {
        markLoaded();
        // The load callback hears of the load before the game gets LOADED.
        if (loadCallback != null) loadCallback.onLoaded(view);
        send(AdEvent.LOADED, "");
    }

    public void notifyReady() {
        markReady();
        send(AdEvent.READY, "");
    }

    public void notifyShown() {
        onShown();
    }

    public void onShown() {
        state = STATE_SHOWN;
        send(AdEvent.SHOW, "");
    }

    public void notifyExposed() {
        send(AdEvent.EXPOSE, "");
    }

    public void notifyClicked() {
        send(AdEvent.CLICK, "");
    }

    public void handleClick() {
        notifyClicked();
    }

    public void notifyClosed() {
        // close and complete both come here, so all three set CLOSED and send CLOSE.
        markClosed();
        send(AdEvent.CLOSE, "");
    }

    public void close() {
        notifyClosed();
    }

    public void finish() {
        // Sends two events, END and then DISMISS, each with an empty msg; no CLOSE event is sent.
        markClosed();
        send(AdEvent.END, "");
        send(AdEvent.DISMISS, "");
    }

    public void complete() {
        notifyClosed();
    }

    public void notifyReward() {
        // Sends REWARD only; the state is left as it was.
        send(AdEvent.REWARD, "");
    }

    public void openFallback() {
        // Sends DISMISS with msg fallback and leaves the state unchanged.
        send(AdEvent.DISMISS, "fallback");
    }

    public void notifyError(String code, String msg) {
        reportLoadError(code, msg);
    }

    public void notifyLoadFailed(String code, String msg) {
        reportLoadError(code, msg);
    }

    public void notifyLoadFailed(String tag, String event, String code, String msg) {
        // The log line joins event, code and msg with no spaces between them.
        LogHelper.logWarn(tag, event + code + msg);
        reportLoadError(code, msg);
    }

    public void notifyShowFailed(String code, String msg) {
        // Sets FAILED and sends SHOW_FAILED with code and msg joined by a space, e.g. an empty
        // code with "no ad loaded" gives " no ad loaded".
        state = STATE_FAILED;
        send(AdEvent.SHOW_FAILED, code + " " + msg);
    }

    public void reportLoadError(String code, String msg) {
        state = STATE_FAILED;
        // The load callback hears of the error before the game gets FAILED.
        if (loadCallback != null) loadCallback.onError(code, msg);
        send(AdEvent.FAILED, code + " " + msg);
    }

    public void reportError(String code, String msg) {
        reportError("", "", code, msg);
    }

    public void reportError(String tag, String event, String code, String msg) {
        LogHelper.logWarn(tag, getLogPrefix() + event + code + msg);
        // Logs with the ad's prefix, sets FAILED and sends ERROR rather than FAILED, so no load
        // callback is told.
        state = STATE_FAILED;
        send(AdEvent.ERROR, code + " " + msg);
    }

    public void reportMissing(String tag, String event, String code, String msg) {
        reportError(tag, event, code, msg);
    }

    public void reportEvent(String tag, String event, String code, String msg) {
        // Only logs; nothing goes to the game and the state stays.
        LogHelper.logInfo(tag, getLogPrefix() + event + code + msg);
    }

    public void trackEvent(String tag, String event) {
        reportEvent(tag, event, "", "");
    }

    public void trackEvent(String tag, String event, String code, String msg) {
        reportEvent(tag, event, code, msg);
    }

    public void logEvent(String tag, String event, String code, String msg) {
        reportEvent(tag, event, code, msg);
    }

    public void recordEvent(String tag, String event) {
        reportEvent(tag, event, "", "");
    }

    public void logWarning(String tag, String msg) {
        LogHelper.logWarn(tag, getLogPrefix() + msg);
    }

    private void send(AdEvent event, String msg) {
        // msg stays in params and so in the content of later events until the next send overwrites
        // it.
        putParam("msg", msg);
        PayDialog.getInstance().handleResponse(event.code, getContent(), this);
    }

    /** An outcome of an ad the game asked for by its code id only (no ad model). */
    public static void reportEvent(String tag, AdEvent event, String codeId) {
        // With no model, the game gets a JSON object that holds only placeId, and a null ad.
        LogHelper.logInfo(tag, event + " " + codeId);
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_PLACE, codeId);
        PayDialog.getInstance().handleResponse(event.code, new JSONObject((Map) map).toString(), null);
    }

    public static void showMessage(String msg, Level level, String tag) {
        if (level == Level.ERROR) {
            LogHelper.logError(tag, msg, null);
        } else {
            LogHelper.logWarn(tag, msg);
        }
    }

    /** Sends a tracking beacon: GET on the ad's url with the action and the ad's params. */
    public static void send(final String url, final OrderManager action, final HashMap<String, String> extras) {
        // An empty or null url sends nothing.
        if (TextUtils.isEmpty(url)) return;
        // Each beacon runs on a new thread, so the caller never waits on the network; a failure is
        // only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // The action is joined with ? or &, depending on whether the url already has a
                    // query, e.g. a url that holds ? gets &action=show for SHOW.
                    StringBuilder query = new StringBuilder(url).append(url.contains("?") ? "&" : "?")
                            .append("action=").append(action.name().toLowerCase(Locale.ROOT));
                    if (extras != null) {
                        for (Map.Entry<String, String> e : extras.entrySet()) {
                            // Keys and values are URL-encoded as UTF-8, and a null value is sent
                            // as the text null.
                            query.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                        }
                    }
                    connection = (HttpURLConnection) new URL(query.toString()).openConnection();
                    // Reading the response code is what sends the request; the body is never read.
                    connection.getResponseCode();
                } catch (Exception e) {
                    LogHelper.logWarn("AdController2", "beacon failed: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
