/*
 * Fetches an ad resource and writes its body stream into the main resource cache under the
 * request's URL. The result only says whether that cache write succeeded.
 */
package com.vivo.mobilead.request;

import com.vivo.mobilead.cache3.ResourceCache;

import java.util.Map;

/** GET of an ad resource (image, video) into the main disk cache. */
public class AdDownloadRequest extends AbstractRequest<AdDownloadRequest.Result> {

    public AdDownloadRequest(String url, Callback2 listener) {
        super(1, url, listener);
    }

    @Override
    public Result parseResponse(NetResponse response) throws RequestException {
        Result result = new Result();
        // With no response or no body stream, success stays false, so the caller sees a failed
        // download rather than an exception.
        if (response != null && response.inputStream != null) {
            result.success = ResourceCache.getInstance().putInMain(getUrl(), response.inputStream);
        }
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class Result {
        public boolean success;
    }
}
