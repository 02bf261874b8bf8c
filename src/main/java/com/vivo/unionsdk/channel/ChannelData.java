/*
 * Holds the channel server's result code and flag; isSuccess is true only for code 0, which is
 * also the value before setCode runs.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.DataResult;

/** The channel server's answer. */
public class ChannelData extends DataResult {
    private int code;
    private boolean flag;

    public void setCode(int code) {
        this.code = code;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isFlag() {
        return flag;
    }
}
