/*
 * Resolves the request through an HTTP call to the DNS service and maps the HTTP outcome onto
 * DnsResponse codes, as one link of an interceptor chain. The request, config, SSL socket factory
 * and hostname verifier all come from the chain context and feed one HttpClient. The body of a
 * successful reply goes through the ResultProvider given at construction. Strategy mode gates this
 * link on strategy 4, which is consumed on use. Only a parsed record for which the check against
 * the configured error IPs or regexes returns true ends the chain here with code 0; other outcomes
 * yield to the next link when one exists.
 */
package com.vivo.httpdns.f.resolve;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.Handler2;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.chain.Interceptor.Chain;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.response.parser.ResultProvider;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * 通过HTTP请求httpdns服务进行解析，并根据返回结果构建DnsResponse <br/>
 * 存在下一个拦截器时，交由下一个拦截器继续处理
 */
public class HttpRequestInterceptor extends Handler2<DnsResponse> {
    private static final String TAG = null;

    /**
     * This field is set only in the constructor and is used for every successful, non-empty body.
     */
    private ResultProvider resultProvider;

    public HttpRequestInterceptor(final ResultProvider resultProvider) {
        super(StringDecoder2.decode(new byte[]{}, 241));
        this.resultProvider = resultProvider;
    }

    @Override
    public DnsResponse intercept(final Chain<DnsResponse> chain) throws IOException {
        DnsRequest request = chain.getContext().getRequest();
        Config config = chain.getContext().getConfig();
        SSLSocketFactory sslSocketFactory = chain.getContext().getSocketFactory();
        HostnameVerifier hostnameVerifier = chain.getContext().getHostnameVerifier();
        // The client is built before the strategy check, so it is created even when this link is
        // skipped. execute() below is its only use.
        HttpClient client = new HttpClient(request, config, sslSocketFactory, hostnameVerifier);
        // 策略模式下，仅在该策略(4)可用时执行本次解析，并在使用后将其移除
        if (request.isStrategyMode()) {
            // Without strategy 4 no HTTP call is made: the request is forwarded to the next link,
            // or the result is a failure with code -45 when this is the last link.
            if (!request.hasStrategy(4)) {
                if (chain.next() != null) {
                    if (DnsLogger.selfDebug) {
                        String message = EncryptedStringDecoder.decryptBase64(new byte[]{}, 3) + chain.next().getName() + StringDecoder2.decode(new byte[]{}, 27);
                        DnsLogger.warn(StringDecoder2.decode(new byte[]{}, 101), message);
                    }
                    return chain.proceed();
                }
                String message = EncryptedStringDecoder.decryptBase64(new byte[]{}, 107);
                if (DnsLogger.selfDebug) {
                    DnsLogger.error(StringDecoder2.decode(new byte[]{}, 111), message);
                }
                return new DnsResponse.ResponseBuilder(chain, this)
                        .code(-45)
                        .message(message)
                        .build();
            }
            // The strategy is removed before the request goes out, so a later HTTP failure does
            // not bring it back.
            request.removeStrategy(4);
        }

        String message;
        DnsResponse dnsResponse;
        // A forbidden config yields code -2 with no network call, though a next link can still
        // replace this result below.
        if (config.isForbiden()) {
            message = EncryptedStringDecoder.decryptBase64(new byte[]{}, 180);
            dnsResponse = new DnsResponse.ResponseBuilder(chain, this)
                    .code(-2)
                    .message(message)
                    .build();
        } else {
            try {
                HttpResponse httpResponse = client.execute();
                // This is tested before success, so an unsupported reply maps to code 1 whatever
                // its status.
                if (httpResponse.isUnsupported()) {
                    message = EncryptedStringDecoder.decryptBase64(new byte[]{}, 240) + httpResponse.message;
                    dnsResponse = new DnsResponse.ResponseBuilder(chain, this)
                            .code(1)
                            .httpCode(httpResponse.code)
                            .message(message)
                            .build();
                } else if (httpResponse.isSuccessful() && !TextUtils.isEmpty(httpResponse.body)) {
                    // Successful status with a non-empty body: the response is built from the body
                    // through resultProvider, and its record is checked next.
                    dnsResponse = new DnsResponse.ResponseBuilder(chain, this)
                            .httpCode(httpResponse.code)
                            .result(httpResponse.body, resultProvider)
                            .parse();

                    // 结合配置中的错误ip或正则校验解析结果，命中时直接返回，不再交由下一个拦截器
                    if (HttpDnsUtils.isRecordAllowed(dnsResponse.getRecord(), chain.getContext().getConfig().getErrorIpsOrRegexs())) {
                        String hitMessage = StringDecoder2.decode(new byte[]{}, 24) + httpResponse.body;
                        if (DnsLogger.selfDebug) {
                            DnsLogger.info(StringDecoder2.decode(new byte[]{}, 232), hitMessage);
                        }

                        dnsResponse.setIntercepted(true)
                                .setStrategy(4)
                                .setCode(0)
                                .setHttpCode(httpResponse.code)
                                .setMessage(hitMessage)
                                .finish();
                        return dnsResponse;
                    }
                    // The check returned false: the same response object is reused with code 3 and
                    // keeps whatever record parsing produced.
                    message = StringDecoder2.decode(new byte[]{}, 5) + httpResponse.body;
                    dnsResponse.setCode(3)
                            .setHttpCode(httpResponse.code)
                            .setMessage(message)
                            .finish();
                } else {
                    // This branch covers failed statuses and also successful ones with an empty
                    // body. For example, status 200 with an empty body lands here with code 4 and
                    // httpCode 200.
                    int code = httpResponse.code;
                    message = EncryptedStringDecoder.decryptBase64(new byte[]{}, 80) + code + EncryptedStringDecoder.decryptBase64(new byte[]{}, 226) + httpResponse.body;
                    dnsResponse = new DnsResponse.ResponseBuilder(chain, this)
                            .code(4)
                            .httpCode(code)
                            .message(message)
                            .build();
                }
            } catch (HttpException e) {
                // Only HttpException is mapped here, to code 2 with httpCode -1. Any other
                // exception from execute() propagates to the caller.
                message = EncryptedStringDecoder.decryptBase64(new byte[]{}, 66) + e;
                dnsResponse = new DnsResponse.ResponseBuilder(chain, this)
                        .code(2)
                        .httpCode(-1)
                        .message(message)
                        .build();
            }
        }

        boolean debug = DnsLogger.selfDebug;
        if (debug) {
            DnsLogger.error(StringDecoder2.decode(new byte[]{}, 10), message);
        }
        // A next link's response overrides every result above except the early return with code 0,
        // including the -2 forbidden case.
        if (chain.next() != null) {
            if (debug) {
                String nextMessage = StringDecoder2.decode(new byte[]{}, 29)
                        + chain.next().getName()
                        + StringDecoder2.decode(new byte[]{}, 29);
                DnsLogger.warn(EncryptedStringDecoder.decryptBase64(new byte[]{}, 88), nextMessage);
            }
            dnsResponse = chain.proceed();
        }
        return dnsResponse;
    }


}
