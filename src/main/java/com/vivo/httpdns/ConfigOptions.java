/*
 * Immutable options for one app, built through the nested Builder. build copies the builder's
 * current values, so the same builder can go on to make other options without changing ones
 * already built.
 */
package com.vivo.httpdns;

/** Options of one app registered with the resolver. */
public class ConfigOptions {
    private final String appId;
    private final String appName;
    private final BaseCollector collector;
    private final boolean networkDetail;
    private final int sensitiveFlag;

    /**
     * Reads the builder's fields directly; the private constructor leaves build as the only way to
     * create options.
     */
    private ConfigOptions(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.collector = builder.collector;
        this.networkDetail = builder.networkDetail;
        this.sensitiveFlag = builder.sensitiveFlag;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public BaseCollector getCollector() {
        return collector;
    }

    /** Whether the network part of the cache key carries details (SSID, APN). */
    public boolean getNetworkDetail() {
        return networkDetail;
    }

    public int getSensitiveFlag() {
        return sensitiveFlag;
    }

    /**
     * Fields left unset stay null, false or 0; nothing is checked, so build never fails.
     */
    public static class Builder {
        private String appId;
        private String appName;
        private BaseCollector collector;
        private boolean networkDetail;
        private int sensitiveFlag;

        /**
         * Every setter returns the same builder so calls can be chained.
         */
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setCollector(BaseCollector collector) {
            this.collector = collector;
            return this;
        }

        public Builder setNetworkDetail(boolean networkDetail) {
            this.networkDetail = networkDetail;
            return this;
        }

        public Builder setSensitiveFlag(int sensitiveFlag) {
            this.sensitiveFlag = sensitiveFlag;
            return this;
        }

        /**
         * Each call returns a new ConfigOptions.
         */
        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
