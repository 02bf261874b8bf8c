/*
 * Sends one GET for a DnsRequest's URL at its current server and turns the answer into an
 * HttpResponse. HttpRequestGuard is asked first; if it refuses, an unsupported response comes back
 * and nothing is sent. On HTTPS the given socket factory and hostname verifier are applied when
 * not null. The body is read as UTF-8 and the connection is disconnected in every case.
 */
package com.vivo.httpdns.http;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.util.HttpRequestGuard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** GET of a request's URL at its current server. */
public class HttpClient {
    private static final int TIMEOUT_MS = 5000;

    private final DnsRequest request;
    private final Config config;
    private final SSLSocketFactory socketFactory;
    private final HostnameVerifier hostnameVerifier;

    public HttpClient(DnsRequest request, Config config, SSLSocketFactory socketFactory, HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.config = config;
        this.socketFactory = socketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    public HttpResponse execute() throws HttpException {
        Map<String, String> params = request.getParams();
        // A refusal yields code -1 with the URL as its message, so callers can tell "not sent"
        // apart from a failed send.
        if (!HttpRequestGuard.isHttpsRequired(request, config) || !HttpRequestGuard.hasRequiredParams(request, params, config)) {
            return HttpResponse.unsupported(request.getUrl());
        }
        String url = request.getUrl();
        // An empty server list makes getServer() and so getUrl() return null, which is an error
        // here, not an unsupported response.
        if (TextUtils.isEmpty(url)) {
            throw new HttpException("no server");
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A plain http URL gives a connection that is not an HttpsURLConnection, so the TLS
            // settings are skipped.
            if (connection instanceof HttpsURLConnection) {
                if (socketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            // The request is made here; a connect or read timeout or any other IOException becomes
            // an HttpException below.
            int code = connection.getResponseCode();
            String message = connection.getResponseMessage();
            try {
                // Codes from 400 up carry their body on the error stream; if reading fails, the
                // status is still returned with the exception, so hasError() is true.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                return new HttpResponse(code, read(in), message, null);
            } catch (IOException e) {
                return new HttpResponse(code, null, message, e);
            }
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream() can give null, which leaves the body null.
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
