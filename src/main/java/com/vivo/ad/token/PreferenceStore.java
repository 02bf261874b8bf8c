/*
 * Lazily opens one shared preferences file and hands the same instance to every later caller.
 */
package com.vivo.ad.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

import app.core.text.EncryptedStringDecoder;

/**
 * 使用单例 sp
 */
public class PreferenceStore {
	private static volatile SharedPreferences prefs;

	@NonNull
	public static SharedPreferences getPrefs(Context context) {
		// 提高锁的效率
		if (prefs == null) {
			synchronized (PreferenceStore.class) {
				// Double-checked locking on the volatile field: only the first caller's context
				// opens the file, in mode 0 (private).
				if (prefs == null) {
					prefs = context.getSharedPreferences(EncryptedStringDecoder.decryptBase64(new byte[]{  }, 95), 0);
				}
			}
		}
		return prefs;
	}
}
