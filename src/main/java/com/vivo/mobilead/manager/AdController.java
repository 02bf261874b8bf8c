/*
 * Starts the SDK's runtime once and works through PageCache's stored tracking records. start needs
 * ContextManager to hold a context. It registers one NetworkChangeReceiver for connectivity
 * broadcasts and queues sendPending on ThreadUtils2's serial pool. Each pass loads every record
 * and checks its URL. A record is deleted when the check passes or its retries run out; otherwise
 * it is saved back with a higher count. reset only clears the started flag, so a later start can
 * run another pass.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.vivo.mobilead.cache.AdRecord;
import com.vivo.mobilead.cache.PageCache;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.request.UrlChecker;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.List;

/** The SDK's runtime: resends the pending tracking URLs of PageCache, again when the network comes back. */
public class AdController {
    private static final String TAG = "AdController";
    /**
     * A record stored with count 4 that fails again gives 4 + 1 = 5, which reaches this limit, so
     * it is deleted instead of updated.
     */
    private static final int MAX_RETRY = 5;
    private static final AdController INSTANCE = new AdController();
    private volatile boolean started;
    private NetworkChangeReceiver receiver;

    public static AdController getInstance() {
        return INSTANCE;
    }

    public static String appendParam(String url, String key, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    public synchronized void start() {
        Context context = ContextManager.getInstance().getContext();
        // Without a context nothing happens and started stays false, so a call made after
        // ContextManager.init can still start.
        if (started || context == null) {
            return;
        }
        started = true;
        // reset leaves the receiver registered, and this check keeps a restart from registering a
        // second one.
        if (receiver == null) {
            receiver = new NetworkChangeReceiver();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        ThreadUtils2.runOnSerialPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                sendPending();
            }
        });
    }

    public synchronized void reset() {
        started = false;
    }

    private void sendPending() {
        List<AdRecord> records = PageCache.getInstance().loadPages();
        for (AdRecord record : records) {
            if (new UrlChecker(true, "", "", record.getPosId(), "").checkUrl(record.getUrl())) {
                PageCache.getInstance().deletePage(record);
            } else if (record.getRetryCount() + 1 >= MAX_RETRY) {
                PageCache.getInstance().deletePage(record);
            } else {
                record.setRetryCount(record.getRetryCount() + 1);
                PageCache.getInstance().updatePage(record);
            }
        }
    }

    public void reportError(Throwable t, boolean encrypt, String first, String second, String third) {
        LogUtil.e(TAG, "encrypt=" + encrypt + " " + first + " " + second + " " + third, t);
    }
}
