/*
 * Two static checks that can fail only for HttpRequest instances whose Config provider matches the
 * check; any other request or provider passes with true.
 */
package com.vivo.httpdns.util;

import androidx.annotation.NonNull;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * http请求校验器（校验入参是否满足dns服务器支持的请求格式）
 *
 */
public class HttpRequestGuard {

    private static final String logTag = null;

    /**
     * 1、当前请求如果是HttpRequest且provider为3，返回配置是否使用Https协议
     */
    public static boolean isHttpsRequired(@NonNull DnsRequest httpRequest, @NonNull Config config) {

        if (!(httpRequest instanceof HttpRequest) || config.getProvider() != 3) {
            return true;
        }

        return config.isHttps();

    }

    /**
     * 2、当前请求如果是HttpRequest且provider为1，需要包含对应参数
     */
    public static boolean hasRequiredParams(@NonNull DnsRequest httpRequest, Map<String, String> reqParamMap, @NonNull Config config) {

        if (!(httpRequest instanceof HttpRequest) || config.getProvider() != 1) {
            return true;
        }
        // Only key presence is checked, so a key mapped to an empty value still passes; a null map
        // fails, and all four decoded keys must be present.
        return reqParamMap != null && reqParamMap.containsKey(StringDecoder2.decode(new byte[]{}, 226)) && reqParamMap.containsKey(StringDecoder2.decode(new byte[]{}, 199))
                && reqParamMap.containsKey(EncryptedStringDecoder.decryptBase64(new byte[]{}, 153)) && reqParamMap.containsKey(StringDecoder2.decode(new byte[]{}, 46));

    }

}
