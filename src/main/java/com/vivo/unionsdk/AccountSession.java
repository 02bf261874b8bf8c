package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/** The logged-in user, the assist view's screen size and the last login cancel; kept in SharedPreferences. */
public class AccountSession {
    private static AccountSession instance;
    private final SharedPreferences prefs;

    private AccountSession(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_account", Context.MODE_PRIVATE);
    }

    public static synchronized AccountSession getInstance(Context context) {
        if (instance == null) {
            instance = new AccountSession(context);
        }
        return instance;
    }

    public String getUserId() {
        return prefs.getString("user_id", "");
    }

    public void saveUserId(String userId) {
        prefs.edit().putString("user_id", userId).apply();
    }

    public int[] getScreenSize() {
        return new int[]{prefs.getInt("screen_w", 0), prefs.getInt("screen_h", 0)};
    }

    public void saveScreenSize(int width, int height) {
        prefs.edit().putInt("screen_w", width).putInt("screen_h", height).apply();
    }

    public void setVivoId(String vivoId) {
        prefs.edit().putString("vivo_id", vivoId).apply();
    }

    public void recordCancelTime(long time) {
        prefs.edit().putLong("cancel_time", time).apply();
    }

    /** The account the service app is told about after a login, as JSON. */
    public String getAccountInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", getUserId());
            json.put("vivoId", prefs.getString("vivo_id", ""));
        } catch (Exception e) {
            // keys and values are plain strings
        }
        return json.toString();
    }
}
