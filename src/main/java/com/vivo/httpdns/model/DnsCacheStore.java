/*
 * Keeps DNS records in an in-memory map keyed by host, backed by a DnsCacheDatabase opened with
 * the process suffix and a stripped database name. The constructor starts a one-thread executor
 * and queues a load task. That task deletes expired rows, merges stored records into the map
 * without replacing newer entries, and drops records whose ips fail the configured filter.
 * putEntry updates the map at once and queues the database save on the same executor, so saves run
 * after the load in submission order. getEntry reads only memory, so a stored host returns null
 * until the load has run.
 */
package com.vivo.httpdns.model;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.BaseTask;
import com.vivo.httpdns.core.HttpDnsApi;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.util.PackageUtils;
import com.vivo.httpdns.util.ProcessUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class DnsCacheStore {

    private static final String TAG = null;
    /**
     * Keyed by host on put and by record cache key on load; ConcurrentHashMap lets callers read
     * while the worker thread merges.
     */
    private final ConcurrentHashMap<String, DnsRecord> cache = new ConcurrentHashMap<>();
    private final boolean enabled;
    private final DnsCacheDatabase store;
    private ThreadPoolExecutor executor;

    public DnsCacheStore(Context context, String databaseName, HttpDnsApi config) {
        enabled = true;

        ProcessUtils process = config.getStorage();
        String stripName = PackageUtils.stripSelfPackage(context, databaseName);
        store = new DnsCacheDatabase(context, process.getProcessSuffix(), stripName);
        scheduleRefresh(config.getConfigManager().getConfig());

    }

    public static void reload(DnsCacheStore instance, Config config) {
        instance.applyConfig(config);
    }

    private void applyConfig(Config config) {
        int removeExpiredCount = store.deleteExpired(config);
        if (DnsLogger.selfDebug) {
            DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 131), EncryptedStringDecoder.decryptBase64(new byte[]{}, 128) + removeExpiredCount);
        }

        // Re-read after deleteExpired, so the list holds only rows that survived the expiry pass.
        List<DnsRecord> dnsRecords = store.queryAll();
        for (DnsRecord record : dnsRecords) {
            if (record.getCacheKey() != null) {
                // An entry put since construction is newer: keep it, and let it save over the stored row
                DnsRecord dnsRecord = cache.putIfAbsent(record.getCacheKey(), record);
                if (dnsRecord != null) {
                    dnsRecord.setId(record.getId());
                }
            }
        }

        List<DnsRecord> deleteRecord = new ArrayList<>();

        // Records whose ips are filtered out are dropped from memory and storage
        for (DnsRecord record : dnsRecords) {
            if (!HttpDnsUtils.filterRecordIps(record, config.getErrorIpsOrRegexs())) {
                deleteRecord.add(record);
            }
        }

        if(deleteRecord.size() > 0) {
            for (DnsRecord record : deleteRecord){
                if (record.getCacheKey() != null) {
                    cache.remove(record.getCacheKey());
                }
            }
            // Both memory and storage are pruned with the same list, so neither keeps a filtered
            // record.
            store.deleteAll(deleteRecord);
        }

        if (DnsLogger.selfDebug) {
            DnsLogger.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 213) + cache.size());
        }
    }

    public static DnsCacheDatabase getStore(DnsCacheStore instance) {
        return instance.store;
    }

    private void scheduleRefresh(Config config) {
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        ThreadFactory sThreadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread result = new Thread(runnable, EncryptedStringDecoder.decryptBase64(new byte[]{}, 160));
                result.setDaemon(true);
                return result;
            }
        };
        // One worker and an unbounded FIFO queue run tasks strictly in submission order.
        // allowCoreThreadTimeOut lets the thread exit after 60 idle seconds, and the daemon flag
        // keeps it from holding the process open.
        executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, workQueue, sThreadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new BaseTask(EncryptedStringDecoder.decryptBase64(new byte[]{}, 139), new Object[0]){

            @Override
            public void execute() {
                DnsCacheStore.reload(DnsCacheStore.this, config);
            }
        });
    }

    /**
     * A null or empty host returns null without a lookup.
     */
    public DnsRecord getEntry(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        return cache.get(host);
    }

    public void putEntry(String host, DnsRecord entry) {
        if (host == null || entry == null) {
            return;
        }

        // The replaced record's id is copied to the new one, so the queued save carries the
        // existing row id.
        DnsRecord dnsRecord = cache.put(host, entry);
        if(dnsRecord != null) {
            entry.setId(dnsRecord.getId());
        }

        // The save runs on the worker after any task queued earlier, including the initial load,
        // so it may not be stored yet when putEntry returns.
        executor.execute(new BaseTask(StringDecoder2.decode(new byte[]{}, 186), new Object[0]){

            @Override
            public void execute() {
                DnsCacheStore.getStore(DnsCacheStore.this).saveRecord(entry);
            }
        });
    }

}
