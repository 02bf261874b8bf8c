/*
 * Keeps one failed id-request body and its tag in private preferences. Each save overwrites the
 * previous pair, and nothing is stored while AppContextHolder has no context.
 */
package com.vivo.mobilead.antifraud.report.pending;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

/** Keeps the body of the last id request that failed, to send again later. */
public class PendingRequestStore {
    private static final String PREFS = "vivo_antifraud_pending";
    private static final String KEY_BODY = "body";
    private static final String KEY_TAG = "tag";
    private static final PendingRequestStore INSTANCE = new PendingRequestStore();

    public static PendingRequestStore getInstance() {
        return INSTANCE;
    }

    public void save(String body, String tag) {
        Context context = AppContextHolder.context;
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_BODY, body).putString(KEY_TAG, tag).apply();
    }
}
