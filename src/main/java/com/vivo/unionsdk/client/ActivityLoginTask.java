package com.vivo.unionsdk.client;

import com.vivo.unionsdk.l.SyncManager;
import com.vivo.unionsdk.utils.ThreadUtils;

/** Once the cookies are in place, opens the login page on the UI thread. */
public class ActivityLoginTask implements SyncManager.SyncCallback {
    public final LoginWorker worker;

    public ActivityLoginTask(LoginWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onSynced() {
        ThreadUtils.runOnUiThread(new PostLoginTask(this));
    }
}
