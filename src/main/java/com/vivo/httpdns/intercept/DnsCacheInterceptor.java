/*
 * Resolves a request's cache-key entry against a cache store, then asks the next handler in the
 * chain for a fresh record, leaving out IPs the request has already marked as failed. The cached
 * record's init flag is copied onto the request and later added to the fetched record. Fetched
 * records that are not finished are written back to the same store. Each early exit builds a
 * DnsResponse with a negative code and a decoded message, and every step shares the chain
 * context's request, store and config.
 */
package com.vivo.httpdns.intercept;

import com.vivo.httpdns.chain.Interceptor.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.handler.Handler2;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.model.DnsCacheStore;
import com.vivo.httpdns.model.DnsRecord;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.util.Arrays;

import app.core.text.EncryptedStringDecoder;
import app.core.text.SecondaryStringDecoder;

/**
 * Chain handler whose result type is DnsResponse; the constructor passes a decoded string to
 * Handler2's constructor.
 */
public class DnsCacheInterceptor extends Handler2<DnsResponse> {

    /**
     * Upper bound on chain.proceed() calls per intercept: with 2, a first fetch without a valid IP
     * gets one more try, and a second such fetch drops through to the -7 result.
     */
    private final int maxRetries = 2;

    private static final String TAG = null;

    public DnsCacheInterceptor() {
        super(EncryptedStringDecoder.decrypt(
                new byte[]{}, 147));
    }
    
