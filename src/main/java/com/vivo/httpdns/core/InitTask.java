/*
 * Performs the manager's one-time setup on an executor thread. It updates network details,
 * initializes the config manager, then builds the cache, the HTTP client (which needs that cache)
 * and the resolver from the config. It initializes any collector, registers a network listener,
 * starts the config manager and, last, marks the manager READY.
 */
package com.vivo.httpdns.core;

import android.content.Context;

import com.vivo.httpdns.network.NetworkMonitor;
import com.vivo.httpdns.http.HttpRequester;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.model.DnsCacheStore;
import com.vivo.httpdns.request2.RequestParams;
import com.vivo.httpdns.util.NetworkUtils;
import com.vivo.httpdns.util.PackageUtils;

public class InitTask extends BaseTask {

    public final HttpDnsManager manager;
    public final Context context;

    public InitTask(
            HttpDnsManager manager, String taskName, Object[] params, Context context) {
        super(taskName, params);
        this.manager = manager;
        this.context = context;
    }


    @Override
    public void execute() {
        NetworkUtils.updateNetworkDetail(context, manager.optionsOf(manager).getNetworkDetail());
        manager.configManagerOf(manager).init(manager.contextOf(manager), manager.appIdOf(manager));
        // The cache must be assigned before the next line, because the HTTP client is built with
        // dnsCacheOf.
        manager.setDnsCache(manager, new RequestParams(manager.contextOf(manager), manager.appIdOf(manager), manager.configManagerOf(manager).getConfig()));

        manager.setHttpClient(manager, new HttpRequester(manager.configManagerOf(manager).getConfig(), manager.dnsCacheOf(manager)));

        if (manager.collectorOf(manager) != null) {
            manager.collectorOf(manager).init(manager.contextOf(manager), manager.configManagerOf(manager).getConfig(), manager.dnsCacheOf(manager));
        }

        NetworkMonitor monitor = new NetworkMonitor(manager.contextOf(manager));
        monitor.register(new NetworkListener(this));

        manager.setResolver(manager, new DnsCacheStore(manager.contextOf(manager), manager.appIdOf(manager), manager));

        manager.configManagerOf(manager).start();

        // READY is set only after every field is filled in; if an earlier step throws, this line
        // is not reached and lookups stay refused.
        manager.setState(manager, HttpDnsManager.State.STATE_READY);

        String message = app.core.text.StringDecoder2.decode(new byte[]{}, 80) + PackageUtils.getPackageOrDefault(context, manager.appIdOf(manager));
        DnsLogger.info(app.core.text.StringDecoder2.decode(new byte[]{}, 48), message);
    }
}
