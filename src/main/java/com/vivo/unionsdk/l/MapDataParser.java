/*
 * Turns a server reply into a DataResult holding a flat string map. It takes a nested object from
 * the reply, reads a string field inside it, parses that string as JSON again, and copies each key
 * with its value as a string.
 */
package com.vivo.unionsdk.l;

import android.content.Context;

import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MapDataParser extends DataParser {

    public MapDataParser(Context context) {
    }

    @Override
    public DataResult parseData(JSONObject jsonObject) throws JSONException {
        JSONObject configJsonObject = jsonObject.getJSONObject(EncryptedStringDecoder.decryptBase64(new byte[]{}, 130));
        // The config arrives as JSON text inside a string field, hence the second JSONObject
        // parse. A missing field or malformed text throws JSONException to the caller.
        String configStr = configJsonObject.getString(StringDecoder.decode(new byte[]{}, 184));
        JSONObject configObject = new JSONObject(configStr);
        Map<String, String> map = new HashMap<>();
        Iterator<String> iter = configObject.keys();
        while(iter.hasNext()){
            String key = iter.next();
            // getString coerces values that are not strings to text, so a number 60 is stored as
            // "60".
            String value = configObject.getString(key);
            map.put(key, value);
        }
        DataResult dataResult = new DataResult();
        dataResult.setData(map);
        return dataResult;
    }
}
