package com.vivo.mobilead.antifraud.report;

/** The server's settings for the id request: how many polls before sending, and whether it is off. */
public class ServerConfig {
    private final int maxRetry;
    private final int disabled;

    public ServerConfig(int maxRetry, int disabled) {
        this.maxRetry = maxRetry;
        this.disabled = disabled;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public boolean isDisabled() {
        return disabled != 0;
    }
}
