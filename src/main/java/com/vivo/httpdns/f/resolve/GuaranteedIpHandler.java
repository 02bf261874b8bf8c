/*
 * Answers a host lookup from a per-host list of fallback IPs held in the config, filtering that
 * list through the config's error entries before use. A forbidden config stops with code -2, and a
 * disabled feature stops with -33; neither case calls later handlers. When the feature is enabled,
 * a usable list yields a successful response with code 30 and source 8. A missing list (-32) or a
 * list whose entries are all rejected (-31) is logged and then handed to the next handler if there
 * is one, whose response replaces the failure.
 */
package com.vivo.httpdns.f.resolve;

import android.text.TextUtils;

import com.vivo.httpdns.chain.Interceptor.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.Handler2;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.model.DnsRecord;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class GuaranteedIpHandler extends Handler2<DnsResponse> {

    private static final String tag = null;

    public GuaranteedIpHandler() {
        super(StringDecoder2.decode(new byte[]{}, 251));
    }

    @Override
    public DnsResponse intercept(Chain<DnsResponse> chain) throws IOException {
        String str;
        String errorMessage;
        Config config = chain.getContext().getConfig();
        DnsRequest dnsRequest = chain.getContext().getRequest();
        String host = dnsRequest.getHost();

        // This check comes before the enable flag, so a forbidden config returns -2 even when
        // guaranteed IPs are enabled.
        if(config.isForbiden()) {
            str = EncryptedStringDecoder.decryptBase64(new byte[]{}, 89);
            return new DnsResponse.ResponseBuilder(chain, this).code(-2).message(str).build();
        } else if(!config.isIpGuaranteedEnable()) {
            errorMessage = EncryptedStringDecoder.decryptBase64(new byte[]{}, 120);
            if(DnsLogger.selfDebug) {
                DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 132), errorMessage);
            }

            return new DnsResponse.ResponseBuilder(chain, this).code(-33).message(errorMessage).build();
        } else {
            DnsResponse resp;
            str = config.getGuaranteedIps(host);
            if(!TextUtils.isEmpty(str)) {
                // The split argument is the separator between entries in the stored string. A
                // string made only of separators splits into an empty array and falls through to
                // the -31 failure.
                String[] array = str.split(StringDecoder2.decode(new byte[]{-56}, 228));
                if(array.length > 0) {
                    List<String> allowedList = new ArrayList();
                    String[] array2 = array;
                    int length = array.length;
                    for (int i = 0; i < length; i++) {
                        String item = array2[i];
                        // An entry is kept only when isHostAllowed accepts it against the config's
                        // error IPs or patterns, and kept entries stay in their stored order.
                        if (HttpDnsUtils.isHostAllowed(item, config.getErrorIpsOrRegexs())) {
                            allowedList.add(item);
                        }
                    }

                    if (allowedList.size() > 0) {
                        DnsRecord record = DnsRecord.create(host, allowedList.toArray(new String[allowedList.size()]));
                        StringBuilder sb = new StringBuilder();
                        sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 91));
                        sb.append(host);
                        sb.append(StringDecoder2.decode(new byte[]{}, 54));
                        sb.append(allowedList);
                        String successMessage = sb.toString();
                        if(DnsLogger.selfDebug) {
                            DnsLogger.info(StringDecoder2.decode(new byte[]{}, 232), successMessage);
                        }

                        // Source is fixed at 8 for every response from this path, and the method
                        // returns here without calling later handlers.
                        return new DnsResponse.ResponseBuilder(chain, this).success(true).code(30).record(record).source(8).message(successMessage).build();
                    }
                }

                errorMessage = StringDecoder2.decode(new byte[]{}, 68);
                resp = new DnsResponse.ResponseBuilder(chain, this).code(-31).message(errorMessage).build();
            } else {
                errorMessage = StringDecoder2.decode(new byte[]{}, 249);
                resp = new DnsResponse.ResponseBuilder(chain, this).code(-32).message(errorMessage).build();
            }

            if(DnsLogger.selfDebug) {
                DnsLogger.error(StringDecoder2.decode(new byte[]{}, 147), errorMessage);
            }

            // With no next handler, the -31 or -32 failure built above is returned as is;
            // otherwise the next handler's response replaces it entirely.
            if(chain.next() != null) {
                if(DnsLogger.selfDebug) {
                    str = EncryptedStringDecoder.decryptBase64(new byte[]{}, 181);
                    str = str + chain.next().getName() + EncryptedStringDecoder.decryptBase64(new byte[]{}, 130);
                    DnsLogger.warn(EncryptedStringDecoder.decryptBase64(new byte[]{}, 209), str);
                }

                resp = chain.proceed();
            }

            return resp;
        }
    }
}
