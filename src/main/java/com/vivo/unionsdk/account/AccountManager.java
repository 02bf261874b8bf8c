package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.unionsdk.ActivityChecker;
import com.vivo.unionsdk.AccountSession;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AccountManager {
    private static AccountManager instance;

    private HashMap<String, VivoAccountCallback> callbacks;
    private Context context;
    private String packageName;
    private int appType;

    private Activity currentActivity = null;
    private boolean loginPending;
    private HashMap<String, Boolean> loginStates = new HashMap<>();
    private PluginParams accountInfo;

    public AccountManager() {

    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void init(Context context, VivoConfigInfo vivoConfigInfo) {
        if (this.context == null) {
            Context applicationContext = context.getApplicationContext();
            this.context = applicationContext;
            packageName = applicationContext.getPackageName();
            appType = vivoConfigInfo.getAppType();
            LOG.i(EncryptedStringDecoder.decode(new byte[]{}, 6), EncryptedStringDecoder.decode(new byte[]{}, 65) + packageName + EncryptedStringDecoder.decode(new byte[]{}, 29) + appType);
            registerLifecycle((Application) this.context);
        } else {
            LOG.w(StringDecoder2.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 156));
        }
    }

    public void registerCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        if (activity == null) {
            return;
        }
        if (callbacks == null) {
            callbacks = new HashMap<>();
        }
        callbacks.put(activity.getClass().getCanonicalName(), vivoAccountCallback);
    }

    public void onLoginResult(int i, PluginParams pluginParams, int i2) {
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(EncryptedStringDecoder.decode(new byte[]{}, 137), i == 0 && pluginParams != null).commit();
        }
        if (pluginParams != null) {
            AccountSession.getInstance(context).setVivoId(pluginParams.getVivoId());
        }
        if (callbacks != null) {
            for (Map.Entry<String, VivoAccountCallback> entry : callbacks.entrySet()) {
                VivoAccountCallback vivoAccountCallback = entry.getValue();
                if (vivoAccountCallback == null) {
                    continue;
                }
                if (entry.getKey() != null && ((entry.getKey()) instanceof String)) {
                    String obj = entry.getKey().toString();
                    String tag = StringDecoder2.decode(new byte[]{}, 157);
                    LOG.d(tag, StringDecoder2.decode(new byte[]{}, 70) + obj);
                }
                LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 203) + vivoAccountCallback.toString());
                if (i == 0 && pluginParams != null) {
                    vivoAccountCallback.onVivoAccountLogin(pluginParams.getUserName(), pluginParams
                            .getOpenId(), pluginParams.getAuthToken());
                    reportLogin(i, pluginParams.getVivoId(), pluginParams.getOpenId());
                } else if (i == 2) {
                    vivoAccountCallback.onVivoAccountLogout(i2);
                } else {
                    vivoAccountCallback.onVivoAccountLoginCancel();
                    reportLogin(i, null, null);
                }
            }
        }
    }

    public void reportEvent(String event) {
        StatsReporter.reportEvent(context, EncryptedStringDecoder.decode(new byte[]{}, 112), new String[]{TextUtils.isEmpty(event) ? EncryptedStringDecoder.decode(new byte[]{}, 19) : StringDecoder2.decode(new byte[]{}, 222)});
    }

    private void reportLogin(int i, String vivoId, String globalToken) {
        String action;
        if (i == 0) {
            action = StringDecoder2.decode(new byte[]{}, 104);
        } else if (i != 2) {
            action = EncryptedStringDecoder.decode(new byte[]{}, 196);
        } else {
            action = null;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 38), EncryptedStringDecoder.decode(new byte[]{}, 160));
        map.put(StringDecoder2.decode(new byte[]{}, 4), action);
        map.put(EncryptedStringDecoder.decode(new byte[]{}, 147), EncryptedStringDecoder.decode(new byte[]{}, 160));
        StatsReporter.reportMap(map, context, appType, packageName, vivoId, globalToken);
    }

    public void openUrlInClient(Activity activity, String str, int i) {
        if (!URLUtil.isNetworkUrl(str)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(EncryptedStringDecoder.decode(new byte[]{}, 245), String.valueOf(1001));
        hashMap.put(StringDecoder2.decode(new byte[]{}, 238), str);
        hashMap.put(StringDecoder2.decode(new byte[]{}, 234), String.valueOf(i));
        Activity target = activity;
        if (currentActivity != null) {
            target = currentActivity;
        }
        String callerPackge = activity.getPackageName();
        JumpUtils.jumpToClientActivity(
            target,
            StringDecoder2.decode(new byte[]{}, 29),
            callerPackge,
            hashMap
        );
    }

    public PluginParams getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(PluginParams pluginParams) {
        accountInfo = pluginParams;
    }

    public boolean hasLoginState() {
        return loginStates.containsValue(true);
    }

    private void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                loginPending = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                loginPending = false;
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                if (callbacks != null) {
                    callbacks.remove(activity.getClass().getCanonicalName());
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                loginPending = false;
                loginStates.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (ActivityChecker.isTargetActivity(activity.getClass().getCanonicalName())) {
                    currentActivity = activity;
                    loginPending = true;
                    loginStates.put(activity.getClass().getCanonicalName(), true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                loginPending = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                loginPending = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                loginPending = false;
            }
        });
    }
}
