package com.talletra.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.game.pay.base.PayBase;
import com.milevio.dispatch.AnalyticsDispatcher;
import com.device.DeviceInfo;
import com.qq.e.base.IInApp;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.config2.KvStore;
import app.config2.LogHelper;
import app.config2.PrefsHelper;
import app.config2.ProcessUtils;
import account.AccountLoginListener;
import app.message.MessageDispatcher;
import app.process.AppUtils;
import app.login.listener.LoginListener;
import app.hook.instrumentation.HookInstaller;
import app.hook.instrumentation.LoginTipDialog;
import app.hook.instrumentation.PollTask;
import app.hook.instrumentation.RequestSigner;
import app.login.vivo.LoginManager;
import app.model.Chunk;
import app.model.Info;
import app.model.NameValue;
import app.model.Response2;
import app.remote.config.PromoConfig;
import app.sdk.core.SdkManager;
import app.ui.dialog.ConfigParser;
import app.ui.dialog.ItemLoader;
import app.ui.dialog.PayAgent;
import app.ui.dialog.SdkConfig;
import app.ui.dialog.ListenerRegistry;
import callback.ResultCallback;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment channel backed by the vivo union SDK.
 */
public class UnionPayChannel extends PayBase {
	
    // Creates a thread pool that is never used.
    {
        Executors.newScheduledThreadPool(1);
    }
	
	/**
	 * Returns the fee-info file name, produced at runtime by the decoder from the given byte array
	 * and index.
	 */
	@Override
	public String getFeeInfoFileName() {
		return EncryptedStringDecoder.decryptBase64(new byte[]{}, 207);
	}
	
	/**
	 * Returns 3, the same value as PAY_ATTRIBUTE below; the two must be changed together or they
	 * disagree.
	 */
	@Override
	public int getPayAttribute() {
		return 3;
	}
	
	/**
	 * Returns 107, the same value as PAY_TYPE below; keep both in step.
	 */
	@Override
	public int getPayType() {
		return 107;
	}
	
	/**
	 * These constants repeat what getPayType and getPayAttribute return; the getters do not read
	 * them.
	 */
	public static final int PAY_TYPE = 107;
	public static final int PAY_ATTRIBUTE = 3;
	public static final String NO_TEXT = null;
	public static final String NO_TEXT_ALT = null;

