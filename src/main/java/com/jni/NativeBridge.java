package com.jni;

import com.config.ConfigManager;

import app.config2.KvStore;

/**
 * Java replacement of the absent native config library: once initialized, a key's config value is
 * the value the app's key-value store holds for it. Initializing tells ConfigManager's listener
 * that the config is ready.
 */
public final class NativeBridge {
    private static boolean initialized;

    private NativeBridge() {
    }

    public static void initialize() {
        initialized = true;
        ConfigManager.notifyListener();
    }

    public static String getValue(String key) {
        return initialized ? KvStore.getString(key, null) : null;
    }
}
