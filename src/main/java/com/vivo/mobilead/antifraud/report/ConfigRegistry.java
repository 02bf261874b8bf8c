package com.vivo.mobilead.antifraud.report;

/** The device id the server gave last (or the stored one), "" or null before. */
public final class ConfigRegistry {
    public static volatile String lastResponse;

    private ConfigRegistry() {
    }
}