	/**
	 * Poll task that startScheduledTasks runs every 200 ms; resultListener marks it finished, and
	 * its stop callback is what calls startLogin.
	 */
	public PollTask accountHelper = new PollTask();
    /**
     * Single-thread scheduler that runs accountHelper.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	/**
	 * Set to true by both the login-success and login-cancel callbacks; the 15-second retry in
	 * startLogin reads it to decide whether to call vivo login a second time.
	 */
	public boolean loggedIn;
    /**
     * Set by PayTask.startPay when no account id is stored yet; the login-success callback then
     * builds a new PayTask so the deferred pay goes ahead. init resets it to false.
     */
    public boolean payRequested;
    /**
     * True from the start of pay until onPayFinish; onResume reads it to report a pay that is
     * still open one second after the activity resumes.
     */
    public Boolean payInProgress = false;
    /**
     * Order being paid, assigned in pay; payCallback, onActivityResult, generateOrderId and
     * PayTask all read it, so they require pay to have run first.
     */
    public SdkConfig currentOrder = null;
    /**
     * Counts onResume calls; only the first one schedules the delayed missed-order query.
     */
    public int resumeCount = 0;
    /**
     * Created on the first login cancel and reused on later cancels.
     */
    public LoginTipDialog loginDialog;
    /**
     * Registered with SdkManager in startScheduledTasks; whatever result code arrives, it only
     * logs and marks the poll task finished.
     */
    public SdkManager.ResultCallback resultListener = new SdkManager.ResultCallback() {
        @Override
        public void onResult(int resultCode) {
            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 207));
            accountHelper.setFinished(true);
        }
    };
    /**
     * Listener given to the login tip dialog: logging in from the dialog retries vivo login,
     * logging out finishes the activity and kills the app.
     */
    public LoginListener gameListener = new LoginListener() {
        @Override
        public void onLoggedIn() {
            LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 109));
            LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 117), EncryptedStringDecoder.decryptBase64(new byte[]{}, 187));
            AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 249));
            VivoUnionSDK.login(SdkManager.getInstance().getCurrentActivity());
        }
        @Override
        public void onLoggedOut() {
            Activity activity = SdkManager.getInstance().getCurrentActivity();
            AppUtils.finishAndKillApp(activity);
        }
    };
    /**
     * Callback passed to payV2. Vivo status 0 becomes order status 0, -1 becomes 2, -100 defers to
     * the missed-order query, and any other value becomes 1; every case except -100 ends with
     * onPayFinish.
     */
    public VivoPayCallback payCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int status, OrderResultInfo data) {
            String orderId = EncryptedStringDecoder.decryptBase64(new byte[]{}, 153) + data.getCpOrderNumber() + StringDecoder2.decode(new byte[]{}, 0) + status;
            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 214), orderId);
            if (status == 0) {
                currentOrder.applyStatusCode(0);
                currentOrder.setStatusMessage(EncryptedStringDecoder.decryptBase64(new byte[]{}, 230));
                String s2 = StringDecoder2.decode(new byte[]{}, 114) + currentOrder.getClientId();
                LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 30), s2);
                // With no result data the transaction number is the empty string, and that empty
                // value is what gets stored.
                String s3 = data != null ? data.getTransNo() : "";
                // The transaction number is stored in the list and as a callback keyed by the
                // client id so orderResultCallback can later find it, report it complete and
                // remove it.
                ItemLoader.getInstance().addToList(EncryptedStringDecoder.decryptBase64(new byte[]{}, 171), s3);
                ItemLoader.getInstance().registerCallback(EncryptedStringDecoder.decryptBase64(new byte[]{}, 9), new NameValue.NameValueBuilder()
                    .setName(currentOrder.getClientId())
                    .setValue(s3)
                    .build());
            } else {
                if (status == -1) {
                    LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 71), EncryptedStringDecoder.decryptBase64(new byte[]{}, 138) + (data != null ? data.getProductPrice() : EncryptedStringDecoder.decryptBase64(new byte[]{}, 86)));
                    currentOrder.applyStatusCode(2);
                    currentOrder.setStatusMessage(StringDecoder2.decode(new byte[]{}, 234));
                } else if (status == -100) {
                    // Returns before onPayFinish, so payInProgress stays true and the order is
                    // settled by the missed-order path instead.
                    queryMissOrderResult();
                    return;
                } else {
                    LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 25), StringDecoder2.decode(new byte[]{}, 50) + (data != null ? data.getProductPrice() : EncryptedStringDecoder.decryptBase64(new byte[]{}, 90)));
                    currentOrder.applyStatusCode(1);
                    currentOrder.setStatusMessage(EncryptedStringDecoder.decryptBase64(new byte[]{}, 87));
                }
            }
            // Clears payInProgress and hands the updated order to PayBase.
            onPayFinish(currentOrder);
        }
    };
    /**
     * Installed on ItemLoader by init. A failed response is ignored; on success the stored
     * NameValue is looked up by the response token, its value (the vivo transaction number) is
     * reported complete, and both stored copies are removed so it is reported only once.
     */
    public ResultCallback orderResultCallback = new ResultCallback() {
        @Override
        public void onResult(Response2 response2, Info data) {
            String resultMessage = StringDecoder2.decode(new byte[]{}, 6) + response2.isSuccess();
            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 118), resultMessage);
            if (!response2.isSuccess()) {
                return;
            }
            // Missing data makes the lookup use an empty token.
            String orderToken = data != null ? data.getToken() : "";
            NameValue callbackInfo = ItemLoader.getInstance().findCallback(StringDecoder2.decode(new byte[]{}, 183), orderToken);
            if (callbackInfo != null) {
                String orderNo = callbackInfo.getValue();
                LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 202), EncryptedStringDecoder.decryptBase64(new byte[]{}, 199));
                VivoUnionSDK.reportOrderComplete(Arrays.asList(orderNo), true);
                ItemLoader.getInstance().removeFromList(StringDecoder2.decode(new byte[]{}, 244), orderNo);
                ItemLoader.getInstance().removeCallback(StringDecoder2.decode(new byte[]{}, 245), orderNo);
            } else {
                LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 57), EncryptedStringDecoder.decryptBase64(new byte[]{}, 119));
            }
        }
    };

    /**
     * Contexts that are not IInApp only load fee info. For an IInApp context the setup runs once:
     * the inited flag is set first, then the result callback, activity hook, privacy consent,
     * channel info, SDK callbacks, account login, polling and exit callback are set up in that
     * order, and fee info is loaded last.
     */
    @Override
    public boolean init(Context context) {
        if (!(context instanceof IInApp)) {
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            }
            return false;
        }
        // A second call after setup returns true at once without repeating any registration.
        if (isInited()) {
            return true;
        }
        // Set before setup, so it stays true even when initFeeInfo fails and init returns false.
        mIsInited = true;
        payRequested = false;
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 174));
        // Registered before any pay can start so completion results can be matched to stored
        // transaction numbers.
        ItemLoader.getInstance().setResultCallback(orderResultCallback);
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        HookInstaller.hookActivityDelayed(activity);
        LoginManager.getInstance().agreePrivacy(context);
        loadChannelInfo();
        initSdkCallbacks(SdkManager.getInstance().getApplication());
        startAccountLogin();
        startScheduledTasks();
        exitProcess();
        // The return value reflects only the fee-info load; the setup above has already run either
        // way.
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        return false;
    }

    /**
     * Wires the PayAgent callbacks and the vivo missed-order handler. The privilege-ready callback
     * opens the package settings screen; the exit-game callback shows the vivo exit dialog, where
     * confirming runs the dialog callback and then finishes and kills the app, and cancelling only
     * logs.
     */
    public final void initSdkCallbacks(Context app) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        PrefsHelper.initPrefs(activity);
        PayAgent.getPayAgent().setPrivilegeReadyCallback(new Runnable() {
            @Override
            public void run() {
                openPackageSettings();
            }
        });
        PayAgent.getPayAgent().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 19));
                // The vivo exit dialog is shown from a runnable posted to the current activity's
                // UI thread.
                SdkManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(SdkManager.getInstance().getCurrentActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitConfirm() {
                                LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 192));
                                PayAgent.getPayAgent().runDialogCallback();
                                Activity activity2 = SdkManager.getInstance().getCurrentActivity();
                                AppUtils.finishAndKillApp(activity2);
                            }
                            @Override
                            public void onExitCancel() {
                                LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 143));
                            }
                        });
                    }
                });
            }
        });
        // Registration is wrapped so any Throwable from the SDK is logged as a warning and init
        // continues.
        try {
            LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 140));
            VivoUnionSDK.registerMissOrderEventHandler(app, new MissOrderEventHandler() {
                @Override
                public void process(List<OrderResultInfo> orderResultList) {
                    String s2 = StringDecoder2.decode(new byte[]{}, 114) + orderResultList;
                    LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 86), s2);
                    if (orderResultList == null || orderResultList.size() == 0) {
                        return;
                    }
                    List<String> tproductList = new ArrayList<String>();
                    for (int i = 0; i < orderResultList.size(); i++) {
                        if (orderResultList.get(i) != null) {
                            String s3 = EncryptedStringDecoder.decryptBase64(new byte[]{}, 95) + orderResultList.get(i).getCpOrderNumber();
                            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 111), s3);
                            if (!TextUtils.isEmpty(orderResultList.get(i).getProductPrice())) {
                                for (ConfigParser.ConfigEntry config : mFeeInfo.getEntries()) {
                                    // The price text is parsed as an int and compared with the
                                    // entry index; for example a price of "600" matches only the
                                    // entry with index 600.
                                    if (config.getIndex() == Integer.parseInt(orderResultList.get(i).getProductPrice())) {
                                        SdkConfig orderInfo = new SdkConfig();

                                        // Field mapping used across this class: entry ID becomes
                                        // clientId, label becomes deepLink, index becomes
                                        // pageIndex (used as the pay amount) and category becomes
                                        // appKey (used as product name and description).
                                        orderInfo.setClientId(config.getID());
                                        orderInfo.setDeepLink(config.getLabel());
                                        orderInfo.setPageIndex(config.getIndex());
                                        orderInfo.setAppKey(config.getCategory());
                                        orderInfo.applyStatusCode(0);
                                        PayAgent.getPayAgent().requestPay(orderInfo);
                                    }
                                }
                                // Added even when no fee entry matched, so orders with unknown
                                // prices are still reported complete.
                                tproductList.add(orderResultList.get(i).getTransNo());
                            }
                        }
                    }
                    String s4 = StringDecoder2.decode(new byte[]{}, 183) + tproductList.size();
                    LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 251), s4);
                    // Runs even when the list is empty, which happens when every order had an
                    // empty price.
                    VivoUnionSDK.reportOrderComplete(tproductList, true);
                }
            });
        } catch (Throwable e) {
            String s2 = EncryptedStringDecoder.decryptBase64(new byte[]{}, 178) + e;
            LogHelper.logWarn(EncryptedStringDecoder.decryptBase64(new byte[]{}, 91), s2);
        }
    }

    /**
     * Returns false when the given context's class name equals either the PromoConfig target or
     * the launcher activity name, and true otherwise; startLogin only proceeds when this is false.
     */
    public final boolean isNotLauncherActivity(Context context) {
        String callerName = PromoConfig.getInstance().getTarget();
        String launcherName = findLauncherActivity(context);
        // A null context is compared as the empty class name.
        String currentName = (context != null) ? context.getClass().getName() : "";
        String debugMsg = StringDecoder2.decode(new byte[]{}, 111) + callerName + EncryptedStringDecoder.decryptBase64(new byte[]{}, 146) + currentName + StringDecoder2.decode(new byte[]{}, 165) + launcherName;
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 40), debugMsg);
        // Both checks are exact class-name matches; for example a context of the launcher activity
        // class counts as the main scene even when the target differs.
        boolean isMainScene = callerName.equals(currentName) || launcherName.equals(currentName);
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 212), EncryptedStringDecoder.decryptBase64(new byte[]{}, 9) + isMainScene);
        return !isMainScene;
    }

    /**
     * Resolves this package's activities for the decoded action and category, logs each match, and
     * returns the class name of the first. Returns null for a null context or when the package
     * info cannot be read.
     */
    public final String findLauncherActivity(Context context) {
        if (context == null) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return null;
        }
        Intent intent = new Intent(EncryptedStringDecoder.decryptBase64(new byte[]{}, 31), null);
        intent.addCategory(EncryptedStringDecoder.decryptBase64(new byte[]{}, 165));
        intent.setPackage(packageInfo.packageName);
        List<ResolveInfo> resolveList = context.getPackageManager().queryIntentActivities(intent, 0);

        for (ResolveInfo ri : resolveList) {
            String ss = StringDecoder2.decode(new byte[]{}, 121) + ri;
            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 48), ss);
        }
        // Only the first resolved activity is used; any other matches are only logged.
        ResolveInfo resolveInfo = resolveList.iterator().next();
        return (resolveInfo != null) ? resolveInfo.activityInfo.name : null;
    }

    /**
     * Fetches vivo channel info, at most once while the stored flag is true. The callback stores
     * the flag and the raw channel text, and passes non-empty text to LoginManager as its token
     * with an analytics event.
     */
    public final void loadChannelInfo() {
        boolean channelLoaded = KvStore.getBoolean(EncryptedStringDecoder.decryptBase64(new byte[]{}, 180), false);
        String s2 = StringDecoder2.decode(new byte[]{}, 158) + channelLoaded;
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 125), s2);
        // Once the flag is stored, later calls return here without contacting the SDK.
        if (channelLoaded) {
            return;
        }
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 103), EncryptedStringDecoder.decryptBase64(new byte[]{}, 167));
        AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 129));
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                KvStore.putBoolean(EncryptedStringDecoder.decryptBase64(new byte[]{}, 252), true);
                KvStore.putString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 155), channelInfo);
                String io = EncryptedStringDecoder.decryptBase64(new byte[]{}, 139) + channelInfo;
                LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 174), io);
                if (!TextUtils.isEmpty(channelInfo)) {
                    LoginManager.getInstance().setToken(channelInfo);
                    LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 91), EncryptedStringDecoder.decryptBase64(new byte[]{}, 158));
                    AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 180));
                }
            }
        });
    }

    /**
     * Starts account login through LoginManager. Success marks the session logged in, records
     * status 0, queries real-name info, stores the openId and resumes a deferred pay; logout
     * records status 1; cancel records status 1, marks loggedIn so the timed retry is skipped, and
     * shows the tip dialog.
     */
    public final void startAccountLogin() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        LoginManager.getInstance().login(activity, new AccountLoginListener() {
            @Override
            public void onVivoAccountLogin(String openId, String authToken, String details) {
                loggedIn = true;
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(details)) {
                    LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 238));
                    AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), EncryptedStringDecoder.decryptBase64(new byte[]{}, 61));
                }
                recordPayStatus(EncryptedStringDecoder.decryptBase64(new byte[]{}, 182), 0);
                queryRealNameInfo();
                // The openId stored here is the value PayTask.startPay and queryMissOrderResult
                // read back through loadOrderNo; an empty value there means no account.
                saveOrderNo(openId);
                // Resumes a pay that startPay deferred because no account id was stored; the new
                // PayTask is built from currentOrder.
                if (payRequested) {
                    new PayTask().startPay();
                }
            }
            @Override
            public void onVivoAccountLogout(int authToken) {
                recordPayStatus(EncryptedStringDecoder.decryptBase64(new byte[]{}, 22), 1);
            }
            @Override
            public void onVivoAccountLoginCancel() {
                recordPayStatus(EncryptedStringDecoder.decryptBase64(new byte[]{}, 141), 1);
                loggedIn = true;
                if (loginDialog == null) {
                    loginDialog = new LoginTipDialog(SdkManager.getInstance().getContext());
                }
                loginDialog.setListener(gameListener);
                loginDialog.show();
            }
        });
    }

    /**
     * Writes the value to MMKV; the login callback passes the account openId here.
     */
    public final void saveOrderNo(String orderNo) {
        KvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 254), orderNo);
    }
    /**
     * Returns the empty string when nothing is stored, which callers treat as not logged in.
     */
    public final String loadOrderNo() {
        return KvStore.getMMKV().getString(StringDecoder2.decode(new byte[]{}, 59), "");
    }

    /**
     * Asks vivo for real-name info and forwards the adult flag and child type to
     * reportLoginResult; the failure callback does nothing.
     */
    public final void queryRealNameInfo() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isAdult, int childType) {
                String result = EncryptedStringDecoder.decryptBase64(new byte[]{}, 200) + isAdult + StringDecoder2.decode(new byte[]{}, 142) + childType;
                LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 224), result);
                reportLoginResult(isAdult, childType);
            }
            @Override
            public void onGetRealNameInfoFailed() {
            }
        });
    }

    /**
     * Concatenates the formatted current time, the last three digits of the millisecond clock,
     * four characters of a formatted random number, the hashed device id and the IMEI with decoded
     * separators, plus the current order's label when one is set. PayTask trims results of 64 or
     * more characters.
     */
    public final String generateOrderId() {
        SimpleDateFormat formatter = new SimpleDateFormat(EncryptedStringDecoder.decryptBase64(new byte[]{}, 152));
        long timestamp = System.currentTimeMillis();
        String timeStr = String.valueOf(timestamp);
        String orderId = "";
        orderId += formatter.format(new Date(timestamp));
        // Takes the last three digits of the epoch milliseconds; for example 1700000000123
        // contributes "123".
        String realTime = timeStr.substring(timeStr.length() - 3, timeStr.length());
        orderId += realTime;
        // Masking with 0xFFFFFFFFL turns the signed int into an unsigned value before formatting,
        // so -1 becomes 4294967295.
        String randomStr = String.format(EncryptedStringDecoder.decryptBase64(new byte[]{}, 7), 0xFFFFFFFFL & (new Random().nextInt()));
        orderId += randomStr.substring(0, 4);
        orderId += EncryptedStringDecoder.decryptBase64(new byte[]{}, 204);
        orderId += DeviceInfo.getHashedDeviceId();
        orderId += StringDecoder2.decode(new byte[]{}, 230);
        orderId += DeviceInfo.getCachedImei();
        if (currentOrder.getLabel() != null && currentOrder.getLabel() != "") {
            orderId += EncryptedStringDecoder.decryptBase64(new byte[]{}, 132);
            orderId += currentOrder.getLabel();
        }
        return orderId;
    }

    /**
     * Registers resultListener, then runs accountHelper on the scheduler with no initial delay and
     * 200 ms between runs. The task receives its own future, and its stop callback starts login.
     */
    public final void startScheduledTasks() {
        SdkManager.getInstance().requestResult(resultListener);
        ScheduledFuture future = scheduler.scheduleWithFixedDelay(accountHelper, 0, 200, TimeUnit.MILLISECONDS);
        accountHelper.setFuture(future);
        accountHelper.setCallback(new PollTask.PollListener() {
            @Override
            public void onStop() {
                startLogin();
            }
        });
    }

    /**
     * Login is attempted only in the main process and only when the current context is the
     * launcher or target activity. The flag from checkFlagAndLog then decides between calling vivo
     * login, with one retry after 15 seconds, and recording status 2.
     */
    public final void startLogin() {
        if(!ProcessUtils.isMainProcess(SdkManager.getInstance().getContext())) {
            LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 130));
        } else if (isNotLauncherActivity(SdkManager.getInstance().getContext())) {
            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 236));
        } else {
            boolean gameState = AppUtils.checkFlagAndLog();
            String s2 = EncryptedStringDecoder.decryptBase64(new byte[]{}, 242) + gameState;
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 163), s2);
            if (gameState) {
                LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 32));
                AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 108));
                VivoUnionSDK.login(SdkManager.getInstance().getCurrentActivity());
                // Retry the login once if no account callback arrived in time.
                MessageDispatcher.getInstance().postDelayed(new Runnable() {
                    public void run() {
                        if (!loggedIn) {
                            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 0));
                            VivoUnionSDK.login(SdkManager.getInstance().getCurrentActivity());
                        }
                    }
                }, 15000);
            } else {
                recordPayStatus(StringDecoder2.decode(new byte[]{}, 137), 2);
            }
        }
    }

    /**
     * Wraps the name and code in a Chunk and passes it to the registry through both handleResult
     * and dispatchResult. This class sends 0 on login success, 1 on logout or cancel, and 2 when
     * startLogin's flag is false.
     */
    public void recordPayStatus(String param, int statusCode) {
        Chunk chunk = new Chunk(param, statusCode);
        ListenerRegistry.getInstance().handleResult(chunk);
        ListenerRegistry.getInstance().dispatchResult(chunk);
    }

    /**
     * Marks a pay in progress before the init check. Without init the order gets status -2 and is
     * finished at once, which clears the flag again; otherwise the order becomes currentOrder
     * before PayTask is built, because PayTask's constructor reads it.
     */
    @Override
    public void pay(Activity activity, SdkConfig orderInfo) {
        payInProgress = true;
        if (!isInited()) {
            orderInfo.applyStatusCode(-2);
            onPayFinish(orderInfo);
        } else {
            this.currentOrder = orderInfo;
            new PayTask().startPay();
        }
    }

    /**
     * On the first resume, schedules a missed-order query five seconds later. While a pay is open,
     * a background thread waits one second and then, on the UI thread, checks again; only if the
     * pay is still open and an order exists is it finished with status -2.
     */
    @Override
    public void onResume(final Activity activity) {
        super.onResume(activity);
        resumeCount++;

        if (resumeCount == 1) {
            // The Handler binds to the looper of the thread calling onResume.
            Handler handler = new Handler();
           handler.postDelayed(new Runnable() {
                @Override
               public void run() {
                    LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 134));
                    queryMissOrderResult();
                }
           }, 5000);
        }

        // A pay still in progress one second after resuming is reported with status -2.
        if (payInProgress) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        SdkManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is checked again on the UI thread, so a pay result that
                                // arrives during the one-second wait clears payInProgress and
                                // prevents the -2 report.
                                if(payInProgress && currentOrder!=null){
                                    currentOrder.applyStatusCode(-2);
                                    onPayFinish(currentOrder);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    /**
     * Clears payInProgress before PayBase handles the order, so the delayed onResume check does
     * not report the same order again.
     */
    @Override
    public void onPayFinish(SdkConfig orderInfo) {
        payInProgress = false;
        super.onPayFinish(orderInfo);
    }

    /**
     * Sets the PayAgent dialog callback to kill this process and then call System.exit(0); code
     * after it in the caller does not run.
     */
    public final void exitProcess() {
        PayAgent.getPayAgent().setDialogCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * Opens a settings screen for this app from the current activity: the intent uses a decoded
     * action, a URI built from decoded parts and the package name twice, and one decoded extra. It
     * is triggered by the privilege-ready callback set in initSdkCallbacks.
     */
    public final void openPackageSettings() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        Intent intent = new Intent(EncryptedStringDecoder.decryptBase64(new byte[]{}, 43));
        intent.setData(Uri.parse(EncryptedStringDecoder.decryptBase64(new byte[]{}, 91) + activity.getPackageName()
                + EncryptedStringDecoder.decryptBase64(new byte[]{}, 43) + activity.getPackageName()));
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 193));
        activity.startActivity(intent);
    }

    /**
     * Asks vivo for missed-order results for the stored account id. An empty id is logged at info
     * level but the query is still sent with the empty string.
     */
    public final void queryMissOrderResult() {
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 129), EncryptedStringDecoder.decryptBase64(new byte[]{}, 16));
        String orderNo = loadOrderNo();
        if (TextUtils.isEmpty(orderNo)) {
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 58));
        }
        VivoUnionSDK.queryMissOrderResult(orderNo);
    }

    /**
     * Handles only request code 10086. The returned bundle's success flag gives status 0;
     * otherwise an order code equal to one decoded value gives status 2 and any other code gives
     * status 1; every branch finishes currentOrder.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 240));
        if (requestCode == 10086) {
            Bundle bundle = data.getBundleExtra(StringDecoder2.decode(new byte[]{}, 163));
            String orderNumber = bundle.getString(StringDecoder2.decode(new byte[]{}, 159));
            boolean success = bundle.getBoolean(EncryptedStringDecoder.decryptBase64(new byte[]{}, 15));
            String orderCode = bundle.getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 24));
            // This bundle value is read but not stored.
            bundle.getString(StringDecoder2.decode(new byte[]{}, 224));
            if (success) {
                currentOrder.applyStatusCode(0);
                currentOrder.setStatusMessage(EncryptedStringDecoder.decryptBase64(new byte[]{}, 251));
                onPayFinish(currentOrder);
                String result = StringDecoder2.decode(new byte[]{}, 132) + orderNumber;
                LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 63), result);
            } else if (StringDecoder2.decode(new byte[]{}, 62).equals(orderCode)) {
                String result = StringDecoder2.decode(new byte[]{}, 98) + orderNumber;
                LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 147), result);
                currentOrder.applyStatusCode(2);
                currentOrder.setStatusMessage(StringDecoder2.decode(new byte[]{}, 95));
                onPayFinish(currentOrder);
            } else {
                String result = StringDecoder2.decode(new byte[]{}, 193) + orderNumber;
                LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 78), result);
                currentOrder.applyStatusCode(1);
                currentOrder.setStatusMessage(StringDecoder2.decode(new byte[]{}, 238));
                onPayFinish(currentOrder);
            }
        }
    }

    /**
     * Runs the PayAgent privilege callback only when the decoded extra of the new intent equals
     * one decoded value; any other intent is left to PayBase.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            String inputData = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 67));
            if (EncryptedStringDecoder.decryptBase64(new byte[]{}, 211).equals(inputData)) {
                PayAgent.getPayAgent().runPrivilegeGameCallback();
            }
        }
    }

    /**
     * Only gameLevel, gameVendorId (converted to a string) and gameName go into the vivo role
     * info, with the last two fields empty; the remaining parameters are not used.
     */
    @Override
    public void reportUserGameInfo(String gameLevel, String gameName, int gameVendorId, String gamePnameId, String gameVendorName, String zoneName, int zoneId, int zoneVendorId, String disclaimerUrl) {
        VivoRoleInfo roleInfo = new VivoRoleInfo(gameLevel, "" + gameVendorId, gameName, "", "");
        VivoUnionSDK.reportRoleInfo(roleInfo);
    }

    /**
     * Receives the adult flag and child type from queryRealNameInfo. An adult selects one event
     * name; otherwise, when the app flag is set, an extra event is sent and another name is used.
     * The age value then selects a result text, with an extra event for ages 1 to 17 when the flag
     * is set, and everything is sent as one analytics event.
     */
    public final void reportLoginResult(boolean yes, int age) {
        String eventName = EncryptedStringDecoder.decryptBase64(new byte[]{}, 129);
        boolean t1 = AppUtils.checkFlagAndLog();
        if (yes) {
            eventName = StringDecoder2.decode(new byte[]{}, 32);
        } else if (t1) {
            LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 182));
            AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 25));
            eventName = EncryptedStringDecoder.decryptBase64(new byte[]{}, 186);
        }
        String result = EncryptedStringDecoder.decryptBase64(new byte[]{}, 42);
        // Ages of 18 and up pick one result; for example an age of 16 with the flag set sends the
        // extra event, while 16 without the flag or 0 keeps the default result.
        if (age >= 18) {
            result = EncryptedStringDecoder.decryptBase64(new byte[]{}, 63);
        } else if (age < 18 && age > 0 && t1) {
            HashMap<String, String> t2 = new HashMap<String, String>();
            t2.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 252), EncryptedStringDecoder.decryptBase64(new byte[]{}, 44));
            LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 76), EncryptedStringDecoder.decryptBase64(new byte[]{}, 55));
            AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 233), t2);
            result = EncryptedStringDecoder.decryptBase64(new byte[]{}, 66);
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 95), eventName);
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 91), result);
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 57), EncryptedStringDecoder.decryptBase64(new byte[]{}, 116));
        // The age entry is added only for positive values, so an age of 0 is sent without it.
        if (age > 0) {
            String time = String.valueOf(age);
            params.put(StringDecoder2.decode(new byte[]{}, 155), time);
        }
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 172));
        AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), EncryptedStringDecoder.decryptBase64(new byte[]{}, 99), params);
    }

    // Builds a signed pay request and sends it to the vivo SDK.
    public class PayTask {

        /**
         * Shown while the delayed pay step is pending and dismissed when that step runs.
         */
        public ProgressDialog progressDialog;
        // vivo app id.
        public String appId = PayAgent.getPayAgent().decodeValue(StringDecoder2.decode(new byte[]{}, 167));
        // key used to sign the pay request.
		public String signKey;
        // unique order id
        public String cpOrderNo;
        /**
         * Stays null until the delayed step in startPay signs the parameters.
         */
        public String vivoSignature;

        /**
         * Reads the signing key and builds the order number from generateOrderId; reads
         * currentOrder, so it must be set before a PayTask is created.
         */
        public PayTask() {
            PayAgent.getPayAgent().decodeValue(EncryptedStringDecoder.decryptBase64(new byte[]{}, 65));
            signKey = PayAgent.getPayAgent().decodeValue(EncryptedStringDecoder.decryptBase64(new byte[]{}, 104));
            // Order numbers of 64 or more characters are cut to 60, while those of 61 to 63 are
            // kept; for example 70 characters become 60.
            if ((cpOrderNo = generateOrderId()).length() >= 64) {
                cpOrderNo = cpOrderNo.substring(0, 60);
            }
            Double.parseDouble(formatAmount(currentOrder.getPageIndex()));
            String amountText = "" + currentOrder.getPageIndex();
            currentOrder.getAppKey();
            currentOrder.getAppKey();
            vivoSignature = null;
        }

        // Logs in first when no account id is stored, otherwise signs and starts the vivo payment.
        public void startPay() {
            // Reads the stored openId; when it is empty the pay is deferred until login, and the
            // login-success callback starts a new PayTask.
            String extUid = UnionPayChannel.this.loadOrderNo();
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 126), EncryptedStringDecoder.decryptBase64(new byte[]{}, 120) + extUid);
            if (TextUtils.isEmpty(extUid)) {
                LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 224), EncryptedStringDecoder.decryptBase64(new byte[]{}, 232));
                UnionPayChannel.this.payRequested = true;
                LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 101));
                AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), EncryptedStringDecoder.decryptBase64(new byte[]{}, 238));
                VivoUnionSDK.login(SdkManager.getInstance().getCurrentActivity());
            } else {
                // The dialog covers the 500 ms wait before the pay request is built.
                progressDialog = ProgressDialog.show(SdkManager.getInstance().getContext(),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 57));
                // The notify value is computed once per call from two decoded strings and is used
                // both in the signed parameters and in the pay info.
                final String notifyUrl = DeviceInfo.encryptWithKey(
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 177),
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 112)
                );
                // The pay request is built and sent 500 ms later on the handler of the calling
                // thread.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // The account id is read again when the delayed step runs and is used as
                        // the pay info's ext uid.
                        String vivoUid = loadOrderNo();
                        // These parameters are what gets signed; the builder below sets the same
                        // app id, order number, amount (pageIndex as decimal text), product name
                        // and description (both appKey), notify value and ext info, so the signed
                        // and sent values must stay the same.
                        HashMap<String, String> params = new HashMap<String, String>();

                        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 72), appId);
                        params.put(StringDecoder2.decode(new byte[]{}, 198), cpOrderNo);

                        String orderAmount = "" + currentOrder.getPageIndex();
                        params.put(StringDecoder2.decode(new byte[]{}, 255), orderAmount);
                        String productName = currentOrder.getAppKey();
                        params.put(StringDecoder2.decode(new byte[]{}, 117), productName);
                        String productDesc = currentOrder.getAppKey();
                        params.put(StringDecoder2.decode(new byte[]{}, 7), productDesc);

                        params.put(StringDecoder2.decode(new byte[]{}, 72), notifyUrl);

                        // Ext info JSON holds device meta, package name, client id and label; a
                        // JSONException is printed and whatever was already added is still used.
                        JSONObject jSONObject = new JSONObject();
                        try {
                            jSONObject.put(StringDecoder2.decode(new byte[]{}, 42), DeviceInfo.getDeviceMeta());
                            jSONObject.put(StringDecoder2.decode(new byte[]{}, 15), DeviceInfo.getAppPackageName());
                            jSONObject.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 5), currentOrder.getClientId());
                            jSONObject.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 137), currentOrder.getLabel());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.put(StringDecoder2.decode(new byte[]{}, 97), jSONObject.toString());
                        String s8=EncryptedStringDecoder.decryptBase64(new byte[]{}, 7) + jSONObject.toString();
                        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 103),s8);

                        // Signs the parameter map with the key read in the constructor.
                        vivoSignature = RequestSigner.sign(params, signKey);
                        
                        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                        builder.setProductName(currentOrder.getAppKey())
                                .setProductDesc(currentOrder.getAppKey())
                                .setCpOrderNo(cpOrderNo)
                                .setNotifyUrl(notifyUrl)
                                .setOrderAmount("" + currentOrder.getPageIndex())
                                .setVivoSignature(vivoSignature)
                                .setAppId(appId)
                                .setExtInfo(jSONObject.toString())
                                .setExtUid(vivoUid);
                        VivoPayInfo orderInfo = builder.build();

                        String s6= StringDecoder2.decode(new byte[]{}, 212) + orderInfo.toMapParams().toString();
                        LogHelper.logWarn(StringDecoder2.decode(new byte[]{}, 6),s6);

                        // Starts the vivo payment; its result arrives in payCallback.
                        VivoUnionSDK.payV2(SdkManager.getInstance().getCurrentActivity(), orderInfo, payCallback);
                    }
                }, 500);
            }
        }

        /**
         * Formats an integer amount: 1 to 9 and 10 to 99 each get a decoded prefix before the
         * number, 100 and up are split into the hundreds part, a decoded separator, then the tens
         * and ones digits, and zero or negative values return a fixed decoded string. For example
         * 1234 gives 12, the separator, then 3 and 4.
         */
        public final String formatAmount(int amount){
            if (amount > 0 && amount < 10) {
                return StringDecoder2.decode(new byte[]{}, 112) + amount;
            }
            if (amount >= 10 && amount < 100) {
                return StringDecoder2.decode(new byte[]{}, 190) + amount;
            }
            if (amount >= 100) {
                int price1 = amount / 100;
                int price2 = amount % 100 / 10;
                int price3 = amount % 10;
                return price1 + StringDecoder2.decode(new byte[]{}, 75) + price2 + price3;
            }
            return EncryptedStringDecoder.decryptBase64(new byte[]{}, 178);
        }
    }
}
