package com.vivo.httpdns.network;

/** Told by {@link NetworkMonitor} when the default network changes. */
public interface NetworkChangeListener {
    void onNetworkChanged();
}
