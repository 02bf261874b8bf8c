/*
 * Sends one request body as a POST to the URL from a RequestFactory and retries it. Each attempt
 * opens a new connection and asks the factory for fresh headers, so the timestamp and signature
 * are computed again and always cover the uncompressed body. An HTTP 200 passes the answer to
 * onSuccess and ends the loop. Any other code, or an exception (seen as code -1 with the exception
 * text), goes to onError, which decides whether to give up. setRequestFactory must come before
 * send, or every attempt fails with code -1.
 */
package com.vivo.mobilead.antifraud.net;

import com.vivo.mobilead.antifraud.logging.ByteEncoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/** Sends one signed id request (POST, optionally gzipped) and retries it up to the callback's limit. */
public class NetworkClient {
    public byte[] body;
    public boolean cancelled;
    public int retryCount;
    /**
     * This applies when send gets no callback: a single attempt.
     */
    public int retryLimit = 1;
    public String tag;
    private RequestFactory factory;

    /** Answers of the id server; onError decides whether the request is given up. */
    public abstract static class ResponseCallback<T> {
        public NetworkClient client;
        private final boolean retry;
        private final int retryLimit;

        public ResponseCallback(boolean retry, int retryLimit) {
            this.retry = retry;
            this.retryLimit = retryLimit;
        }

        public abstract void onSuccess(String response);

        /** True when the request is given up, false when it is sent again. */
        public boolean onError(String message, int code) {
            // With the default policy, giving up happens on the last allowed attempt. Example:
            // retryLimit 3, so attempts 0 and 1 return false and the loop continues, while attempt
            // 2 returns true because 2+1 >= 3.
            return client == null || client.cancelled || client.retryCount + 1 >= client.retryLimit;
        }
    }

    public NetworkClient setRequestFactory(RequestFactory factory) {
        this.factory = factory;
        return this;
    }

    public void send(byte[] body, boolean gzip, String tag, ResponseCallback<?> callback) {
        this.body = body;
        this.tag = tag;
        if (callback != null) {
            callback.client = this;
            // Without retry there is exactly one attempt. With retry, a limit of 0 or less still
            // gives one attempt because of Math.max.
            retryLimit = callback.retry ? Math.max(1, callback.retryLimit) : 1;
        }
        // The cancelled flag is read before each attempt, so setting it stops further attempts but
        // does not interrupt one that is already running.
        for (retryCount = 0; retryCount < retryLimit && !cancelled; retryCount++) {
            int code;
            String answer;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(factory.getUrl()).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                for (Map.Entry<String, String> header : factory.headers(this.body).entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                byte[] payload = this.body;
                if (gzip) {
                    // The body is compressed after the headers are built, so the sign header
                    // covers the plain bytes rather than the bytes that are sent.
                    conn.setRequestProperty("Content-Encoding", "gzip");
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    GZIPOutputStream out = new GZIPOutputStream(zipped);
                    out.write(payload);
                    out.close();
                    payload = zipped.toByteArray();
                }
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(payload);
                }
                code = conn.getResponseCode();
                // Codes of 400 and above are read from the error stream, which can be null. That
                // case gives an answer of "".
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                answer = in == null ? "" : read(in);
            } catch (Exception e) {
                code = -1;
                answer = String.valueOf(e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Only exactly 200 counts as success; codes such as 204 or 302 go through onError.
            if (code == HttpURLConnection.HTTP_OK) {
                if (callback != null) {
                    callback.onSuccess(answer);
                }
                return;
            }
            if (callback == null || callback.onError(answer, code)) {
                return;
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            ByteEncoder.closeQuietly(in);
        }
    }
}
