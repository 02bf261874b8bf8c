/*
 * Thin layer over the HttpClientManager singleton. post wraps a string body in an OkHttp
 * RequestBody and hands it to execute, which logs and then delegates; get and getWithParams
 * delegate GET requests. The constructor obtains the singleton up front.
 */
package app.net.http;

import android.util.Log;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpClient {

    public interface ResponseCallback {
        void onResponse(HttpResponse response);
    }

    public HttpClient() {
        init();
    }

    public HttpResponse post(String url, String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 26)), body);
        return execute(url, requestBody);
    }

    /**
     * Logs the url and the body's toString, then returns whatever the manager returns. Unlike
     * getWithParams, it lets exceptions propagate.
     */
    public final HttpResponse execute(String url, RequestBody requestBody) {
        Log.i(StringDecoder2.decode(new byte[]{}, 177), EncryptedStringDecoder.decryptBase64(new byte[]{}, 127) + url + StringDecoder2.decode(new byte[]{}, 35) + requestBody.toString());
        return HttpClientManager.getInstance().post(url, requestBody);
    }

    /**
     * Any exception from the manager becomes a fresh HttpResponse with a null body and default
     * fields, rather than an exception.
     */
    public HttpResponse getWithParams(String baseUrl, Map<String, String> params) {
        try {
            return HttpClientManager.getInstance().getWithParams(baseUrl, params);
        } catch (Exception e) {
            return new HttpResponse();
        }
    }

    /**
     * Passes null parameters.
     */
    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    public final void init() {
        HttpClientManager.getInstance();
    }
}
