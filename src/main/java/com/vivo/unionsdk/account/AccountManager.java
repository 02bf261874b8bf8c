/*
 * Keeps the host app's account login state and passes login results to per-activity callbacks.
 * init stores the application context, package name and app type, and registers activity lifecycle
 * callbacks; those callbacks track the last resumed target activity, record which activity classes
 * are resumed, and drop an activity's callback when it is destroyed. onLoginResult saves a login
 * flag in the default shared preferences, stores the vivo id in AccountSession, then calls every
 * registered callback and reports statistics. openUrlInClient opens a network URL through
 * JumpUtils, preferring the tracked activity as the launch source. init should run first; until
 * then context is null and the preference write is skipped.
 */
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
import com.vivo.unionsdk.ui.DelegateActivity;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AccountManager {
    /**
     * Created lazily in getInstance, which synchronizes on the class so concurrent first calls
     * create only one instance.
     */
    private static AccountManager instance;

    /**
     * Keyed by the activity's canonical class name, so a later registration from the same class
     * replaces the earlier callback; created on first registration and null until then.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    private Context context;
    private String packageName;
    private int appType;

    /**
     * Set when a target activity resumes and cleared only when that same instance is destroyed, so
     * it can still point at a paused or stopped activity.
     */
    private Activity currentActivity = null;
    /**
     * True only between a target activity's resume and the next lifecycle event of any activity.
     */
    private boolean loginPending;
    /**
     * Maps a canonical class name to whether it is resumed; entries are overwritten but never
     * removed.
     */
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

    /**
     * Only the first call has any effect; later calls only log a warning. The application context
     * is cast to Application, so it must be an Application instance or a ClassCastException
     * follows.
     */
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

    /**
     * A null activity is ignored, but a null callback is stored and then skipped when results are
     * dispatched.
     */
    public void registerCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        if (activity == null) {
            return;
        }
        if (callbacks == null) {
            callbacks = new HashMap<>();
        }
        callbacks.put(activity.getClass().getCanonicalName(), vivoAccountCallback);
    }

    /**
     * resultType 0 with non-null params is a login, 2 is a logout carrying logoutCode, and any
     * other case is a cancel, including 0 with null params. Statistics are reported once per
     * non-null callback, so with three callbacks a login is reported three times and with none it
     * is not reported at all.
     */
    public void onLoginResult(int resultType, PluginParams pluginParams, int logoutCode) {
        if (context != null) {
            // The flag is true only for a successful login; commit writes synchronously before
            // callbacks run.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(EncryptedStringDecoder.decode(new byte[]{}, 137), resultType == 0 && pluginParams != null).commit();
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
                    String activityName = entry.getKey().toString();
                    String tag = StringDecoder2.decode(new byte[]{}, 157);
                    LOG.d(tag, StringDecoder2.decode(new byte[]{}, 70) + activityName);
                }
                LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 203) + vivoAccountCallback.toString());
                if (resultType == 0 && pluginParams != null) {
                    vivoAccountCallback.onVivoAccountLogin(pluginParams.getUserName(), pluginParams
                            .getOpenId(), pluginParams.getAuthToken());
                    // The open id is passed as reportLogin's globalToken argument.
                    reportLogin(resultType, pluginParams.getVivoId(), pluginParams.getOpenId());
                } else if (resultType == 2) {
                    vivoAccountCallback.onVivoAccountLogout(logoutCode);
                } else {
                    vivoAccountCallback.onVivoAccountLoginCancel();
                    reportLogin(resultType, null, null);
                }
            }
        }
    }

    public void reportEvent(String event) {
        // The event text itself is not sent; whether it is empty only chooses between two fixed
        // values.
        StatsReporter.reportEvent(context, EncryptedStringDecoder.decode(new byte[]{}, 112), new String[]{TextUtils.isEmpty(event) ? EncryptedStringDecoder.decode(new byte[]{}, 19) : StringDecoder2.decode(new byte[]{}, 222)});
    }

    /**
     * resultType picks the action value: 0 gives one value, 2 gives null, and any other value
     * gives a second value.
     */
    private void reportLogin(int resultType, String vivoId, String globalToken) {
        String action;
        if (resultType == 0) {
            action = StringDecoder2.decode(new byte[]{}, 104);
        } else if (resultType != 2) {
            action = EncryptedStringDecoder.decode(new byte[]{}, 196);
        } else {
            action = null;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 38), EncryptedStringDecoder.decode(new byte[]{}, 160));
        params.put(StringDecoder2.decode(new byte[]{}, 4), action);
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 147), EncryptedStringDecoder.decode(new byte[]{}, 160));
        StatsReporter.reportMap(params, context, appType, packageName, vivoId, globalToken);
    }

    public void openUrlInClient(Activity activity, String url, int i) {
        // Only http or https URLs pass; a null or other-scheme URL returns without launching
        // anything.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(EncryptedStringDecoder.decode(new byte[]{}, 245), String.valueOf(DelegateActivity.TYPE_WEB));
        params.put(StringDecoder2.decode(new byte[]{}, 238), url);
        params.put(StringDecoder2.decode(new byte[]{}, 234), String.valueOf(i));
        Activity target = activity;
        if (currentActivity != null) {
            target = currentActivity;
        }
        // activity must be non-null even when currentActivity is used as the launch source,
        // because the caller package always comes from the passed activity.
        String callerPackge = activity.getPackageName();
        JumpUtils.jumpToClientActivity(
            target,
            StringDecoder2.decode(new byte[]{}, 29),
            callerPackge,
            params
        );
    }

    public PluginParams getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(PluginParams pluginParams) {
        accountInfo = pluginParams;
    }

    /**
     * True while any target activity class is resumed, since only target activities are stored as
     * true and every pause stores false.
     */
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
                // Compared by identity, so destroying another instance of the same class leaves
                // the tracked activity in place.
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
                // Runs for every activity, not only target ones, so a non-target class can also
                // get a false entry.
                loginStates.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Non-target activities change nothing here, so they never become the current
                // activity or count as resumed.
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
