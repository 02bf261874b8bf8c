package com.vivo.httpdns.core;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.http.HttpRequester;
import com.vivo.httpdns.model.DnsCacheStore;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.util.ProcessUtils;

/** The resolver of one app, as requests, the cache and the config see it. */
public interface HttpDnsApi {
    void onTaskFinished(BaseTask task);

    void enqueueTask(BaseTask task);

    DnsCacheStore getResolver();

    void onEvent(BaseRequest request);

    BaseCollector getCollector();

    HttpRequester getHttpClient();

    void preResolve(String hostname);

    ConfigManager getConfigManager();

    ProcessUtils getStorage();
}
