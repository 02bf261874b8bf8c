/*
 * Performs one HTTP request inside a SafetyTask and reports the outcome through a
 * DataLoadCallback. doTask does nothing when ReportConfig is disabled. Otherwise it picks the
 * method from the request type and writes signed params as a query string or JSON. It then reads
 * the whole body into a JSONObject for the DataParser, or hands the raw stream to a
 * StreamLoadCallback. Failures map to LoadError codes: 0 for exceptions outside parsing, 1 when
 * parsing or the success callback throws, and 2 for a response that is not used.
 */
package com.vivo.unionsdk.request;

import android.text.TextUtils;

import com.vivo.unionsdk.account.ReportConfig;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONObject;

public class DataLoadTask extends SafetyTask {

    /**
     * The signature entry is added straight into this map in doTask, so the caller's map is
     * changed too.
     */
    private HashMap<String, String> params;
    private String url;
    /**
     * A value of 1 selects one request method; any other value selects the other.
     */
    private int requestType = 0;
    /**
     * Starts false and the constructor does not change it. When true, a content-type header is set
     * and params are sent as a JSON object instead of a query string.
     */
    private boolean sendJson = false;
    private static final Charset charset = StandardCharsets.UTF_8;
    private DataLoadCallback callback;
    private DataParser parser;


    /**
     * @param params 请求参数,如果不添加参数，可为null
     * @param type 请求方式，1与其他值分别使用不同的请求方法
     * @param url 请求的链接
     * @param callback  异步请求数据完成后的回调
     * @param parser 解析响应数据
     */
    public DataLoadTask(HashMap<String, String> params,int type, String url, DataLoadCallback callback, DataParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.requestType = type;
    }

    /**
     * Encodes each key and value as UTF-8. A null value becomes empty, and every pair ends with
     * '&'; e.g. {a=1, b=null} gives "a=1&b=&" in HashMap order. If encoding fails, the whole query
     * is empty.
     */
    private String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.append(URLEncoder.encode(entry.getKey(), charset.name()));
                query.append('=');
                String value = entry.getValue();
                query.append(value == null ? "" : URLEncoder.encode(value, charset.name()));
                query.append('&');
            }
            return query.toString();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public void doTask() {

        // When disabled, the task returns without calling the callback at all.
        if (!ReportConfig.getInstance().isEnabled()) {
            return;
        }

        HttpURLConnection connection = null;
        InputStream is = null;

        /**
         * 使用HttpURLConnection访问http动态资源:
         * 1.使用openConnection打开链接
         * 2.设置相应的参数
         * 3.对参数进行签名
         * 4.获取输出流，并填充参数签名信息和其他参数，最后关闭输出流
         * 5.获取响应状态码，正常时解析响应流
         */
        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection)urlObj.openConnection();
            if (requestType == 1) {
                connection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 27));
            }
            else {
                connection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 144));
            }
            // 设置超时
            connection.setConnectTimeout(5000);
            // Only a connect timeout is set; reading uses the connection's default.
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);

            if (sendJson) {
                connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 222), EncryptedStringDecoder.decryptBase64(new byte[]{}, 115));
            }

            if (params != null) {

                // A signature pair is added only when the helper returns at least two elements and
                // both are non-empty. It is put into params before writing, so it goes out in the
                // body.
                String sign[] = UrlHelpers.getSignParamForPostRequest(params);
                String signName = null;
                String signValue = null;
                if (sign.length > 1) {
                    signName = sign[0];
                    signValue = sign[1];
                }

                if (!TextUtils.isEmpty(signName) && !TextUtils.isEmpty(signValue)) {
                    params.put(signName, signValue);
                }
                // Output must be enabled before getOutputStream is called.
                connection.setDoOutput(true);
                PrintWriter out = new PrintWriter(connection.getOutputStream());
                if (sendJson) {
                    out.write(new JSONObject(params).toString());
                } else {
                    out.write(buildQuery(params));
                }
                // The body is flushed and closed before the response code is requested.
                out.flush();
                out.close();
            }

            // A 200 response with a parser is read below. Otherwise a StreamLoadCallback gets the
            // raw stream whatever the status. HttpURLConnection's getInputStream throws for error
            // statuses, which ends in code 0.
            if (connection.getResponseCode() == 200 && parser != null) {
                is = connection.getInputStream();
            } else if (callback instanceof StreamLoadCallback) {
                is = connection.getInputStream();
                // The stream stays in is, so the finally block closes it as soon as onStreamLoaded
                // returns. The callback must therefore read it before returning.
                if (is != null) {
                    ((StreamLoadCallback)callback).onStreamLoaded(is);
                    return;
                }

                // callback is a StreamLoadCallback here, so it cannot be null.
                callback.onDataLoadFailed(new LoadError(2));
                return;
            } else {
                // Reached for a non-200 status, or for a 200 with no parser, when the callback is
                // not a stream callback.
                if (callback != null) {
                    callback.onDataLoadFailed(new LoadError(2));
                }
                return;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
            String line = null;
            StringBuilder sb = new StringBuilder();
            // readLine strips line endings, so a fixed separator string is appended after each
            // line.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 88));
            }
            DataResult resultObj = null;

            try {
                // parser is non-null here, because this path is reached only through the first
                // branch above.
                resultObj = parser.parseData(new JSONObject(sb.toString()));
                if (callback != null) {
                    callback.onDataLoadSucceeded(resultObj);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onDataLoadFailed(new LoadError(1));
                }
                LOG.e(StringDecoder2.decode(new byte[]{}, 30)
                        , StringDecoder2.decode(new byte[]{}, 73), e);
            }
        } catch (Exception e) {
            // Covers URL, connection, write and read failures, including a throwing stream
            // callback, as code 0.
            if (callback != null) {
                callback.onDataLoadFailed(new LoadError(0));
            }
            LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 59)
                    , StringDecoder2.decode(new byte[]{}, 55), e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 158), e);
                // A close failure reports failure with a null error, even after a success callback
                // has already run.
                if (callback != null) {
                    callback.onDataLoadFailed(null);
                }
            }
            if (connection != null) {
                // Disconnects on every exit path, including the early returns.
                connection.disconnect();
            }
        }
    }
}
