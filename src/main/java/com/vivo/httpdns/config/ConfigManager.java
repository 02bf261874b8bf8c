/*
 * Keeps one app's Config and refreshes it from the config servers on a background pool. refresh()
 * lets only one fetch run at a time through the refreshing flag, and the queued task clears that
 * flag when fetch() ends, normally or not. fetch() walks the back-domain list through a chain of
 * ServerShiftHandler then ConfigFetcher, run by BaseRequest. Unless the config then asks for a
 * server shift, it reloads the resolver's cache and pre-resolves the listed domains. init() must
 * run first, since config stays null until then.
 */
package com.vivo.httpdns.config;

import android.content.Context;

import com.vivo.httpdns.chain.ChainExecutor;
import com.vivo.httpdns.chain.Interceptor;
import com.vivo.httpdns.config.fetch.ConfigFetcher;
import com.vivo.httpdns.config.fetch.ServerShiftHandler;
import com.vivo.httpdns.core.BaseTask;
import com.vivo.httpdns.core.HttpDnsManager;
import com.vivo.httpdns.core.ThreadPools;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpRequester;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.model.DnsCacheStore;
import com.vivo.httpdns.request.BaseRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the config of one app: loads the saved one, fetches it from the config servers
 * (the back domains, one after another; none, no fetch) when it is due, then reloads the cache
 * and pre-resolves.
 */
public class ConfigManager {
    private final HttpDnsManager manager;
    /**
     * Set from the moment refresh() claims it until the task's finally block clears it;
     * shouldRefresh() reads it so a due check during a running fetch says no.
     */
    private final AtomicBoolean refreshing = new AtomicBoolean(false);
    private final ExecutorService executor = ThreadPools.newCachedThreadPool();
    private Config config;

    public ConfigManager(HttpDnsManager manager) {
        this.manager = manager;
    }

    public void init(Context context, String appId) {
        config = new Config(context, appId);
    }

    public Config getConfig() {
        return config;
    }

    public boolean shouldRefresh() {
        // Needs init() first, as config is null before it.
        return !refreshing.get() && System.currentTimeMillis() >= config.getNextUpdateTime();
    }

    /** First fetch after the start. */
    public void start() {
        refresh();
    }

    public void refresh() {
        // The atomic check-and-claim keeps two concurrent callers from both queuing a fetch; the
        // loser simply returns.
        if (!refreshing.compareAndSet(false, true)) {
            return;
        }
        executor.execute(new BaseTask("httpdns-config") {
            @Override
            public void execute() {
                try {
                    fetch();
                } finally {
                    refreshing.set(false);
                }
            }
        });
    }

    private void fetch() {
        // With no back domains it returns before beginFetch, so the cache is not reloaded and
        // nothing is pre-resolved.
        if (config.getBackDomains().isEmpty()) {
            return;
        }
        HttpRequester requester = manager.getHttpClient();
        DnsRequest request = new DnsRequest(config, requester.getDnsCache(), null, config.getBackDomains());
        final List<Interceptor<Config>> chain = new ArrayList<>();
        chain.add(new ServerShiftHandler());
        chain.add(new ConfigFetcher());
        config.beginFetch();
        try {
            new BaseRequest<Config>(manager, request, config, requester.getSocketFactory(), requester.getHostnameVerifier(), null) {
                @Override
                public Config performRequest() throws IOException {
                    // The executor starts at index 0, ServerShiftHandler's place, so it sees the
                    // call before ConfigFetcher.
                    return new ChainExecutor<>(chain, 0, this).proceed();
                }
            }.executeAndFinish();
        } catch (IOException e) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error("ConfigManager", "config fetch failed: " + e);
            }
        }
        // A config that asks for a server shift after the fetch is neither loaded into the cache
        // nor used for pre-resolving.
        if (config.shouldShiftServer()) {
            return;
        }
        DnsCacheStore store = manager.getResolver();
        // getResolver() may give null, in which case the reload is skipped but pre-resolving still
        // runs.
        if (store != null) {
            DnsCacheStore.reload(store, config);
        }
        if (config.isPreParseSwitch()) {
            for (String host : config.getPreParseDomains()) {
                manager.preResolve(host);
            }
        }
    }
}
