/*
 * Resolves host names over HTTP and hands out the results. init stores the options, moves state
 * from idle to initializing and runs an InitTask on the executor; that task builds the config,
 * cache, HTTP client and resolver, then sets READY. Every lookup path checks for READY first and
 * then rejects invalid hosts, IP literals and degraded hosts through shouldBlock. It then builds a
 * request from httpClient and flags hosts that are outside the white list. The blocking lookups
 * share requestSync, and the callback lookups share dispatchAsync. Tasks passed to enqueueTask
 * share a running queue and a waiting queue capped by maxConcurrent.
 */
package com.vivo.httpdns.core;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequester;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.model.DnsCacheStore;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.request2.DnsCache;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.trace.InterceptorTracer;
import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.util.NetworkUtils;
import com.vivo.httpdns.util.ProcessUtils;
import com.vivo.httpdns.chain.ResponseListener;
import com.vivo.httpdns.test.ApiInterface;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Each instance passes itself as the HttpDnsApi to newCall and to the DnsCacheStore that InitTask
 * creates.
 */
public class HttpDnsManager implements HttpDnsApi {
    private final static String TAG = null;

    /**
     * Lifecycle values for state: init sets INITIALIZING before it queues InitTask, and InitTask
     * sets READY as its last setup step.
     */
    public interface State {
        int STATE_IDLE = 0;
        int STATE_INITIALIZING = 1;
        int STATE_READY = 2;
    }

    /**
     * Volatile because init writes it on the caller's thread, InitTask writes READY on an executor
     * thread, and lookups read it on any thread without a lock.
     */
    private volatile int state = State.STATE_IDLE;

    private BaseCollector collector;
    /**
     * The options given to init, or a default built with sensitive flag 0 when init gets null.
     * updateOptions replaces them, and InitTask reads them through optionsOf.
     */
    private ConfigOptions config;
    private DegradationFilter degradationFilter;
    /**
     * Created with the manager, so it exists before init. InitTask initializes and starts it, and
     * lookups read getConfig() and call refresh() when shouldRefresh() is true.
     */
    private final ConfigManager configManager = new ConfigManager(this);
    private ProcessUtils storage;
    /**
     * Assigned by InitTask through setResolver, so it stays null until setup has run.
     */
    private DnsCacheStore resolver;
    /**
     * Built by InitTask from the config and dnsCache and null before then; every request path
     * checks for READY before it touches it.
     */
    private HttpRequester httpClient;
    private DnsCache dnsCache;
    /**
     * Holds the application context when there is one, otherwise the context exactly as it was
     * passed to init.
     */
    private Context context;
    /**
     * Read from the options; it stays unset when init receives null options.
     */
    private String appId;
    /**
     * Assigned only while selfDebug is on. When it is set, each blocking or callback lookup passes
     * it the current config before doing anything else.
     */
    private ApiInterface apiInterface;

    /**
     * The cap on runningQueue. enqueueTask and onTaskFinished both compare the queue size against
     * it.
     */
    private int maxConcurrent = 16;
    /**
     * Tasks over the cap, kept in arrival order until a running task finishes.
     */
    private final Deque<BaseTask> waitingQueue = new ArrayDeque<BaseTask>();
    /**
     * Tasks handed to the executor that have not yet been reported through onTaskFinished. Both
     * methods that change it are synchronized on the manager.
     */
    private final Deque<BaseTask> runningQueue = new ArrayDeque<BaseTask>();

    /**
     * Runs InitTask and every task that enqueueTask admits.
     */
    private final ExecutorService executor = ThreadPools.newCachedThreadPool();

    /**
     * These static accessors and setters let InitTask read and fill the manager's private fields.
     * Each setter returns the value it stored.
     */
    public static Context contextOf(HttpDnsManager manager) {
        return manager.context;
    }

    public static String appIdOf(HttpDnsManager manager) {
        return manager.appId;
    }

