/*
 * Connects to a bound remote service over AIDL and passes its login and payment results on to
 * UnionSdkController. start() or executeCommand() first opens a host activity when needed and then
 * binds, and connectWithRetry makes up to three bind attempts before ConnectionCallback gets
 * result 3. When the binding arrives, onServiceConnected registers the three separate callback
 * stubs for SDK versions below 600, or the single IClient stub otherwise. On a first connection it
 * reports result 0. After onServiceDisconnected sets reconnecting, the next connection instead
 * resends a reconnect notice, the stored login state and any pending command. The stubs are called
 * on binder threads and post their work to mainHandler.
 */
package com.vivo.unionsdk.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class RemoteServiceClient extends BaseServiceClient {

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected, so it is null before the
     * first binding and between a disconnect and the next connection.
     */
    private ExecuteServiceAIDL aidlService;
    /**
     * Set once the host activity has started, so retries within one connect round do not start it
     * again; each round resets it, whether it succeeds or gives up.
     */
    private boolean activityLaunched = false;
    /**
     * Counts bind attempts in the current connectWithRetry round; it goes back to 0 on success or
     * after the third failure.
     */
    private int retryCount;
    private int sdkVersion = 0;
    /**
     * Chooses which branch onServiceConnected takes: false means report success to the callback,
     * true means restore state on the server. It is set on disconnect and cleared at the end of
     * every connection that registers without a RemoteException.
     */
    private boolean reconnecting = false;
    /**
     * Held until a reconnecting onServiceConnected sends it; a connection that is not a reconnect
     * leaves it in place.
     */
    private BaseCommand pendingCommand = null;
    /**
     * Bound to the main looper, so posted callback work runs on the UI thread, not on the binder
     * thread that delivered it.
     */
    private Handler mainHandler;

    public RemoteServiceClient(Context context, String packageName, int appId, int sdkVersion, ConnectionCallback callback) {
        super(context, packageName, appId, callback);
        this.sdkVersion = sdkVersion;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Returns only whether the bind request was accepted; the live binder arrives later through
     * serviceConnection. Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is
     * not already running.
     */
    private boolean bindRemoteService() {
        Intent intent = new Intent(EncryptedStringDecoder.decryptBase64(new byte[]{}, 117));
        intent.setPackage(StringDecoder2.decode(new byte[]{}, 61));
        intent.setComponent(new ComponentName(EncryptedStringDecoder.decryptBase64(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 52)));
        return context.bindService(intent, serviceConnection, 1);
    }

    private void launchHostActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder2.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 182)));
            // Needed because the Context may not be an Activity, and starting an activity from
            // such a Context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Stays false when startActivity throws, so the next connectWithRetry call tries the
            // launch again.
            activityLaunched = true;
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 44));
        }
    }

    /**
     * Recurses with no delay between attempts. Trace from retryCount 0 when every bind fails: the
     * count goes 1, 2, 3, the check 3 < 3 fails, both fields reset and the callback gets 3. That
     * is three binds in total, with the activity launched only before the first.
     */
    private void connectWithRetry() {
        if (!activityLaunched) {
            launchHostActivity();
        }
        retryCount++;

        if (bindRemoteService()) {
            activityLaunched = false;
            retryCount = 0;
            return;
        }

        // A null callback is skipped here, so giving up then has no visible effect.
        if (retryCount < 3) {
            connectWithRetry();
        } else {
            activityLaunched = false;
            retryCount = 0;
            if (callback != null) {
                callback.onStrategyResult(3);
            }
        }

    }

    public boolean isLegacySdk() {
        return sdkVersion < 600;
    }

    /**
     * True for every version below 620, including all versions that isLegacySdk also accepts.
     */
    public boolean supportsNewProtocol() {
        return sdkVersion < 620;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public ExecuteServiceAIDL getAidlService() {
        return aidlService;
    }

    /**
     * The host activity is launched only when the Helpers device check fails. The bind is delayed
     * 100 ms on the main looper, and only a failed bind enters the retry path; if an earlier round
     * has already reached 3 attempts, there is no retry.
     */
    @Override
    public void start() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);

        if (!Helpers.isVivoMobile()) {
            launchHostActivity();
        }

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean bound = bindRemoteService();
                LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 149),
                        StringDecoder2.decode(new byte[]{}, 45) + sdkVersion + EncryptedStringDecoder.decryptBase64(new byte[]{}, 86) + bound);

                if (!bound && retryCount < 3) {
                    connectWithRetry();
                }
            }
        }, 100);
    }

    /**
     * Always starts a new connect round, even while a binding exists. The command is sent only by
     * the reconnect branch of onServiceConnected.
     */
    public void executeCommand(BaseCommand command) {
        LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 95),
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 84) + command);
        pendingCommand = command;
        connectWithRetry();
    }

    /**
     * Also updates screenOrientation, which a later onServiceConnected passes again. If
     * aidlService is still null, the NullPointerException is caught and only logged.
     */
    public void registerClient(int orientation) {
        try {
            this.screenOrientation = orientation;
            int configChange = 4771;
            aidlService.registerClient(clientStub, context.getPackageName(),
                    appId, screenOrientation, configChange);
        } catch (Exception e) {
            LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 15),
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 199) + e);
        }
    }

    // ================== ServiceConnection ==================
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Runs on the main thread whenever a binding is established, which includes every rebind
        // after a disconnect.
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            aidlService = ExecuteServiceAIDL.Stub.asInterface(binder);
            try {
                // SDK versions below 600 register the separate callbacks instead of a client
                if (sdkVersion < 600) {
                    aidlService.registerCallBack(context.getPackageName(),
                            accountCallBack, payCallBack,
                            context.getResources().getConfiguration().orientation, singlePayCallBack);
                } else {
                    // Uses the stored screenOrientation, which starts at whatever
                    // BaseServiceClient gives it until registerClient sets it, whereas the legacy
                    // path reads the current configuration.
                    aidlService.registerClient(clientStub, context.getPackageName(),
                            appId, screenOrientation,
                            4771);
                    // The new Binder is passed to the service together with the package name
                    // through registerProcessDeath.
                    aidlService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                // On failure the method starts a new connect round and returns early, so no
                // success is reported and reconnecting stays as it was.
                LOG.e(StringDecoder2.decode(new byte[]{}, 25), EncryptedStringDecoder.decryptBase64(new byte[]{}, 175) + activityLaunched + EncryptedStringDecoder.decryptBase64(new byte[]{}, 175) + retryCount);
                connectWithRetry();
                e.printStackTrace();
                return;
            }

            LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 6) + reconnecting);
            if (!reconnecting) {
                callback.onStrategyResult(0);
            } else {
                // The order is fixed: first the reconnect notice, then the restored login state,
                // then the pending command.
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
                PluginParams pluginParams = PluginRegistry.getInstance().findPluginByPackage(context.getPackageName());
                if (pluginParams != null) {
                    LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 234), EncryptedStringDecoder.decryptBase64(new byte[]{}, 224) + pluginParams.getToken());
                    RestoreLoginStateCommand cmd = new RestoreLoginStateCommand();
                    cmd.setCommandPrams(pluginParams);

                    // The parent entry is attached only when the target is found in the registry;
                    // otherwise the restore command carries this package's parameters alone.
                    if (pluginParams.hasTarget()) {
                        PluginParams parentPlugin = PluginRegistry.getInstance().findPluginInfo(pluginParams.getTarget());
                        if (parentPlugin != null) {
                            LOG.d(StringDecoder2.decode(new byte[]{}, 117),
                                    StringDecoder2.decode(new byte[]{}, 43) + parentPlugin.getToken());
                            cmd.addParentParam(parentPlugin);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }

                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    // Cleared after sending, so the same command is not resent on a later
                    // reconnect.
                    pendingCommand = null;
                }
            }
            reconnecting = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
           LOG.i(StringDecoder2.decode(new byte[]{}, 251), EncryptedStringDecoder.decryptBase64(new byte[]{}, 60) + name);
            aidlService = null;
            reconnecting = true;

            // Orders still open are failed at once, because their results could no longer arrive
            // through the lost binder.
            UnionSdkController.getInstance().failPendingOrders();
        }
    };

    // ================== Callbacks ==================
    private IClient clientStub = new IClient.Stub() {
        // Forwards each server command callback to CommandClient with the flag true; this stub is
        // registered only for SDK versions 600 and above.
        @Override
        public void doCommandCallback(int id, String data) {
            CommandClient.getInstance().onReceiveServerCommand(id, data, true);
        }
    };

    /**
     * Used only by SDK versions below 600, which register it in onServiceConnected in place of the
     * IClient stub.
     */
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void loginResult(String uid, String username, String token) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 138), EncryptedStringDecoder.decryptBase64(new byte[]{}, 146));
            final PluginParams param = new PluginParams();
            param.setAccountId(uid);
            param.setUserName(username);
            param.setToken(token);
            // The registry is updated before onLoginSuccess, so code reacting to the login can
            // already find this package's parameters.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PluginRegistry.getInstance().registerPlugin(context.getPackageName(), param, null);
                    UnionSdkController.getInstance().onLoginSuccess(param);
                }
            });
        }

        @Override
        public void loginCancel() {
            LOG.i(StringDecoder2.decode(new byte[]{}, 12), EncryptedStringDecoder.decryptBase64(new byte[]{}, 229));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkController.getInstance().handleLoginFailure(StringDecoder2.decode(new byte[]{}, 222));
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 35), EncryptedStringDecoder.decryptBase64(new byte[]{}, 225));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkController.getInstance().handleLoginFailure(EncryptedStringDecoder.decryptBase64(new byte[]{}, 97));
                }
            });
        }
    };

    /**
     * Only transNo goes into OrderResultInfo; the result also keeps errorCode in the last branch.
     */
    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String errorCode, String desc, String extra) {
            String logMsg = StringDecoder2.decode(new byte[]{}, 42) + transNo + EncryptedStringDecoder.decryptBase64(new byte[]{}, 168) + errorCode;
            LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 58), logMsg);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResult = new OrderResultInfo.Builder()
                            .transNo(transNo)
                            .build();
                    // Success takes priority over errorCode. Among failures, only one specific
                    // code goes to onPayFailed and every other code goes to onPayResultCode.
                    // Because equals is called on the constant, a null errorCode does not throw
                    // here and goes to onPayResultCode.
                    if (success) {
                        UnionSdkController.getInstance().onPayResult(orderResult, false);
                    } else if (EncryptedStringDecoder.decryptBase64(new byte[]{}, 251).equals(errorCode)) {
                        UnionSdkController.getInstance().onPayFailed(orderResult, false, false);
                    } else {
                        UnionSdkController.getInstance().onPayResultCode(orderResult, errorCode, false);
                    }
                }
            });
        }

        // Recharge results go to the same three UnionSdkController calls as payments, but with
        // their own failure code in the middle check.
        @Override
        public void rechargeResult(final String transNo, final boolean success, final String errorCode, String desc, String extra) {
            String logMsg = StringDecoder2.decode(new byte[]{}, 132) + errorCode;
            LOG.i(StringDecoder2.decode(new byte[]{}, 49), logMsg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResult = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        UnionSdkController.getInstance().onPayResult(orderResult, false);
                    } else if (StringDecoder2.decode(new byte[]{}, 49).equals(errorCode)) {
                        UnionSdkController.getInstance().onPayFailed(orderResult, false, false);
                    } else {
                        UnionSdkController.getInstance().onPayResultCode(orderResult, errorCode, false);
                    }
                }
            });
        }
    };

    /**
     * Registered as the last argument of registerCallBack on the legacy path. It handles results
     * with the same three branches as the other payment callbacks.
     */
    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(String transNo, final boolean success, final String errorCode,
                              String desc, String extra) {
            String logMsg = StringDecoder2.decode(new byte[]{}, 25) + transNo + EncryptedStringDecoder.decryptBase64(new byte[]{}, 75) + errorCode;
            LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 20), logMsg);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo resultInfo = new OrderResultInfo.Builder()
                            .transNo(transNo)
                            .build();
                    // transNo is captured here without being declared final; Java 8 and later
                    // allow this because it is effectively final.
                    if (success) {
                        UnionSdkController.getInstance().onPayResult(resultInfo, false);
                    } else if (StringDecoder2.decode(new byte[]{}, 239).equals(errorCode)) {
                        UnionSdkController.getInstance().onPayFailed(resultInfo, false, false);
                    } else {
                        UnionSdkController.getInstance().onPayResultCode(resultInfo, errorCode, false);
                    }
                }
            });
        }
    };

}
