/*
 * Turns a response JSON into a single AdModel. It reads a status code and message, and on code 1
 * passes the nested ad object to AdModelManager's parse. Any other code becomes a RequestException
 * built by ResourceStrings.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdModelManager;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.strings.ResourceStrings;
import com.vivo.mobilead.util.LogUtil;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDetailParser extends AdBaseParser{

    @Override
    public Object parseBody(JSONObject object) throws RequestException, JSONException {
        AdModel adModel = null;
        // parse already rejects null, so this guard matters only when parseBody is called
        // directly, and then null is returned.
        if(object != null){
            LogUtil.debug(StringDecoder2.decode(new byte[]{}, 153), EncryptedStringDecoder.decryptBase64(new byte[]{}, 19) + object);
            int code = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 214), object);
            String msg = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 137), object);
            LogUtil.debug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 252), EncryptedStringDecoder.decryptBase64(new byte[]{}, 53) + code + EncryptedStringDecoder.decryptBase64(new byte[]{}, 40) + msg);
            if(code == 1){
                JSONObject ad = JsonParserUtil.getObject(EncryptedStringDecoder.decryptBase64(new byte[]{}, 150), object);
                // A missing ad object is still passed on as null; only the debug line differs
                // between the two cases.
                if(ad == null) {
                    LogUtil.debug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 176));
                }else{
                    LogUtil.debug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 81), EncryptedStringDecoder.decryptBase64(new byte[]{}, 97));
                }
                adModel = AdModelManager.getInstance().parse(ad);
            }else{
                // Both the raw code and the server message go to ResourceStrings, which supplies
                // the exception's code and text.
                throw new RequestException(ResourceStrings.mapErrorCode(code), ResourceStrings.getMessageOrDefault(code, msg));
            }
        }
        return adModel;
    }


}
