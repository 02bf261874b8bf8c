/*
 * Reads an integer count from the extras JSON string of the SDK's remote config, logging the raw
 * extras and the result.
 */
package app.config;

import android.text.TextUtils;

import app.config2.LogHelper;
import app.core.text.StringDecoder;
import app.core.text.StringDecoder2;
import app.remote.config.RemoteConfig;
import app.sdk.core.SdkManager;

import org.json.JSONObject;

public class ConfigReader {
    public static int readCount() {
        // The count stays 0 when there is no config, the extras are empty, or the JSON fails to
        // parse.
        int count = 0;
        RemoteConfig remote = SdkManager.instance().getConfig();
        if (remote != null) {
            String extras = remote.getExtras();
            LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 47),
                    StringDecoder2.decode(new byte[]{}, 235) + extras);
            if (!TextUtils.isEmpty(extras)) {
                try {
                    // optInt gives 0 when the key is missing or its value is not a number, and
                    // truncates decimals, so 3.7 gives 3.
                    count = new JSONObject(extras).optInt(StringDecoder2.decode(new byte[]{}, 191));
                    LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 147),
                            StringDecoder2.decode(new byte[]{}, 152) + count);
                } catch (Exception e) {
                    // On a parse failure the stack trace is printed and the default 0 is returned.
                    e.printStackTrace();
                }
            }
        }
        return count;
    }
}
