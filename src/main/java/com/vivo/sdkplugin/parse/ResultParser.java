/*
 * Turns a JSON response into a PluginResultInfo by reading one nested object and copying seven
 * fields from it into the result. When that nested object is absent, the result comes back with
 * its fields left at PluginResultInfo's initial values.
 */
package com.vivo.sdkplugin.parse;

import com.vivo.sdkplugin.result.PluginResultInfo;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResult;
import com.vivo.unionsdk.utils.JsonParser;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONObject;

public class ResultParser extends DataParser {

    @Override
    public DataResult parseData(JSONObject json) {
        PluginResultInfo resultInfo = new PluginResultInfo();
        // Every field below is read from this nested object, not from the top-level json. When it
        // comes back null, the check below skips all of them.
        JSONObject jsonData = JsonParser.getJSONObject(json, StringDecoder2.decode(new byte[]{}, 242));
        if (jsonData != null) {
            resultInfo.setCode(JsonParser.getInt(jsonData, StringDecoder2.decode(new byte[]{}, 20))); //$NON-NLS-1$
            resultInfo.setMessage(JsonParser.getString(jsonData, StringDecoder2.decode(new byte[]{}, 202)));
            resultInfo.setType(	JsonParser.getInt(jsonData, StringDecoder2.decode(new byte[]{}, 175)));
            resultInfo.setUrl(JsonParser.getString(jsonData, StringDecoder2.decode(new byte[]{}, 161)));
            // The token key is the only key in this file that is produced by
            // EncryptedStringDecoder rather than StringDecoder2.
            resultInfo.setToken(JsonParser.getString(jsonData, EncryptedStringDecoder.decryptBase64(new byte[]{}, 95)));
            resultInfo.setFlag(JsonParser.getInt(jsonData, StringDecoder2.decode(new byte[]{}, 151)));
            resultInfo.setExtra(JsonParser.getInt(jsonData, StringDecoder2.decode(new byte[]{}, 12)));
        }
        // Never null: callers always receive an instance, even when nothing was parsed.
        return resultInfo;
    }
}
