/*
 * Keeps a locally stored service configuration in step with a server and tells waiting callers
 * when it is ready. After init, refresh queues the caller's callback and decides whether to only
 * notify or also send a request. Either a focus id found in the stored update ids or a last sync
 * still within the configured interval skips the request. sendSync posts the parameters,
 * MapDataParser turns the reply into a map that is saved into the store, and the sync time is
 * recorded. Callbacks run and are cleared on the main thread through notifyCallbacks.
 */
package com.vivo.unionsdk.l;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AbilityChecker;
import com.vivo.unionsdk.ResourceLookup;
import com.vivo.unionsdk.account.AccountCookieManager;
import com.vivo.unionsdk.request.DataLoadCallback;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataResult;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder;

/** 服务配置，使用此工具同步 */
public class SyncManager {


    /**
     * Pending callbacks are added by refresh and emptied on the main thread after each
     * notification.
     */
    private List<SyncCallback> callbacks;
    private Context context;
    private PreferenceIdReader config;
    private static long millisPerMinute = 60 * 1000;
    /**
     * The default interval of 60 minutes becomes 60 × 60,000 = 3,600,000 ms once multiplied by
     * millisPerMinute.
     */
    private static long defaultIntervalMinutes = 60;
    private Handler handler;
    private boolean syncing;

    private SyncManager() {
    }

    public static SyncManager getInstance() {
        return SyncManager.InstanceHolder.get();
    }

    /**
     * init must run before the other methods, since config, callbacks and handler stay null until
     * then. The application context is stored rather than the one passed in.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.config = new PreferenceIdReader(this.context);
        this.callbacks = new Vector<>();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public String getConfigValue(String key, String defaultValue) {
        return this.config.getValue(key, defaultValue);
    }

    public void refresh(String focusUpdateId, SyncCallback callback) {

        LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 193), EncryptedStringDecoder.decryptBase64(new byte[]{}, 253)+focusUpdateId);
        if(null != callback) {
            this.callbacks.add(callback);
        }

        String updateIds = this.config.getValue(EncryptedStringDecoder.decryptBase64(new byte[]{}, 11), "");
        // 为 true 时只回调，不请求服务端
        boolean needRefresh = false;
        // A non-empty focus id that appears in the stored update-id string marks this call as
        // notify-only. The match is a substring test on that string.
        if(!TextUtils.isEmpty(focusUpdateId) && updateIds.contains(focusUpdateId)) {
            needRefresh = true;
            LOG.i(StringDecoder.decode(new byte[]{}, 230), EncryptedStringDecoder.decryptBase64(new byte[]{}, 145));
        }

        long lastSyncTime = AbilityChecker.getStore(this.context).getLastSyncTime();
        try {
            // Example: a stored value "30" gives 30 × 60,000 = 1,800,000 ms, so with a last sync
            // at T any call before T + 1,800,000 is notify-only. A non-numeric value throws, is
            // logged, and leaves needRefresh unchanged.
            long syncInterval = Integer.parseInt(this.config.getValue(EncryptedStringDecoder.decryptBase64(new byte[]{}, 158), String.valueOf(defaultIntervalMinutes))) * millisPerMinute;
            LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 96), EncryptedStringDecoder.decryptBase64(new byte[]{}, 11)+syncInterval);
            LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 145)+lastSyncTime);
            LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 228)+System.currentTimeMillis());
            if(syncInterval + lastSyncTime > System.currentTimeMillis()) {
                needRefresh = true;
            }
        } catch (Exception e) {
            LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 154), EncryptedStringDecoder.decryptBase64(new byte[]{}, 124)+e);
        }

        if(needRefresh) {
            this.notifyCallbacks();
        } else {
            // When an earlier sync exists, waiting callers are released at once with the stored
            // config before the request goes out. With no earlier sync they wait until the request
            // finishes.
            if(lastSyncTime != 0) {
                notifyCallbacks();
            }

            this.sendSync(focusUpdateId);
        }
    }

    /**
     * The posted loop runs on the main looper and clears the list afterwards, so each queued
     * callback fires once, in the first notification that runs after it was added.
     */
    private void notifyCallbacks(){
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                for(SyncCallback cb : callbacks) {
                    cb.onSynced();
                }
                callbacks.clear();
            }
        });
    }

    private void sendSync(String focusUpdateId) {
        HashMap<String, String> params = new HashMap<>();
		params.put(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 224));
        params.put(StringDecoder.decode(new byte[]{}, 205), focusUpdateId);
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 13));
        // On Android Q and later an extra id read from preferences is sent. On older versions that
        // key is left out.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PreferenceIdReader reader = new PreferenceIdReader(this.context);
            String aid = reader.getValue(EncryptedStringDecoder.decryptBase64(new byte[]{}, 152), "");
            params.put(StringDecoder.decode(new byte[]{}, 203), aid);
        }
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 124), AccountCookieManager.getInstance(this.context).getLastAccount());

        DataLoader.loadData(ResourceLookup.syncUrl, params, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(final LoadError loadError) {
                LOG.i(StringDecoder.decode(new byte[]{}, 160), EncryptedStringDecoder.decryptBase64(new byte[]{}, 35)+loadError.toString());
                notifyCallbacks();
                syncing = false;
            }

            @Override
            public void onDataLoadSucceeded(DataResult dataResult) {
                // The unchecked cast matches MapDataParser, which stores a Map<String, String> as
                // the result data.
                Map<String, String> map = (Map<String, String>)dataResult.getData();
                if(null != map) {
                    config.saveValues(map);
                }
                notifyCallbacks();
                // The sync time is recorded only on success. After a failed load, the next
                // refresh's interval check still uses the earlier time.
                AbilityChecker.getStore(context).setLastSyncTime(System.currentTimeMillis());
                syncing = false;
            }
        }, new MapDataParser(this.context));
    }

    public interface SyncCallback {
        void onSynced();
    }

    /**
     * The instance is created when this holder class is first initialized, which the JVM does
     * once.
     */
    public static class InstanceHolder {
        private final static SyncManager INSTANCE = new SyncManager();
        public static SyncManager get() {
            return INSTANCE;
        }
    }
}
