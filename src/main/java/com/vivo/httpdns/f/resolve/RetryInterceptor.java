/*
 * Re-runs the rest of the chain against the next server while its response is unusable and the
 * request still reports another server. A response is usable only when it is non-null and holds a
 * non-null, non-empty record. A server switch comes before each extra run, so the chain runs at
 * most once plus once per further server the request reports. The last response is returned even
 * if it is unusable.
 */
package com.vivo.httpdns.f.resolve;

import com.vivo.httpdns.handler.Handler2;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.chain.Interceptor.Chain;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.model.DnsRecord;
import com.vivo.httpdns.response.DnsResponse;

import java.io.IOException;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * 解析结果不可用时，只要 {@link HttpRequest} 还能切换，就切换后重新执行后续链路
 */
public class RetryInterceptor extends Handler2<DnsResponse> {
    private static final String TAG = null;

    public RetryInterceptor() {
        super(EncryptedStringDecoder.decryptBase64(new byte[]{}, 132));
    }

    @Override
    public DnsResponse intercept(Chain<DnsResponse> chain) throws IOException {
        HttpRequest httpRequest = (HttpRequest) chain.getContext().getRequest();
        if (DnsLogger.selfDebug) {
            String message = EncryptedStringDecoder.decryptBase64(new byte[]{}, 3)
                    + httpRequest.getHost();
            DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 153), message);
        }
        DnsResponse dnsResponse = chain.proceed();
        // The loop stops at the first usable response or when hasNextServer() is false. With no
        // further server, the chain runs exactly once.
        while (!isUsable(dnsResponse) && httpRequest.hasNextServer()) {
            // The switch must come before proceed() so that the repeated run uses the new server.
            httpRequest.moveToNextServer();
            if (DnsLogger.selfDebug) {
                // getHost() is read after the switch, so it logs the request's host as it stands
                // for the coming attempt.
                String message = StringDecoder2.decode(new byte[]{}, 28) + httpRequest.getHost();
                DnsLogger.info(StringDecoder2.decode(new byte[]{}, 116),
                        message);
            }
            dnsResponse = chain.proceed();
        }
        return dnsResponse;
    }

    /**
     * An empty record counts as unusable, so an answer that resolved but is empty also causes a
     * switch.
     */
    private boolean isUsable(DnsResponse resopnse) {
        if (resopnse == null) {
            return false;
        }

        DnsRecord dnsRecord = resopnse.getRecord();
        if (dnsRecord == null) {
            return false;
        }

        return !dnsRecord.isEmpty();
    }
}
