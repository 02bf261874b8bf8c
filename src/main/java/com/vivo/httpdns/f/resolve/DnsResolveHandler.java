/*
 * Serves DNS answers from a cache before falling through to later handlers in the chain. The cache
 * store from the chain context is looked up with the request's cache key. A record that is present
 * and unexpired, and whose state bits overlap the request's source mask, is returned at once with
 * code 10. Otherwise the miss is logged and either code -13 is returned when no next handler
 * exists, or chain.proceed() is called and its usable result is written back to the same store
 * under the same key.
 */
package com.vivo.httpdns.f.resolve;

import com.vivo.httpdns.chain.Interceptor.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.Handler2;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.model.DnsCacheStore;
import com.vivo.httpdns.model.DnsRecord;

import java.io.IOException;
import java.util.Arrays;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class DnsResolveHandler extends Handler2<DnsResponse> {

    private static final String tag = null;

    public DnsResolveHandler() {
        super(EncryptedStringDecoder.decryptBase64(new byte[]{}, 133));
    }

    @Override
    public DnsResponse intercept(Chain<DnsResponse> chain) throws IOException {
        String missMessage;
        DnsRequest dnsRequest = chain.getContext().getRequest();

        // 判断是否命中cache
        DnsCacheStore dnsCacheStore = chain.getContext().getExecutor();
        DnsRecord dnsRecord = dnsCacheStore.getEntry(dnsRequest.getCacheKey());
        Config config = chain.getContext().getConfig();

        // A null record and an empty record both count as a miss, with code -12.
        if (dnsRecord == null || dnsRecord.isEmpty()) {
            missMessage = StringDecoder2.decode(new byte[]{}, 110);
            new DnsResponse.ResponseBuilder(chain, this).record(dnsRecord).code(-12).message(missMessage).build();
        } else {
            if (!dnsRecord.isExpired()) {
                // 只要不一致都算cache miss
                if ((dnsRecord.getState() & dnsRequest.getSourceMask()) != 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder2.decode(new byte[]{}, 170));
                    sb.append(dnsRequest.getHost());
                    sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 205));
                    sb.append(Arrays.toString(dnsRecord.getIps()));
                    String hitMessage = sb.toString();
                    if (DnsLogger.selfDebug) {
                        DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 4), hitMessage);
                    }

                    // The record's state is passed as the response source, so the caller sees the
                    // same bits that matched the mask.
                    return new DnsResponse.ResponseBuilder(chain, this).code(10).success(true).record(dnsRecord).source(dnsRecord.getState()).message(hitMessage).build();
                }
                missMessage = StringDecoder2.decode(new byte[]{}, 109);
                new DnsResponse.ResponseBuilder(chain, this).record(dnsRecord).code(-14).success(false).message(missMessage).build();
            } else {
                // Expiry is checked before the source bits, so an expired record is a miss (-11)
                // whatever its state.
                missMessage = EncryptedStringDecoder.decryptBase64(new byte[]{}, 150);
                new DnsResponse.ResponseBuilder(chain, this).record(dnsRecord).code(-11).success(false).message(missMessage).build();
            }
        }

        if (DnsLogger.selfDebug) {
            DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 148), missMessage);
        }

        // Without a next handler nothing can resolve the host, so a -13 failure is returned
        // instead of calling proceed, which would have no handler to reach.
        if (chain.next() == null) {
            String errorMessage = StringDecoder2.decode(new byte[]{}, 201);
            if (DnsLogger.selfDebug) {
                DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 196), errorMessage);
            }

            return new DnsResponse.ResponseBuilder(chain, this).code(-13).message(errorMessage).build();
        }

        if (DnsLogger.selfDebug) {
            String logMessage = StringDecoder2.decode(new byte[]{}, 148) +
                    chain.next().getName() +
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 69);

            DnsLogger.warn(EncryptedStringDecoder.decryptBase64(new byte[]{}, 149), logMessage);
        }

        DnsResponse dnsResponse = chain.proceed();
        DnsRecord responseDnsRecord = dnsResponse.getRecord();
        // Null, empty and transient records are still returned to the caller, but only a
        // non-empty, non-transient record is stored for later lookups.
        if (responseDnsRecord != null && !responseDnsRecord.isEmpty() && !responseDnsRecord.isTransient()) {
            if (DnsLogger.selfDebug) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(StringDecoder2.decode(new byte[]{}, 71));
                sb3.append(Arrays.toString(responseDnsRecord.getIps()));
                String logMessage = sb3.toString();
                DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 41), logMessage);
            }

            dnsCacheStore.putEntry(dnsRequest.getCacheKey(), responseDnsRecord);
        }

        return dnsResponse;
    }
}
