/*
 * Singleton that runs one authentication attempt for a calling activity and routes commands either
 * through a bound remote service or through CommandClient. authenticate stores the callback,
 * activity, app id and plugin data, fills the shared params map and reports a stats event. When
 * the dynamic client is ready, it starts a RemoteServiceClient whose onStrategyResult later
 * launches PluginLauncher; otherwise it launches PluginLauncher at once. notifyVerifyOk and
 * notifyVerifyFailed hand the outcome to the stored callback and clear per-attempt references.
 * setToken must run before authenticate for the token to reach params and the launcher.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PluginLauncher;
import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.login.BaseServiceClient;
import com.vivo.unionsdk.login.RemoteServiceClient;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AuthManager implements BaseServiceClient.ConnectionCallback {
    private AuthenticCallback callback;
    private Activity activity;
    private String appId;
    private String token;
    /**
     * Set by authenticate and cleared by a handler post one second later, so a second call inside
     * that window returns without doing anything; the flag is not tied to the attempt finishing.
     */
    private boolean authPending = false;
    /**
     * Non-null only while a remote client is in use; authenticate, onStrategyResult on a nonzero
     * status and resetState set it to null, and getExecuteService then returns null.
     */
    private RemoteServiceClient strategy;
    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so the first
     * getInstance call must happen on a thread that has one.
     */
    private Handler handler = new Handler();
    private String pluginKey;
    private String pluginCode;
    /**
     * Shared map returned by getParams; putParams overwrites its three entries on each
     * authenticate and nothing in this class removes them, so earlier values stay visible until
     * replaced.
     */
    private HashMap<String, String> params = new HashMap<String, String>();

    private AuthManager() {
    }

    /**
     * Returns the AIDL binding of the current remote strategy, or null when there is no strategy
     * or its getAidlService returns null; callers check again because strategy can be cleared
     * between calls.
     */
    private ExecuteServiceAIDL getExecuteService() {
        if (strategy != null && strategy.getAidlService() != null) {
            return strategy.getAidlService();
        }
        return null;
    }

    /**
     * Must run after loadPluginInfo so the plugin entries reflect this attempt's package rather
     * than an earlier one.
     */
    private void putParams() {
        this.params.put(StringDecoder2.decode(new byte[]{}, 18), this.token);
        this.params.put(EncryptedStringDecoder.decode(new byte[]{}, 223), this.pluginKey);
        this.params.put(StringDecoder2.decode(new byte[]{}, 62), this.pluginCode);
    }

    public void authenticate(AuthenticCallback callback, Activity activity, String appId) {
        if (!this.authPending) {
            String tag = EncryptedStringDecoder.decode(new byte[]{}, 122);
            String message = StringDecoder2.decode(new byte[]{}, 177) + activity.getPackageName();
            LOG.d(tag, message);
            // Ignore repeated calls within one second
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AuthManager.this.authPending = false;
                }
            }, 1000);
            this.authPending = true;
            this.callback = callback;
            this.activity = activity;
            this.appId = appId;

            // If the registry has no entry for this package, pluginKey and pluginCode keep
            // whatever an earlier call set.
            this.loadPluginInfo(activity.getPackageName());
            this.putParams();

            StatsReporter.reportEvent(this.activity, StringDecoder2.decode(new byte[]{}, 116), new String[0]);
            // With no ready dynamic client, initStrategy leaves strategy null and the plugin is
            // launched right here; otherwise the launch waits for onStrategyResult.
            this.initStrategy(activity);

            if (this.strategy == null) {
                PluginLauncher.create(callback, activity, appId, this.token, this.pluginKey, this.pluginCode).launch();
            }
        }
    }

    private void loadPluginInfo(String pluginPkg) {
        PluginRegistry registry = PluginRegistry.getInstance();
        PluginParams params = registry.findPluginByPackage(pluginPkg);
        if (params != null) {
            this.pluginKey = params.getTarget();
            this.pluginCode = params.getCode();
        }
    }


    /**
     * Starts the remote client with type 1 and the installed version code of a fixed package;
     * CommandClient is initialised here only on this remote path.
     */
    private void initStrategy(Context context) {
        boolean dynamicAvailable = this.isDynamicClientReady();
        if (dynamicAvailable) {
            int version = Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 60));
            this.strategy = new RemoteServiceClient(context, EncryptedStringDecoder.decode(new byte[]{}, 213), 1, version, this);
            this.strategy.start();
            CommandClient.getInstance().init(context);
        } else {
            this.strategy = null;
        }
    }

    /**
     * Lazy holder idiom: the instance is created when AuthManagerHolder is first loaded, which the
     * JVM performs once.
     */
    public static AuthManager getInstance() {
        return AuthManager.AuthManagerHolder.instance;
    }

    public boolean isDynamicClientReady() {
        return DynamicClientManager.getInstance().isReady();
    }

    /**
     * Called back by the RemoteServiceClient created in initStrategy. Any nonzero status drops the
     * remote client, so later sendCommand and checkApkAbility calls go to CommandClient; either
     * way the plugin is launched with the stored attempt data.
     */
    @Override
    public void onStrategyResult(int status) {
        if (status != 0) {
            this.strategy = null;
        }
        PluginLauncher.create(this.callback, this.activity, this.appId, this.token, this.pluginKey, this.pluginCode).launch();
    }

    /**
     * The callback runs before the stats report, and resetState comes last because the report
     * still reads activity.
     */
    public void notifyVerifyOk() {
        String tag = EncryptedStringDecoder.decode(new byte[]{}, 175);
        String message = EncryptedStringDecoder.decode(new byte[]{}, 164);
        LOG.d(tag, message);
        if (this.callback != null) {
            this.callback.verifyOk();
        }
        StatsReporter.reportEvent(this.activity, EncryptedStringDecoder.decode(new byte[]{}, 218), new String[]{StringDecoder2.decode(new byte[]{}, 252)});
        this.resetState();
    }

    /**
     * The error code is passed unchanged to the callback and as the single stats argument.
     */
    public void notifyVerifyFailed(int errorCode) {
        String tag = EncryptedStringDecoder.decode(new byte[]{}, 233);
        String message = EncryptedStringDecoder.decode(new byte[]{}, 184) + errorCode;
        LOG.d(tag, message);
        if (this.callback != null) {
            this.callback.verifyFailed(errorCode);
        }
        StatsReporter.reportEvent(this.activity, EncryptedStringDecoder.decode(new byte[]{}, 97), new String[]{String.valueOf(errorCode)});
        this.resetState();
    }

    /**
     * Clears only the per-attempt references; appId, token, plugin data and params are kept, and
     * authPending is left to its own timer.
     */
    private void resetState() {
        this.activity = null;
        this.strategy = null;
        this.callback = null;
        UnionSdkController.getInstance().releasePluginCallback();
        UnionSdkController.getInstance().clearPluginListener();
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Example: after onStrategyResult(1) strategy is null, getExecuteService returns null, and the
     * command goes to CommandClient.sendCommandToServer.
     */
    public void sendCommand(String cmd, BaseCommand command) {
        if (this.isDynamicClientReady() && this.getExecuteService() != null) {
            this.sendCommandInternal(cmd, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(cmd, command);
        }
    }

    public boolean checkApkAbility(String path) {
        if (this.isDynamicClientReady() && this.getExecuteService() != null) {
            return this.checkApkAbilityInternal(path);
        } else {
            return CommandClient.getInstance().checkApkAbility(path);
        }
    }

    /**
     * RemoteException is logged and swallowed, so the caller gets no indication that the command
     * did not arrive.
     */
    private void sendCommandInternal(String tag, BaseCommand command) {
        try {
            int cmdId = 4771;
            if (this.getExecuteService() != null) {
                this.getExecuteService().doCommand(command.getCommandKey(), command.getJsonArg(), tag, cmdId);
            }
        } catch (RemoteException e) {
            String logTag = EncryptedStringDecoder.decode(new byte[]{}, 36);
            String errMsg = EncryptedStringDecoder.decode(new byte[]{}, 124);
            LOG.i(logTag, errMsg, e);
        }

    }

    /**
     * Returns false both when there is no binding and when the remote call throws, so a false
     * result does not tell the two apart.
     */
    private boolean checkApkAbilityInternal(String path) {
        if (this.getExecuteService() != null) {
            try {
                return this.getExecuteService().checkApkAbility(path, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static class AuthManagerHolder {
        public static AuthManager instance = new AuthManager();
    }
}
