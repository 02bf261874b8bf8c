/*
 * Sets up the SDK and gives the client operations shared by every subclass. initSdk first loads
 * the config map into mConfigInfo and checks the thread, the game id and the process. Only in the
 * configured process does it then start the singletons, refresh a synced device flag and install a
 * hook. The hook's task loads plugins and reports that init has finished. StateManager moves to 1
 * after setup, to 2 once plugins load, and registerLoginInfo moves it on to 3 and then 4. Many
 * ISdkClient methods are empty here so that subclasses can fill them in.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.AbilityChecker;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.ReportConfig;
import com.vivo.unionsdk.call.CallFactory;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.PluginHost;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.l.SyncManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.plugin2.PluginLoader;
import com.vivo.unionsdk.account.state.StateManager;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public abstract class BaseSdkClient implements ISdkClient {

    public VivoConfigInfo mConfigInfo = new VivoConfigInfo();
    // Set when the SDK is initialised outside the configured process
    public boolean mNotMainProcess;

    @Override
    public void initSdk(final Context ctx, final String gameId, final Map<String, String> configMap,
            final SdkInitCallback cb, final InitCallback initCallback) {
        // The process check reads the process name and app type from mConfigInfo, so the config
        // must be parsed before that check.
        mConfigInfo.fromMap(configMap);
        mConfigInfo.setInitCallback(initCallback);

        // This runs before isCurrentProcess swaps an unset app type of -1 for 1, so the report
        // config gets the app type exactly as parsed.
        ReportConfig.getInstance().configure(mConfigInfo.isPassPrivacy(),
                mConfigInfo.getAppType());

        // The result comes back through mNotMainProcess. The check throws IllegalArgumentException
        // before any singleton has started.
        isCurrentProcess(ctx, gameId, mConfigInfo);
        // In a secondary process nothing below runs: no singleton starts, no hook is installed and
        // cb is never called.
        if (mNotMainProcess) {
            return;
        }

        Wave.init();

        SdkBootstrap.init(ctx);
        ChannelInfoLoader.getInstance().init(ctx);
        SyncManager.getInstance().init(ctx);

        initVivoFlags(ctx);

        AuthManager.getInstance().setToken(gameId);
        // State 1 means setup is done but plugins are not yet loaded. The hook task below moves it
        // to 2.
        StateManager.getInstance().setState(1);

        HookInstaller.install(ctx,
                configMap.get(StringDecoder2.decode(new byte[]{}, 150)),
                new SafetyTask() {
                    @Override
                    public void doTask() {
                        LOG.d(EncryptedStringDecoder.decryptBase64(new byte[0], 143),
                                StringDecoder2.decode(new byte[]{}, 136));
                        // Plugins load, then the state moves to 2, and only then is
                        // cb.onInitFinished called, so the caller hears of completion after
                        // plugins are ready.
                        PluginLoader.loadPlugins(PluginHost.get(),
                                configMap);
                        StateManager.getInstance()
                                .setState(2);
                        cb.onInitFinished();
                    }
                });
    }

    // Requires the main thread and a non-empty id; compares the configured process with the current one
    private boolean isCurrentProcess(final Context ctx, final String gameId, VivoConfigInfo config) {
        if (Looper.myLooper() != ctx.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 236));
        }

        if (TextUtils.isEmpty(gameId)) {
            throw new IllegalArgumentException(EncryptedStringDecoder.decryptBase64(new byte[0], 203));
        }

        // This holds the configured process name, not the running one. It falls back to the
        // package name because an Android app's default process is named after its package.
        String currentProcess = config.getProcessName();
        if (TextUtils.isEmpty(currentProcess)) {
            currentProcess = ctx.getPackageName();
        }

        // An app type of -1 counts as unset and becomes 1. The change is made in place, so later
        // readers of mConfigInfo see 1.
        if (config.getAppType() == -1) {
            config.setAppType(1);
        }

        // This is the name of the process that is actually running, which is compared against the
        // configured name.
        String mainPrcs = Helpers.getCurrentProcessNameNew(ctx);
        StringBuilder msg = new StringBuilder();
        msg.append(EncryptedStringDecoder.decryptBase64(new byte[0], 254))
                .append(currentProcess)
                .append(EncryptedStringDecoder.decryptBase64(new byte[0], 34))
                .append(mainPrcs);
        LOG.d(EncryptedStringDecoder.decryptBase64(new byte[0], 69), msg.toString());

        // The match is exact. For example, configured "com.example.game" and running
        // "com.example.game:push" differ, so the flag is set.
        if (!currentProcess.equals(mainPrcs)) {
            mNotMainProcess = true;
            return false;
        }

        return true;
    }

    private void initVivoFlags(final Context ctx) {
        // Which sync key is read depends on whether the device is a vivo phone. The same key is
        // then used to store the ability.
        final String key = Helpers.isVivoMobile() ?
                EncryptedStringDecoder.decryptBase64(new byte[0], 219) :
                StringDecoder2.decode(new byte[]{}, 192);

        SyncManager.getInstance().refresh(ctx.getPackageName(),
                new SyncManager.SyncCallback() {
                    @Override
                    public void onSynced() {
                        String value = SyncManager.getInstance().getConfigValue(key, "");
                        // An empty or missing value (the default is "") always gives false.
                        // Otherwise the value must contain either the fixed token or this device's
                        // product name.
                        boolean vivoGame = !TextUtils.isEmpty(value) &&
                                (value.contains(StringDecoder2.decode(new byte[]{}, 101)) || value.contains(Device.getProductName()));
                        AbilityChecker.getInstance(ctx)
                                .setAbility(key, vivoGame);
                    }
                });
    }

    @Override
    public String getVersion() {
        return EncryptedStringDecoder.decryptBase64(new byte[]{}, 244);
    }


    @Override
    public void reset() {

    }

    @Override
    public void onCrash(Throwable cause) {
        // Each crash passed in is forwarded to the stability reporter with the flag set to true.
        StabilityReporter.getInstance().report(cause, true);
    }

    @Override
    public void doAuthentication(AuthenticCallback callback, final Activity activity, String gameId) {
        AuthManager.getInstance()
                .authenticate(callback, activity, gameId);
    }

    @Override
    public void showCoolLight(int type) {

    }

    @Override
    public void cancelVibrate() {

    }

    @Override
    public void gameVibrate(int type) {

    }

    @Override
    public void sendCommand(Context ctx, String packageName, String cmd, VivoCallback callback) {

    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo info, VivoPayCallback callback) {

    }

    @Override
    public void paySign(Activity activity, SignPayInfo signInfo, SignPayResultCallback callback) {

    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo info, VivoPayCallback callback) {

    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {

    }

    @Override
    public void registerLoginInfo(Activity activity, String ssoId, String nick, String openId, String token) {
        // Only states 2 or below move on, and they step through 3 to 4. For example, 2 goes to 3
        // and then 4, while 4 stays as it is.
        if (StateManager.getInstance().getState() <= 2) {
            StateManager.getInstance().setState(3);
            StateManager.getInstance().setState(4);
        }
    }

    @Override
    public void doCall(SdkCall sdkCall) {
        // The factory picks a handler for this call, and this client is passed to it so the
        // handler can call back into it.
        CallFactory
                .create(sdkCall)
                .handle(this, sdkCall);
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // The arguments carry the activity's package name under two keys, plus two fixed pairs.
        // The package name is also passed to JumpUtils directly.
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 57), EncryptedStringDecoder.decryptBase64(new byte[]{}, 13));
        argsMap.put(StringDecoder2.decode(new byte[]{}, 208),
                activity.getPackageName());
        argsMap.put(StringDecoder2.decode(new byte[]{}, 68), activity.getPackageName());
        argsMap.put(StringDecoder2.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 126));
        argsMap.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 50), EncryptedStringDecoder.decryptBase64(new byte[]{}, 188));
        JumpUtils.jumpToGameCenter(activity, StringDecoder2.decode(new byte[]{}, 151), activity.getPackageName(),
                argsMap);
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        // The callback is queued on the loader that initSdk started, so when the loader runs it
        // depends on that init.
        ChannelInfoLoader.getInstance().addCallback(callback);
    }

    @Override
    public void onPrivacyAgreed(Context ctx) {
        ReportConfig.getInstance().reportLaunch(ctx);

    }
}
