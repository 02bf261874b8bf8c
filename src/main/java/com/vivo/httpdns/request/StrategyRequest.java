/*
 * Builds an interceptor chain for one DNS request and runs it through ChainExecutor, with this
 * request as the context, returning its DnsResponse. The chain depends on the request's cache,
 * DNS-only and HTTP flags and on the configured strategy. Each non-empty chain starts with
 * RetryInterceptor, followed by DnsResolveHandler when caching is off or DnsCacheInterceptor when
 * it is on. Strategy chains end with GuaranteedIpHandler. Strategy 1 places local resolution
 * before the HTTP lookup and strategy 2 places it after. selectProvider chooses the response
 * parser each HttpRequestInterceptor is built with.
 */
package com.vivo.httpdns.request;

import com.vivo.httpdns.chain.ChainExecutor;
import com.vivo.httpdns.chain.Interceptor;
import com.vivo.httpdns.chain.InterceptorListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.HttpDnsApi;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.intercept.DnsCacheInterceptor;
import com.vivo.httpdns.f.resolve.DnsResolveHandler;
import com.vivo.httpdns.f.resolve.DnsResolveInterceptor;
import com.vivo.httpdns.f.resolve.GuaranteedIpHandler;
import com.vivo.httpdns.f.resolve.HttpRequestInterceptor;
import com.vivo.httpdns.f.resolve.ReconnectInterceptor;
import com.vivo.httpdns.f.resolve.RetryInterceptor;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.response.parser.ArrayResponseParser;
import com.vivo.httpdns.response.parser.CodeMapResponseParser;
import com.vivo.httpdns.response.parser.DefaultResponseParser;
import com.vivo.httpdns.response.parser.ErrorResponseParser;
import com.vivo.httpdns.response.parser.ResultProvider;
import com.vivo.httpdns.response.parser.SplitResponseParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * 策略请求类
 *
 */
public class StrategyRequest extends BaseRequest<DnsResponse> {

    private static final String TAG = null;

    public StrategyRequest(HttpDnsApi httpDns, DnsRequest request, Config config, SSLSocketFactory factory, HostnameVerifier v, InterceptorListener<DnsResponse> callback) {
        super(httpDns, request, config, factory, v, callback);
    }

    /**
     * 根据配置创建不同协议的数据格式解析器
     *
     * @return 返回不同协议的数据解析器
     */
    private ResultProvider selectProvider() {
        // Provider codes 1 to 4 each map to a dedicated parser; any other value, including 0 or a
        // negative number, falls back to DefaultResponseParser. A new parser is created on every
        // call, so each HttpRequestInterceptor gets its own instance.
        int provider = config.getProvider();
        switch (provider) {
            case 1:
                return new ErrorResponseParser();
            case 2:
                return new ArrayResponseParser();
            case 3:
                return new SplitResponseParser();
            case 4:
                return new CodeMapResponseParser();
            default:
                return new DefaultResponseParser();
        }
    }

