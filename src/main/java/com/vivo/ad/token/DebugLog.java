/*
 * Wraps Android logging behind a static switch; each call prefixes the caller's tag and does
 * nothing while debug is false.
 */
package com.vivo.ad.token;

import android.util.Log;

import app.core.text.EncryptedStringDecoder;

public class DebugLog {

	/**
	 * Off by default; callers also test it so messages are not built.
	 */
	public static boolean debug = false;

	public static void info(String tag, String msg) {
		if (debug) {
			Log.i(EncryptedStringDecoder.decryptBase64(new byte[]{  }, 43) + tag, msg);
		}
	}

	public static void error(String tag, String msg, Throwable throwable) {
		if (debug) {
			Log.e(EncryptedStringDecoder.decryptBase64(new byte[]{  }, 7) + tag, msg, throwable);
		}
	}
}
