package com.vivo.unionsdk.plugin2;

import com.vivo.unionsdk.dynamic.client.internal.PluginHost;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/** Loads the sub-plugins that the config lists; the built-in client lists none. */
public class PluginLoader {
    public static void loadPlugins(PluginHost host, Map<String, String> config) {
        LOG.d("plugin2.PluginLoader", "plugins for " + host + ": " + (config == null ? 0 : config.size()) + " settings");
    }
}