    @Override
    public DnsResponse intercept(Chain<DnsResponse> chain)
            throws IOException {
        // The context supplies the request, the cache store (through getExecutor) and the config
        // used for the expiry check.
        DnsRequest request = chain.getContext().getRequest();
        DnsCacheStore dnsCache = chain.getContext().getExecutor();
        DnsRecord cachedHostRecord = dnsCache.getEntry(request.getCacheKey());
        DnsResponse response = null;
        Config config = chain.getContext().getConfig();
        // Only a present record with at least one valid IP is checked for expiry; a missing or
        // IP-less entry goes to the -42 branch.
        if (cachedHostRecord != null && !cachedHostRecord.hasNoValidIp()) {
            if (!cachedHostRecord.isCacheExpired(config)) {
                // Copy the cached flags to the request
                int flag = cachedHostRecord.getInitFlag();
                // The same init flag is added again below to any record fetched from the next
                // handler.
                request.setFlags(flag);
                boolean debug = DnsLogger.selfDebug;
                if (debug) {
                    String message =
                            EncryptedStringDecoder.decrypt(new byte[]{}, 225) + flag
                                    + SecondaryStringDecoder.decrypt(new byte[]{}, 26) + request.getFlags();
                    DnsLogger.info(EncryptedStringDecoder.decrypt(new byte[]{}, 128), message);
                }
                // With retries disabled and a fresh cache entry, the handler stops here with -5
                // and never reaches the next handler.
                if (!request.isRetryEnabled()) {
                    String message = EncryptedStringDecoder.decrypt(new byte[]{}, 231);
                    if (debug) {
                        DnsLogger.error(SecondaryStringDecoder.decrypt(new byte[]{}, 193), message);
                    }
                    response = new DnsResponse.ResponseBuilder(chain, this).code(-5)
                            .message(message)
                            .build();
                    return response;
                }
                // A fresh entry with retries enabled leaves response null, so the no-next-handler
                // check or the fetch loop decides the result.
                response = null;
            } else {
                String message =
                        SecondaryStringDecoder.decrypt(new byte[]{}, 151);
                if (DnsLogger.selfDebug) {
                    DnsLogger.warn(EncryptedStringDecoder.decrypt(new byte[]{}, 80), message);
                }
                // This -41 response is not returned here; it survives only if the loop below never
                // assigns a new response, and is replaced by -7 if it has no record with a valid
                // IP.
                response = new DnsResponse.ResponseBuilder(chain, this).code(-41)
                        .message(message)
                        .build();
            }
        } else {
            String message = EncryptedStringDecoder.decrypt(new byte[]{}, 231);
            if (DnsLogger.selfDebug) {
                DnsLogger.warn(EncryptedStringDecoder.decrypt(new byte[]{}, 151), message);
            }
            // Like -41, this -42 response is only a fallback that the later checks may overwrite.
            response = new DnsResponse.ResponseBuilder(chain, this).code(-42)
                    .message(message)
                    .build();
        }
        
        // Without a next handler there is nothing to fetch from, so -43 replaces whatever response
        // was built above.
        if (chain.next() == null) {
            String message = SecondaryStringDecoder.decrypt(new byte[]{}, 208);
            if (DnsLogger.selfDebug) {
                DnsLogger.error(SecondaryStringDecoder.decrypt(new byte[]{}, 75), message);
            }
            response = new DnsResponse.ResponseBuilder(chain, this).code(-43)
                    .message(message)
                    .build();
            return response;
        }
        if (DnsLogger.selfDebug) {
            String message =
                    EncryptedStringDecoder.decrypt(new byte[]{}, 14) + chain.next().getName()
                            + EncryptedStringDecoder.decrypt(new byte[]{}, 236);
            DnsLogger.info(SecondaryStringDecoder.decrypt(new byte[]{}, 236), message);
        }
        
        // Query the next handler at most maxRetries times
        int retryCount = 0;
        // The retry-enabled flag is read again on every round, so the loop ends as soon as it
        // becomes false, even before maxRetries is reached.
        while (request.isRetryEnabled() && retryCount < maxRetries) {
            retryCount++;
            // Get the response from next handler
            response = chain.proceed();
            // A fetched record that is null or has no valid IP ends this round without returning,
            // so the next round fetches again.
            DnsRecord responseRecord = response.getRecord();
            if (responseRecord != null && !responseRecord.hasNoValidIp()) {
                String[] fallbackIps = responseRecord.getIps();
                // Check if there are ips that can keep reliable
                String[] newIps = HttpDnsUtils.subtractList(fallbackIps, request.getFailedIps());
                // Set flags to the ips of fallback hostRecord
                int flag = cachedHostRecord != null ? cachedHostRecord.getInitFlag() : 0;
                // When there was no cached record, the flag added here is 0.
                responseRecord.addFlag(flag);
                // There are no ips that can keep reliable, return fail
                if (newIps == null || newIps.length <= 0) {
                    // Even when none of the fetched IPs are usable, an unfinished record is still
                    // cached before the -6 result is returned.
                    if (!responseRecord.isFinished()) {
                        // Put the new hostRecord to cache
                        if (DnsLogger.selfDebug) {
                            String message = EncryptedStringDecoder.decrypt(new byte[]{}, 229)
                                    + Arrays.toString(responseRecord.getIps());
                            DnsLogger.info(EncryptedStringDecoder.decrypt(new byte[]{}, 128), message);
                        }
                        dnsCache.putEntry(request.getCacheKey(), responseRecord);
                    }
                    String message = EncryptedStringDecoder.decrypt(new byte[]{}, 155);
                    if (DnsLogger.selfDebug) {
                        DnsLogger.error(EncryptedStringDecoder.decrypt(new byte[]{}, 18), message);
                    }
                    response = new DnsResponse.ResponseBuilder(chain, this).code(-6)
                            .message(message)
                            .build();
                    return response;
                }
                // Cache the record, then return the response with newIps
                responseRecord.setIps(HttpDnsUtils.subtract(fallbackIps, newIps));
                // Before caching, the record's IPs are set to HttpDnsUtils.subtract(fallbackIps,
                // newIps); only unfinished records are stored, and the store receives copy() of
                // the record.
                if (!responseRecord.isFinished()) {
                    // Put the new hostRecord to cache
                    if (DnsLogger.selfDebug) {
                        String message = EncryptedStringDecoder.decrypt(new byte[]{}, 128)
                                + Arrays.toString(responseRecord.getIps());
                        DnsLogger.info(SecondaryStringDecoder.decrypt(new byte[]{}, 190), message);
                    }
                    dnsCache.putEntry(request.getCacheKey(), responseRecord.copy());
                }
                // The caller's response carries only newIps, the fetched IPs left after removing
                // the request's failed IPs.
                responseRecord.setIps(newIps);
                return response;
            }
        }
        // Reached when retries are disabled or both attempts came back without a valid IP; such a
        // result, including an earlier -41 or -42 response with no record holding a valid IP,
        // becomes -7.
        if (response == null || response.getRecord() == null || response.getRecord()
                .hasNoValidIp()) {
            String message = SecondaryStringDecoder.decrypt(new byte[]{}, 250);
            if (DnsLogger.selfDebug) {
                DnsLogger.error(EncryptedStringDecoder.decrypt(new byte[]{}, 143), message);
            }
            response = new DnsResponse.ResponseBuilder(chain, this).code(-7)
                    .message(message)
                    .build();
        }
        return response;
    }
}
