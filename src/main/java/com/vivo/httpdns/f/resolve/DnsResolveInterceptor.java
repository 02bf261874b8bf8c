/*
 * Resolves the request's host locally with InetAddress.getByName and turns the outcome into a
 * DnsResponse, as one link of an interceptor chain. In strategy mode it runs only when strategy 2
 * is on the request, and it removes that strategy as it runs. An address for which the check
 * against the configured error IPs or regexes returns true ends the chain here with code 20. Every
 * other outcome (code -21 or -22) is returned only when no next link exists; otherwise the next
 * link's response replaces it.
 */
package com.vivo.httpdns.f.resolve;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.Handler2;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.chain.Interceptor.Chain;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.model.DnsRecord;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.response.parser.ResultProvider;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.net.InetAddress;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * 通过InetAddress.getByName进行本地解析，并根据解析结果构建DnsResponse <br/>
 * 存在下一个拦截器时，交由下一个拦截器继续处理
 */
public class DnsResolveInterceptor extends Handler2<DnsResponse> {
    private static final String TAG = null;

    /**
     * Registers this link with the base class under a fixed name.
     */
    public DnsResolveInterceptor() {
        super(EncryptedStringDecoder.decryptBase64(new byte[]{}, 248));
    }

    @Override
    public DnsResponse intercept(Chain<DnsResponse> chain) throws IOException {
        DnsRequest request = chain.getContext().getRequest();

        String host = request.getHost();
        // 策略模式下，仅在该策略(2)可用时执行本次解析，并在使用后将其移除
        if (request.isStrategyMode()) {
            // Strategy 2 is absent, so local resolution is skipped: the request is forwarded to
            // the next link if one exists, otherwise the result is a failure with code -44.
            if (!request.hasStrategy(2)) {
                if (chain.next() != null) {
                    if (DnsLogger.selfDebug) {
                        String message = EncryptedStringDecoder.decryptBase64(new byte[]{}, 109)
                                + chain.next().getName()
                                + StringDecoder2.decode(new byte[]{}, 57);
                        DnsLogger.warn(EncryptedStringDecoder.decryptBase64(new byte[]{}, 130), message);
                    }
                    return chain.proceed();
                }
                String message = StringDecoder2.decode(new byte[]{}, 156);
                if (DnsLogger.selfDebug) {
                    DnsLogger.error(StringDecoder2.decode(new byte[]{}, 115), message);
                }
                return new DnsResponse.ResponseBuilder(chain, this)
                        .code(-44)
                        .message(message)
                        .build();
            }
            // The strategy is consumed before resolving, so it stays removed even when the lookup
            // below fails.
            request.removeStrategy(2);
        }

        // 通过InetAddress.getByName获取解析结果，异常时记录错误信息
        String resolvedIPAddr = "";
        String resolveErrorMessage = "";
        // Every exception is caught here, not only UnknownHostException, so a failed lookup never
        // throws out of this method. Its toString() becomes the tail of the -22 message.
        try {
            InetAddress address = InetAddress.getByName(host);
            if (address != null) {
                resolvedIPAddr = address.getHostAddress();
            }
        } catch (Exception e) {
            resolveErrorMessage = e.toString();
            if (DnsLogger.selfDebug) {
                String message = e.toString();
                DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 86), message);
            }
        }

        String message;
        DnsResponse dnsResponse;
        if (!TextUtils.isEmpty(resolvedIPAddr)) {
            // The provider wraps the raw address string into a record for the request's host that
            // holds a one-element address array.
            DnsResponse.ResponseBuilder builder = new DnsResponse.ResponseBuilder(chain, this)
                    .result(resolvedIPAddr,
                            new ResultProvider() {
                                @Override
                                public DnsRecord parse(DnsResponse dnsResponse, DnsRequest request, Config config, String rawResult) {
                                    return DnsRecord.create(request.getHost(), new String[]{rawResult});
                                }
                            });
            // 结合配置中的错误ip或正则校验解析结果，命中时直接返回，不再交由下一个拦截器
            if (HttpDnsUtils.isHostAllowed(resolvedIPAddr, chain.getContext().getConfig().getErrorIpsOrRegexs())) {
                String hitMessage = StringDecoder2.decode(new byte[]{}, 53) + resolvedIPAddr;
                if (DnsLogger.selfDebug) {
                    DnsLogger.info(StringDecoder2.decode(new byte[]{}, 57), hitMessage);
                }
                return builder.code(20)
                        .intercepted(true)
                        .strategy(2)
                        .message(hitMessage)
                        .build();
            }
            // The check returned false, so the response still carries the resolved address but
            // gets code -21.
            message = EncryptedStringDecoder.decryptBase64(new byte[]{}, 79) + resolvedIPAddr;
            dnsResponse = builder.code(-21)
                    .message(message)
                    .build();
        } else {
            // 未解析到ip
            message = EncryptedStringDecoder.decryptBase64(new byte[]{}, 144) + resolveErrorMessage;
            dnsResponse = new DnsResponse.ResponseBuilder(chain, this)
                    .code(-22)
                    .message(message)
                    .build();
        }

        // The flag is read once so that both log calls below see the same value.
        boolean debug = DnsLogger.selfDebug;
        if (debug) {
            DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 66), message);
        }
        // Whenever a next link exists, its response replaces the local one. So -21 and -22 reach
        // the caller only from the last link in the chain.
        if (chain.next() != null) {
            if (debug) {
                String nextMessage = EncryptedStringDecoder.decryptBase64(new byte[]{}, 5)
                        + chain.next().getName()
                        + EncryptedStringDecoder.decryptBase64(new byte[]{}, 110);
                DnsLogger.warn(EncryptedStringDecoder.decryptBase64(new byte[]{}, 46), nextMessage);
            }
            dnsResponse = chain.proceed();
        }
        return dnsResponse;
    }
}
