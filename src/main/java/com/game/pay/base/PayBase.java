/*
 * Abstract base for a payment channel: subclasses supply the fee file name, pay type, attribute,
 * init and pay, and can override the empty activity lifecycle hooks. initFeeInfo registers a
 * launch-consume listener with ItemLoader and then loads fee entries into a ConfigParser that the
 * fee lookups read. onPayFinish is the shared completion path: it feeds the optional
 * DailyLimitTracker, logs, stores the order id on success through processPaySuccess, and then
 * notifies PayAgent and the optional PayFinishListener. Subclasses signal the end of their own
 * setup through onInitFinish, which sets both init flags before PayAgent is told.
 */
package com.game.pay.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.config2.Handlers;
import app.config2.LogHelper;
import app.config2.MainThread;
import util.ToastUtils;
import app.sdk.core.SdkManager;
import app.ui.dialog.ConfigParser;
import app.ui.dialog.DailyLimitTracker;
import app.ui.dialog.DeviceUtil;
import app.ui.dialog.ItemLoader;
import app.ui.dialog.PayAgent;
import app.ui.dialog.SdkConfig;
import app.model.Info;
import app.model.Response2;

public abstract class PayBase {
    /**
     * Stays null until initFeeInfo runs; each later call replaces it with a fresh parser.
     */
    public ConfigParser mFeeInfo = null;
    /**
     * Public, so subclasses or callers may set it on their own; mInitFinished changes only in
     * onInitFinish.
     */
    public boolean mIsInited = false;
    private boolean mInitFinished = false;
    /**
     * When set, receives every finished pay response before any other handling in onPayFinish.
     */
    public DailyLimitTracker mPayAgentRecord = null;

    /**
     * Optional, may be null; it is called last in onPayFinish, after PayAgent has been told.
     */
    private PayFinishListener onBasePayFinish;

    /**
     * Registered with ItemLoader in initFeeInfo; it forwards every load result unchanged to
     * PayAgent.handleLaunchConsume.
     */
    private volatile ItemLoader.LoadCallback mLaunchConsumeListener = new ItemLoader.LoadCallback() {
        @Override
        public void onResult(Response2 status, Info info) {
            PayAgent.getPayAgent().handleLaunchConsume(status, info);
        }
    };

    /**
     * Both flags are set before PayAgent is notified, so the agent already sees this channel as
     * initialised when it handles the notice.
     */
    public void onInitFinish() {
        mIsInited = true;
        mInitFinished = true;
        PayAgent.getPayAgent().notifyInitFinish(this);
    }

    // Records a successful order under a key chosen by pay type and, if needed, schedules a delayed check.
    private void processPaySuccess(String orderId, int payType) {
        // When checkNetworkState returns true, nothing is stored and no delayed check is
        // scheduled.
        if (ItemLoader.getInstance().checkNetworkState()) return;
        String listKey;
        // Types 10 and 11 append to one stored list and 104, 106 and 107 to another; any other
        // type skips straight to the pending check below.
        if (payType == 10 || payType == 11) {
            listKey = EncryptedStringDecoder.decryptBase64(new byte[]{}, 116);
            ItemLoader.getInstance().appendStoredEntry(listKey, orderId);
        } else if (payType == 104 || payType == 106 || payType == 107) {
            listKey = StringDecoder2.decode(new byte[]{}, 9);
            ItemLoader.getInstance().appendStoredEntry(listKey, orderId);
        }
        String pendingKey = EncryptedStringDecoder.decryptBase64(new byte[]{}, 161);
        // An order already listed under pendingKey is removed under its own key; otherwise a
        // delayed check is posted only when DeviceUtil.isUnknownValue is true.
        if (ItemLoader.getInstance().containsEntry(pendingKey, orderId)) {
            String removeKey = StringDecoder2.decode(new byte[]{}, 94);
            ItemLoader.getInstance().removeStoredEntry(removeKey, orderId);
        } else if (DeviceUtil.isUnknownValue()) {
            Runnable checkTask = new DelayedPayCheck(this, orderId);
            // The check runs 2000 ms later through Handlers, not on the calling stack.
            Handlers.postDelayed(checkTask, 2000);
        }
    }

