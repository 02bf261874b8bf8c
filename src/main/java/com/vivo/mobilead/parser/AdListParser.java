/*
 * Turns a response JSON into a list of AdModel objects, one per array element, when the status
 * code is 1. Any other code becomes a RequestException. The appType and appVersion given at
 * construction decide whether one specific code also turns off the exit float before that
 * exception is thrown.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.strings.ResourceStrings;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends AdBaseParser {
    private int appType;
    private int appVersion;
    public AdListParser(int appType, int appVersion){
        this.appType = appType;
        this.appVersion = appVersion;
    }
    @Override
    public Object parseBody(JSONObject object) throws RequestException, JSONException {

        // Every path that does not return a list ends in a throw, so callers get either a list or
        // a RequestException, including when the array is absent.
        if(object != null){
            int code = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 150), object);
            String msg = JsonParserUtil.getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 8), object);
            LogUtil.debug(StringDecoder2.decode(new byte[]{}, 246), EncryptedStringDecoder.decryptBase64(new byte[]{}, 3) + code + EncryptedStringDecoder.decryptBase64(new byte[]{}, 201) + msg);
            if(code == 1) {
                JSONArray ads = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[]{}, 145), object);
                List<AdModel> models = new ArrayList<>();
                if(ads != null){
                    for(int index = 0; index < ads.length(); index++){
                        // An element that is not a JSON object makes getJSONObject throw a
                        // JSONException, which aborts the whole list.
                        JSONObject ad = ads.getJSONObject(index);
                        models.add(new AdModel(ad));
                    }
                    return models;
                }
            } else {
                // Only code 20240401 together with appType 5 and appVersion 43 disables the exit
                // float, and the exception is still thrown afterwards.
                if(code == 20240401 && appType == 5 && appVersion == 43) {
                    // 指定错误码下关闭退出浮层
                    ExitFloatManager.getInstance().setEnabled(false);
                }
                throw new RequestException(ResourceStrings.mapErrorCode(code), ResourceStrings.getMessageOrDefault(code, msg));
            }
        }
        throw new RequestException(402121, EncryptedStringDecoder.decryptBase64(new byte[]{}, 247));
    }
}
