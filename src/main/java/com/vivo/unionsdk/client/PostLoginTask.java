/*
 * Opens a URL inside the client through AccountManager for the activity held by the login task's
 * worker, then reports a stats event for that same activity; it runs as a SafetyTask.
 */
package com.vivo.unionsdk.client;

import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.SafetyTask;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PostLoginTask extends SafetyTask {
    /**
     * Source of the activity used for both calls in doTask, reached through its worker.
     */
    public final ActivityLoginTask loginTask;

    public PostLoginTask(ActivityLoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void doTask() {
        AccountManager.getInstance().openUrlInClient(loginTask.worker.activity, EncryptedStringDecoder.decryptBase64(new byte[]{}, 153), 0);
        StatsReporter.reportEvent(loginTask.worker.activity, StringDecoder2.decode(new byte[]{}, 181));
    }
}
