/*
 * Wraps one lazily created OkHttpClient whose connect and read timeouts come from the
 * HttpClientConfig defaults, 10 s and 15 s. Every request goes through call(), which runs it
 * synchronously, copies the body bytes and content type into an HttpResponse and times it. post()
 * turns any failure into a response holding only the URL, while getWithParams() lets failures
 * reach the caller.
 */
package app.net.http;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Process-wide OkHttp client that fills {@link HttpResponse} with the body, url, content type and duration.
 */
public class HttpClientManager {
    /**
     * volatile so that the double-checked lock in getInstance never hands out a manager that is
     * only half built.
     */
    private static volatile HttpClientManager instance;
    private final OkHttpClient client;

    private HttpClientManager() {
        HttpClientConfig config = new HttpClientConfig();
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                .build();
    }

    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    public HttpResponse post(String url, RequestBody body) {
        try {
            // execute() inside call blocks the calling thread until the whole body has been read.
            return call(new Request.Builder().url(url).post(body).build());
        } catch (Exception e) {
            // Any failure, such as a malformed URL, a timeout or a refused connection, gives a
            // fresh response with only the URL set and no body, content type or duration.
            HttpResponse response = new HttpResponse();
            response.setUrl(url);
            return response;
        }
    }

    public HttpResponse postBytesAsString(String url, byte[] data) {
        return post(url, RequestBody.create(data, MediaType.parse("application/octet-stream")));
    }

    public HttpResponse getWithParams(String url, Map<String, String> params) throws Exception {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL; that exception and
        // network errors pass on to the caller.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // OkHttp percent-encodes each key and value; a null map sends the URL unchanged.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return call(new Request.Builder().url(builder.build()).get().build());
    }

    private HttpResponse call(Request request) throws Exception {
        long start = System.currentTimeMillis();
        HttpResponse response = new HttpResponse();
        response.setUrl(request.url().toString());
        // try-with-resources closes the response, and with it the connection, after the body has
        // been read in full.
        try (Response raw = client.newCall(request).execute()) {
            ResponseBody body = raw.body();
            if (body != null) {
                MediaType type = body.contentType();
                // A body without a Content-Type header is given an empty string rather than null.
                response.setContentType(type == null ? "" : type.toString());
                response.setBody(body.bytes());
            }
        }
        // The duration covers sending, waiting and reading the whole body; if the call throws, no
        // duration is set.
        response.durationMs = System.currentTimeMillis() - start;
        return response;
    }
}
