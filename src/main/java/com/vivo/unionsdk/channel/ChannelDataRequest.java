/*
 * Requests channel data for an app from a server and reduces the reply to an integer status plus a
 * message for a ChannelInfoLoader.ResultCallback. The request parameters carry the package name
 * and the app key. A parser builds a ChannelData from the JSON reply, and the load callback maps
 * that object, or a load error, to a status code.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.DataLoadCallback;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResult;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder;

import org.json.JSONObject;

public class ChannelDataRequest {
    /**
     * Each result passed to the callback is one of four codes. A successful reply gives 1 or 0,
     * from its flag. A server-side failure or a load error with a nonzero code gives -2, and any
     * other load failure gives -1.
     */
    public static void requestChannelData(String appkey, String packageName, ChannelInfoLoader.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 134), packageName);
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 106), appkey);

        DataLoadCallback loadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                // A null error, or an error with code 0, falls through to -1, so -2 is kept for
                // errors that carry a specific nonzero code.
                if (loadError != null && loadError.getErrorCode() != 0) {
                    callback.onResult(-2, null);
                } else {
                    callback.onResult(-1, null);
                }
            }

            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                // The cast relies on the parser below, whose parseData returns a ChannelData.
                ChannelData cData = (ChannelData) dataResult;
                if (cData.isSuccess()) {
                    boolean flag = cData.isFlag();
                    // Example: a successful reply with flag true yields onResult(1, message), and
                    // one with flag false yields onResult(0, message).
                    callback.onResult(flag?1:0, cData.getMessage());
                } else {
                    callback.onResult(-2, cData.getMessage());
                }
            }
        };

        DataParser dataParser = new DataParser() {
            @Override
            public DataResult parseData(JSONObject jsonObject) {
                ChannelData channelData = new ChannelData();
                channelData.setCode(JsonParser.getInt(jsonObject, StringDecoder.decode(new byte[]{}, 136)));
                channelData.setMessage(JsonParser.getString(jsonObject, StringDecoder.decode(new byte[]{}, 230)));
                // Code, message and flag are copied into ChannelData, and the success check is
                // left to ChannelData's own isSuccess.
                boolean flag = JsonParser.getBoolean(jsonObject, StringDecoder.decode(new byte[]{}, 3)).booleanValue();
                channelData.setFlag(flag);
                return channelData;
            }
        };

        // The parser is passed with the callback, so parsed replies reach onDataLoadSucceeded as
        // ChannelData.
        DataLoader.loadData(StringDecoder.decode(new byte[]{}, 235), params, loadCallback, dataParser);
    }
}
