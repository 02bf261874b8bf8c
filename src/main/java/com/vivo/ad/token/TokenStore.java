/*
 * Reads and writes token state in one SharedPreferences instance: the cached token, its timestamp,
 * and the max age and refresh interval in seconds, each under a key decoded at call time. from
 * falls back to the PreferenceStore file when no preferences are passed. Writes use apply, which
 * writes to disk asynchronously while later reads of the same instance see the new values.
 */
package com.vivo.ad.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class TokenStore {

	@NonNull
	private SharedPreferences preferences;

	private TokenStore(@NonNull SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public static TokenStore from(Context context, @Nullable SharedPreferences preferences) {
		if (preferences == null) {
			preferences = PreferenceStore.getPrefs(context);
		}
		return new TokenStore(preferences);
	}

	private SharedPreferences getPrefs() {
		return preferences;
	}

	public long getRefreshInterval() {
		String key =StringDecoder2.decode(new byte[]{  }, 178);
		return getPrefs().getLong(key,14400); // 4 hours
	}

	@Nullable
	public String getCachedToken() {
		String key =EncryptedStringDecoder.decryptBase64(new byte[]{  }, 174);
		return getPrefs().getString(key, null);
	}

	public long getTimestamp() {
		String key = EncryptedStringDecoder.decryptBase64(new byte[]{  }, 247);
		// Zero when unset, which makes the elapsed time in TokenProvider huge.
		return getPrefs().getLong(key,0);
	}

	public void saveLimits(long maxAge, long refreshInterval) {
		// Only positive values are stored
		if (maxAge <= 0 && refreshInterval <= 0) {
			return;
		}

		SharedPreferences.Editor editor = getPrefs().edit();
		if (maxAge > 0) {
			String key =EncryptedStringDecoder.decryptBase64(new byte[]{  }, 12);
			editor.putLong(key, maxAge);
		}
		if (refreshInterval > 0) {
			String key =StringDecoder2.decode(new byte[]{  }, 91);
			editor.putLong(key, refreshInterval);
		}
		editor.apply();
	}

	public void setTimestamp(long cur) {
		SharedPreferences.Editor editors=getPrefs().edit();
		String key = StringDecoder2.decode(new byte[]{  }, 179);
		editors.putLong(key, cur).apply();
	}

	public long getMaxAge() {
		String key =StringDecoder2.decode(new byte[]{  }, 103);
		// Defaults to 28800 seconds (eight hours), double the default refresh interval.
		return getPrefs().getLong(key,28800);
	}

	public void saveToken(String token, long ts) {
		//保存新的Token和时间戳
		SharedPreferences.Editor editor=getPrefs().edit();
		String key =StringDecoder2.decode(new byte[]{  }, 215);
		String key2 =StringDecoder2.decode(new byte[]{  }, 201);
		// One editor and a single apply write the token and the timestamp together.
		editor.putString(key, token).putLong(key2,ts).apply();
	}
}
