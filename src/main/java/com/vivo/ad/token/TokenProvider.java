/*
 * Returns a locally generated numeric token. It reuses the cached one while it is fresh; otherwise
 * it issues one through TokenRequester, which saves it with the current time and queries a content
 * provider in the background. The method is synchronized, so the read, the decision and the write
 * happen as one step for concurrent callers.
 */
package com.vivo.ad.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class TokenProvider {

    public static synchronized String getToken(Context context, SharedPreferences preferences) {
        TokenStore tokenStore = TokenStore.from(context, preferences);

        long cur = System.currentTimeMillis();

        String token = tokenStore.getCachedToken();
        long ts = tokenStore.getTimestamp();

        // Elapsed whole seconds; abs means a clock moved back two hours still counts as 7200
        // seconds elapsed.
        long has = Math.abs(cur - ts) / 1000;
        // With the default limits of 14400 and 28800: at 3 hours (10800 s) the cache is returned;
        // at 5 hours (18000 s) it is returned but replaced in storage; at 9 hours, or with a zero
        // timestamp, it has expired.
        if (!TextUtils.isEmpty(token) && has <= tokenStore.getMaxAge()) {
            if (has <= tokenStore.getRefreshInterval()) {
                if (DebugLog.debug) {
                    String msg = EncryptedStringDecoder.decryptBase64(new byte[]{  }, 209) + token + StringDecoder2.decode(new byte[]{  }, 123) + ts + EncryptedStringDecoder.decryptBase64(new byte[]{  }, 179) + tokenStore.getRefreshInterval();
                    String tag =StringDecoder2.decode(new byte[]{  }, 183);
                    DebugLog.info(tag, msg);
                }
                return token;
            }

            // Past the refresh interval: this call keeps the cached token; a new one is stored and queried in the background
            TokenRequester.requestToken(context, tokenStore, cur);
            if (DebugLog.debug) {
                String msg = EncryptedStringDecoder.decryptBase64(new byte[]{  }, 199) + token + StringDecoder2.decode(new byte[]{  }, 2) + ts + EncryptedStringDecoder.decryptBase64(new byte[]{  }, 219) + tokenStore.getRefreshInterval();
                String tag = StringDecoder2.decode(new byte[]{  }, 176);

                DebugLog.info(tag, msg);
            }
            return token;
        }

        // New token; the provider is queried in the background
        token = TokenRequester.requestToken(context, tokenStore, cur);

        if (DebugLog.debug) {
            String msg = StringDecoder2.decode(new byte[]{  }, 138) + token + StringDecoder2.decode(new byte[]{  }, 233) + ts + EncryptedStringDecoder.decryptBase64(new byte[]{  }, 170) + tokenStore.getMaxAge();
            String tag =EncryptedStringDecoder.decryptBase64(new byte[]{  }, 58);

            DebugLog.info(tag, msg);
        }
        return token;
    }
}
