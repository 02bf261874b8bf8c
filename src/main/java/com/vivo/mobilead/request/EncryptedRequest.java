/*
 * Prepares a request whose URL or parameters pass through CipherHelper and whose response body is
 * read as JSON and handed to an AdBaseParser. The constructor fills the parameter map with device
 * info and marks the request done. getUrl builds the final URL once and caches it, and it may add
 * keys to or remove keys from the same map that getHeaders returns. Type 1 requests carry the
 * parameters in the URL, and other types send them separately.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdController;
import com.vivo.mobilead.parser.AdBaseParser;
import com.vivo.mobilead.util.CipherHelper;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.VOpenLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends AbstractRequest{
    /**
     * Shared with getHeaders and changed by getUrl, so headers read after getUrl can differ from
     * those read before it.
     */
    public HashMap<String,String> params;
    /**
     * Stays null until getUrl runs; TextUtils.isEmpty treats null and "" alike, so an empty result
     * is rebuilt on every call.
     */
    private String cachedResult;
    private AdBaseParser callback;

    public EncryptedRequest(int type, String url, HashMap<String, String> params, Callback2 listener, AdBaseParser callback) {
        super(type, url, listener);
        this.params = params;
        this.callback = callback;
        // Because done is set here, getUrl attempts the cipher steps unless something clears it
        // before getUrl is called.
        this.setDone(true);

        // A null map becomes an empty map, so later code can call get, put and remove on params
        // without a null check.
        if(this.params == null){
            this.params = new HashMap<>();
        }
        ParamBuilder.fillDeviceInfo(this.params);
    }

    @Override
    public Object parseResponse(NetResponse response) throws RequestException {
        try {
            {
                // Load data from response.
                byte[] rawData = new byte[0];
                try {
                    // If the read fails, rawData stays the empty array and parsing goes on with an
                    // empty body.
                    rawData = HttpUtils.readAllBytes(response.inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Decode bytes with the response charset.
                String decryptedData = new String(rawData, HttpUtils.parseCharset(response.headers, EncryptedStringDecoder.decode(new byte[]{}, 231)));
                String debugData;
                JSONObject jsonObject;
                try {
                    debugData = HttpUtils.identity(decryptedData);
                    jsonObject = new JSONObject(debugData);
                    LogUtil.d(StringDecoder2.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 176) + debugData);
                } catch (JSONException e) {
                    LogUtil.e(EncryptedStringDecoder.decode(new byte[]{}, 19), EncryptedStringDecoder.decode(new byte[]{}, 210), e);
                    // JSON errors are given code 402120; any other error in this block is given
                    // 402121.
                    throw new RequestException(402120, StringDecoder2.decode(new byte[]{}, 48));
                } catch (Exception e) {
                    LogUtil.e(StringDecoder2.decode(new byte[]{}, 13), EncryptedStringDecoder.decode(new byte[]{}, 170), e);
                    throw new RequestException(402121, EncryptedStringDecoder.decode(new byte[]{}, 80));
                }

                // Parse from json to result object.
                if (this.callback != null) {
                    // With no parser set, a body that parses still yields null instead of an
                    // exception.
                    return this.callback.parse(jsonObject);
                }

                return null;
            }
        } catch (UnsupportedEncodingException e) {
            // These outer handlers only log; control then reaches the final throw with code
            // 402121.
            LogUtil.e(EncryptedStringDecoder.decode(new byte[]{}, 199), EncryptedStringDecoder.decode(new byte[]{}, 116), e);
        } catch (JSONException e) {
            LogUtil.e(EncryptedStringDecoder.decode(new byte[]{}, 139), EncryptedStringDecoder.decode(new byte[]{}, 77), e);
        }

        throw new RequestException(402121, EncryptedStringDecoder.decode(new byte[]{}, 188));
    }

    @Override
    public Map<String, String> getHeaders() {
        return params;
    }

    @Override
    public String getUrl() {
        if(TextUtils.isEmpty(cachedResult)){
            boolean needExecuteRequestNextTime = true;
            CipherHelper cipher = CipherHelper.getInstance();
            String url = super.getUrl();

            // Type 1 puts the parameters in the URL; every other type keeps the base URL and sends
            // params separately.
            if(getType() == 1){
                String request = ParamBuilder.applyParams(url, params);

                String response = "";

                if (isDone()) {
                    try {
                        response = cipher.encrypt(request, cipher.getKeyBytes());
                    } catch (Throwable e) {
                        String message = StringDecoder2.decode(new byte[]{}, 185);

                        message += e.getMessage();
                        VOpenLog.w(EncryptedStringDecoder.decode(new byte[]{}, 148), message);
                        // Clearing the flag sends the code below down the plain, unencrypted URL
                        // path.
                        needExecuteRequestNextTime = false;
                    }
                }

                String requestUrlWithMergedParams;
                // The encrypted string is used as the URL base only when encryption ran and did
                // not throw; otherwise the plain request string is used.
                if (isDone() && needExecuteRequestNextTime) {
                    String mergedParams = HttpUtils.sendMergedRequest(request, false, response, false);
                    requestUrlWithMergedParams = HttpUtils.buildUrl(response, EncryptedStringDecoder.decode(new byte[]{}, 112), mergedParams);
                } else {
                    String mergedParams = HttpUtils.sendMergedRequest(request, true, "", false);
                    requestUrlWithMergedParams = HttpUtils.buildUrl(request, StringDecoder2.decode(new byte[]{}, 153), mergedParams);
                }
                LogUtil.d(EncryptedStringDecoder.decode(new byte[]{}, 91),
                        StringDecoder2.decode(new byte[]{}, 79) + requestUrlWithMergedParams
                );
                cachedResult = requestUrlWithMergedParams;
            }else {
                cachedResult = url;
                if(isDone()){
                    try {
                        byte[] bytes = cipher.getKeyBytes();
                        Map<String, String> result = cipher.requestWithKey(ParamBuilder.filterParams(params, ParamBuilder.getKeys()), bytes);
                        // Cipher output is added to params only when it is non-empty, so a null or
                        // empty map leaves params unchanged.
                        if (result != null && result.size() > 0) {
                            params.putAll(result);
                        }
                    } catch (Throwable e) {
                        String firstParam;
                        String secondParam;
                        String thirdParam;
                        // params is never null here because the constructor replaced null with an
                        // empty map, so this check always takes the first branch.
                        if (params != null) {
                            firstParam = params.get(StringDecoder2.decode(new byte[]{}, 239));
                            secondParam = params.get(StringDecoder2.decode(new byte[]{}, 104));
                            thirdParam = params.get(StringDecoder2.decode(new byte[]{}, 232));
                        } else {
                            firstParam = "";
                            secondParam = "";
                            thirdParam = "";
                        }
                        // Three values from params go with the error report, and missing keys give
                        // null.
                        AdController.getInstance().reportError(e, true, firstParam, secondParam, thirdParam);
                        VOpenLog.w(EncryptedStringDecoder.decode(new byte[]{}, 75),
                                StringDecoder2.decode(new byte[]{}, 101) + e.getMessage());
                        needExecuteRequestNextTime = false;
                    }
                }

                // This runs whether or not the cipher step worked, using the base URL and the
                // current params.
                HttpUtils.requestAndStore(cachedResult, params);

                // After a successful cipher step, the keys listed by ParamBuilder.getKeys are
                // removed, so later getHeaders calls no longer hold them.
                if (isDone() && needExecuteRequestNextTime) {
                    for (String key : ParamBuilder.getKeys()) {
                        params.remove(key);
                    }
                }
            }
            // setCancelled gets true when no cipher step threw, and false after any failure.
            this.setCancelled(needExecuteRequestNextTime);
        }
        return cachedResult;
    }
}