    /**
     * 开始策略请求，构建对应的拦截器链
     *
     * @return 返回DnsResponse 对象
     * @throws IOException IO异常
     */
    @Override
    public DnsResponse performRequest() throws IOException {
        // Interceptors run in list order, so the position of each add decides which module is
        // tried first.
        List<Interceptor<DnsResponse>> interceptors = new ArrayList<>();

        // 是否开启了缓存
        if (!request.isCacheEnabled()) {
            // The DNS-only flag is checked before the HTTP flag, so a request with both flags set
            // gets the plain resolution chain, without HttpRequestInterceptor.
            if (request.isDnsOnly()) {
                // 未开启缓存，且仅仅请求DNS解析(非HttpDns请求)
                if (DnsLogger.selfDebug) {
                    DnsLogger.info(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 109));
                }
                // 构建Dns解析模块拦截器链
                interceptors.add(new RetryInterceptor());
                interceptors.add(new DnsResolveHandler());
                interceptors.add(new DnsResolveInterceptor());
            } else if (request.isHttpRequest()) {
                // 未开启缓存，且是HttpDns请求
                if (DnsLogger.selfDebug) {
                    DnsLogger.info(StringDecoder2.decode(new byte[]{}, 159),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 208));
                }


                // 构建接入模块拦截器链
                interceptors.add(new RetryInterceptor());
                interceptors.add(new DnsResolveHandler());
                // ReconnectInterceptor always sits directly before HttpRequestInterceptor in every
                // chain that includes the HTTP lookup.
                interceptors.add(new ReconnectInterceptor());
                interceptors.add(new HttpRequestInterceptor(selectProvider()));
            } else {
                // 未开启缓存，按策略构建拦截器链
                if (config.getStrategy() == 0) {

                    if (DnsLogger.selfDebug) {
                        DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 184),
                            StringDecoder2.decode(new byte[]{}, 117));
                    }
                    // Strategy 0 uses local resolution only and appends GuaranteedIpHandler; no
                    // HTTP lookup is added.
                    interceptors.add(new RetryInterceptor());
                    interceptors.add(new DnsResolveHandler());
                    interceptors.add(new DnsResolveInterceptor());
                    interceptors.add(new GuaranteedIpHandler());
                } else if (config.getStrategy() == 1) {
                    if (DnsLogger.selfDebug) {
                        DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 154),
                            StringDecoder2.decode(new byte[]{}, 197));
                    }
                    // 构建解析与接入模块拦截器链
                    interceptors.add(new RetryInterceptor());
                    // For strategy 1, DnsResolveInterceptor is placed ahead of
                    // ReconnectInterceptor and the HTTP lookup.
                    interceptors.add(new DnsResolveHandler());
                    interceptors.add(new DnsResolveInterceptor());
                    interceptors.add(new ReconnectInterceptor());
                    interceptors.add(new HttpRequestInterceptor(selectProvider()));
                    interceptors.add(new GuaranteedIpHandler());
                } else if (config.getStrategy() == 2) {
                    if (DnsLogger.selfDebug) {
                        DnsLogger.info(StringDecoder2.decode(new byte[]{}, 117),
                            EncryptedStringDecoder.decryptBase64(new byte[]{}, 200));
                    }
                    // 构建接入与解析模块拦截器链（接入优先）
                    interceptors.add(new RetryInterceptor());
                    interceptors.add(new DnsResolveHandler());
                    // Strategy 2 reverses strategy 1: the HTTP lookup comes before
                    // DnsResolveInterceptor.
                    interceptors.add(new ReconnectInterceptor());
                    interceptors.add(new HttpRequestInterceptor(selectProvider()));
                    interceptors.add(new DnsResolveInterceptor());
                    interceptors.add(new GuaranteedIpHandler());
                }
            }
        } else {
            // 开启了缓存，且仅仅请求DNS解析，非HttpDns请求
            if (request.isDnsOnly()) {
                // Before its interceptors are added, this branch sets the request mode to 2, the
                // same value that cached strategy 0 uses. Cached strategies 1 and 2, which include
                // the HTTP lookup, set 6 instead.
                if (DnsLogger.selfDebug) {
                    DnsLogger.info(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 107));
                }
                // 构建DNS缓存拦截器链
                request.setMode(2);
                interceptors.add(new RetryInterceptor());
                // With caching on, DnsCacheInterceptor takes the slot that DnsResolveHandler holds
                // in the uncached chains, directly after RetryInterceptor.
                interceptors.add(new DnsCacheInterceptor());
                interceptors.add(new DnsResolveInterceptor());
            } else {
                // 开启了缓存，按策略构建拦截器链
                if (config.getStrategy() == 0) {

                    if (DnsLogger.selfDebug) {
                        DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 10),
                            StringDecoder2.decode(new byte[]{}, 151));
                    }
                    // 构建DNS缓存与解析模块拦截器链
                    request.setMode(2);
                    // Cached requests that are not DNS-only go straight to the strategy switch;
                    // the HTTP flag is not consulted in this branch.
                    interceptors.add(new RetryInterceptor());
                    interceptors.add(new DnsCacheInterceptor());
                    interceptors.add(new DnsResolveInterceptor());
                    interceptors.add(new GuaranteedIpHandler());
                } else if (config.getStrategy() == 1) {
                    // 构建DNS缓存、解析与接入模块拦截器链
                    if (DnsLogger.selfDebug) {
                        DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 185),
                            StringDecoder2.decode(new byte[]{}, 196));
                    }
                    request.setMode(6);
                    interceptors.add(new RetryInterceptor());
                    interceptors.add(new DnsCacheInterceptor());
                    interceptors.add(new DnsResolveInterceptor());
                    interceptors.add(new ReconnectInterceptor());
                    interceptors.add(new HttpRequestInterceptor(selectProvider()));
                    interceptors.add(new GuaranteedIpHandler());
                } else if (config.getStrategy() == 2) {
                    // 构建DNS缓存、接入与解析模块拦截器链（接入优先）
                    if (DnsLogger.selfDebug) {
                        DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 124),
                            EncryptedStringDecoder.decryptBase64(new byte[]{}, 72));
                    }
                    request.setMode(6);
                    interceptors.add(new RetryInterceptor());
                    interceptors.add(new DnsCacheInterceptor());
                    // Cached strategy 2 keeps the same order as uncached strategy 2, with the HTTP
                    // lookup before DnsResolveInterceptor, differing only in the cache
                    // interceptor.
                    interceptors.add(new ReconnectInterceptor());
                    interceptors.add(new HttpRequestInterceptor(selectProvider()));
                    interceptors.add(new DnsResolveInterceptor());
                    // This is the last add of the last branch; the completed list goes to
                    // ChainExecutor starting at index 0, and the result of proceed is returned.
                    interceptors.add(new GuaranteedIpHandler());
                }
            }
        }

        // 执行拦截链
        return new ChainExecutor<>(interceptors, 0, this).proceed();
    }
}
