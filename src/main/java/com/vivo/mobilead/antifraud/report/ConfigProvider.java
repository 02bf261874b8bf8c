package com.vivo.mobilead.antifraud.report;

import com.vivo.mobilead.antifraud.report.config.ConfigStore;

/** The server's id-request settings as last stored, null before the first answer. */
public class ConfigProvider {
    private static final ConfigProvider INSTANCE = new ConfigProvider();

    public static ConfigProvider getInstance() {
        return INSTANCE;
    }

    public ServerConfig getServerConfig() {
        int[] values = ConfigStore.getInstance().load();
        return values == null ? null : new ServerConfig(values[0], values[1]);
    }
}
