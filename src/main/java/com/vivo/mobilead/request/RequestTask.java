/*
 * Fetches ad detail for a given URL and hands the parsed AdModel to an optional callback. The
 * encrypted request carries the URL and device info, is parsed by AdDetailParser, and is built
 * once in the constructor. Each call wraps it in a new HttpRequest stamped with the current time.
 */
package com.vivo.mobilead.request;

import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.parser.AdDetailParser;
import com.vivo.mobilead.util.ClockUtils;
import com.vivo.mobilead.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.core.text.StringDecoder2;

public class RequestTask implements Callable<AdModel> {

    private ResponseCallback callback;
    private EncryptedRequest request;

    public RequestTask(String url, ResponseCallback callback) {
        this.callback = callback;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decode(new byte[]{}, 48), url);
        params.put(StringDecoder2.decode(new byte[]{}, 62), String.valueOf(DeviceInfo.getDeviceInfo()));
        request = new EncryptedRequest(2, AdEnvironment.AD_DETAIL_URL, params, null, new AdDetailParser());
    }

    @Override
    public AdModel call() throws Exception {
        HttpRequest httpRequest = new HttpRequest(request, true, "", ClockUtils.currentTime(), "", "");
        AdModel response = null;
        try {
            // On RequestException the error code and message go to onError and the task returns
            // null instead of throwing; onResponse runs only when doRequest returns normally.
            response = (AdModel) httpRequest.doRequest();
        } catch (RequestException e) {
            if (callback != null) {
                callback.onError(e.getCode(), e.getErrorMessage());
            }
            return null;
        }

        if (callback != null) {
            callback.onResponse(response);
        }

        return response;
    }
}
