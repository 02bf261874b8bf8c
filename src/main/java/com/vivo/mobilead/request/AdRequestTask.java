/*
 * Builds the parameter map for one ad fetch in the constructor and sends it later, on whatever
 * thread or executor invokes call(). The constructor gathers the position id, app and sign tokens,
 * caller extras, fields chosen by ad type, encoded device info, client info, an optional strategy,
 * screen size and image ratio into a HashMap. It then wraps the map in an EncryptedRequest with an
 * AdListParser for the ad type. call() sends that request through HttpRequest, reports the outcome
 * to the RequestListener and returns the parsed list, or null on a request failure.
 */
package com.vivo.mobilead.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.token.TokenProvider;
import com.vivo.ad.model.SizeInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.manager.SettingsManager;
import com.vivo.mobilead.manager.SizeManager;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.ClockUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.StrategyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import com.vivo.ad.model.AdModel;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AdRequestTask implements Callable<List<AdModel>> {

    /**
     * Built once in the constructor, so each call() sends the same parameters again.
     */
    private EncryptedRequest request;
    private RequestListener listener;

    private String sessionId;
    private String positionId;
    private String requestType;

    public AdRequestTask(String adPosId, String signToken, int adType, int adNum, int callType,
                         int featureAction, int imgRatio, String seqId, Map<String, String> ext,
                         HashMap<String, String> dev, RequestListener listener,
                         int feedsFullVideo, int nativeVideo, String appToken,
                         String splitSize, int splitAdNum, int popIndex) {
        this.listener = listener;
        this.sessionId = seqId;
        this.positionId = adPosId;
        // Derived from adType and passed to HttpRequest in call() with the session and position
        // ids.
        requestType = DeviceInfo.getRequestType(adType);
        HashMap<String, String> p = new HashMap<>();
        p.put(EncryptedStringDecoder.decode(new byte[]{}, 2), adPosId);
        p.put(EncryptedStringDecoder.decode(new byte[]{}, 61), appToken);
        // Caller extras go in after the two base keys, so an extra with either of those keys
        // replaces it, while every later put replaces a matching extra.
        if (ext != null) {
            p.putAll(ext);
        }
        // -1 means no value, and the key is then left out of the map.
        if (nativeVideo != -1) {
            String nativeVideoValue = String.valueOf(nativeVideo);
            p.put(StringDecoder2.decode(new byte[]{}, 100), nativeVideoValue);
        }
        if (!TextUtils.isEmpty(splitSize)) {
            p.put(StringDecoder2.decode(new byte[]{}, 170), splitSize);
        }
        // A zero count leaves this key out.
        if (splitAdNum != 0) {
            String splitin = String.valueOf(splitAdNum);
            p.put(StringDecoder2.decode(new byte[]{}, 88), splitin);
        }
        String popValue = String.valueOf(popIndex);
        p.put(StringDecoder2.decode(new byte[]{}, 67), popValue);

        // A null or empty signToken becomes "", so the put below always stores a non-null string.
        if (TextUtils.isEmpty(signToken))
            signToken = "";

        String idea;
        // Only one ad-type field is added: type 5 sends feedsFullVideo, type 2 sends a stored
        // count plus a fixed flag, type 4 sends adNum, and any other type sends DeviceInfo's
        // default flag. For example, adType 4 with adNum 3 puts "3".
        switch (adType) {
            case 5:
                idea = String.valueOf(feedsFullVideo);
                p.put(EncryptedStringDecoder.decode(new byte[]{}, 185), idea);
                break;
            case 2:
                String count =
                        String.valueOf(SettingsManager.getInstance().getInt(EncryptedStringDecoder.decode(new byte[]{}, 231), 1));
                p.put(EncryptedStringDecoder.decode(new byte[]{}, 99), count);

                String flag = EncryptedStringDecoder.decode(new byte[]{}, 3);
                p.put(StringDecoder2.decode(new byte[]{}, 158), flag);
                break;
            case 4:
                String num = String.valueOf(adNum);
                p.put(EncryptedStringDecoder.decode(new byte[]{}, 147), num);
                break;
            default:
                idea = String.valueOf(DeviceInfo.getDefaultFlag());
                p.put(StringDecoder2.decode(new byte[]{}, 21), idea);
                break;
        }
        String index = String.valueOf(callType);
        p.put(EncryptedStringDecoder.decode(new byte[]{}, 34), index);
        p.put(EncryptedStringDecoder.decode(new byte[]{}, 176), signToken);
        // The device map is serialised to JSON, and only a non-empty result is base64-encoded and
        // added.
        String devInfoJson = HttpUtils.toJsonString(dev);
        if (!TextUtils.isEmpty(devInfoJson)) {
            String devInfoBase64 = HttpUtils.base64Encode(devInfoJson);
            p.put(StringDecoder2.decode(new byte[]{}, 88), devInfoBase64);
        }

        String v = ConfigManager.getInstance().getClientInfo();

        p.put(StringDecoder2.decode(new byte[]{}, 209), v);

        // The strategy is added only when the SystemUtils device check passes and ConfigManager
        // has strategies enabled.
        if (com.vivo.ic.SystemUtils.isVivoPhone() && ConfigManager.getInstance().isStrategyEnabled()) {
            String strategy =
                    StrategyManager.getInstance().getStrategy(adType);
            p.put(StringDecoder2.decode(new byte[]{}, 193), strategy);
        }

        Context context = ContextManager.getInstance().getContext();
        // With no context, both the size and the token are skipped.
        if (context != null) {
            SizeInfo imageSize = SizeManager.getInstance().getSize(context);
            if (imageSize != null) {
                String width = String.valueOf(imageSize.getWidth());
                p.put(EncryptedStringDecoder.decode(new byte[]{}, 92), width);
                String height = String.valueOf(imageSize.getHeight());
                p.put(StringDecoder2.decode(new byte[]{}, 86), height);
            }
            if (com.vivo.ic.SystemUtils.isVivoPhone()) {
                String token = TokenProvider.getToken(context, null);
                p.put(EncryptedStringDecoder.decode(new byte[]{}, 126), token);
            }
        }

        // featureAction is sent only for callType 2 with adType 5; for example, callType 1 with
        // adType 5 leaves it out.
        if (2 == callType && 5 == adType) {
            String fv = String.valueOf(featureAction);
            p.put(StringDecoder2.decode(new byte[]{}, 238), fv);
        }
        String fv = String.valueOf(imgRatio);
        p.put(EncryptedStringDecoder.decode(new byte[]{}, 178), fv);
        // The parser gets both adType and feedsFullVideo, so how the response is parsed follows
        // the same values that shaped the request.
        request = new EncryptedRequest(2, AdEnvironment.adRequestUrl, p,
                null, new AdListParser(adType, feedsFullVideo));
    }

    @Override
    public List<AdModel> call() throws Exception {
        // A new HttpRequest is made on each call, stamped with the current time from ClockUtils.
        HttpRequest httpRequest = new HttpRequest(this.request, true, requestType,
                ClockUtils.currentTime(), sessionId, positionId);
        try {
            // The cast is unchecked; the list type comes from the AdListParser given to the
            // request.
            List<AdModel> adModel = (List<AdModel>) httpRequest.doRequest();
            if (listener != null) {
                listener.onSuccess(adModel);
            }
            return adModel;
        } catch (RequestException e) {
            if (listener != null) {
                listener.onFailure(e.getCode(), e.getErrorMessage());
            }
        }
        // Reached only after a RequestException, so callers of call() must handle a null result.
        return null;
    }
}
