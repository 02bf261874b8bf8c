// Stand-in for the analytics SDK's event agent (com.umeng.analytics.MobclickAgent): the analytics
// service is not rebuilt. Events are logged and kept in `events`, in the order sent, as
// "name params"; page and session calls are logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /**
     * Only LEGACY_MANUAL exists here, while the real SDK's PageMode also offers AUTO, MANUAL and
     * LEGACY_AUTO.
     */
    public enum PageMode { LEGACY_MANUAL }

    public static final List<String> events = new ArrayList<>();

    /**
     * Nothing is queued or uploaded here, unlike the real agent, which sends recorded events on to
     * its analytics server.
     */
    private static void record(String what) {
        Log.i("MobclickAgent", what);
        events.add(what);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        record(eventId + " " + params);
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId + " null");
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        record(eventId + " " + params + " " + value);
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("MobclickAgent", "page mode " + mode);
    }

    public static void onKillProcess(Context context) {
        Log.i("MobclickAgent", "kill process");
    }

    public static void onPageStart(String page) {
        Log.i("MobclickAgent", "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.i("MobclickAgent", "page end " + page);
    }

    public static void onResume(Context context) {
        Log.i("MobclickAgent", "resume " + context);
    }

    public static void onPause(Context context) {
        Log.i("MobclickAgent", "pause " + context);
    }

    public static void onProfileSignIn(String userId) {
        Log.i("MobclickAgent", "sign in " + userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        Log.i("MobclickAgent", "sign in " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        Log.i("MobclickAgent", "sign off");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        Log.i("MobclickAgent", "first launch events " + events);
    }
}