    public ConfigParser getFeeInfo() {
        return mFeeInfo;
    }

    public abstract String getFeeInfoFileName();

    /**
     * Requires initFeeInfo first, because mFeeInfo is dereferenced here without a null check.
     */
    public String getFeeInfoString() {
        return mFeeInfo.getContent();
    }

    public String getMarketPackage() {
        return "";
    }

    public PayFinishListener getOnBasePayFinish() {
        return onBasePayFinish;
    }

    public abstract int getPayAttribute();

    public abstract int getPayType();

    /**
     * Like getFeeInfoString, this needs mFeeInfo loaded, unlike the two-argument overload, which
     * returns false while it is null.
     */
    public boolean haveFeeItem(String feeItem) {
        return mFeeInfo.findEntries(feeItem) != null;
    }

    public boolean haveFeeItem(String feeItem, int dupIndex) {
        if (mFeeInfo == null) {
            return false;
        }
        return mFeeInfo.findEntry(feeItem, dupIndex) != null;
    }

    public abstract boolean init(Context context);

    /**
     * Delegates to the two-argument form with the subclass's own fee file name.
     */
    public boolean initFeeInfo(Context context) {
        String feeFile = getFeeInfoFileName();
        return initFeeInfo(context, feeFile);
    }

    public boolean initFeeInfo(Context context, String feeInfoName) {
        // A null context returns false before the callback or parser is touched, so previously
        // loaded fee info stays in place.
        if (context == null) {
            return false;
        }
        // The listener is registered before the fee file is loaded, so it is in place even if
        // loading yields no entries.
        ItemLoader.getInstance().setCallback(mLaunchConsumeListener);
        mFeeInfo = new ConfigParser();
        mFeeInfo.load(context, feeInfoName);
        mFeeInfo.getEntryCount();
        // Returns true whenever a context was given; the shown code does not check the load
        // result.
        return true;
    }

    public boolean isInitFinished() {
        return mInitFinished;
    }

    public boolean isInited() {
        return mIsInited;
    }

    public boolean isSupportLogin() {
        return false;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    /**
     * Every response reaches the tracker, the log, PayAgent and the listener in that order; only
     * status code 0 also runs processPaySuccess.
     */
    public void onPayFinish(SdkConfig response) {
        if (mPayAgentRecord != null) {
            mPayAgentRecord.onResult(response);
        }
        String orderId = response.getClientId();
        int payType = response.getPayType();
        StringBuilder payLog = new StringBuilder();
        payLog.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 97));
        payLog.append(payType);
        String logMsg = payLog.toString();
        String logTag = StringDecoder2.decode(new byte[]{}, 184);
        LogHelper.logDebug(logTag, logMsg);
        if (response.getStatusCode() == 0) {
            processPaySuccess(orderId, payType);
        }
        PayAgent.getPayAgent().onPayComplete(response);
        if (onBasePayFinish != null) {
            onBasePayFinish.onPayFinish(response);
        }
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public abstract void pay(Activity activity, SdkConfig response);

    public void reportUserGameInfo(String unionId, String playId, int serverId, String roleName, String wallet, String username, int roleLevel, int vipLevel, String vipid) {
    }

    public void setOnBasePayFinish(PayFinishListener onBasePayFinish) {
        this.onBasePayFinish = onBasePayFinish;
    }

    /**
     * Posted to the main thread so callers on any thread can show a toast; the context is fetched
     * only when the task runs.
     */
    public void showText(final String text) {
        Runnable toastTask = new Runnable() {
            @Override
            public void run() {
                Context ctx = SdkManager.instance().getContext();
                ToastUtils.showToast(ctx, text);
            }
        };
        MainThread.runOnMainThread(toastTask);
    }

    public interface PayFinishListener {
        void onPayFinish(SdkConfig response);
    }
}
