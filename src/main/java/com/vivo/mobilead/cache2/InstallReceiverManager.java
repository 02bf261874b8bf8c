/*
 * Shares one package-added broadcast receiver among the listeners of ad-started APK installs,
 * keyed by download URL. A caller calls registerReceiver and adds a listener for its URL. Each
 * install broadcast goes to every listener, which must check the package itself. release removes
 * the URL's listener and unregisters the receiver once no listeners remain. registerReceiver and
 * release are synchronized on the instance, so they cannot interleave.
 */
package com.vivo.mobilead.cache2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.mobilead.manager.ContextManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One PACKAGE_ADDED receiver for the APK installs that ads start; listeners by download URL. */
public class InstallReceiverManager {
    private static final InstallReceiverManager INSTANCE = new InstallReceiverManager();
    /**
     * Adding a listener for a URL that already has one replaces the old listener.
     */
    private final Map<String, InstallListener> listeners = new ConcurrentHashMap<>();
    private BroadcastReceiver receiver;

    public interface InstallListener {
        void onReceive(Context context, Intent intent);
    }

    public static InstallReceiverManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerReceiver() {
        Context context = ContextManager.getInstance().getContext();
        // Calling this twice is harmless: a receiver that is already registered is kept, and
        // nothing happens without a context.
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The listeners are copied first, so a listener can remove itself, or others,
                // while the broadcast is being delivered.
                for (InstallListener listener : new ArrayList<>(listeners.values())) {
                    listener.onReceive(context, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // PACKAGE_ADDED intents carry a package: data URI, and without this scheme the filter
        // would match none of them.
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
    }

    public void addListener(String url, InstallListener listener) {
        if (url != null && listener != null) {
            listeners.put(url, listener);
        }
    }

    public void removeListener(String url) {
        if (url != null) {
            listeners.remove(url);
        }
    }

    /** Drops the URL's listener; the receiver goes when no listener is left. */
    public synchronized void release(String url) {
        removeListener(url);
        Context context = ContextManager.getInstance().getContext();
        // The receiver stays registered while any other URL still has a listener. Without a
        // context, it also stays registered, because there is nothing to unregister it with.
        if (listeners.isEmpty() && receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
