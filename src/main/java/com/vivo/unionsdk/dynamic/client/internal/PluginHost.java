package com.vivo.unionsdk.dynamic.client.internal;

/** The host side that a plugin's own plugins are loaded into. */
public class PluginHost {
    private static final PluginHost INSTANCE = new PluginHost();

    public static PluginHost get() {
        return INSTANCE;
    }
}
