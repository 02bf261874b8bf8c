/*
 * Sends one HTTP or HTTPS request described by an AbstractRequest and hands back the parsed
 * result. doRequest first checks the network block and the request's state, and builds a
 * form-encoded body for type 2. It then opens the connection, either to the URL as given or to an
 * IP from an HttpDNS lookup, with the original host kept for the Host header and certificate
 * check. Next it writes the body and, on status 200, passes the response through parseResponse and
 * deliver. requestWithRetry repeats doRequest up to a given count, and the two private helpers
 * choose the TLS setup.
 */
package com.vivo.mobilead.request;

import android.net.Uri;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.manager.SettingsManager;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class HttpRequest extends BaseClient {
    private AbstractRequest params;
    /**
     * Stays false unless the six-argument constructor sets it, so HttpDNS is opt-in per request.
     */
    private boolean useHttpDns = false;
    /**
     * This and the next three report fields are only read when an HttpDNS lookup returns no
     * address, and are then passed unchanged to AdReporter.
     */
    private String reportKey;
    private String reportUrl;
    private String reportSource;
    private String reportExtra;

    /**
     * Leaves HttpDNS off and the report fields null, so the fallback report path is never reached
     * through this constructor.
     */
    public HttpRequest(AbstractRequest params) {
        this.params = params;
    }

    public HttpRequest(AbstractRequest params, boolean useHttpDns, String reportKey,
                       String reportUrl, String reportSource, String reportExtra) {
        this.params = params;
        this.useHttpDns = useHttpDns;
        this.reportKey = reportKey;
        this.reportUrl = reportUrl;
        this.reportSource = reportSource;
        this.reportExtra = reportExtra;
    }

    @Override
    public Object doRequest() throws RequestException {
        // When no Context is registered yet, the block check is skipped and the request goes
        // ahead.
        if (ContextManager.getInstance().getContext() != null &&
                NetworkUtil.isRequestBlocked(ContextManager.getInstance().getContext())) {
            throw new RequestException(40216, StringDecoder2.decode(new byte[]{}, 173));
        }
        String urlStr = params.getUrl();
        // 取消请求
        if (params.isDone() && !params.isCancelled()) {
            // A request already done but not cancelled is rejected here, before any connection is
            // opened.
            throw new RequestException(402127, StringDecoder2.decode(new byte[]{}, 90));
        }
        // 设置日志
        StringBuilder logStr = new StringBuilder();
        logStr.append(StringDecoder2.decode(new byte[]{}, 20)).append(urlStr)
                .append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 21));
        LogUtil.debug(StringDecoder2.decode(new byte[]{}, 67), logStr.toString());

        // Type 2 sends a body and type 1 sets a method only. Any other value keeps the
        // connection's default method and writes nothing.
        int type = params.getType();
        Uri.Builder builder = new Uri.Builder();
        if (type == 2) {
            // For type 2, the map from getHeaders becomes the request body, not HTTP headers, and
            // a null map counts as empty. Each entry is percent-encoded as a query pair, so
            // entries a=1 and b="x y" give "a=1&b=x%20y".
            Map<String, String> params1 = params.getHeaders();
            if (params1 == null) {
                params1 = new HashMap<>();
            }
            for (Map.Entry<String, String> item : params1.entrySet()) {
                builder.appendQueryParameter(item.getKey(), item.getValue());
            }
        }
        // paramsStr is read only in the type 2 branch below.
        String paramsStr = builder.build().getEncodedQuery();

        StringBuilder sb1 = new StringBuilder();
        sb1.append(StringDecoder2.decode(new byte[]{}, 168)).append(urlStr);
        LogUtil.debug(StringDecoder2.decode(new byte[]{}, 203), sb1.toString());

        // 开启链接
        HttpURLConnection connection = null;
        OutputStream os = null;
        BufferedOutputStream bos = null;
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            // HttpDNS is used only when three things hold: the constructor flag, settings mode 1,
            // and the SystemUtils device check.
            if (useHttpDns && SettingsManager.getInstance().getHttpDnsMode() == 1
                    && SystemUtils.isVivoPhone()) {
                String host = url.getHost();
                String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecoder2.decode(new byte[]{}, 234), host);
                if (ips != null && ips.length > 0) {
                    // Only the first resolved IP is tried. It replaces the first occurrence of the
                    // host text in the URL, so the path and query stay unchanged.
                    String newUrlStr = urlStr.replaceFirst(host, ips[0]);
                    connection = openConnectionWithSni(newUrlStr, true, host);
                    // The connection now points at an IP, so the original name is sent in a
                    // request header set here.
                    connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 147), host);
                } else {
                    // A null or empty lookup falls back to the original URL. The fallback is
                    // reported on a serial background pool, so reporting does not hold up this
                    // request.
                    connection = openConnection(urlStr);
                    ThreadUtils2.runOnSerialPool(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReporter.reportHttpDnsFallback(reportKey, reportUrl, reportSource, reportExtra);
                        }
                    });
                }
            } else {
                connection = openConnection(urlStr);
            }
            // Both timeouts are in milliseconds: 10 seconds to connect and 10 seconds between
            // reads.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (type == 2) {
                connection.setDoOutput(true);
                // Fixed-length streaming must be set before getOutputStream, and the bytes written
                // must total exactly this length.
                connection.setFixedLengthStreamingMode(paramsStr.getBytes().length);
                connection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 76));
                os = connection.getOutputStream();
                bos = new BufferedOutputStream(os);
                // getMethod's value is used as the charset name. An unknown name throws
                // UnsupportedEncodingException, an IOException handled below.
                bos.write(paramsStr.getBytes(params.getMethod()));
                bos.flush();
                bos.close();
                // already closed, so the error cleanup skips it
                bos = null;
                os.close();
                os = null;
            } else if (type == 1) {
                connection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 254));
            }

            // 读取数据
            Map<String, String> responseHeaders = HttpUtils.flattenHeaders(connection.getHeaderFields());
            LogUtil.debug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 128),
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 242) + connection.getResponseCode());
            // Only status 200 gives a result. Any other code, including other 2xx codes, falls
            // through to the disconnect and the final 40216 error.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();

                // 处理数据
                Object output = null;
                try {
                    // The parser gets the stream together with the flattened headers. A null
                    // result is returned to the caller without being delivered.
                    output = params.parseResponse(new NetResponse(is, responseHeaders));
                    if (output != null) {
                        params.deliver(output);
                    }
                } catch (RequestException e) {
                    throw e;
                }

                // The success path closes the stream and disconnects itself, because the catch
                // blocks below run only on failure.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ex) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(StringDecoder2.decode(new byte[]{}, 152)).append(ex);
                        LogUtil.error(StringDecoder2.decode(new byte[]{}, 110), sb3.toString());
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                return output;
            }
            LogUtil.debug(StringDecoder2.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 152) + "false");
        } catch (EOFException e) {
            // EOFException is a subclass of IOException, so this handler must come before the
            // IOException one. Like it, it closes open streams and then falls through to the
            // generic error.
            LogUtil.errorWithCause(StringDecoder2.decode(new byte[]{}, 10),
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 38), e);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ex) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 7)).append(ex);
                    LogUtil.error(StringDecoder2.decode(new byte[]{}, 251), sb2.toString());
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(StringDecoder2.decode(new byte[]{}, 169)).append(ex);
                    LogUtil.error(StringDecoder2.decode(new byte[]{}, 140), sb2.toString());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(StringDecoder2.decode(new byte[]{}, 102)).append(ex);
                    LogUtil.error(StringDecoder2.decode(new byte[]{}, 81), sb3.toString());
                }
            }
        } catch (IOException e) {
            // Connect failures, timeouts and write errors are logged, and the streams are closed.
            // Control then falls through to the disconnect and 40216, so no IOException reaches
            // the caller.
            LogUtil.errorWithCause(StringDecoder2.decode(new byte[]{}, 254),
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 155), e);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ex) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(StringDecoder2.decode(new byte[]{}, 72)).append(ex);
                    LogUtil.error(StringDecoder2.decode(new byte[]{}, 180), sb2.toString());
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 28)).append(ex);
                    LogUtil.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 115), sb2.toString());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(StringDecoder2.decode(new byte[]{}, 98)).append(ex);
                    LogUtil.error(StringDecoder2.decode(new byte[]{}, 252), sb3.toString());
                }
            }
        } catch (Exception e) {
            // Any other Exception is logged and its streams are closed. Only a RequestException is
            // rethrown; everything else ends in the generic 40216 error below.
            LogUtil.errorWithCause(EncryptedStringDecoder.decryptBase64(new byte[]{}, 254),
                    StringDecoder2.decode(new byte[]{}, 101), e);
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ex) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(StringDecoder2.decode(new byte[]{}, 80)).append(ex);
                    LogUtil.error(StringDecoder2.decode(new byte[]{}, 224), sb2.toString());
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(StringDecoder2.decode(new byte[]{}, 161)).append(ex);
                    LogUtil.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 44), sb2.toString());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(StringDecoder2.decode(new byte[]{}, 150)).append(ex);
                    LogUtil.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 178), sb3.toString());
                }
            }
            if (e instanceof RequestException) {
                // the parser's own error reaches the caller with its code
                if (connection != null) {
                    connection.disconnect();
                }
                throw (RequestException) e;
            }
        } catch (Throwable t) {
            // Throwables that are not Exceptions, such as Errors, close every stream, disconnect
            // and propagate unchanged, so the retry loop does not catch them.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ex) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(StringDecoder2.decode(new byte[]{}, 132)).append(ex);
                    LogUtil.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 54), sb2.toString());
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(StringDecoder2.decode(new byte[]{}, 193)).append(ex);
                    LogUtil.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 175), sb2.toString());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 63)).append(ex);
                    LogUtil.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 70), sb3.toString());
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            throw t;
        }
        // 关闭链接
        if (connection != null) {
            connection.disconnect();
        }
        // Reached after a non-200 status or a swallowed exception. It uses the same code, 40216,
        // as the blocked-network case, so callers cannot tell these causes apart by code.
        throw new RequestException(40216, StringDecoder2.decode(new byte[]{}, 220));
    }

    @Override
    public Object requestWithRetry(int retryCount) throws RequestException {
        // retryCount is the total number of attempts, not extra retries: 3 gives attempts 0, 1 and
        // 2, while 0 or a negative value throws at once without any request. Attempts follow each
        // other with no delay.
        for (int i = 0; i < retryCount; i++) {
            String attemptLog = EncryptedStringDecoder.decryptBase64(new byte[]{}, 134) + i;
            LogUtil.debug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 249), attemptLog);
            try {
                return doRequest();
            } catch (RequestException e) {
                LogUtil.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 60),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 116));
            }
        }
        // Once every attempt has failed, the individual error codes are dropped and a single 40216
        // is thrown.
        throw new RequestException(40216, EncryptedStringDecoder.decryptBase64(new byte[]{}, 50));
    }

    private HttpURLConnection openConnection(String urlStr) throws IOException {
        // The empty host is never read when useSni is false.
        return openConnectionWithSni(urlStr, false, "");
    }

    private HttpURLConnection openConnectionWithSni(String urlStr, boolean useSni, final String host)
            throws IOException {
        // openConnection only creates the object; nothing is sent until the configured connection
        // is first used. Plain http connections skip all of the TLS setup below.
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(urlStr).openConnection();
        if (httpURLConnection instanceof HttpsURLConnection) {
            if (!useSni) {
                // Without HttpDNS, the HTTPS connection gets the socket factory from HttpUtils.
                HttpUtils.applyDefaultSslFactory((HttpsURLConnection) httpURLConnection);
            } else {
                HttpsURLConnection httpsConn = (HttpsURLConnection) httpURLConnection;
                // With HttpDNS, the URL holds an IP, so a socket factory built from this
                // connection replaces the default one.
                TlsSniSocketFactory sslSocketFactory = new TlsSniSocketFactory(httpsConn);
                httpsConn.setSSLSocketFactory(sslSocketFactory);
                // The verifier ignores urlHostName, which is the IP here, and checks the session
                // against the captured original host. That is why host is declared final.
                HostnameVerifier mHostnameVerifier = new HostnameVerifier() {
                    @Override
                    public boolean verify(String urlHostName, SSLSession session) {
                        // verify against the original host, not the resolved IP
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                    }
                };
                httpsConn.setHostnameVerifier(mHostnameVerifier);
            }
        }
        return httpURLConnection;
    }
}
