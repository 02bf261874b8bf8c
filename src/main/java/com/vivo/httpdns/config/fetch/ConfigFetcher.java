/*
 * Fetches a remote DNS configuration over HTTP and writes it into a shared Config object, as one
 * handler in an interceptor chain. intercept pulls the Config, request, socket factory and
 * hostname verifier from the chain context and runs an HttpClient. On any transport error, error
 * response or non-success status it returns the Config untouched. A successful non-empty body is
 * parsed as JSON and handed to ConfigUpdateTask, which copies the first cluster's settings, timing
 * values and credentials into that same Config instance, stamps the update time and calls
 * success().
 */
package com.vivo.httpdns.config.fetch;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.BaseTask;
import com.vivo.httpdns.chain.Interceptor.Chain;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.util.AesCipher;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher extends com.vivo.httpdns.handler.Handler2<Config> {
    private static final String TAG = null;

    public ConfigFetcher() {
        // The handler's name is decoded at construction and passed to the Handler2 constructor.
        super(EncryptedStringDecoder.decryptBase64(new byte[]{}, 161));
    }

    @Override
    public Config intercept(Chain<Config> chain) throws IOException {
        // Every return path hands back this same context Config, so callers see only what
        // ConfigUpdateTask wrote into it in place.
        Config config = chain.getContext().getConfig();
        DnsRequest request = chain.getContext().getRequest();
        SSLSocketFactory factory = chain.getContext().getSocketFactory();
        HostnameVerifier hostnameVerifier = chain.getContext().getHostnameVerifier();

        //开始请求
        HttpClient client = new HttpClient(request, config, factory, hostnameVerifier);
        HttpResponse httpResponse = null;
        try {
            // A thrown HttpException is caught below and ends the fetch early, leaving the Config
            // exactly as it was.
            httpResponse = client.execute();
        } catch (HttpException exception) {
            if (DnsLogger.selfDebug) {
                String errMsg = StringDecoder.decode(new byte[]{}, 149);
                DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 208), errMsg + exception);
            }
            // Failure is not surfaced to the caller; the previous configuration simply stays in
            // effect.
            return config;
        }

        //请求出错
        if (httpResponse.hasError()) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(StringDecoder.decode(new byte[]{}, 57), EncryptedStringDecoder.decryptBase64(new byte[]{}, 86), httpResponse.exception);
            }
            return config;
        }

        //返回无效响应
        if (!httpResponse.isSuccessful()) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 33) + httpResponse.code);
            }
            return config;
        }

        //成功返回log
        if (DnsLogger.selfDebug) {
            DnsLogger.info(StringDecoder.decode(new byte[]{}, 107), EncryptedStringDecoder.decryptBase64(new byte[]{}, 105) + httpResponse.body);
        }

        JSONObject obj = null;
        // An empty or missing body leaves obj null, so no update runs and the Config keeps its old
        // values.
        if (httpResponse.isSuccessful() && !TextUtils.isEmpty(httpResponse.body)) {
            try {
                // Malformed JSON is only logged; obj stays null and the update is skipped.
                obj = new JSONObject(httpResponse.body);
            } catch (JSONException e) {
                if (DnsLogger.selfDebug) {
                    DnsLogger.error(StringDecoder.decode(new byte[]{}, 171), EncryptedStringDecoder.decryptBase64(new byte[]{}, 236), e);
                }
            }
        }
        if (obj != null) {
            //既然已经有该任务实例，就立刻执行
            new ConfigUpdateTask(obj, config).run();
        }
        return config;
    }

    /**
     * Copies one parsed configuration response into the Config it was built with. Missing scalar
     * keys overwrite existing values with the org.json defaults, 0 or an empty string. Missing
     * arrays leave the current values alone. Decrypted credentials are applied only when the
     * cluster carries the nested credential object.
     */
    public static class ConfigUpdateTask extends BaseTask {
        private static final String KEY_ERROR_IPS = null;
        private static final String KEY_AUTH = null;
        private static final String KEY_ACCOUNT_ID = null;
        private static final String KEY_SECRET = null;
        private static final String KEY_TOKEN = null;
        private static final String KEY_HTTP_SERVER_IPS = null;
        private static final String KEY_HTTPS_SERVER_IPS = null;
        private static final int CODE_SUCCESS = 0;
        private static final int CODE_ACCEPTED = 30000;
        private static final int SWITCH_ON = 1;
        private static final int ENABLED = 1;
        private static final String KEY_CODE = null;
        private static final String KEY_DATA_VERSION = null;
        private static final String KEY_CLUSTERS = null;
        private static final String KEY_BACK_DOMAINS = null;
        private static final String KEY_WHITE_LIST = null;
        private static final String KEY_PRE_PARSE_DOMAINS = null;
        private static final String KEY_GUARANTEED_DOMAIN_IPS = null;
        private static final String KEY_JITTER_TIME = null;
        private static final String KEY_CACHE_TIME = null;
        private static final String KEY_PROVIDER = null;
        private static final String KEY_STRATEGY = null;
        private static final String KEY_PRE_CACHE_TIME = null;
        private static final String KEY_SCHEME = null;
        private static final String KEY_FORBIDEN = null;
        private static final String KEY_MONITOR_SWITCH = null;
        private static final String KEY_PRE_PARSE_SWITCH = null;
        private static final String KEY_IP_GUARANTEED_ENABLE = null;
        private static final String KEY_ALLOW_HTTP_ONLY = null;
        private static final String KEY_SAMPLE_RATIO = null;
        /**
         * Holds the already-parsed response and the live Config that execute mutates; both are
         * fixed at construction.
         */
        public final JSONObject json;
        public final Config config;

        public ConfigUpdateTask(JSONObject json, Config config) {
            // The task name is decoded and passed to BaseTask with an empty argument array.
            super(EncryptedStringDecoder.decryptBase64(new byte[]{}, 162), new Object[0]);
            this.json = json;
            this.config = config;
        }

        @Override
        public void execute() {
            // A null or key-less object is ignored entirely, so success() is not called and the
            // update time is not touched.
            if (json != null && json.length() > 0) {
                //最外层的状态码
                int errorCode = json.optInt(StringDecoder.decode(new byte[]{}, 235));
                // Only status 0 or 30000 proceeds; any other code returns without calling
                // success(). optInt yields 0 when the key is absent, so a response with no status
                // code is treated as a success.
                if (errorCode != 0 && errorCode != 30000) {
                    if (DnsLogger.selfDebug) {
                        DnsLogger.error(StringDecoder.decode(new byte[]{}, 249), EncryptedStringDecoder.decryptBase64(new byte[]{}, 35) + errorCode);
                    }
                    return;
                }

                //数据版本号
                String version = json.optString(StringDecoder.decode(new byte[]{}, 147));
                //集群信息
                JSONArray clusters = json.optJSONArray(EncryptedStringDecoder.decryptBase64(new byte[]{}, 127));
                // With no clusters, success() is still signalled, but no fields and no update time
                // are written.
                if (clusters == null || clusters.length() == 0) {
                    if (DnsLogger.selfDebug) {
                        DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 180), EncryptedStringDecoder.decryptBase64(new byte[]{}, 208) + errorCode);
                    }
                    config.success();
                    return;
                }

                //只取第一个集群
                JSONObject clusterObj = clusters.optJSONObject(0);
                // Only index 0 is read; later clusters are ignored, and a first entry that is not
                // an object ends the update the same way as an empty cluster list.
                if (clusterObj == null) {
                    if (DnsLogger.selfDebug) {
                        DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 121), EncryptedStringDecoder.decryptBase64(new byte[]{}, 41) + errorCode);
                    }
                    config.success();
                    return;
                }

                // Each list is stored as its JSON text via toString(). An absent key keeps the
                // list already in the Config rather than clearing it.
                JSONArray array1 = clusterObj.optJSONArray(EncryptedStringDecoder.decryptBase64(new byte[]{}, 11));
                if (array1 != null) {
                    config.setBackDomains(array1.toString());
                }

                //白名单
                JSONArray array2 = clusterObj.optJSONArray(StringDecoder.decode(new byte[]{}, 133));
                if (array2 != null) {
                    config.setWhiteList(array2.toString());
                }

                //预解析
                JSONArray array3 = clusterObj.optJSONArray(EncryptedStringDecoder.decryptBase64(new byte[]{}, 28));
                if (array3 != null) {
                    config.setPreParseDomains(array3.toString());
                }

                //ip保活
                JSONArray array4 = clusterObj.optJSONArray(EncryptedStringDecoder.decryptBase64(new byte[]{}, 233));
                if (array4 != null) {
                    config.setGuaranteedDomainIps(array4.toString());
                }

                // 获取TTL的抖动范围
                int jitterTime = clusterObj.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 33));
                if (DnsLogger.selfDebug) {
                    DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 238) + jitterTime);
                }

                // 获取DNS缓存时间
                int cacheTime = clusterObj.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 2));
                // 在抖动范围内随机计算延迟时间
                int jitter = (int) ((Math.random() * (jitterTime + jitterTime + 1)) - jitterTime);
                // The delay is the size of the jitter only, so it falls in 0..j; in the example
                // above it is 1.
                int delayTime = Math.abs(jitter);
                if (DnsLogger.selfDebug) {
                    DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 122), EncryptedStringDecoder.decryptBase64(new byte[]{}, 50) + delayTime);
                }
                // 最终的TTL为数据上设置的TTL值 + 抖动时延
                if (cacheTime > jitterTime) {
                    // Applied only when cacheTime > jitterTime, which keeps the result at least 1.
                    // For example, 60 with jitter -1 becomes 59. When cacheTime is not larger, it
                    // is stored unchanged.
                    cacheTime = cacheTime + jitter;
                }
                // 获取DNS服务提供商
                int provider = clusterObj.optInt(StringDecoder.decode(new byte[]{}, 159));
                // 获取DNS下发策略
                int strategy = clusterObj.optInt(StringDecoder.decode(new byte[]{}, 162));
                // 获取缓存时间
                int preCacheTime = clusterObj.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 44));
                // 获取请求协议
                int schemeIndex = clusterObj.optInt(StringDecoder.decode(new byte[]{}, 89));
                // 获取禁用状态
                int shouldForbiden = clusterObj.optInt(StringDecoder.decode(new byte[]{}, 243));
                // 获取监控数据收集开关，1 为打开
                boolean isCcOpen = clusterObj.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 126)) == 1;
                //获取预解析开关
                boolean isPreParseOpen = clusterObj.optInt(StringDecoder.decode(new byte[]{}, 98)) == 1;
                //获取ip保活开关，1 为打开
                boolean isIpGuaranteedEnableOpen = clusterObj.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 160)) == 1;

                //获取仅http开关
                boolean isAllowHttpOnly = clusterObj.optInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 170)) == 1;

                //获取采样率
                String sampleRatio = clusterObj.optString(StringDecoder.decode(new byte[]{}, 55));
                //获取错误ip集合
                String errorIpsStr = clusterObj.optString(StringDecoder.decode(new byte[]{}, 73));

                // These setters chain, returning the Config, and run unconditionally. Keys missing
                // from the cluster therefore reset these fields to 0, false or an empty string.
                config.setDataVersion(version)
                        .setDelayTime(delayTime)
                        .setExpireTime(cacheTime)
                        .setProvider(provider)
                        .setStrategy(strategy)
                        .setCacheTime(preCacheTime)
                        .setScheme(schemeIndex)
                        .setForbiden(shouldForbiden)
                        .setErrorIpsStr(errorIpsStr)
                        .setMonitorSwitch(isCcOpen)
                        .setPreParseSwitch(isPreParseOpen)
                        .setIpGuaranteedEnable(isIpGuaranteedEnableOpen)
                        .setAllowHttpOnly(isAllowHttpOnly)
                        .setSampleRatio(sampleRatio);

                // 解析认证信息
                JSONObject rootObj = clusterObj.optJSONObject(EncryptedStringDecoder.decryptBase64(new byte[]{}, 188));
                // Without this nested object, the server IPs and credentials from earlier updates
                // stay as they are.
                if (rootObj != null) {
                    String accountId = rootObj.optString(StringDecoder.decode(new byte[]{}, 103));
                    String secret = rootObj.optString(StringDecoder.decode(new byte[]{}, 156));
                    String token = rootObj.optString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 130));
                    if (DnsLogger.selfDebug) {
                        DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 14) + accountId + EncryptedStringDecoder.decryptBase64(new byte[]{}, 13) + secret + EncryptedStringDecoder.decryptBase64(new byte[]{}, 11) + token);
                    }

                    String httpServerIps = rootObj.optString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 127));
                    String httpsServerIps = rootObj.optString(StringDecoder.decode(new byte[]{}, 1));

                    // The server IP strings are stored before decryption is attempted, so they
                    // survive even if a decrypt call below throws.
                    config.setHttpServerIps(HttpDnsUtils.trimOrEmpty(httpServerIps))
                            .setHttpsServerIps(HttpDnsUtils.trimOrEmpty(httpsServerIps));

                    try {
                        // Each value is decrypted with its own pair of decoded parameters.
                        // Arguments are evaluated left to right, so if the secret's decrypt
                        // throws, the account id has already been set while the secret and token
                        // keep their old values. Any exception is printed and swallowed, and the
                        // update then carries on to the timestamp.
                        config.setAccountId(AesCipher.decrypt(accountId, EncryptedStringDecoder.decryptBase64(new byte[]{}, 13), EncryptedStringDecoder.decryptBase64(new byte[]{}, 65)))
                                .setSecret(AesCipher.decrypt(secret, StringDecoder.decode(new byte[]{}, 10), EncryptedStringDecoder.decryptBase64(new byte[]{}, 14)))
                                .setToken(AesCipher.decrypt(token, EncryptedStringDecoder.decryptBase64(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 119)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 配置设置完成后，进行配置更新时间的标记
                config.setUpdateTime(System.currentTimeMillis());

                // success() is signalled last, after the update time.
                config.success();

                if (DnsLogger.selfDebug) {
                    DnsLogger.info(StringDecoder.decode(new byte[]{}, 0), EncryptedStringDecoder.decryptBase64(new byte[]{}, 27));
                }

            }

        }
    }

}