    public static ConfigManager configManagerOf(HttpDnsManager manager) {
        return manager.configManager;
    }

    public static DnsCache dnsCacheOf(HttpDnsManager manager) {
        return manager.dnsCache;
    }

    public static BaseCollector collectorOf(HttpDnsManager manager) {
        return manager.collector;
    }

    public static ConfigOptions optionsOf(HttpDnsManager manager) {
        return manager.config;
    }

    public static DnsCache setDnsCache(HttpDnsManager manager, DnsCache dnsCache) {
        manager.dnsCache = dnsCache;
        return dnsCache;
    }

    public static HttpRequester setHttpClient(HttpDnsManager manager, HttpRequester httpClient) {
        manager.httpClient = httpClient;
        return httpClient;
    }

    public static DnsCacheStore setResolver(HttpDnsManager manager, DnsCacheStore resolver) {
        manager.resolver = resolver;
        return resolver;
    }

    /**
     * InitTask calls this last to publish READY. Because state is volatile, fields assigned before
     * this write are visible to any thread that then reads READY.
     */
    public static int setState(HttpDnsManager manager, int state) {
        manager.state = state;
        return state;
    }

    /**
     * Frees the finished task's slot and promotes waiting tasks in arrival order until the cap is
     * reached again. Example with maxConcurrent 16: 16 tasks run and 3 wait; one finishes and
     * leaves 15; the loop moves the first waiting task to running, the count reaches 16 and the
     * method returns, leaving 2 waiting.
     */
    @Override
    public synchronized void onTaskFinished(BaseTask task) {
        // If the task is not in runningQueue, nothing is removed and the checks below still run
        // against the current size.
        runningQueue.remove(task);
        if (runningQueue.size() >= maxConcurrent) {
            return;
        }
        if (waitingQueue.isEmpty()) {
            return;
        }
        for (Iterator<BaseTask> iterator = waitingQueue.iterator(); iterator.hasNext(); ) {
            BaseTask task1 = iterator.next();
            // The task is removed through the iterator before it moves, so the deque is never
            // changed behind the iteration.
            iterator.remove();
            runningQueue.add(task1);
            executor.execute(task1);
            // The cap is checked after each promotion, so no more than maxConcurrent tasks run at
            // once.
            if (runningQueue.size() >= maxConcurrent) {
                return;
            }
        }
    }

    /**
     * Starts the task at once while fewer than maxConcurrent are running, otherwise adds it to the
     * tail of waitingQueue. It is synchronized with onTaskFinished, so the size check and the
     * queue change happen together.
     */
    @Override
    public synchronized void enqueueTask(BaseTask task) {
        if (runningQueue.size() < maxConcurrent) {
            runningQueue.add(task);
            executor.execute(task);
        } else {
            waitingQueue.add(task);
        }
    }

    /**
     * Null until InitTask has assigned it, as are the collector from setup and httpClient.
     */
    @Override
    public DnsCacheStore getResolver() {
        return resolver;
    }

    @Override
    public void onEvent(BaseRequest request) {
    }

    @Override
    public BaseCollector getCollector() {
        return collector;
    }

    @Override
    public HttpRequester getHttpClient() {
        return httpClient;
    }

