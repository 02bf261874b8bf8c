/*
 * Starts the ad SDK once per process. init claims the inited flag under the lock, so a second call
 * only gets ERROR_ALREADY_INITED. The quick steps run on the calling thread: logging,
 * ContextManager, launch count, lifecycle monitor, page cache, identifiers and anti-fraud. The
 * slow steps run on the worker pool: resource caches, downloads, HttpDNS, identifier SDK, expired
 * download cache and AdController. The callback's suceess is posted to the main thread after those
 * steps have returned.
 */
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.ic.dm.DownloadManager;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.appmonitor.AppStateMonitor;
import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.cache2.DownloadCacheUtil;
import com.vivo.mobilead.cache3.ResourceCache;
import com.vivo.mobilead.identifier.IdentifierManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ConfigManager;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

/** The ad SDK's start: sets up its context, app monitor, caches, ids and runtime once. */
public class VivoAdManager {
    /** The SDK was started before: the app may go on as after a success. */
    public static final int ERROR_ALREADY_INITED = 402133;

    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private volatile boolean inited;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(final Application application, VAdConfig config, final VInitCallback callback) {
        // The check and the set share the lock, so two racing init calls cannot both pass; the
        // slow work runs outside it.
        synchronized (this) {
            if (inited) {
                // The already-initialized error reaches failed synchronously on the caller's
                // thread, while success arrives later on the main thread.
                if (callback != null) {
                    callback.failed(new VivoAdError(ERROR_ALREADY_INITED, "already initialized"));
                }
                return;
            }
            inited = true;
        }
        // config must be non-null, because it is read without a check.
        VOpenLog.setEnableLog(config.isDebug());
        // This must come before the worker steps: HttpDNS reads its app id from here, and
        // AdController.start returns early without this context.
        ContextManager.getInstance().init(application, config.getMediaId());
        ConfigManager.getInstance().countLaunch();
        AppStateMonitor.getInstance().registerLifecycleCallbacks(application);
        PageCache.getInstance().init(application);
        IdentifierManager.getInstance().setContext(application);
        VivoAntiFraud.init(application, new VivoAntiFraud.VivoOption(config.getMediaId(), "", "", "",
                config.isDebug(), true, null), null);
        ThreadUtils2.runOnWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                ResourceCache.getInstance().initCaches(application);
                DownloadManager.getInstance().init(application);
                HttpDnsSDKService.init(application, new ConfigOptions.Builder()
                        .setAppId(ContextManager.getInstance().getAppId()).setAppName(application.getPackageName()).build());
                IdentifierManager.getInstance().initSdk(application);
                DownloadCacheUtil.cleanExpiredCache();
                AdController.getInstance().start();
                // The callback may be null; success is posted only after every worker step above
                // has returned.
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (callback != null) {
                            callback.suceess();
                        }
                    }
                });
            }
        });
    }
}
