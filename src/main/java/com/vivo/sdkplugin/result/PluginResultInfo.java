/*
 * Holds the fields of the genuine-copy server's answer, each filled by its own setter; until they
 * are set, the ints stay 0 and url and token stay null.
 */
package com.vivo.sdkplugin.result;

import com.vivo.unionsdk.request.DataResult;

/** The genuine-copy server's answer. */
public class PluginResultInfo extends DataResult {
    private int code;
    private int type;
    private String url;
    private String token;
    private int flag;
    private int extra;

    public void setCode(int code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }
}
