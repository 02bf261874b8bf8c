/*
 * Makes sure a resource URL is in the main resource cache, downloading it when it is missing. It
 * reports the result through an optional callback and a return code of 0 for success or 1 for
 * failure. A cache hit skips the network entirely.
 */
package com.vivo.mobilead.request;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache3.ResourceCache;
import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.Callable;

import app.core.text.StringDecoder2;

public class PreloadTask implements Callable<Integer> {

    private String url;
    private LoadCallback listener;

    public PreloadTask(String appid, final String url, final LoadCallback cb) {
        this.url = url;
        this.listener = cb;
    }

    @Override
    public Integer call() throws Exception {
        // A null URL fails at once with error code 402122, before any cache lookup.
        if (url == null) {
            if (listener != null) {
                listener.onFailure(new AdError(402122, StringDecoder2.decode(new byte[]{}, 174), null, null));
            }
            return 1;
        }

        boolean isExist = ResourceCache.getInstance().containsInMain(url);

        LogUtil.info(StringDecoder2.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 205) + isExist);
        if (isExist) {
            if (listener != null) {
                listener.onSuccess();
            }
            return 0;
        }

        AdDownloadRequest request = new AdDownloadRequest(url, null);

        HttpRequest downloadReq = new HttpRequest(request);
        try {
            // Passes 3 to the retrying request; a RequestException is reported to the callback
            // with its own code and message.
            downloadReq.requestWithRetry(3);
        }  catch (RequestException e) {
            if (listener != null) {
                listener.onFailure(new AdError(e.getCode(), e.getErrorMessage(), null, null));
            }
            return 1;
        }


        if (listener != null) {
            listener.onSuccess();
        }

        return 0;
    }
}
