/*
 * Generates random tokens, saves them through TokenStore, and on one background thread passes each
 * token to a content provider call whose JSON reply may update the stored age limits. requestToken
 * is the entry point: it saves first and then queues fetch, so the token is already stored before
 * any query runs. Query failures are only logged.
 */
package com.vivo.ad.token;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequester {
    /**
     * Created lazily on the first request. A core size of 0, a maximum of 1 and an unbounded queue
     * mean queued fetches run one at a time in order, and the idle thread exits after 3 seconds.
     */
    private static ExecutorService executor;

    public static void fetch(Context context, final String token, final TokenStore tokenStore) {
        queryAndParse(context, token, tokenStore);
    }

    private static void queryAndParse(Context context, String token, TokenStore tokenStore) {
        // Stays false until a non-empty response has been read; later errors keep it true
        boolean success = false;
        try {
            String res = StringDecoder2.decode(new byte[]{  }, 141);
            Uri pastUri = Uri.parse(res);

            Bundle arg = new Bundle();
            String key = EncryptedStringDecoder.decryptBase64(new byte[]{  }, 15);
            arg.putString(key, token);

            String what =StringDecoder2.decode(new byte[]{  }, 207);
            // The token travels in the extras bundle and the string argument is null; a null
            // result counts as failure.
            Bundle outBundle = context.getContentResolver().call(pastUri, what, null, arg);
            if (outBundle == null) {
                success = false;
            } else {
                key =EncryptedStringDecoder.decryptBase64(new byte[]{  }, 54);

                String json = outBundle.getString(key);
                String tag =StringDecoder2.decode(new byte[]{  }, 79);

                DebugLog.info(tag, StringDecoder2.decode(new byte[]{  }, 160) + json);
                if (TextUtils.isEmpty(json)) {
                    success = false;
                } else {
                    success = true;
                    try {
                        // A missing limit defaults to -1, which saveLimits skips; code and the
                        // returned token are only logged, never stored.
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{  }, 52));
                        String decodeToken = jsonObject.optString(EncryptedStringDecoder.decryptBase64(new byte[]{  }, 226));
                        long maxAge = jsonObject.optLong(StringDecoder2.decode(new byte[]{  }, 128), -1);
                        long refreshInterval = jsonObject.optLong(StringDecoder2.decode(new byte[]{  }, 146), -1);
                        tokenStore.saveLimits(maxAge, refreshInterval);

                        tag =StringDecoder2.decode(new byte[]{  }, 36);
                        DebugLog.info(tag, StringDecoder2.decode(new byte[]{  }, 68) + code + StringDecoder2.decode(new byte[]{  }, 233) + decodeToken + StringDecoder2.decode(new byte[]{  }, 9) + maxAge + EncryptedStringDecoder.decryptBase64(new byte[]{  }, 77) + refreshInterval);
                    } catch (JSONException e) {
                        tag =StringDecoder2.decode(new byte[]{  }, 179);
                        DebugLog.error(tag, EncryptedStringDecoder.decryptBase64(new byte[]{  }, 211), e);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.error(EncryptedStringDecoder.decryptBase64(new byte[]{  }, 196), EncryptedStringDecoder.decryptBase64(new byte[]{  }, 79), e);
        }

        if (!success) {
            DebugLog.info(StringDecoder2.decode(new byte[]{  }, 174), StringDecoder2.decode(new byte[]{  }, 89));
        }
    }

    public static String requestToken(final Context context, final TokenStore tokenStore, long ts) {
        // The token is the decimal text of a random int's absolute value, such as 123456789. It is
        // saved with ts before the query is queued, so getToken can return it immediately.
        SecureRandom random = new SecureRandom();
        final String token = Integer.toString(Math.abs(random.nextInt()));
        tokenStore.saveToken(token, ts);

        // This check is not locked; it is reached from the synchronized TokenProvider.getToken.
        if (executor == null) {
            executor = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                fetch(context, token, tokenStore);
            }
        });

        return token;
    }
}
