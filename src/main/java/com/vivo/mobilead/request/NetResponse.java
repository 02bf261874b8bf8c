package com.vivo.mobilead.request;

import java.io.InputStream;
import java.util.Map;

/** The body stream and the headers of an HTTP 200 answer. */
public class NetResponse {
    public final InputStream inputStream;
    public final Map<String, String> headers;

    public NetResponse(InputStream inputStream, Map<String, String> headers) {
        this.inputStream = inputStream;
        this.headers = headers;
    }
}
