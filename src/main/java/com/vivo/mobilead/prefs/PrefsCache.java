/*
 * Lazily creates one shared wrapper around a private-mode SharedPreferences file for string
 * values, opened with the context held by ContextManager. If no context exists when the instance
 * is first built, prefs stays null for the life of the singleton, and every method then does
 * nothing or returns an empty string.
 */
package com.vivo.mobilead.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.ContextManager;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PrefsCache {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PrefsCache instance;

    private SharedPreferences prefs;

    private PrefsCache() {
        if (ContextManager.getInstance().getContext() != null) {
            prefs = ContextManager.getInstance().getContext().getSharedPreferences(
                    StringDecoder2.decode(new byte[]{}, 110),
                    0
            );
        }
    }

    public static PrefsCache getInstance() {
        if (instance == null) {
            synchronized (PrefsCache.class) {
                if (instance == null) {
                    instance = new PrefsCache();
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        if (prefs == null)
            return;
        // commit writes synchronously, so the caller blocks until the value is stored.
        prefs.edit().putString(key, value).commit();
    }

    public String get(String key) {
        if (prefs == null)
            return "";
        return prefs.getString(key, "");
    }

    public void resetFlag() {
        if (prefs == null)
            return;
        if (!TextUtils.isEmpty(prefs.getString(StringDecoder2.decode(new byte[]{}, 167), ""))) {
            prefs.edit().putString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 179), "").commit();
        }
    }

}
