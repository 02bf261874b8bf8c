package com.vivo.httpdns.core;

import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.network.NetworkChangeListener;
import com.vivo.httpdns.util.NetworkUtils;

/** On a network change: renews the network part of the cache keys and the config when it is due. */
public class NetworkListener implements NetworkChangeListener {
    private final InitTask task;

    public NetworkListener(InitTask task) {
        this.task = task;
    }

    @Override
    public void onNetworkChanged() {
        ConfigOptions options = HttpDnsManager.optionsOf(task.manager);
        NetworkUtils.updateNetworkDetail(task.context, options != null && options.getNetworkDetail());
        ConfigManager configManager = HttpDnsManager.configManagerOf(task.manager);
        if (configManager.shouldRefresh()) {
            configManager.refresh();
        }
    }
}
