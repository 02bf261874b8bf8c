package com.vivo.unionsdk.payment;

/** The cashier's app id, channel and sign key for the logged-in account. */
public class PayConfig {
    private final String appId;
    private final String channelId;
    private final String signKey;

    public PayConfig(String appId, String channelId, String signKey) {
        this.appId = appId;
        this.channelId = channelId;
        this.signKey = signKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSignKey() {
        return signKey;
    }
}
