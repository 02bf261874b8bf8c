/*
 * Checks whether a URL answers with a success or redirect status, returning true only for codes
 * 200 to 399 and false when the network is blocked or any exception occurs. When HTTP DNS is
 * enabled, checkUrl resolves the host through the DNS service, connects to the first IP returned
 * and keeps TLS tied to the original host with an SNI socket factory and hostname verifier. If
 * resolution returns nothing, it falls back to a normal connection and reports the DNS failure on
 * a worker pool, using the category, action, label and extra strings given to the constructor.
 * Every path that may have opened a connection disconnects it before returning or rethrowing.
 */
package com.vivo.mobilead.request;

import android.content.Context;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.manager.SettingsManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class UrlChecker extends BaseClient {

    /**
     * When false, checkUrl always uses the system's normal host resolution.
     */
    private boolean useHttpDns = false;

    private String category;
    private String action;
    private String label;
    private String extra;

    /**
     * Static accessors that the anonymous runnable in checkUrl uses to read this checker's report
     * strings.
     */
    public static String getCategory(UrlChecker checker) {
        return checker.category;
    }

    public static String getAction(UrlChecker checker) {
        return checker.action;
    }

    public static String getLabel(UrlChecker checker) {
        return checker.label;
    }

    public static String getExtra(UrlChecker checker) {
        return checker.extra;
    }

    /**
     * 创建UrlChecker实例。
     *
     * @param useHttpDns 是否使用HttpDns进行域名解析
     */
    public UrlChecker(boolean useHttpDns, String category, String action, String label, String extra) {
        this.useHttpDns = useHttpDns;
        this.category = category;
        this.action = action;
        this.label = label;
        this.extra = extra;
    }

    /**
     * Returns false without connecting when a context exists and NetworkUtil reports requests as
     * blocked; a null context skips this check.
     */
    public boolean checkUrl(String url) {
        Context context = ContextManager.getInstance().getContext();
        if (context != null) {
            if (NetworkUtil.isRequestBlocked(ContextManager.getInstance().getContext())) {
                return false;
            }
        }

        boolean success = false;
        HttpURLConnection conn = null;
        try {
            try {
                URL connUrl = new URL(url);
                // HTTP DNS is used only when all three hold: the constructor flag, settings mode 1
                // and the SystemUtils device check.
                if (this.useHttpDns && SettingsManager.getInstance().getHttpDnsMode() == 1 && SystemUtils.isVivoPhone()) {
                    String host = connUrl.getHost();
                    String[] ips = HttpDnsSDKService.getIpsByHostSync(EncryptedStringDecoder.decode(new byte[]{}, 1), host);
                    if (ips != null && ips.length > 0) {
                        String newUrl = url.replaceFirst(host, ips[0]);
                        conn = openConnectionWithSni(new URL(newUrl), true, host);
                        conn.setRequestProperty(EncryptedStringDecoder.decode(new byte[]{}, 8), host);
                    } else {
                        conn = openConnection(connUrl);
                        // The failure is reported on a worker pool so the probe itself is not
                        // delayed; the request still goes ahead through normal resolution.
                        ThreadUtils2.runOnWorkerPool(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                AdReporter.reportDnsFailure(UrlChecker.getCategory(UrlChecker.this), UrlChecker.getAction(UrlChecker.this),
                                        UrlChecker.getLabel(UrlChecker.this), UrlChecker.getExtra(UrlChecker.this));
                            }
                        });
                    }
                } else {
                    conn = openConnection(connUrl);
                }
                // Connect and read are each limited to 10 seconds, so a server that never answers
                // cannot block the caller without limit.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // No body is sent and caching is off, so the status comes from the live server
                // rather than a cached reply.
                conn.setDoOutput(false);
                conn.setUseCaches(false);
                conn.setRequestMethod(EncryptedStringDecoder.decode(new byte[]{}, 15));
                conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 104), ConfigManager.getInstance().getClientInfo());

                // getResponseCode sends the request and waits for the status line.
                int responseCode = conn.getResponseCode();
                LogUtil.debug(EncryptedStringDecoder.decode(new byte[]{}, 205), StringDecoder2.decode(new byte[]{}, 187) + responseCode);
                // For example, a 302 counts as reachable, while a 404 or a 500 returns false.
                success = responseCode >= 200
                        && responseCode <= 399;
            } catch (EOFException e) {
                LogUtil.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 16), EncryptedStringDecoder.decode(new byte[]{}, 223), e);
                try {
                    IoUtils.closeQuietly(new Closeable[]{null});
                    IoUtils.closeQuietly(new Closeable[]{null});
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception ex) {
                    String message = StringDecoder2.decode(new byte[]{}, 214) + ex;
                    LogUtil.error(EncryptedStringDecoder.decode(new byte[]{}, 1), message);
                }
                return success;
            } catch (IOException e) {
                LogUtil.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 48), e);
                try {
                    IoUtils.closeQuietly(new Closeable[]{null});
                    IoUtils.closeQuietly(new Closeable[]{null});
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception ex) {
                    String message = EncryptedStringDecoder.decode(new byte[]{}, 107) + ex;
                    LogUtil.error(EncryptedStringDecoder.decode(new byte[]{}, 0), message);
                }
                return success;
            } catch (Exception e) {
                LogUtil.errorWithThrowable(EncryptedStringDecoder.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 217), e);
                try {
                    IoUtils.closeQuietly(new Closeable[]{null});
                    IoUtils.closeQuietly(new Closeable[]{null});
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception ex) {
                    String message = StringDecoder2.decode(new byte[]{}, 68) + ex;
                    LogUtil.error(EncryptedStringDecoder.decode(new byte[]{}, 196), message);
                }
                return success;
            }
        } catch (Throwable t) {
            // release the connection before propagating unexpected failures
            try {
                IoUtils.closeQuietly(new Closeable[]{null});
                IoUtils.closeQuietly(new Closeable[]{null});
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception ex) {
                String message = EncryptedStringDecoder.decode(new byte[]{}, 0) + ex;
                LogUtil.error(EncryptedStringDecoder.decode(new byte[]{}, 210), message);
            }
            // Only unchecked throwables can reach this catch, so rethrowing needs no throws clause
            // on checkUrl.
            throw t;
        }
        // Reached only when the inner try completes normally, so success holds the status check.
        try {
            IoUtils.closeQuietly(new Closeable[]{null});
            IoUtils.closeQuietly(new Closeable[]{null});
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Exception e) {
            String message = StringDecoder2.decode(new byte[]{}, 52) + e;
            LogUtil.error(EncryptedStringDecoder.decode(new byte[]{}, 169), message);
        }
        return success;
    }

    /**
     * A plain connection gets HttpUtils' default SSL socket factory when the URL is https.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        return openConnectionWithSni(url, false, "");
    }

    /**
     * Connections that are not https are returned without changes.
     */
    private HttpURLConnection openConnectionWithSni(URL url, boolean useSni, final String host) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            if (useSni) {
                HttpsURLConnection https = (HttpsURLConnection) connection;
                TlsSniSocketFactory factory = new TlsSniSocketFactory(https);
                https.setSSLSocketFactory(factory);
                // the request goes to an IP, so verify the certificate against the original host
                HostnameVerifier verifier = new HostnameVerifier() {
                    @Override
                    public boolean verify(String hname, SSLSession session) {
                        // The hostname passed in by the connection is ignored, and the platform's
                        // default verifier does the actual check.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                    }
                };
                https.setHostnameVerifier(verifier);
            } else {
                HttpUtils.applyDefaultSslFactory((HttpsURLConnection) connection);
            }
        }
        return connection;
    }
}
