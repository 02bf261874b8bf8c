package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.account.AccountCookieManager;
import com.vivo.unionsdk.utils.SafetyTask;

/** Web login, on the worker thread: restores the last account's cookies, then opens the login page. */
public class LoginWorker extends SafetyTask {
    public final UnionSdkImpl client;
    public final Activity activity;

    public LoginWorker(UnionSdkImpl client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        AccountCookieManager.getInstance(activity).syncCookies(new ActivityLoginTask(this));
    }
}
