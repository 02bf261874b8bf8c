/*
 * Runs the rest of the config-fetch chain for the current request and, while the resulting config
 * asks for a server switch, moves the request to another server and runs the chain again. The
 * starting config comes from the chain context, so if the first attempt throws an IOException the
 * switch decision is made on that context config. A retry replaces config only when it succeeds. A
 * failed retry leaves the previous config in place, and the loop ends once the config stops asking
 * for a switch or dnsRequest.shiftServer() returns false.
 */
package com.vivo.httpdns.config.fetch;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.Interceptor.Chain;
import com.vivo.httpdns.handler.Handler2;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.log.DnsLogger;

import java.io.IOException;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ServerShiftHandler extends Handler2<Config> {
    private static final String tag = null;

    public ServerShiftHandler() {
        super(StringDecoder2.decode(new byte[]{}, 190));
    }

    @Override
    public Config intercept(Chain<Config> chain) {
        // This is the fallback result, kept when the first proceed throws and no retry succeeds.
        Config config = chain.getContext().getConfig();
        DnsRequest dnsRequest = chain.getContext().getRequest();

        if (DnsLogger.selfDebug) {
            StringBuilder sb = new StringBuilder();
            sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 227));
            sb.append(dnsRequest.getUrl());
            DnsLogger.info(StringDecoder2.decode(new byte[]{}, 91), sb.toString());
        }

        try {
            // Only IOException is caught here, so any other exception from the first attempt
            // reaches the caller; the retries below catch every Exception instead.
            config = chain.proceed();
        } catch (IOException e) {
            if (DnsLogger.selfDebug) {
                StringBuilder sb = new StringBuilder();
                sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 16));
                sb.append(dnsRequest.getServer());
                String logTag = StringDecoder2.decode(new byte[]{}, 6);
                DnsLogger.error(logTag, sb.toString(), e);
            }
        }

        // Retry on the next server while the config asks for a server switch
        while (config.shouldShiftServer() && dnsRequest.shiftServer()) {
            try {
                if (DnsLogger.selfDebug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 224));
                    sb.append(dnsRequest.getUrl());
                    DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 17), sb.toString());
                }

                // If this throws, config keeps the value from the previous attempt, and the loop
                // condition is checked again on that older config. The loop then ends only once
                // shiftServer() returns false.
                config = chain.proceed();
            } catch (Exception e1) {
                if (DnsLogger.selfDebug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 209));
                    sb.append(dnsRequest.getServer());
                    String logTag = StringDecoder2.decode(new byte[]{}, 92);
                    DnsLogger.error(logTag, sb.toString(), e1);
                }
            }
        }

        return config;
    }
}
