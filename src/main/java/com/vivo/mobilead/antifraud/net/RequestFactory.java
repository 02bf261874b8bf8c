package com.vivo.mobilead.antifraud.net;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Builds the signed id requests of one app: the server URL and the headers of a body. */
public class RequestFactory {
    /** The id server; the app (or a test) sets it, "" until then. */
    public static volatile String serverUrl = "";

    private final String appKey;
    private final String appId;
    private final String secret;

    private RequestFactory(String appKey, String appId, String secret) {
        this.appKey = appKey;
        this.appId = appId;
        this.secret = secret;
    }

    public static RequestFactory create(String appKey, String appId, String secret) {
        return new RequestFactory(appKey, appId, secret);
    }

    public String getUrl() {
        return serverUrl;
    }

    /** appKey, appId, a timestamp and the HMAC-SHA256 (with the app's secret) of body + timestamp. */
    public Map<String, String> headers(byte[] body) throws Exception {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Mac mac = Mac.getInstance("HmacSHA256");
        byte[] key = secret == null || secret.isEmpty() ? new byte[1] : secret.getBytes(StandardCharsets.UTF_8);
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        mac.update(body);
        mac.update(timestamp.getBytes(StandardCharsets.UTF_8));
        Map<String, String> headers = new HashMap<>();
        headers.put("appKey", appKey == null ? "" : appKey);
        headers.put("appId", appId == null ? "" : appId);
        headers.put("timestamp", timestamp);
        headers.put("sign", Base64.encodeToString(mac.doFinal(), Base64.NO_WRAP));
        return headers;
    }
}