    /**
     * Runs one blocking resolution for the host and discards the response; it only logs the
     * outcome. Unlike requestSync, it does not refresh the config, set a query type or attach
     * client IPs.
     */
    @Override
    public void preResolve(String hostname) {
        if (state != State.STATE_READY) {
            // Most diagnostics in this class are gated on DnsLogger.selfDebug, so with it off
            // these rejections return silently.
            if (DnsLogger.selfDebug) {
                String message = app.core.text.StringDecoder2.decode(new byte[]{}, 57) + hostname + app.core.text.StringDecoder2.decode(new byte[]{}, 200);
                DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 27), message);
            }
            return;
        }
        // Empty or null names are rejected here, before the hostname validation in shouldBlock.
        if (TextUtils.isEmpty(hostname)) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 75), app.core.text.StringDecoder2.decode(new byte[]{}, 133));
            }
            return;
        }
        // With a null callback, shouldBlock only logs, and its result is the sole signal.
        if (shouldBlock(hostname, null)) {
            if (DnsLogger.selfDebug) {
                String message = app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 68) + hostname;
                DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 174), message);
            }
            return;
        }

        HttpRequest request = httpClient.newRequest(hostname);
        // A host outside the white list is still resolved here; it is only flagged, whereas
        // requestSync refuses it unless the query type has the 2 bit.
        if (!isInWhiteList(hostname, configManager.getConfig())) {
            if (DnsLogger.selfDebug) {
                String message = app.core.text.StringDecoder2.decode(new byte[]{}, 167) + hostname
                        + app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 103);
                DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 217), message);
            }
            request.setOutOfWhiteList(true);
        }
        try {
            // executeAndFinish blocks the caller. A null response, a null record and an empty
            // record are all only logged, never reported.
            DnsResponse response = httpClient
                    .newCall(this, request, new InterceptorTracer(collector)).executeAndFinish();
            if (response != null) {
                if (response.getRecord() != null) {
                    if (!response.getRecord().isEmpty()) {
                        if (DnsLogger.selfDebug) {
                            DnsLogger.info(app.core.text.StringDecoder2.decode(new byte[]{}, 138), app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 108) + hostname);
                        }
                    } else {
                        if (DnsLogger.selfDebug) {
                            DnsLogger.error(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 186), app.core.text.StringDecoder2.decode(new byte[]{}, 215) + hostname);
                        }
                    }
                } else {
                    if (DnsLogger.selfDebug) {
                        DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 126), app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 4) + hostname);
                    }
                }
            } else {
                if (DnsLogger.selfDebug) {
                    DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 126), app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 4) + hostname);
                }
            }
        } catch (IOException ex) {
            String message = app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 239) + hostname
                    + app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 207) + ex.toString();
            DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 28), message);
        }
    }

    /**
     * When selfDebug is off, the call has no effect and apiInterface keeps its previous value.
     */
    public void setApiInterface(ApiInterface api) {
        if (DnsLogger.selfDebug) {
            apiInterface = api;
        }
    }

    /**
     * Returns true when the host must not be resolved. The checks run in order: not a valid
     * hostname, then an IP literal, then the optional degradation filter. A given callback is
     * failed with code 3 in the first two cases and 4 for degradation. Pass null to test without
     * reporting.
     */
    private boolean shouldBlock(String hostname, Callback callback) {
        if (!HttpDnsUtils.isValidHostname(hostname)) {
            if (DnsLogger.selfDebug) {
                String message = app.core.text.StringDecoder2.decode(new byte[]{}, 97) + hostname;
                DnsLogger.error(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 46), message);
            }
            if (callback != null) {
                callback.failed(3, app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 48));
            }
            return true;

        } else if (HttpDnsUtils.isValidIp(hostname)) {
            if (DnsLogger.selfDebug) {
                String message = app.core.text.StringDecoder2.decode(new byte[]{}, 102) + hostname;
                DnsLogger.error(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 190), message);
            }
            if (callback != null) {
                callback.failed(3, app.core.text.StringDecoder2.decode(new byte[]{}, 215));
            }
            return true;
        } else if (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(hostname)) {
            // 接入方通过降级策略认为当前不应该启用HTTPDNS
            if (DnsLogger.selfDebug) {
                String message = app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 112) + hostname;
                DnsLogger.error(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 48), message);
            }
            if (callback != null) {
                callback.failed(4, app.core.text.StringDecoder2.decode(new byte[]{}, 213));
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the collector first and then initializes it, but only when init has already set a
     * context and the collector is not null. Note that init later overwrites this field with the
     * options' collector.
     */
    public void setCollector(BaseCollector collector) {
        this.collector = collector;
        if (this.context == null) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 16), app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 166));
            }
            return;
        }
        if (collector == null) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 167),
                        app.core.text.StringDecoder2.decode(new byte[]{}, 46));
            }
            return;
        }
        // Gets the current config and dnsCache, which InitTask fills in during setup.
        collector.init(this.context, configManager.getConfig(), dnsCache);
    }

    /**
     * A blocking lookup with caller-chosen flags. It returns the record's IPs, or a new empty
     * array when requestSync gives null or the record is missing or empty.
     */
    public String[] lookupIps(String hostname, int flags) {
        DnsResponse response = requestSync(hostname, flags, false, null);
        if (response != null) {
            if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                return response.getRecord().getIps();
            }
        }
        return new String[0];
    }

    /**
     * Like lookupIps with the fixed query type 14. Since 14 & 2 is 2, hosts outside the white list
     * are still queried; since 14 is not 4, the HTTP-only branch is skipped.
     */
    public String[] getIpsByHost(String hostname) {
        DnsResponse response = requestSync(hostname, 14, false, null);
        if (response != null) {
            if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                return response.getRecord().getIps();
            }
        }
        return new String[0];
    }

    /**
     * Wraps the blocking result as a DnsResult. Success gives code 0 with the record. A missing or
     * empty record gives the response's own code and message with no IPs. A null from requestSync
     * (not ready, blocked, refused or an I/O failure) gives DnsResult.empty.
     */
    public DnsResult lookupHost(String hostname) {
        DnsResponse response = requestSync(hostname, 14, false, null);
        if (response != null) {
            DnsResult result;
            if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                result = new DnsResult(response.getRecord());
                result.setCode(0).setMsg(app.core.text.StringDecoder2.decode(new byte[]{}, 96));
            } else {
                result = new DnsResult(hostname, new String[0]);
                result.setCode(response.getCode()).setMsg(response.getMsg());
            }
            return result;
        } else {
            return DnsResult.empty(hostname);
        }
    }

    /**
     * Same mapping as lookupHost, but the caller's IPs are attached to the request because upload
     * is turned on.
     */
    public DnsResult lookupHostWithHints(String hostname, String[] ips) {
        DnsResponse response = requestSync(hostname, 14, true, ips);
        if (response != null) {
            DnsResult result;
            if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                result = new DnsResult(response.getRecord());
                result.setCode(0).setMsg(app.core.text.StringDecoder2.decode(new byte[]{}, 250));
            } else {
                result = new DnsResult(hostname, new String[0]);
                result.setCode(response.getCode()).setMsg(response.getMsg());
            }
            return result;
        } else {
            return DnsResult.empty(hostname);
        }
    }

    /**
     * The shared blocking path. It checks READY, notifies the debug hook, refreshes the config
     * when due, applies shouldBlock, builds and flags the request, enforces the white-list and
     * HTTP-only rules on queryType, then runs the call on the calling thread. Every refusal and an
     * IOException all yield null.
     */
    private DnsResponse requestSync(String hostname, int queryType, boolean upLoadToServer, String[] clientIps) {

        if (state != State.STATE_READY) {
            if (DnsLogger.selfDebug) {
                String message = app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 34) + hostname + app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 236);
                DnsLogger.error(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 207), message);
            }
            return null;
        }
        // Read before the refresh below; the white-list and HTTP-only checks in this call use this
        // object.
        Config config = this.configManager.getConfig();

        if (this.apiInterface != null) {
            this.apiInterface.doRequestIpsByHostSync(config);
        }
        // Config refresh is triggered from the request path itself, on each call where
        // shouldRefresh reports it is due.
        if (this.configManager.shouldRefresh()) {
            this.configManager.refresh();
        }

        if (this.shouldBlock(hostname, null)) {
            if (DnsLogger.selfDebug) {
                String message = app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 97) + hostname + app.core.text.StringDecoder2.decode(new byte[]{}, 200);
                DnsLogger.error(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 135), message);
            }
            return null;
        }


        // The result of newRequest is used as a DnsRequest, so that client IPs and the query type
        // can be set.
        DnsRequest request = (DnsRequest) this.httpClient.newRequest(hostname);
        // Client IPs are attached only on the hints path; otherwise clientIps is ignored.
        if (upLoadToServer) {
            request.setUploadClientIps(true);
            request.setClientIps(clientIps);
        }

        if (!this.isInWhiteList(hostname, config)) {
            if (DnsLogger.selfDebug) {
                String message = app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 126) + hostname
                        + app.core.text.StringDecoder2.decode(new byte[]{}, 2);
                DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 95), message);
            }
            request.setOutOfWhiteList(true);
            // The 2 bit of queryType is what lets a host outside the white list through; without
            // it the lookup is refused. Example: 14 (binary 1110) has the bit and proceeds, while
            // 12 (1100) returns null here.
            if ((queryType & 2) == 0) {
                if (DnsLogger.selfDebug) {
                    DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 107), app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 112));
                }
                return null;
            }
        }


        // Only the exact value 4 takes the HTTP-only branch. It is refused unless the config
        // allows it, and provider 1 adds one more request parameter.
        if (queryType == 4) {
            if (!config.isAllowHttpOnly()) {
                if (DnsLogger.selfDebug) {
                    DnsLogger.error(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 138), app.core.text.StringDecoder2.decode(new byte[]{}, 115));
                }
                return null;
            }
            request.setHttpOnly(true);
            if (config.getProvider() == 1) {
                request.putParam(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 140), app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 250));
            }
        }
        // The mask 0xe keeps only the 2, 4 and 8 bits: 15 becomes 14 and 1 becomes 0. The checks
        // above use the unmasked value.
        request.setQueryType(queryType & 0xe);

        DnsResponse response = null;
        try {
            // Blocks until the call completes; a new InterceptorTracer over the current collector
            // is made for each call.
            response = this.httpClient
                    .newCall(this, request, new InterceptorTracer(this.collector)).executeAndFinish();
            // The response is inspected only for logging and is returned as it is, even with a
            // null or empty record, so callers do their own checks.
            if (DnsLogger.selfDebug) {
                if (response != null) {
                    if (response.getRecord() != null) {
                        if (!response.getRecord().isEmpty()) {
                            if (DnsLogger.selfDebug) {
                                DnsLogger.info(app.core.text.StringDecoder2.decode(new byte[]{}, 196), app.core.text.StringDecoder2.decode(new byte[]{}, 243) + hostname + app.core.text.StringDecoder2.decode(new byte[]{}, 142));
                            }

                        } else {
                            if (DnsLogger.selfDebug) {
                                DnsLogger.error(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 56), app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 121) + hostname + app.core.text.StringDecoder2.decode(new byte[]{}, 223));
                            }
                        }
                    } else {
                        if (DnsLogger.selfDebug) {
                            DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 111), app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 188) + hostname + app.core.text.StringDecoder2.decode(new byte[]{}, 200));
                        }
                    }
                } else {
                    if (DnsLogger.selfDebug) {
                        DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 111), app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 188) + hostname + app.core.text.StringDecoder2.decode(new byte[]{}, 200));
                    }
                }
            }
            return response;

        } catch (IOException ex) {
            if (DnsLogger.selfDebug) {
                String message = app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 127) + hostname
                        + app.core.text.StringDecoder2.decode(new byte[]{}, 186) + ex.toString();
                DnsLogger.error(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 54), message);
            }
        }
        return null;
    }

    /**
     * A callback lookup with query type 14. The callback gets the IP array on success, code 6 for
     * a null response and code 5 for a missing or empty record. Rejections before sending are
     * reported by dispatchAsync.
     */
    public void resolveAsync(final String hostname, final Callback callback) {
        dispatchAsync(hostname, 14, false, null, callback, new ResultCallback<DnsResponse>() {

            @Override
            public void onResult(DnsResponse result) {
                if (result == null) {
                    callback.failed(6,
                            app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 143) + hostname);
                } else if (result.getRecord() == null || result.getRecord().isEmpty()) {
                    callback.failed(5, app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 11) + hostname);
                } else {
                    String[] ips = result.getRecord().getIps();
                    callback.succeed(ips);
                }

            }
        });
    }

    /**
     * Same result mapping as resolveAsync, but the caller chooses queryType, so the white-list and
     * HTTP-only rules in dispatchAsync apply to that value.
     */
    public void resolveAsyncWithTtl(final String hostname, int queryType, final Callback callback) {
        dispatchAsync(hostname, queryType, false, null, callback, new ResultCallback<DnsResponse>() {

            @Override
            public void onResult(DnsResponse result) {
                if (result == null) {
                    callback.failed(6,
                            app.core.text.StringDecoder2.decode(new byte[]{}, 133) + hostname);
                } else if (result.getRecord() == null || result.getRecord().isEmpty()) {
                    callback.failed(5, app.core.text.StringDecoder2.decode(new byte[]{}, 105) + hostname);
                } else {
                    String[] ips = result.getRecord().getIps();
                    callback.succeed(ips);
                }

            }
        });
    }

    /**
     * Success gives a DnsResult with code 0. A missing or empty record forwards the response's own
     * code and message, and a null response gives code 6.
     */
    public void resolveHostAsync(final String hostname, final DnsCallback<DnsResult> callback) {
        dispatchAsync(hostname, 14, false, null, callback, new ResultCallback<DnsResponse>() {

            @Override
            public void onResult(DnsResponse result) {
                DnsResult dr;
                if (result == null) {
                    callback.failed(6,
                            app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 252) + hostname);
                } else if (result.getRecord() == null || result.getRecord().isEmpty()) {
                    callback.failed(result.getCode(), result.getMsg());
                } else {
                    dr = new DnsResult(result.getRecord());
                    dr.setCode(0).setMsg(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 41));
                    callback.succeed(dr);
                }
            }
        });
    }

    /**
     * Same as resolveHostAsync, but the caller's IPs are uploaded with the request.
     */
    public void resolveHostAsyncWithHints(final String hostname, String[] ips, final DnsCallback<DnsResult> callback) {
        dispatchAsync(hostname, 14, true, ips, callback, new ResultCallback<DnsResponse>() {

            @Override
            public void onResult(DnsResponse result) {
                DnsResult dr;
                if (result == null) {
                    callback.failed(6,
                            app.core.text.StringDecoder2.decode(new byte[]{}, 7) + hostname);
                } else if (result.getRecord() == null || result.getRecord().isEmpty()) {
                    callback.failed(result.getCode(), result.getMsg());
                } else {
                    dr = new DnsResult(result.getRecord());
                    dr.setCode(0).setMsg(app.core.text.StringDecoder2.decode(new byte[]{}, 64));
                    callback.succeed(dr);
                }
            }
        });
    }

    /**
     * The callback counterpart of requestSync: the same checks in the same order, but each refusal
     * goes to callback. Not ready gives 0, shouldBlock gives 3 or 4, and code 7 covers a host
     * outside the white list without the 2 bit or a disallowed HTTP-only query. A null callback
     * returns without sending anything.
     */
    private void dispatchAsync(final String hostname, final int queryType, boolean upLoadToServer, String[] clientIps,
                               final Callback callback, final ResultCallback<DnsResponse> resultCallback) {
        if (callback == null) {
            if (DnsLogger.selfDebug) {
                String message = app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 108) + hostname
                        + app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 139);
                DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 26), message);
            }
            return;
        }
        if (state != State.STATE_READY) {
            if (DnsLogger.selfDebug) {
                String message = app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 193) + hostname + app.core.text.StringDecoder2.decode(new byte[]{}, 35);
                DnsLogger.error(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 124), message);
            }
            // Code 0 means the manager was not ready, so callers still get a reply before InitTask
            // completes.
            callback.failed(0, app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 18) + hostname);
            return;
        }

        Config config = this.configManager.getConfig();
        if (this.apiInterface != null) {
            this.apiInterface.doRequestIpsByHostAsync(config);
        }
        if (this.configManager.shouldRefresh()) {
            this.configManager.refresh();
        } else {
            if (DnsLogger.selfDebug) {
                DnsLogger.info(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 233), app.core.text.StringDecoder2.decode(new byte[]{}, 26));
            }
        }

        // Passing the callback lets shouldBlock report the reason code itself, so this branch only
        // returns.
        if (this.shouldBlock(hostname, callback)) {
            if (DnsLogger.selfDebug) {
                String message = app.core.text.StringDecoder2.decode(new byte[]{}, 68)
                        + hostname + app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 48);
                DnsLogger.error(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 127), message);
            }
            return;
        }

        DnsRequest request = (DnsRequest) this.httpClient.newRequest(hostname);
        if (upLoadToServer) {
            request.setUploadClientIps(true);
            request.setClientIps(clientIps);
        }
        if (!this.isInWhiteList(hostname, config)) {
            if (DnsLogger.selfDebug) {
                String message = app.core.text.StringDecoder2.decode(new byte[]{}, 77) + hostname + app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 128);
                DnsLogger.error(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 131), message);
            }
            request.setOutOfWhiteList(true);

            // Same 2-bit rule as requestSync, reported here as code 7 instead of a null return.
            if ((queryType & 2) == 0) {
                if (DnsLogger.selfDebug) {
                    DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 215),
                            app.core.text.StringDecoder2.decode(new byte[]{}, 232));
                }
                callback.failed(7,
                        app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 8));
                return;
            }
        }

        if (queryType == 4) {
            if (!config.isAllowHttpOnly()) {
                if (DnsLogger.selfDebug) {
                    DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 125),
                            app.core.text.StringDecoder2.decode(new byte[]{}, 245));
                }
                callback.failed(7,
                        app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 110));

                return;
            }
            request.setHttpOnly(true);
            if (config.getProvider() == 1) {
                request.putParam(app.core.text.StringDecoder2.decode(new byte[]{}, 20), app.core.text.StringDecoder2.decode(new byte[]{}, 68));
            }
        }
        request.setQueryType(queryType & 0xe);
        // enqueue returns without waiting for the result; the listener below reports the outcome
        // when the call completes.
        this.httpClient.newCall(this, request, new InterceptorTracer(this.collector)).enqueue(
                new ResponseListener<DnsResponse>() {

                    @Override
                    public void succeed(DnsResponse response) {
                        if (DnsLogger.selfDebug) {
                            if (response == null) {
                                String message = app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 37) + hostname
                                        + app.core.text.StringDecoder2.decode(new byte[]{}, 155);
                                DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 193), message);
                            } else if (response.getRecord() == null || response.getRecord().isEmpty()) {
                                String message = app.core.text.StringDecoder2.decode(new byte[]{}, 68) + hostname
                                        + app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 163);
                                DnsLogger.error(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 163), message);
                            } else {
                                if (DnsLogger.selfDebug) {
                                    String message = app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 184) + hostname
                                            + app.core.text.StringDecoder2.decode(new byte[]{}, 220);
                                    DnsLogger.info(app.core.text.StringDecoder2.decode(new byte[]{}, 117), message);
                                }
                            }
                        }
                        // resultCallback is reached only on success. A null response is passed on
                        // as it is, so each caller's handler turns it into code 6.
                        if (resultCallback != null) {
                            resultCallback.onResult(response);
                        }
                    }

                    @Override
                    public void failed(int code, String msg) {
                        if (DnsLogger.selfDebug) {
                            String message = app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 46) + hostname
                                    + app.core.text.StringDecoder2.decode(new byte[]{}, 139) + code
                                    + app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 85) + msg;
                            DnsLogger.error(app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 233), message);
                        }
                        // Transport failures are reported as code 6 with a message that names the
                        // host; the listener's own code and msg appear only in the log.
                        String tmpIp = app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 92) + hostname;
                        callback.failed(6, tmpIp);
                    }
                });
    }

    /**
     * Stores the options and the context, and on the first call starts setup in the background.
     * Returns false only for a null context, and true once setup has started or was already
     * started. Options and context are replaced on every call, but setup runs only while state is
     * idle.
     */
    public boolean init(Context context, ConfigOptions config) {
        if (config == null) {
            config = new ConfigOptions.Builder().setSensitiveFlag(0).build();
            this.config = config;
            collector = config.getCollector();
        } else {
            this.config = config;
            appId = config.getAppId();
            collector = config.getCollector();
        }
        // A null context fails after the options are already stored and leaves state idle, so init
        // can be called again.
        if (context == null) {
            DnsLogger.error(app.core.text.StringDecoder2.decode(new byte[]{}, 17),
                    app.core.text.StringDecoder2.decode(new byte[]{}, 58));
            return false;
        }
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }

        // Any later call, even one made while InitTask is still running, returns true without
        // starting setup again.
        if (state != State.STATE_IDLE) {
            if (DnsLogger.selfDebug) {
                DnsLogger.info(app.core.text.StringDecoder2.decode(new byte[]{}, 246),
                        app.core.text.StringDecoder2.decode(new byte[]{}, 120));
            }
            return true;
        }

        // Set before the task is queued, so a later init sees a non-idle state; lookups stay
        // refused until InitTask sets READY.
        state = State.STATE_INITIALIZING;
        DnsLogger.init(this.context, false);
        // Built on the caller's thread, so getStorage returns it before READY.
        storage = new ProcessUtils(this.context);

        // InitTask gets the context argument as it was passed and uses it for network details and
        // the package lookup. The manager's accessors give it the stored application context.
        this.executor.execute(new InitTask(
                this, app.core.text.EncryptedStringDecoder.decryptBase64(new byte[]{}, 126), new Object[]{}, context));
        return true;
    }

    /**
     * shouldBlock consults the filter on each lookup; null disables the degradation check.
     */
    public void setDegradationFilter(DegradationFilter degradationFilter) {
        this.degradationFilter = degradationFilter;
    }

    /**
     * Replaces the options and passes their network detail to NetworkUtils. The config, cache and
     * client that InitTask built stay as they are.
     */
    public void updateOptions(ConfigOptions options) {
        this.config = options;
        NetworkUtils.updateNetworkDetail(context, options.getNetworkDetail());
    }

    @Override
    public ConfigManager getConfigManager() {
        return configManager;
    }

    @Override
    public ProcessUtils getStorage() {
        return storage;
    }

    /**
     * Whether the host equals an entry of the configured white list or matches it as a pattern.
     */
    private boolean isInWhiteList(String hostname, Config config) {
        List<String> whiteList = config.getWhiteList();
        // An empty list matches no host, so every lookup is treated as out of the white list.
        if (whiteList.isEmpty()) {
            return false;
        }
        for (String matchUrl : whiteList) {
            // Blank entries are skipped instead of matching.
            if (TextUtils.isEmpty(matchUrl)) {
                continue;
            }
            // Entries that start with a fixed prefix have a fixed string put in front of them
            // before the comparison below.
            if (matchUrl.startsWith(app.core.text.StringDecoder2.decode(new byte[]{}, 140))) {
                matchUrl = app.core.text.StringDecoder2.decode(new byte[]{}, 114)
                        + matchUrl;
            }
            // The exact test uses the trimmed entry. The second test treats the untrimmed entry as
            // a Java regular expression over the whole host; an entry that is not a valid pattern
            // makes matches throw PatternSyntaxException.
            if (matchUrl.trim().equals(hostname) || hostname.matches(matchUrl)) {
                return true;
            }
        }
        return false;
    }
}
