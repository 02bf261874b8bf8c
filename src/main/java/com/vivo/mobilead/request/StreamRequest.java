/*
 * Request whose parsing step records the response's content length and passes the response body to
 * ResourceCache, filed under the request URL. The length comes first from the stream's available()
 * count and is then replaced by a header value when that header is present and parses as a number.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.vivo.mobilead.cache3.ResourceCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class StreamRequest extends AbstractRequest<StreamRequest.Result2> {
    /**
     * Static lock, so parseResponse runs for only one StreamRequest instance at a time and only
     * one body is cached at once.
     */
    private static byte[] LOCK = new byte[0];
    /**
     * Kept separately as the key for the cached file.
     */
    private String url2;

    public StreamRequest(String url, Callback2 callback) {
        super(1, url, callback);
        this.url2 = url;
    }

    @Override
    public StreamRequest.Result2 parseResponse(NetResponse response) {
        StreamRequest.Result2 result;
        synchronized (LOCK) {
            result = new StreamRequest.Result2();
            if (response != null) {
                try {
                    InputStream inputStream = response.inputStream;
                    if (inputStream != null) {
                        // available() only estimates the bytes readable without blocking, so it
                        // serves as a fallback length.
                        result.contentLength = inputStream.available();
                    }
                } catch (IOException ignored) {
                }
            }

            try {
                if (response != null) {
                    Map<String, String> headers = response.headers;
                    if (headers != null && headers.containsKey(EncryptedStringDecoder.decryptBase64(new byte[]{}, 168))) {
                        String value = response.headers.get(StringDecoder2.decode(new byte[]{}, 16));
                        if (!TextUtils.isEmpty(value)) {
                            // A header that fails to parse throws NumberFormatException, which is
                            // caught below and leaves the available() value in place.
                            result.contentLength = Long.parseLong(value);
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            if (response != null && response.inputStream != null) {
                // The cache reads the stream after the length is taken; with a null response or
                // stream nothing is cached and contentLength stays 0.
                ResourceCache.getInstance().putInFile(this.url2, response.inputStream);
            }
        }
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        // This request adds no headers of its own.
        return null;
    }

    public static class Result2 {
        /**
         * Stays 0 when neither the stream nor the header gave a length.
         */
        public long contentLength;
    }
}
