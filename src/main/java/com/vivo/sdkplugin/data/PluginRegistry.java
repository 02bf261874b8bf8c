/*
 * Process-wide singleton that maps account ids to registered parameter objects and package names
 * to the account id of their primary entry. init must run before registerPlugin, which reads the
 * stored Context's package name and ignores registrations for any other package. Package lookups
 * go through keyByPackage and then pluginInfoByKey. Unregistering removes only the package link,
 * so the entries stay reachable by account id.
 */
package com.vivo.sdkplugin.data;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PluginRegistry {
    private static PluginRegistry instance;
    private String callerPackage;
    private Context context;
    private HashMap<String, String> keyByPackage = new HashMap<>();
    private HashMap<String, PluginParams> pluginInfoByKey = new HashMap<>();

    private PluginRegistry() {
    }

    /**
     * Synchronized so that concurrent first calls create exactly one instance.
     */
    public static synchronized PluginRegistry getInstance() {
        if (instance == null) {
            instance = new PluginRegistry();
        }
        return instance;
    }

    /**
     * Looks up an entry by the account id it was registered under; returns null when none is
     * registered.
     */
    public PluginParams findPluginInfo(String accountId) {
        return this.pluginInfoByKey.get(accountId);
    }

    public void setCallerPackage(String str) {
        this.callerPackage = str;
    }

    public String getCallerPackage() {
        return this.callerPackage;
    }

    /**
     * Only the first call stores a Context, and the application context is kept so no Activity is
     * retained; later calls are ignored.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    // Only entries registered for this app's own package are kept.
    public void registerPlugin(String packageName, PluginParams pluginParams, PluginParams pluginParams2) {
        // Requires init to have run first, because context is dereferenced here.
        LOG.i(StringDecoder2.decode(new byte[0], 114), StringDecoder2.decode(new byte[0], 246) + packageName + EncryptedStringDecoder.decryptBase64(new byte[0], 133) + this.context.getPackageName());
        if (this.context.getPackageName().equals(packageName)) {
            synchronized (this.pluginInfoByKey) {
                // Each entry is keyed by its own account id, replacing any earlier entry with that
                // id; only the first entry is linked to the package below.
                this.pluginInfoByKey.put(pluginParams.getAccountId(), pluginParams);
                if (pluginParams2 != null) {
                    this.pluginInfoByKey.put(pluginParams2.getAccountId(), pluginParams2);
                }
            }
            this.keyByPackage.put(packageName, pluginParams.getAccountId());
        }
    }

    /**
     * Only the package link is removed; the entries remain reachable through findPluginInfo.
     */
    public void unregisterPlugin(String packageName, int i) {
        this.keyByPackage.remove(packageName);
    }

    /**
     * A two-step lookup: package to account id, then account id to entry. Returns null for an
     * empty package name, an empty registry or an unregistered package.
     */
    public PluginParams findPluginByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName) || this.keyByPackage.size() <= 0) {
            return null;
        }
        String accountId = this.keyByPackage.get(packageName);
        return !TextUtils.isEmpty(accountId) ? this.pluginInfoByKey.get(accountId) : null;
    }
}
