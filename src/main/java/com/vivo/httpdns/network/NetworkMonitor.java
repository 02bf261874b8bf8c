/*
 * Watches connectivity changes and, on each change, refreshes the network type held by
 * NetworkUtils before calling the listener. API 23 and later use a ConnectivityManager callback,
 * while older releases use a broadcast receiver. An instance makes at most one registration
 * attempt per mechanism. register also refreshes the network type once immediately, so a value
 * exists before the first event arrives.
 */
package com.vivo.httpdns.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.util.NetworkUtils;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * 对外开放注册网络监听
 */
public class NetworkMonitor {
    private final static String tag = null;
    public Context context;
    /**
     * Assigned before the system call is made, so if registration throws, the field stays set and
     * later register calls return false without retrying.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    private BroadcastReceiver receiver;

    public NetworkMonitor(Context context) {
        this.context = context;
    }


    /**
     * Returns true only when a new callback or receiver was registered.
     */
    public boolean register(final NetworkChangeListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A second call with a callback already set ignores its listener and returns false.
            if (networkCallback == null) {
                try {
                    networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            NetworkUtils.updateNetworkType(context);
                            listener.onNetworkChanged();
                        }

                        @Override
                        public void onLost(Network network) {
                            NetworkUtils.updateNetworkType(context);
                            listener.onNetworkChanged();
                        }
                    };
                    NetworkUtils.updateNetworkType(context);
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(EncryptedStringDecoder.decryptBase64(new byte[]{}, 46));
                    // From API 24 only default-network changes are reported. On API 23 a default
                    // request is used, so onAvailable and onLost can also fire for other matching
                    // networks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cm.registerDefaultNetworkCallback(networkCallback);

                    } else {
                        cm.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);

                    }
                    return true;
                } catch (Throwable e) {
                    if (DnsLogger.selfDebug) {
                        DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 119), EncryptedStringDecoder.decryptBase64(new byte[]{}, 21), e);
                    }
                    // If setup fails, the network type is set to a fixed value, since no updates
                    // will follow, and the method returns false.
                    NetworkUtils.setOtherMobile();
                }
            }


        } else if (receiver == null) {
            try {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Uses the context passed to onReceive, not the field.
                        NetworkUtils.updateNetworkType(context);
                        listener.onNetworkChanged();
                    }
                };
                NetworkUtils.updateNetworkType(context);
                context.registerReceiver(receiver, new IntentFilter(EncryptedStringDecoder.decryptBase64(new byte[]{}, 29)));
                return true;
            } catch (Throwable e) {
                if (DnsLogger.selfDebug) {
                    DnsLogger.error(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 69), e);
                }
            }
        }
        return false;
    }
}
