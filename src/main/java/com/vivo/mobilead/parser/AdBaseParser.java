/*
 * Rejects a null response with a RequestException carrying code 402123 and otherwise hands the
 * object to the subclass's parseBody, so parseBody reached through parse never receives null.
 */
package com.vivo.mobilead.parser;

import com.vivo.mobilead.request.RequestException;

import app.core.text.EncryptedStringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdBaseParser extends ResponseParser {

    public abstract Object parseBody(JSONObject jSONObject) throws RequestException, JSONException;
    public Object parse(JSONObject jSONObject) throws RequestException, JSONException{
        if (jSONObject == null) {
            throw new RequestException(402123, EncryptedStringDecoder.decryptBase64(new byte[]{}, 190));
        }
        return parseBody(jSONObject);
    }

}
