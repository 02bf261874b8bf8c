/*
 * Acts as a single shared controller that turns the host app's requests (login, several pay
 * variants, recharge, sign pay, real-name queries, vibration, exit, secretary and miss-order
 * handling) into commands. Each command is handed to CommandClient under the app's package name,
 * and the matching result methods route answers back to the callbacks the caller supplied. init
 * must run first: it stores the context and creates the main-looper handler, UiController,
 * FlowHelper and LoginController, and most public methods post their work to that handler.
 * Readiness is the LoginController state as judged by verifyReady, which is true only for state 0.
 * Requests made while not ready are parked in fields under a pendingAction code behind a progress
 * dialog, and connectClient(0) replays them. Callbacks that wait for a later answer live in fields
 * or maps keyed by order key, transaction number, agreement number or command string, and the
 * result methods remove them after delivery.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.data.MaskUtils;
import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.sdkplugin.callbacks.PluginCallback;
import com.vivo.sdkplugin.callbacks.PluginListener;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.AbilityChecker;
import com.vivo.unionsdk.AccountSession;
import com.vivo.unionsdk.ResourceLookup;
import com.vivo.unionsdk.UiController;
import com.vivo.unionsdk.account.state.ActivityListener;
import com.vivo.unionsdk.account.state.StateManager;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.login.BaseServiceClient;
import com.vivo.unionsdk.login.LoginController;
import com.vivo.unionsdk.login.RemoteServiceClient;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.payment.PayManager;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class UnionSdkController {
    /**
     * Lazily created by getInstance; the static helpers isSelfPackage and getAppTypeFor also go
     * through getInstance, so calling them creates the controller if it does not exist yet.
     */
    private static UnionSdkController instance;
    /**
     * Backs nextTransNo; it starts at 0 and is never reset, so recharge transaction numbers only
     * grow (0, 1, 2, ...) until int overflow wraps them negative.
     */
    private static int transNoCounter;
    private FillRealNameCallback realNameCallback;
    private Context context;
    private Handler handler;
    private LoginController loginController;
    private String packageName;
    private HashSet<VivoAccountCallback> accountCallbacks;
    private int appType;
    private VivoExitCallback exitCallback;
    private VivoCommunityCallback communityCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private FlowHelper flowHelper;
    private int[] screenSize;
    private UiController uiController;
    private VivoPayInfo payInfo;
    private ProgressDialog progressDialog;
    /**
     * Counts how often failPendingOrders re-requested the assist view; it is only ever
     * incremented, so that branch can fire at most five times for the controller's lifetime.
     */
    private int retryCount;
    private Activity topActivity;
    private VivoRechargeInfo rechargeInfo;
    private VivoPayCallback payCallback;
    private SignPayInfo signPayInfo;
    private int payMode;
    private SignPayResultCallback signPayCallback;
    /**
     * pendingLoginParam1 to pendingLoginParam4 hold userName, accountId, extra and parentId of a
     * registerLogin call parked as action 4; the replay requires only the first to be non-null.
     */
    private String pendingLoginParam1;
    private String pendingLoginParam2;
    private PluginCallback pluginCallback;
    /**
     * Set true only by initMissOrderManager and set false when the pay version check in
     * registerMissOrderHandler fails; queryMissOrders and reportMissOrders log and return while it
     * is false.
     */
    private boolean missOrderReady;
    private String pendingLoginParam3;
    private String pendingLoginParam4;
    private MissOrderManager missOrderManager;
    private MissOrderEventHandler missOrderHandler;
    private VibrateStatusCallback vibrateCallback;
    private SecretaryHandler secretaryHandler;
    private PluginListener pluginListener;
    /**
     * Starts true and init sets it true again; showAssistViewIfNeeded treats false as a reason to
     * skip when no plugin is registered.
     */
    private boolean initialized = true;
    private boolean selfCheck = true;
    /**
     * Built once, on the first connectClient that reaches the hook step, and reused by later
     * connects.
     */
    private Thread shutdownHookThread = null;
    /**
     * Pay callbacks waiting for a result, keyed by the pay info's callback key or, for recharge,
     * by the generated transaction number. The result methods look up by cp order number or
     * transaction number depending on their byCpOrder flag, so the key stored here must equal what
     * the result carries. A second order with the same key replaces the earlier callback.
     */
    private HashMap<String, VivoPayCallback> pendingPayCallbacks = new HashMap<>();
    /**
     * Sign-pay callbacks keyed by cp agreement number; onSignPayResult removes each one when it
     * delivers.
     */
    private HashMap<String, SignPayResultCallback> pendingSignCallbacks = new HashMap<>();
    /**
     * Callbacks from callVivoUnion keyed by command string; a second call with the same cmd before
     * its answer replaces the first callback.
     */
    private Map<String, VivoCallback> pendingCallbacks = new HashMap<>();
    /**
     * Code of the request parked while not ready: -1 none, 0 startLogin, 1 payWithInfo, 2
     * payWithSecond, 3 recharge, 4 registerLogin, 5 signPay, 6 registerMissOrderHandler. There is
     * one slot, so a later parked request overwrites the code (and the shared topActivity) of an
     * earlier one.
     */
    private int pendingAction = -1;
    /**
     * Set by doRegisterSecretary; until then notifyMessageCount drops counts.
     */
    private boolean secretaryRegistered = false;
    /**
     * Acts only when the intent's scheme-specific part equals one fixed name; for either of two
     * actions it schedules refreshRunnable on the main handler.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String schemeSpecificPart = null;
            Uri data = intent.getData();
            if (data != null) {
                schemeSpecificPart = data.getSchemeSpecificPart();
            }
            String message = StringDecoder2.decode(new byte[]{}, 205) + action + EncryptedStringDecoder.decryptBase64(new byte[]{}, 115) + schemeSpecificPart;
            LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 115), message);
            // String.equals on a null argument is false, so an intent with no data, where
            // schemeSpecificPart stays null, is ignored like any other package.
            if (!EncryptedStringDecoder.decryptBase64(new byte[]{}, 107).equals(schemeSpecificPart)) {
                return;
            }
            // Both actions do the same thing: drop a refresh still queued and queue a new one 500
            // ms out. A burst of broadcasts, say three within 200 ms, therefore yields one refresh
            // 500 ms after the last.
            if (StringDecoder2.decode(new byte[]{}, 111).equals(action)) {
                UnionSdkController.this.handler.removeCallbacks(UnionSdkController.this.refreshRunnable);
                UnionSdkController.this.handler.postDelayed(UnionSdkController.this.refreshRunnable, 500L);
            } else if (StringDecoder2.decode(new byte[]{}, 154).equals(action)) {
                UnionSdkController.this.handler.removeCallbacks(UnionSdkController.this.refreshRunnable);
                UnionSdkController.this.handler.postDelayed(UnionSdkController.this.refreshRunnable, 500L);
            }
        }
    };
    /**
     * Posted only by packageReceiver; restarts the LoginController connection and, when it exists,
     * resets the FlowHelper.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            UnionSdkController.this.loginController.start();
            if (UnionSdkController.this.flowHelper != null) {
                UnionSdkController.this.flowHelper.reset();
            }
        }
    };

    /**
     * Private so the only instance comes from getInstance; every field keeps its default until
     * init.
     */
    private UnionSdkController() {
    }

    /**
     * Called from init after context is set; the filter pairs two actions with one data scheme, so
     * only intents whose data URI uses that scheme reach onReceive.
     */
    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 7));
        intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 181));
        intentFilter.addDataScheme(EncryptedStringDecoder.decryptBase64(new byte[]{}, 237));
        this.context.registerReceiver(this.packageReceiver, intentFilter);
    }

    /**
     * Records one fixed stats event; both pay paths call it right after FlowHelper accepts an
     * order.
     */
    private void reportEvent() {
        StatsReporter.reportEvent(this.context, EncryptedStringDecoder.decryptBase64(new byte[]{}, 236), new String[]{StringDecoder2.decode(new byte[]{}, 1)});
    }

    /**
     * Tells the remote side to start miss-order handling, then builds the MissOrderManager with
     * the stored handler and enables miss-order calls. Both callers set missOrderHandler before
     * this runs.
     */
    private void initMissOrderManager() {
        MissOrderHandlerCommand missOrderHandlerCommand = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), missOrderHandlerCommand);
        this.missOrderManager = new MissOrderManager(this.context, this.missOrderHandler);
        this.missOrderReady = true;
    }

    /**
     * Sends the secretary registration command and then lets notifyMessageCount forward counts;
     * reached only from registerSecretary after its ready and ability checks.
     */
    private void doRegisterSecretary() {
        RegisterSecretaryCommand registerSecretaryCommand = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), registerSecretaryCommand);
        this.secretaryRegistered = true;
    }

    /**
     * Adds two listeners: StateManager state changes drive the assist view and the UiController,
     * and configuration changes are forwarded to the remote side. init calls it last because both
     * listeners read handler, uiController and loginController, which init creates earlier.
     */
    private void registerCallbacks() {
        StateManager.getInstance().addListener(new ActivityListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 4:
                        // For app types 0 and 1 a showing UiController is released before the
                        // assist view is requested, and type 0 then also hides it; other app types
                        // only get the assist-view request.
                        if ((UnionSdkController.this.appType == 0 || UnionSdkController.this.appType == 1) && UnionSdkController.this.uiController.isShowing()) {
                            UnionSdkController.this.uiController.release();
                        }
                        UnionSdkController.this.showAssistViewIfNeeded(EncryptedStringDecoder.decryptBase64(new byte[]{}, 47));
                        if (UnionSdkController.this.appType == 0) {
                            UnionSdkController.this.uiController.hide();
                        }
                        return;
                    case 5:
                        // States 5 and 7 both hide the assist view, 5 with a 200 ms delay and 7
                        // with none; the delay is handed to the hide command rather than waited
                        // out here.
                        UnionSdkController.this.hideAssistViewIfNeeded(200L, StringDecoder2.decode(new byte[]{}, 80));
                        if (UnionSdkController.this.appType == 0) {
                            UnionSdkController.this.uiController.refresh();
                        }
                        return;
                    case 6:
                        // The logout waits 200 ms and re-checks the state, so passing through
                        // state 6 and leaving it within that window causes no logout. If still 6,
                        // logout is requested with reason 20001 and, for app types 0 and 1, a
                        // hidden UiController is shown.
                        UnionSdkController.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (StateManager.getInstance().getState() == 6) {
                                    UnionSdkController.this.requestLogout(20001);
                                    if ((UnionSdkController.this.appType == 0 || UnionSdkController.this.appType == 1) && !UnionSdkController.this.uiController.isShowing()) {
                                        UnionSdkController.this.uiController.show();
                                    }
                                }
                            }
                        }, 200L);
                        return;
                    case 7:
                        UnionSdkController.this.hideAssistViewIfNeeded(0L, StringDecoder2.decode(new byte[]{}, 120));
                        if (UnionSdkController.this.appType == 0) {
                            UnionSdkController.this.uiController.refresh();
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        this.context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
                // Uses verifyReady(false) so configuration changes never raise a toast; the
                // command goes out only while the login state is 0, and verifyReady throws if the
                // context was released.
                if (UnionSdkController.this.verifyReady(false)) {
                    CommandClient.getInstance().sendCommandToServer(UnionSdkController.this.context.getPackageName(), new ConfigurationChangedCommand());
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Fails every waiting pay callback with code -100, passing a result that carries only the map
     * key as transaction number, then empties the map. An exception, including one thrown by a
     * callback, is caught and logged; if it happens mid-loop the clear and the retry below are
     * skipped.
     */
    public void failPendingOrders() {
        boolean hasActivity;
        if (StateManager.getInstance().getCurrentActivity() != null) {
            hasActivity = true;
        } else {
            hasActivity = false;
        }
        LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 220) + hasActivity);
        try {
            for (Map.Entry<String, VivoPayCallback> entry : this.pendingPayCallbacks.entrySet()) {
                String key = entry.getKey();
                notifyPayResult(-100, new OrderResultInfo.Builder().transNo(key).build(), entry.getValue());
            }
            this.pendingPayCallbacks.clear();
            BaseServiceClient strategy = this.loginController.getStrategy();
            // All four conditions must hold: the strategy is a RemoteServiceClient, an activity is
            // current, the remote lacks supportsNewProtocol, and fewer than five retries were
            // made. With retryCount at 4 it runs once more, leaving 5, and then never again.
            if ((strategy instanceof RemoteServiceClient) && hasActivity && !((RemoteServiceClient) strategy).supportsNewProtocol() && this.retryCount < 5) {
                this.retryCount++;
                LOG.d(StringDecoder2.decode(new byte[]{}, 87), EncryptedStringDecoder.decryptBase64(new byte[]{}, 159));
                showAssistViewIfNeeded(StringDecoder2.decode(new byte[]{}, 77));
            }
        } catch (Exception e2) {
            LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 128) + e2);
        }
    }

    /**
     * Afterwards verifyReady throws and methods that test context return early; init can run again
     * because its guard only tests context.
     */
    public void releaseContext() {
        this.context = null;
    }

    /**
     * Synchronized so two threads calling at once cannot create two controllers; the fields are
     * filled later by init, not here.
     */
    public static synchronized UnionSdkController getInstance() {
        if (instance == null) {
            instance = new UnionSdkController();
        }
        return instance;
    }

    /**
     * Removing an absent key has no effect, so the result methods call this even when no callback
     * was found.
     */
    private void removePendingPay(String callbackKey) {
        LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 252), EncryptedStringDecoder.decryptBase64(new byte[]{}, 251) + callbackKey);
        this.pendingPayCallbacks.remove(callbackKey);
    }

    /**
     * Picks one of four jump routes from whether this package has a registered plugin and the
     * version code of a fixed app. A plugin with code 1540 or more sends JumpIndirectCommand; a
     * plugin with 600 to 1539 opens a URL made by substituting this package name into a template;
     * no plugin with 1500 or more uses JumpUtils type 2. Everything else, such as a plugin with
     * code 550 or no plugin with 1400, opens a client activity with one parameter set to 26.
     */
    private void jumpToForum() {
        int appVersionCode = Helpers.getAppVersionCode(this.context, StringDecoder2.decode(new byte[]{}, 88));
        boolean hasPlugin = PluginRegistry.getInstance().findPluginByPackage(this.packageName) != null;
        if (hasPlugin && appVersionCode >= 600) {
            if (appVersionCode >= 1540) {
                JumpIndirectCommand jumpIndirectCommand = new JumpIndirectCommand();
                jumpIndirectCommand.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(this.packageName, jumpIndirectCommand);
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put(StringDecoder2.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 122));
                params.put(StringDecoder2.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 107));
                String url = StringDecoder2.decode(new byte[]{}, 95).replace(StringDecoder2.decode(new byte[]{}, 60), this.packageName);
                JumpUtils.jumpTo(getTopActivity(), url, this.packageName, params);
            }
        } else if (!hasPlugin && appVersionCode >= 1500) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 17), String.valueOf(true));
            JumpUtils.jumpTo(getTopActivity(), 2, this.packageName, params);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 101), String.valueOf(26));
            params.put(StringDecoder2.decode(new byte[]{}, 248), String.valueOf(true));
            JumpUtils.jumpToClientActivity(getTopActivity(), EncryptedStringDecoder.decryptBase64(new byte[]{}, 235), this.context.getPackageName(), params);
        }
    }

    /**
     * Requires a non-empty cp agreement number, marks the info as withhold and passes it to pay,
     * which also requires a cp order number; a missing value at either step reports -1 through
     * notifyPayResult without contacting the service. notifyPayResult calls back only when the
     * derived result info is non-null.
     */
    public void payWithHold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        if (vivoPayInfo != null && !TextUtils.isEmpty(vivoPayInfo.getCpAgreementNo())) {
            vivoPayInfo.setWithHoldPay(true);
            pay(activity, vivoPayInfo, vivoPayCallback);
        } else {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), vivoPayCallback);
        }
    }

    /**
     * Does the full start-up only when ReportConfig is enabled and the state is 0; with reporting
     * off it just stores the state as the ReportConfig level. The order matters: registries and
     * CommandClient are initialised and pointed at the current strategy before any command is
     * sent, launch and reconnect commands precede the login restore, and a parked request is
     * replayed last.
     */
    public void connectClient(int state) {
        String message = StringDecoder2.decode(new byte[]{}, 8) + state + EncryptedStringDecoder.decryptBase64(new byte[]{}, 76) + String.valueOf(this.loginController.getStrategy()) + StringDecoder2.decode(new byte[]{}, 209) + this.appType + StringDecoder2.decode(new byte[]{}, 243) + "4771" + EncryptedStringDecoder.decryptBase64(new byte[]{}, 29) + EncryptedStringDecoder.decryptBase64(new byte[]{}, 236) + EncryptedStringDecoder.decryptBase64(new byte[]{}, 191) + this.packageName;
        LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 193), message);
        if (!ReportConfig.getInstance().isEnabled()) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 199), EncryptedStringDecoder.decryptBase64(new byte[]{}, 125));
            ReportConfig.getInstance().setLevel(state);
            return;
        }
        // With reporting on, non-zero states are ignored; state 0 with a released context also
        // returns here.
        if (state != 0) {
            return;
        }
        if (this.context == null) {
            return;
        }
        PluginRegistry.getInstance().init(this.context);
        CommandClient.getInstance().init(this.context);
        CommandClient.getInstance().onInvokerChanged(this.loginController.getStrategy());
        ClientLaunchCommand clientLaunchCommand = new ClientLaunchCommand();
        clientLaunchCommand.setParams(ChannelInfoLoader.getInstance().getChannelParams(), Helpers.formatPackageVersion(this.context));
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), clientLaunchCommand);
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new ClientReconnectRemoteCommand());
        // If this package already has a registered plugin, its saved login is restored on the
        // remote side; when the plugin names a target whose plugin info is known, that parent's
        // parameters travel in the same command.
        PluginParams plugin = PluginRegistry.getInstance().findPluginByPackage(this.context.getPackageName());
        if (plugin != null) {
            LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 240) + plugin.getExtUid());
            RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
            restoreLoginStateCommand.setCommandPrams(plugin);
            if (plugin.hasTarget()) {
                PluginParams parentPlugin = PluginRegistry.getInstance().findPluginInfo(plugin.getTarget());
                if (parentPlugin != null) {
                    LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 33), EncryptedStringDecoder.decryptBase64(new byte[]{}, 164) + parentPlugin.getExtUid());
                    restoreLoginStateCommand.addParentParam(parentPlugin);
                }
            }
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), restoreLoginStateCommand);
        }
        // After the commands: FlowHelper resume, cookie clearing, and UiController init only for
        // app types 0 and 1.
        this.flowHelper.onResume();
        StatsReporter.clearCookies(this.context);
        if (this.appType == 0 || this.appType == 1) {
            this.uiController.init();
        }
        // The hook thread asks the remote side to hide the assist view when the process shuts
        // down.
        if (this.shutdownHookThread == null) {
            this.shutdownHookThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 26));
                    UnionSdkController.this.hideAssitView(UnionSdkController.this.packageName, 0L, EncryptedStringDecoder.decryptBase64(new byte[]{}, 197));
                }
            });
        }
        // Runtime rejects a hook thread that is already registered with IllegalArgumentException,
        // so every connectClient(0) after the first lands in this catch and only logs;
        // IllegalStateException, thrown once shutdown has begun, is caught the same way.
        try {
            Runtime.getRuntime().addShutdownHook(this.shutdownHookThread);
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 219), e);
        }
        showAssistViewIfNeeded(EncryptedStringDecoder.decryptBase64(new byte[]{}, 147));
        // Replay the action that was requested before the service was ready
        if (this.pendingAction == 0) {
            // Each replay branch first dismisses the dialog shown when the request was parked; the
            // replayed call posts its own task and checks readiness again when that task runs.
            dismissProgressDialog(this.topActivity);
            if (this.topActivity != null) {
                startLogin(this.topActivity);
            }
        } else if (this.pendingAction == 1) {
            dismissProgressDialog(this.topActivity);
            if (this.topActivity != null && this.payInfo != null && this.payCallback != null) {
                payWithInfo(this.topActivity, this.payInfo, this.payCallback);
                // Only the payWithInfo and signPay replays clear their parked fields. Clearing
                // right after the call does not affect it, because the posted task captured the
                // arguments, not the fields.
                this.topActivity = null;
                this.payInfo = null;
                this.payCallback = null;
            }
        } else if (this.pendingAction == 2) {
            dismissProgressDialog(this.topActivity);
            if (this.topActivity != null && this.payInfo != null && this.payCallback != null) {
                payWithSecond(this.topActivity, this.payInfo, this.payCallback, this.payMode);
            }
        } else if (this.pendingAction == 3) {
            dismissProgressDialog(this.topActivity);
            if (this.topActivity != null && this.rechargeInfo != null && this.payCallback != null) {
                recharge(this.topActivity, this.rechargeInfo, this.payCallback);
            }
        } else if (this.pendingAction == 4) {
            dismissProgressDialog(this.topActivity);
            // Only userName has to be non-null; the other three parked strings may be null.
            if (this.topActivity != null && this.pendingLoginParam1 != null) {
                registerLogin(this.topActivity, this.pendingLoginParam1, this.pendingLoginParam2, this.pendingLoginParam3, this.pendingLoginParam4);
            }
        } else if (this.pendingAction == 5) {
            dismissProgressDialog(this.topActivity);
            if (this.topActivity != null && this.signPayInfo != null && this.signPayCallback != null) {
                signPay(this.topActivity, this.signPayInfo, this.signPayCallback);
                this.topActivity = null;
                this.signPayInfo = null;
                this.signPayCallback = null;
            }
        } else if (this.pendingAction == 6) {
            // Action 6 needs no activity: it only builds the miss-order manager with the handler
            // stored when the request was parked.
            initMissOrderManager();
        }
    }

    /**
     * Logs and returns while miss-order handling is disabled, and throws if it is enabled but no
     * manager exists. The query is posted to the main handler, so the stats event below is
     * recorded before the query runs.
     */
    public void queryMissOrders(String orderNumber) {
        if (!this.missOrderReady) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 26));
            return;
        }
        if (this.missOrderManager == null) {
            throw new RuntimeException(EncryptedStringDecoder.decryptBase64(new byte[]{}, 102));
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                UnionSdkController.this.missOrderManager.queryOrder();
            }
        });
        StatsReporter.reportEvent(this.context, StringDecoder2.decode(new byte[]{}, 16), new String[0]);
    }

    /**
     * App types 0 and 2 never send a logout command; they only reset FlowHelper. Other types send
     * ClientRequestLogoutCommand with the reason only when this package has a registered plugin or
     * a fixed app's version code is at least 1500; e.g. code 1400 with no plugin returns silently.
     * Reasons used in this class are 20000 from exit, 20001 from state 6 and 20002 from logout.
     */
    public void requestLogout(int reason) {
        if (this.appType != 0 && this.appType != 2) {
            if (this.context == null) {
                return;
            }
            boolean hasPlugin;
            if (PluginRegistry.getInstance().findPluginByPackage(this.context.getPackageName()) != null) {
                hasPlugin = true;
            } else {
                hasPlugin = false;
            }
            LOG.i(StringDecoder2.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 102) + reason + StringDecoder2.decode(new byte[]{}, 14) + hasPlugin);
            if (1500 > Helpers.getAppVersionCode(this.context, StringDecoder2.decode(new byte[]{}, 138)) && !hasPlugin) {
                return;
            }
            ClientRequestLogoutCommand clientRequestLogoutCommand = new ClientRequestLogoutCommand();
            clientRequestLogoutCommand.setCommandParams(reason);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), clientRequestLogoutCommand);
            return;
        }
        if (this.flowHelper != null) {
            this.flowHelper.reset();
        }
    }

    /**
     * Null before init, which creates loginController.
     */
    public BaseServiceClient getStrategy() {
        return this.loginController == null ? null : this.loginController.getStrategy();
    }

    /**
     * Reads the activity StateManager currently tracks; failPendingOrders treats a null result as
     * no current activity.
     */
    public Activity getTopActivity() {
        return StateManager.getInstance().getCurrentActivity();
    }

    /**
     * Does nothing before init; when the login state is already 0 it only logs, otherwise it
     * restarts the LoginController connection.
     */
    public void reconnect() {
        if (this.loginController != null) {
            if (this.loginController.getState() == 0) {
                LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 146), EncryptedStringDecoder.decryptBase64(new byte[]{}, 164));
                return;
            }
            this.loginController.start();
        }
    }

    public boolean isSelfCheck() {
        return this.selfCheck;
    }

    /**
     * Posted to the main handler; uses verifyReady(false), so a not-ready state is silent, and
     * drops the request when FlowHelper reports no ability A.
     */
    public void showSecretary() {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkController.this.verifyReady(false)) {
                    if (!UnionSdkController.this.flowHelper.hasApkAbilityA()) {
                        return;
                    }
                    ShowSecretaryCommand showSecretaryCommand = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(UnionSdkController.this.packageName, showSecretaryCommand);
                }
            }
        });
    }

    public void logout() {
        requestLogout(20002);
    }

    /**
     * This and showAssistAlt differ only in the source string passed on; both go through the
     * plugin, version and state checks in showAssistViewIfNeeded.
     */
    public void showAssistEntry() {
        showAssistViewIfNeeded(EncryptedStringDecoder.decryptBase64(new byte[]{}, 203));
    }

    public void showAssistAlt() {
        showAssistViewIfNeeded(StringDecoder2.decode(new byte[]{}, 162));
    }

    private int getAppType() {
        return this.appType;
    }

    /**
     * Requires a non-empty cp order number; marks the order as pushed by the SDK and passes it to
     * payWithInfo, otherwise reports -1 through notifyPayResult.
     */
    public void pay(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        if (vivoPayInfo != null && !TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            vivoPayInfo.setPushBySdk(true);
            payWithInfo(activity, vivoPayInfo, vivoPayCallback);
        } else {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), vivoPayCallback);
        }
    }

    /**
     * Posted to the main handler; checkReady may toast when not ready, and the command is skipped
     * with a warning when FlowHelper lacks ability B.
     */
    public void showCoolLight(final int level) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkController.this.checkReady()) {
                    if (!UnionSdkController.this.flowHelper.hasApkAbilityB()) {
                        LOG.w(EncryptedStringDecoder.decryptBase64(new byte[]{}, 208), EncryptedStringDecoder.decryptBase64(new byte[]{}, 66));
                        return;
                    }
                    ShowCoolLightCommand showCoolLightCommand = new ShowCoolLightCommand();
                    showCoolLightCommand.setLevel(level);
                    CommandClient.getInstance().sendCommandToServer(UnionSdkController.this.context.getPackageName(), showCoolLightCommand);
                }
            }
        });
    }

    /**
     * A null activity is ignored. When ready, the parked slot is cleared and a login jump is sent
     * only if FlowHelper.checkLogin accepts the activity and app type; the jump carries the
     * current user id, plus an extra flag when AbilityChecker reports the ability. When not ready,
     * the activity is parked as action 0 behind a progress dialog for connectClient to replay.
     */
    public void startLogin(final Activity activity) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkController.this.checkReady()) {
                    ChannelInfoLoader.getInstance().fetchChannelInfo();
                    UnionSdkController.this.pendingAction = -1;
                    if (UnionSdkController.this.flowHelper.checkLogin(activity, UnionSdkController.this.appType)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(StringDecoder2.decode(new byte[]{}, 41), String.valueOf(false));
                        params.put(StringDecoder2.decode(new byte[]{}, 239), AccountSession.getInstance(UnionSdkController.this.context).getUserId());
                        if (AbilityChecker.getInstance(activity).hasAbility(activity.getPackageName(), false)) {
                            LOG.i(StringDecoder2.decode(new byte[]{}, 197), StringDecoder2.decode(new byte[]{}, 223));
                            params.put(StringDecoder2.decode(new byte[]{}, 196), String.valueOf(true));
                        }
                        StatsReporter.reportEvent(UnionSdkController.this.context, StringDecoder2.decode(new byte[]{}, 154), new String[]{StringDecoder2.decode(new byte[]{}, 46)});
                        JumpCommand jumpCommand = new JumpCommand(activity, 2, params);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                    }
                } else {
                    UnionSdkController.this.pendingAction = 0;
                    UnionSdkController.this.topActivity = activity;
                    UnionSdkController.this.showProgressDialog(activity);
                    LOG.i(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 26));
                }
            }
        });
    }

    /**
     * Forwards the count only after secretary registration succeeded; before that it is dropped
     * with an error log.
     */
    public void notifyMessageCount(int count) {
        if (!this.secretaryRegistered) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 134), EncryptedStringDecoder.decryptBase64(new byte[]{}, 180));
            return;
        }
        this.secretaryHandler.onMessageCountChanged(count);
    }

    /**
     * Same as pay, with the same checks.
     */
    public void payOrder(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        pay(activity, vivoPayInfo, vivoPayCallback);
    }

    /**
     * When requestExit stored a callback, logout is requested with reason 20000, the callback is
     * confirmed and then cleared, so a repeated call confirms nothing. FlowHelper is reset in
     * every case.
     */
    public void exit(String from) {
        LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 113), EncryptedStringDecoder.decryptBase64(new byte[]{}, 222) + from);
        if (this.exitCallback != null) {
            requestLogout(20000);
            this.exitCallback.onExitConfirm();
            this.exitCallback = null;
        }
        if (this.flowHelper != null) {
            this.flowHelper.reset();
        }
    }

    /**
     * Same gate as pay, but routes to payWithSecond with the extra mode.
     */
    public void payWithCode(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int mode) {
        if (vivoPayInfo != null && !TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            vivoPayInfo.setPushBySdk(true);
            payWithSecond(activity, vivoPayInfo, vivoPayCallback, mode);
        } else {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), vivoPayCallback);
        }
    }

    /**
     * Sets identity fields on the pay info by app type, then returns its map plus one extra entry
     * for the plugin ext uid. Type 1 copies uid (from the plugin target), ext uid and token from
     * this package's plugin; type 2 uses the info's own ext uid as uid; other types only log. The
     * extra entry is null unless type 1 found a plugin, and the pay info itself is changed in
     * place.
     */
    private Map<String, String> buildPayParams(VivoPayInfo vivoPayInfo) {
        String extUid = null;
        if (this.appType == 1) {
            PluginParams plugin = PluginRegistry.getInstance().findPluginByPackage(this.packageName);
            if (plugin != null) {
                extUid = plugin.getExtUid();
                vivoPayInfo.setUid(plugin.getTarget());
                vivoPayInfo.setExtUid(plugin.getExtUid());
                vivoPayInfo.setToken(plugin.getToken());
            }
        } else if (this.appType == 2) {
            vivoPayInfo.setUid(vivoPayInfo.getExtUid());
        } else {
            LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 60), EncryptedStringDecoder.decryptBase64(new byte[]{}, 152));
        }
        Map<String, String> mapParams = vivoPayInfo.toMapParams();
        mapParams.put(StringDecoder2.decode(new byte[]{}, 194), extUid);
        return mapParams;
    }

    private String getCachedPackageName() {
        return this.packageName;
    }

    /**
     * Codes 0 and 1 are reported to every account callback as a logout with that code; any other
     * code only resets FlowHelper and tells callbacks nothing. The assist view is asked to hide in
     * all cases.
     */
    public void onLogout(int code) {
        LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 149) + code);
        if (code != 0 && code != 1) {
            if (this.flowHelper != null) {
                this.flowHelper.reset();
            }
        } else {
            notifyAccountResult(2, null, code);
        }
        hideAssitView(this.context.getPackageName(), 0L, EncryptedStringDecoder.decryptBase64(new byte[]{}, 86));
    }

    /**
     * Post-increment returns the current value and then advances it: the first call yields 0, the
     * second 1. It is not synchronized; recharge calls it from the main handler.
     */
    public static int nextTransNo() {
        return transNoCounter++;
    }

    /**
     * Ignored when the agreement number is empty. The code is parsed as an int, falling back to
     * -100 when empty or not numeric (e.g. "12a"); the callback stored by signPay under that
     * agreement number is removed and called once, so a second result for the same number finds
     * nothing.
     */
    public void onSignPayResult(String code, String msg, String cpAgreementNo) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 203) + code + StringDecoder2.decode(new byte[]{}, 159) + msg + EncryptedStringDecoder.decryptBase64(new byte[]{}, 123) + cpAgreementNo);
        if (!TextUtils.isEmpty(cpAgreementNo)) {
            int resultCode = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    resultCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder2.decode(new byte[]{}, 227), e.toString());
            }
            SignPayResultCallback signPayResultCallback = this.pendingSignCallbacks.remove(cpAgreementNo);
            if (signPayResultCallback != null) {
                signPayResultCallback.onSignPayResult(resultCode, msg);
            }
        }
    }

    public String getOpenId() {
        return AbilityChecker.getInstance(this.context).getOpenId();
    }

    /**
     * The stored callback receives one status and is then cleared, so a status arriving with no
     * query pending is dropped.
     */
    public void onVibrateStatus(int status) {
        if (this.vibrateCallback != null) {
            this.vibrateCallback.onReceivedVibrateStatus(status);
            this.vibrateCallback = null;
        }
    }

    public void releasePluginCallback() {
        this.pluginCallback = null;
    }

    /**
     * verifyReady with the toast enabled, used by the user-facing requests.
     */
    private boolean checkReady() {
        return verifyReady(true);
    }

    /**
     * Passes the orders JSON to the manager, or drops it when registerMissOrderHandler has not
     * built one.
     */
    public void handleMissOrder(String ordersJson) {
        if (this.missOrderManager != null) {
            this.missOrderManager.handleOrderResults(ordersJson);
        }
    }

    /**
     * Runs once: the non-null context guard makes later calls log and return until releaseContext
     * clears it. The application context is kept, not the caller's. Config is read before
     * UiController and LoginController are built because both take the app type from it, and the
     * handler is bound to the main looper before anything can post. The connection starts here
     * only when ReportConfig is enabled.
     */
    public void init(Context ctx, String appId, boolean z, VivoConfigInfo vivoConfigInfo) {
        if (this.context != null) {
            LOG.w(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 3));
            return;
        }
        this.context = ctx.getApplicationContext();
        this.initialized = true;
        ConfigManager.getInstance().init(ctx, appId, vivoConfigInfo);
        this.selfCheck = vivoConfigInfo.isSelfCheck();
        this.appType = vivoConfigInfo.getAppType();
        this.packageName = this.context.getPackageName();
        LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 178) + this.packageName);
        this.handler = new Handler(this.context.getMainLooper());
        this.uiController = new UiController(this.context, this.appType);
        registerPackageReceiver();
        this.flowHelper = new FlowHelper(this.context);
        this.loginController = new LoginController(this.context, appId, this.appType);
        if (ReportConfig.getInstance().isEnabled()) {
            this.loginController.start();
        }
        registerCallbacks();
    }

    /**
     * Delivers cancel to the callback stored by requestExit and clears it; unlike exit it requests
     * no logout and does not reset FlowHelper.
     */
    public void onExitCancel(String from) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 47) + from);
        if (this.exitCallback != null) {
            this.exitCallback.onExitCancel();
            this.exitCallback = null;
        }
    }

    private void logPayInfo(VivoPayInfo vivoPayInfo) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 191), EncryptedStringDecoder.decryptBase64(new byte[]{}, 65) + vivoPayInfo);
    }

    /**
     * Forwards the enable state to the registered secretary handler, or drops it when none is
     * registered.
     */
    public void onSecretaryEnable(boolean enable, int reason) {
        if (this.secretaryHandler != null) {
            this.secretaryHandler.onSecretaryEnable(enable, reason);
        }
    }

    /**
     * Ignores a null or finishing activity. An earlier dialog is dismissed and replaced by a
     * non-cancellable one, and a 3 s timeout is posted that dismisses the current dialog and, if
     * the login state is still not 0, shows a toast. Each call posts its own timeout, so with
     * calls 1 s apart the first timeout dismisses the second dialog at 3 s.
     */
    private void showProgressDialog(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = new ProgressDialog(activity);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage(ResourceLookup.getString(StringDecoder2.decode(new byte[]{}, 122)));
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnionSdkController.this.dismissProgressDialog(activity);
                    if (UnionSdkController.this.loginController != null && UnionSdkController.this.loginController.getState() != 0) {
                        Toast.makeText(UnionSdkController.this.context, ResourceLookup.getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 220)), 0).show();
                    }
                }
            }, 3000L);
        }
    }

    /**
     * Posted to the main handler; plays the effect only when ready and FlowHelper reports ability
     * C, otherwise nothing is sent.
     */
    public void playVibrate(final int effectId) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkController.this.checkReady()) {
                    if (!UnionSdkController.this.flowHelper.hasApkAbilityC()) {
                        LOG.w(StringDecoder2.decode(new byte[]{}, 246), EncryptedStringDecoder.decryptBase64(new byte[]{}, 134));
                        return;
                    }
                    GameVibrateCommand gameVibrateCommand = new GameVibrateCommand();
                    gameVibrateCommand.setEffectID(effectId);
                    CommandClient.getInstance().sendCommandToServer(UnionSdkController.this.context.getPackageName(), gameVibrateCommand);
                }
            }
        });
    }

    /**
     * Same gate as playVibrate, including ability C.
     */
    public void cancelVibrate() {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkController.this.checkReady()) {
                    if (!UnionSdkController.this.flowHelper.hasApkAbilityC()) {
                        LOG.w(EncryptedStringDecoder.decryptBase64(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 185));
                        return;
                    }
                    CancelVibrateCommand cancelVibrateCommand = new CancelVibrateCommand();
                    CommandClient.getInstance().sendCommandToServer(UnionSdkController.this.context.getPackageName(), cancelVibrateCommand);
                }
            }
        });
    }

    /**
     * Reports to the callback saved by sendCommandWithPlugin; it stays set until
     * releasePluginCallback.
     */
    public void notifyPlugin(int status) {
        if (this.pluginCallback != null) {
            this.pluginCallback.onPluginStatus(status);
        }
    }

    /**
     * The pay version check runs first and on failure disables miss-order calls without throwing;
     * a released context or a null handler then throws. When ready, a handler already stored is
     * kept and the new one ignored; when not ready, the new handler replaces the stored one and
     * action 6 is parked for connectClient.
     */
    public void registerMissOrderHandler(Context ctx, MissOrderEventHandler missOrderEventHandler) {
        if (!this.flowHelper.isPayVersionSupported(ctx)) {
            StatsReporter.reportEvent(this.context, StringDecoder2.decode(new byte[]{}, 202), new String[0]);
            this.missOrderReady = false;
            LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 230), EncryptedStringDecoder.decryptBase64(new byte[]{}, 204));
            return;
        }
        if (this.context == null) {
            throw new RuntimeException(EncryptedStringDecoder.decryptBase64(new byte[]{}, 236));
        }
        if (missOrderEventHandler == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 93));
        }
        if (checkReady()) {
            this.pendingAction = -1;
            if (this.missOrderHandler == null) {
                this.missOrderHandler = missOrderEventHandler;
            }
            initMissOrderManager();
        } else {
            this.pendingAction = 6;
            this.missOrderHandler = missOrderEventHandler;
            LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 149));
        }
    }

    /**
     * A null or empty list only logs. Otherwise the report is posted to the main handler, while
     * containsOrderId runs at once, before that report. With a single empty id, [""], the joined
     * text is empty and no stats event is sent.
     */
    public void reportMissOrders(final List<String> orderIds) {
        if (orderIds != null && !orderIds.isEmpty()) {
            if (!this.missOrderReady) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 179));
                return;
            }
            if (this.missOrderManager == null) {
                throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 176));
            }
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    UnionSdkController.this.missOrderManager.reportCompleteOrders(orderIds);
                }
            });
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < orderIds.size(); i++) {
                sb.append(orderIds.get(i));
                // The separator goes between ids only: for [a, b, c] it is added twice.
                if (i < orderIds.size() - 1) {
                    sb.append(StringDecoder2.decode(new byte[]{}, 81));
                }
            }
            boolean containsOrderId = this.missOrderManager.containsOrderId(orderIds);
            if (!TextUtils.isEmpty(sb.toString())) {
                StatsReporter.reportEvent(this.context, StringDecoder2.decode(new byte[]{}, 200), new String[]{containsOrderId ? EncryptedStringDecoder.decryptBase64(new byte[]{}, 34) : EncryptedStringDecoder.decryptBase64(new byte[]{}, 194), sb.toString()});
            }
            return;
        }
        LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 22), EncryptedStringDecoder.decryptBase64(new byte[]{}, 154));
    }

    /**
     * Reports a login cancel (result type 1) to every account callback and records a stats event.
     */
    public void handleLoginFailure(String from) {
        LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 228));
        notifyAccountResult(1, null, -1);
        StatsReporter.reportEvent(this.context, EncryptedStringDecoder.decryptBase64(new byte[]{}, 214), new String[0]);
    }

    public void clearPluginListener() {
        this.pluginListener = null;
    }

    /**
     * On the main handler the callback is stored and then decided: a RemoteServiceClient that is a
     * legacy SDK, or any other strategy, confirms at once and clears it. Any other remote client
     * gets a type 31 jump, and the answer comes later through exit or onExitCancel.
     */
    public void requestExit(final Activity activity, final VivoExitCallback vivoExitCallback) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                UnionSdkController.this.exitCallback = vivoExitCallback;
                BaseServiceClient strategy = UnionSdkController.this.loginController.getStrategy();
                if (strategy instanceof RemoteServiceClient) {
                    if (((RemoteServiceClient) strategy).isLegacySdk()) {
                        UnionSdkController.this.exitCallback.onExitConfirm();
                        UnionSdkController.this.exitCallback = null;
                        return;
                    }
                    JumpCommand jumpCommand = new JumpCommand(activity, 31, null);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                    return;
                }
                UnionSdkController.this.exitCallback.onExitConfirm();
                UnionSdkController.this.exitCallback = null;
            }
        });
    }

    /**
     * Relies on realNameCallback being set, which onFillRealNameResult checks before calling; the
     * callback is cleared after one delivery.
     */
    private void notifyRealNameStatus(int status) {
        StatsReporter.reportEvent(this.context, StringDecoder2.decode(new byte[]{}, 186), new String[]{String.valueOf(status)});
        this.realNameCallback.onRealNameStatus(status);
        this.realNameCallback = null;
    }

    /**
     * The set is created lazily on the main handler; being a HashSet, registering the same
     * callback object twice keeps one entry, so it is notified once.
     */
    public void registerAccountCallback(Activity activity, final VivoAccountCallback vivoAccountCallback) {
        if (vivoAccountCallback == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkController.this.accountCallbacks == null) {
                    UnionSdkController.this.accountCallbacks = new HashSet<>();
                }
                UnionSdkController.this.accountCallbacks.add(vivoAccountCallback);
            }
        });
    }

    /**
     * When ready, a remote client that supports the new protocol gets false with null data at
     * once; otherwise the callback waits for onCommunityResult. Not ready drops the request after
     * checkReady's toast, leaving the callback unset.
     */
    public void requestCommunity(final VivoCommunityCallback vivoCommunityCallback) {
        if (this.context == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkController.this.checkReady()) {
                    UnionSdkController.this.communityCallback = vivoCommunityCallback;
                    BaseServiceClient strategy = UnionSdkController.this.loginController.getStrategy();
                    if (strategy instanceof RemoteServiceClient && ((RemoteServiceClient) strategy).supportsNewProtocol()) {
                        UnionSdkController.this.communityCallback.onCommunityResult(false, null, null);
                        UnionSdkController.this.communityCallback = null;
                        return;
                    }
                    RequestCommunityCommand requestCommunityCommand = new RequestCommunityCommand();
                    CommandClient.getInstance().sendCommandToServer(UnionSdkController.this.context.getPackageName(), requestCommunityCommand);
                }
            }
        });
    }

    /**
     * Delivers once and clears the callback.
     */
    public void onCommunityResult(boolean success, String data, String extra) {
        if (this.communityCallback != null) {
            this.communityCallback.onCommunityResult(success, data, extra);
            this.communityCallback = null;
        }
    }

    /**
     * Sent only if ready when the posted task runs; role info is not parked for replay.
     */
    public void reportRoleInfo(final VivoRoleInfo vivoRoleInfo) {
        if (this.context == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkController.this.checkReady()) {
                    RoleInfoReportCommand roleInfoReportCommand = new RoleInfoReportCommand();
                    roleInfoReportCommand.setCommandParams(vivoRoleInfo);
                    CommandClient.getInstance().sendCommandToServer(UnionSdkController.this.context.getPackageName(), roleInfoReportCommand);
                }
            }
        });
    }

    /**
     * A null info or activity returns without any callback. For app type 2 the caller package is
     * set from the ext uid before posting. On the main handler a ready state clears the parked
     * slot, checks orders with a second number against the pay version, and needs
     * FlowHelper.startPay to accept the order before its callback is stored. Not ready parks it as
     * action 1.
     */
    public void payWithInfo(final Activity activity, final VivoPayInfo vivoPayInfo, final VivoPayCallback vivoPayCallback) {
        if (vivoPayInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (this.appType == 2) {
            PluginRegistry.getInstance().setCallerPackage(vivoPayInfo.getExtUid());
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                boolean ready = UnionSdkController.this.checkReady();
                // Client type for the path below 1500: 1 unless appType differs from -1; e.g.
                // appType 2 registers client 2, appType -1 registers 1.
                int clientType = 1;
                if (ready) {
                    UnionSdkController.this.pendingAction = -1;
                    if (vivoPayInfo.hasSecondNum() && !UnionSdkController.this.flowHelper.checkPayVersion(activity)) {
                        return;
                    }
                    if (UnionSdkController.this.flowHelper.startPay(activity, vivoPayInfo, vivoPayCallback, UnionSdkController.this.appType)) {
                        UnionSdkController.this.reportEvent();
                        // Stored before the jump is sent, under the callback key, so the result
                        // methods can find it by key.
                        UnionSdkController.this.pendingPayCallbacks.put(vivoPayInfo.getCallbackKey(), vivoPayCallback);
                        JumpCommand jumpCommand = null;
                        int appVersionCode = Helpers.getAppVersionCode(UnionSdkController.this.context, StringDecoder2.decode(new byte[]{}, 252));
                        // Jump choice: withhold orders use 45 with buildPayParams. Orders with
                        // neither ext uid nor access open id use 27 when the version code is under
                        // 1500 (remote strategy only, after unit conversion and registering client
                        // 0) or 39 from 1500 up. All other orders use 3 with buildPayParams,
                        // registering the client first when the code is under 1500.
                        if (vivoPayInfo.isWithHoldPay()) {
                            jumpCommand = new JumpCommand(activity, 45, UnionSdkController.this.buildPayParams(vivoPayInfo));
                        } else if (TextUtils.isEmpty(vivoPayInfo.getExtUid()) && TextUtils.isEmpty(vivoPayInfo.getAccessOpenid())) {
                            if (appVersionCode < 1500) {
                                vivoPayInfo.unitConvert();
                                BaseServiceClient strategy = UnionSdkController.this.loginController.getStrategy();
                                if (strategy instanceof RemoteServiceClient) {
                                    ((RemoteServiceClient) strategy).registerClient(0);
                                    jumpCommand = new JumpCommand(activity, 27, vivoPayInfo.toMapParams());
                                }
                            } else {
                                jumpCommand = new JumpCommand(activity, 39, vivoPayInfo.toMapParams());
                            }
                        } else {
                            if (appVersionCode < 1500) {
                                if (UnionSdkController.this.appType != -1) {
                                    clientType = UnionSdkController.this.appType;
                                }
                                BaseServiceClient strategy2 = UnionSdkController.this.loginController.getStrategy();
                                if (strategy2 instanceof RemoteServiceClient) {
                                    ((RemoteServiceClient) strategy2).registerClient(clientType);
                                }
                            }
                            Map<String, String> payParams = UnionSdkController.this.buildPayParams(vivoPayInfo);
                            jumpCommand = new JumpCommand(activity, 3, payParams);
                        }
                        // Logging, sending and pay stats happen only on the accepted path; when
                        // startPay rejects, no callback is stored.
                        UnionSdkController.this.logPayInfo(vivoPayInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                        StatsReporter.reportPay(activity, vivoPayInfo);
                    }
                } else {
                    UnionSdkController.this.pendingAction = 1;
                    UnionSdkController.this.topActivity = activity;
                    UnionSdkController.this.payInfo = vivoPayInfo;
                    UnionSdkController.this.payCallback = vivoPayCallback;
                    UnionSdkController.this.showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Like payWithInfo, but FlowHelper.checkPayAndJump must accept the order and the mode is added
     * to every parameter map. Orders with no ext uid and no open id use 27 (under 1500, remote
     * only) or 39; others use 40 only for a remote strategy. Not ready parks action 2 together
     * with the mode; app type 2 does not set the caller package here.
     */
    public void payWithSecond(final Activity activity, final VivoPayInfo vivoPayInfo, final VivoPayCallback vivoPayCallback, final int mode) {
        if (vivoPayInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkController.this.checkReady()) {
                    UnionSdkController.this.pendingAction = -1;
                    // Read before buildPayParams, which can set the ext uid for app type 1, and
                    // passed to checkPayAndJump.
                    boolean hasExtUid = !TextUtils.isEmpty(vivoPayInfo.getExtUid());
                    if (vivoPayInfo.hasSecondNum() && !UnionSdkController.this.flowHelper.checkPayVersion(activity)) {
                        return;
                    }
                    if (UnionSdkController.this.flowHelper.checkPayAndJump(activity, vivoPayInfo, vivoPayCallback, mode, UnionSdkController.this.appType, hasExtUid)) {
                        UnionSdkController.this.reportEvent();
                        UnionSdkController.this.pendingPayCallbacks.put(vivoPayInfo.getCallbackKey(), vivoPayCallback);
                        JumpCommand jumpCommand = null;
                        if (TextUtils.isEmpty(vivoPayInfo.getExtUid()) && TextUtils.isEmpty(vivoPayInfo.getAccessOpenid())) {
                            if (Helpers.getAppVersionCode(UnionSdkController.this.context, EncryptedStringDecoder.decryptBase64(new byte[]{}, 194)) < 1500) {
                                vivoPayInfo.unitConvert();
                                Map<String, String> mapParams = vivoPayInfo.toMapParams();
                                mapParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 254), String.valueOf(mode));
                                BaseServiceClient strategy = UnionSdkController.this.loginController.getStrategy();
                                if (strategy instanceof RemoteServiceClient) {
                                    ((RemoteServiceClient) strategy).registerClient(0);
                                    jumpCommand = new JumpCommand(activity, 27, mapParams);
                                }
                            } else {
                                Map<String, String> mapParams2 = vivoPayInfo.toMapParams();
                                mapParams2.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 120), String.valueOf(mode));
                                jumpCommand = new JumpCommand(activity, 39, mapParams2);
                            }
                        } else {
                            BaseServiceClient strategy2 = UnionSdkController.this.loginController.getStrategy();
                            Map<String, String> payParams = UnionSdkController.this.buildPayParams(vivoPayInfo);
                            payParams.put(StringDecoder2.decode(new byte[]{}, 12), String.valueOf(mode));
                            if (strategy2 instanceof RemoteServiceClient) {
                                jumpCommand = new JumpCommand(activity, 40, payParams);
                            }
                        }
                        UnionSdkController.this.logPayInfo(vivoPayInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                        StatsReporter.reportPay(activity, vivoPayInfo);
                    }
                } else {
                    UnionSdkController.this.pendingAction = 2;
                    UnionSdkController.this.topActivity = activity;
                    UnionSdkController.this.payInfo = vivoPayInfo;
                    UnionSdkController.this.payCallback = vivoPayCallback;
                    UnionSdkController.this.payMode = mode;
                    UnionSdkController.this.showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * A null callback or activity returns silently, and a null info answers -3 at once. On the
     * main handler a ready state answers -3 when check() fails and -1 when FlowHelper rejects the
     * login version; otherwise the callback is stored, an empty uid is filled from this package's
     * plugin target, and a type 49 jump is sent. Not ready parks action 5.
     */
    public void signPay(final Activity activity, final SignPayInfo signPayInfo, final SignPayResultCallback signPayResultCallback) {
        if (signPayResultCallback == null) {
            return;
        }
        if (signPayInfo == null) {
            signPayResultCallback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkController.this.checkReady()) {
                    UnionSdkController.this.pendingAction = -1;
                    if (!signPayInfo.check()) {
                        LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 36), signPayInfo.toString());
                        signPayResultCallback.onSignPayResult(-3, null);
                        return;
                    }
                    if (!UnionSdkController.this.flowHelper.checkLoginVersion(activity)) {
                        signPayResultCallback.onSignPayResult(-1, null);
                        return;
                    }
                    // Stored before the uid fill and the jump so onSignPayResult can match by
                    // agreement number; a second sign with the same number replaces the first
                    // callback.
                    UnionSdkController.this.pendingSignCallbacks.put(signPayInfo.getCpAgreementNo(), signPayResultCallback);
                    if (TextUtils.isEmpty(signPayInfo.getUid())) {
                        PluginParams plugin = PluginRegistry.getInstance().findPluginByPackage(UnionSdkController.this.packageName);
                        if (plugin != null) {
                            signPayInfo.setUid(plugin.getTarget());
                        }
                    }
                    JumpCommand jumpCommand = new JumpCommand(activity, 49, signPayInfo.toMapParams());
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                } else {
                    UnionSdkController.this.pendingAction = 5;
                    UnionSdkController.this.topActivity = activity;
                    UnionSdkController.this.signPayInfo = signPayInfo;
                    UnionSdkController.this.signPayCallback = signPayResultCallback;
                    UnionSdkController.this.showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * A null activity returns. When ready, a fresh number from nextTransNo becomes both the
     * transaction number and the callback key, and a fixed flag is added to the params. If a fixed
     * app's version code is under 622, e.g. 600, the order fails at once with -1; otherwise a type
     * 13 jump is sent. Not ready parks action 3.
     */
    public void recharge(final Activity activity, final VivoRechargeInfo vivoRechargeInfo, final VivoPayCallback vivoPayCallback) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkController.this.checkReady()) {
                    UnionSdkController.this.pendingAction = -1;
                    vivoRechargeInfo.setTransNo(String.valueOf(UnionSdkController.nextTransNo()));
                    Map<String, String> mapParams = vivoRechargeInfo.toMapParams();
                    UnionSdkController.this.pendingPayCallbacks.put(vivoRechargeInfo.getTransNo(), vivoPayCallback);
                    mapParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 112), String.valueOf(true));
                    if (Helpers.getAppVersionCode(activity, StringDecoder2.decode(new byte[]{}, 126)) < 622) {
                        String transNo = vivoRechargeInfo.getTransNo();
                        OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                        // The callback just stored is fetched back by key and then removed, so a
                        // recharge that fails here leaves no entry.
                        UnionSdkController.this.notifyPayResult(-1, orderResultInfo, UnionSdkController.this.pendingPayCallbacks.get(transNo));
                        UnionSdkController.this.pendingPayCallbacks.remove(transNo);
                        return;
                    }
                    JumpCommand jumpCommand = new JumpCommand(activity, 13, mapParams);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                } else {
                    UnionSdkController.this.pendingAction = 3;
                    UnionSdkController.this.topActivity = activity;
                    UnionSdkController.this.rechargeInfo = vivoRechargeInfo;
                    UnionSdkController.this.payCallback = vivoPayCallback;
                    UnionSdkController.this.showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * This and hideAssitView use verifyReady(false), so they never toast and send nothing unless
     * the login state is 0.
     */
    private void showAssitView(String pkgName, int width, int height, boolean fullScreen, String from) {
        if (verifyReady(false)) {
            ShowAssitViewCommand showAssitViewCommand = new ShowAssitViewCommand();
            showAssitViewCommand.setCommandParams(width, height, fullScreen, from);
            CommandClient.getInstance().sendCommandToServer(pkgName, showAssitViewCommand);
        }
    }

    private void hideAssitView(String pkgName, long delayMs, String from) {
        if (verifyReady(false)) {
            HideAssitViewCommand hideAssitViewCommand = new HideAssitViewCommand();
            hideAssitViewCommand.setCommandParams(delayMs, from);
            CommandClient.getInstance().sendCommandToServer(pkgName, hideAssitViewCommand);
        }
    }

    /**
     * Skips when no plugin is registered and either a fixed app's version code is under 1500 or
     * initialized is false; no plugin with code 1600 goes on. The view is then shown only while
     * StateManager is in state 4, using the cached screen size (read from AccountSession on first
     * use) and full screen when no activity is current.
     */
    private void showAssistViewIfNeeded(String from) {
        LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 254), EncryptedStringDecoder.decryptBase64(new byte[]{}, 249));
        boolean hasPlugin;
        if (PluginRegistry.getInstance().findPluginByPackage(this.context.getPackageName()) != null) {
            hasPlugin = true;
        } else {
            hasPlugin = false;
        }
        boolean isOldClient;
        if (Helpers.getAppVersionCode(this.context, EncryptedStringDecoder.decryptBase64(new byte[]{}, 52)) < 1500) {
            isOldClient = true;
        } else {
            isOldClient = false;
        }
        if (!hasPlugin && (isOldClient || !this.initialized)) {
            LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 15), EncryptedStringDecoder.decryptBase64(new byte[]{}, 74) + hasPlugin + StringDecoder2.decode(new byte[]{}, 50) + isOldClient + EncryptedStringDecoder.decryptBase64(new byte[]{}, 174) + this.initialized);
            return;
        }
        if (StateManager.getInstance().getState() == 4) {
            if (this.screenSize == null) {
                this.screenSize = AccountSession.getInstance(this.context).getScreenSize();
            }
            Activity activity = getTopActivity();
            boolean fullScreen = activity != null ? Helpers.isFullScreen(activity) : true;
            showAssitView(this.context.getPackageName(), this.screenSize[0], this.screenSize[1], fullScreen, from);
        }
    }

    /**
     * Hides only when StateManager is not in state 4, the state in which showAssistViewIfNeeded
     * shows the view; the delay travels in the command.
     */
    private void hideAssistViewIfNeeded(long delayMs, String from) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 51) + from);
        if (StateManager.getInstance().getState() != 4) {
            hideAssitView(this.context.getPackageName(), delayMs, from);
        }
    }

    /**
     * True only for login state 0. A released context, or a context from another package, throws
     * IllegalArgumentException. States other than 0 and 2 log a warning with a stack trace (and a
     * toast when showToast is set), and states other than 0, 1 and 2 also post a LoginController
     * restart. So state 2 returns false quietly, state 1 warns, and state 3 warns and restarts.
     */
    private boolean verifyReady(boolean showToast) {
        if (this.context == null) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 218));
        }
        final int state = this.loginController.getState();
        if (state != 2 && state != 0) {
            if (showToast) {
                Toast.makeText(this.context, ResourceLookup.getString(StringDecoder2.decode(new byte[]{}, 241)), 0).show();
            }
            String message = EncryptedStringDecoder.decryptBase64(new byte[]{}, 64) + state;
            Throwable th = new Throwable();
            LOG.w(StringDecoder2.decode(new byte[]{}, 104), message, th);
        }
        if (!isSelfPackage(this.context)) {
            throw new IllegalArgumentException(EncryptedStringDecoder.decryptBase64(new byte[]{}, 238));
        }
        if (state != 0 && state != 2 && state != 1) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 116), EncryptedStringDecoder.decryptBase64(new byte[]{}, 163) + state);
                    UnionSdkController.this.loginController.start();
                }
            });
        }
        return state == 0;
    }

    /**
     * Drops the task silently before init creates the handler, so requests posted earlier never
     * run.
     */
    private void postToHandler(Runnable runnable) {
        if (this.handler != null) {
            this.handler.post(runnable);
        }
    }

    /**
     * Entry for a fresh login: onLogin with restored false, so account callbacks are notified.
     */
    public void onLoginSuccess(PluginParams pluginParams) {
        onLogin(pluginParams, false, StringDecoder2.decode(new byte[]{}, 63));
    }

    /**
     * A released context returns. The assist view is requested and ClientLoginCommand carries the
     * stored account info and the restored flag. Only a non-restored login updates the logged-in
     * preference, notifies account callbacks and records stats.
     */
    public void onLogin(PluginParams pluginParams, boolean restored, String from) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 218), EncryptedStringDecoder.decryptBase64(new byte[]{}, 75) + restored);
        if (this.context == null) {
            return;
        }
        showAssistViewIfNeeded(EncryptedStringDecoder.decryptBase64(new byte[]{}, 223));
        ClientLoginCommand clientLoginCommand = new ClientLoginCommand();
        clientLoginCommand.setCommandParams(AccountSession.getInstance(this.context).getAccountInfo(), restored);
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), clientLoginCommand);
        if (!restored) {
            notifyAccountResult(0, pluginParams, -1);
            StatsReporter.reportEvent(this.context, EncryptedStringDecoder.decryptBase64(new byte[]{}, 11), new String[0]);
        }
    }

    /**
     * byCpOrder picks which result field is the map key, cp order number or transaction number.
     * The callback gets code 0 and its entry is removed; with no matching key notifyPayResult does
     * nothing.
     */
    public void onPayResult(OrderResultInfo orderResultInfo, boolean byCpOrder) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 64), EncryptedStringDecoder.decryptBase64(new byte[]{}, 107) + orderResultInfo.toString());
        String cpOrderNumber = byCpOrder ? orderResultInfo.getCpOrderNumber() : orderResultInfo.getTransNo();
        notifyPayResult(0, orderResultInfo, this.pendingPayCallbacks.get(cpOrderNumber));
        removePendingPay(cpOrderNumber);
    }

    /**
     * Like onPayResult, but the code string is parsed: empty or non-numeric gives -100, "7" gives
     * 7. The entry is removed even when no callback matched.
     */
    public void onPayResultCode(OrderResultInfo orderResultInfo, String code, boolean byCpOrder) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 18) + orderResultInfo.toString() + StringDecoder2.decode(new byte[]{}, 26) + code);
        String cpOrderNumber = byCpOrder ? orderResultInfo.getCpOrderNumber() : orderResultInfo.getTransNo();
        VivoPayCallback vivoPayCallback = this.pendingPayCallbacks.get(cpOrderNumber);
        if (vivoPayCallback != null) {
            int resultCode = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    resultCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException e) {
                LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 79), e.toString());
            }
            notifyPayResult(resultCode, orderResultInfo, vivoPayCallback);
        }
        removePendingPay(cpOrderNumber);
    }

    /**
     * Always reports -1 to the callback found under the chosen key, then removes the entry.
     */
    public void onPayFailed(OrderResultInfo orderResultInfo, boolean z, boolean byCpOrder) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 96) + orderResultInfo.toString() + StringDecoder2.decode(new byte[]{}, 121) + z);
        String cpOrderNumber = byCpOrder ? orderResultInfo.getCpOrderNumber() : orderResultInfo.getTransNo();
        notifyPayResult(-1, orderResultInfo, this.pendingPayCallbacks.get(cpOrderNumber));
        removePendingPay(cpOrderNumber);
    }

    /**
     * Allocates the two-element cache on first call, writes width at index 0 and height at index
     * 1, and persists both; showAssistViewIfNeeded reads this cache before falling back to
     * AccountSession.
     */
    public void setScreenSize(int width, int height) {
        if (this.screenSize == null) {
            this.screenSize = new int[2];
        }
        this.screenSize[0] = width;
        this.screenSize[1] = height;
        AccountSession.getInstance(this.context).saveScreenSize(width, height);
    }

    /**
     * Requires init, which creates flowHelper; the state is passed straight through.
     */
    public void setAssistState(int state, boolean shown) {
        this.flowHelper.setAssistState(state, shown);
    }

    public void setSecretaryState(boolean isSuccess, boolean isLogout, int where) {
        this.flowHelper.onStateChanged(isSuccess, isLogout, where);
    }

    /**
     * Acts only while the fill-real-name callback is set. Boolean.parseBoolean gives status 1 for
     * "true" in any letter case; everything else, including null or "yes", gives 2.
     */
    public void onFillRealNameResult(String code, String realName) {
        LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 121) + code + EncryptedStringDecoder.decryptBase64(new byte[]{}, 230) + realName);
        if (this.realNameCallback != null) {
            if (realName != null) {
                if (Boolean.parseBoolean(realName)) {
                    notifyRealNameStatus(1);
                } else {
                    notifyRealNameStatus(2);
                }
            } else {
                notifyRealNameStatus(2);
            }
        }
    }

    /**
     * Calls back only when both the result info and callback exist, then records a stats event
     * with the code and transaction number; otherwise the result is dropped without a trace.
     */
    public void notifyPayResult(int resultCode, OrderResultInfo orderResultInfo, VivoPayCallback vivoPayCallback) {
        if (orderResultInfo != null && vivoPayCallback != null) {
            vivoPayCallback.onVivoPayResult(resultCode, orderResultInfo);
            StatsReporter.reportEvent(this.context, StringDecoder2.decode(new byte[]{}, 24), new String[]{null, String.valueOf(resultCode), orderResultInfo.getTransNo()});
        }
    }

    /**
     * The preference flag is true only for a login (type 0) with params, and commit writes it
     * synchronously; non-null params also store their target as user id. Each non-null callback
     * then gets login, logout (type 2, with logoutCode) or, for any other type, cancel. Login
     * passes the masked phone number, ext uid and nickname, falling back to user name when the
     * nickname is empty, and hands the params to PayManager once per callback.
     */
    private void notifyAccountResult(int resultType, PluginParams pluginParams, int logoutCode) {
        if (this.context != null) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            boolean loggedIn = resultType == 0 && pluginParams != null;
            defaultSharedPreferences.edit().putBoolean(EncryptedStringDecoder.decryptBase64(new byte[]{}, 169), loggedIn).commit();
            if (pluginParams != null) {
                AccountSession.getInstance(this.context).saveUserId(pluginParams.getTarget());
            }
        }
        if (this.accountCallbacks != null) {
            for (VivoAccountCallback callback : this.accountCallbacks) {
                if (callback == null) {
                    continue;
                }
                LOG.d(StringDecoder2.decode(new byte[]{}, 107), EncryptedStringDecoder.decryptBase64(new byte[]{}, 143) + callback.toString());
                if (resultType == 0) {
                    String nickname = pluginParams.getNickname();
                    if (TextUtils.isEmpty(nickname)) {
                        LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 28), EncryptedStringDecoder.decryptBase64(new byte[]{}, 59));
                        nickname = pluginParams.getUserName();
                    }
                    callback.onVivoAccountLogin(MaskUtils.maskPhoneNumber(pluginParams.getPhoneNumber()), pluginParams.getExtUid(), nickname);
                    PayManager.getInstance().setPayConfig(pluginParams);
                    continue;
                }
                if (resultType == 2) {
                    callback.onVivoAccountLogout(logoutCode);
                    continue;
                }
                callback.onVivoAccountLoginCancel();
            }
        }
    }

    /**
     * For this app's own package the local app type is returned; for any other package it comes
     * from CommandServer.
     */
    public static int getAppTypeFor(Context ctx, String pkgName) {
        if (isSelfPackage(ctx)) {
            return getInstance().getAppType();
        }
        return CommandServer.getInstance(ctx).getAppType(pkgName);
    }

    /**
     * False when init has cached no package name; otherwise an exact match against ctx's package
     * name.
     */
    private static boolean isSelfPackage(Context ctx) {
        String cachedPackageName = getInstance().getCachedPackageName();
        return !TextUtils.isEmpty(cachedPackageName) && cachedPackageName.equals(ctx.getPackageName());
    }

    /**
     * When ready, the callback is stored; a fixed app's version code above 0 and below 640, e.g.
     * 600, fails it at once, while 0 or 640 and above sends GetRealNameInfoCommand and waits for
     * onRealNameInfo. Not ready drops the request without calling back.
     */
    public void requestRealNameInfo(final Activity activity, final VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkController.this.checkReady()) {
                    UnionSdkController.this.realNameInfoCallback = vivoRealNameInfoCallback;
                    int appVersionCode = Helpers.getAppVersionCode(activity, EncryptedStringDecoder.decryptBase64(new byte[]{}, 209));
                    if (appVersionCode > 0 && appVersionCode < 640) {
                        if (UnionSdkController.this.realNameInfoCallback != null) {
                            UnionSdkController.this.realNameInfoCallback.onGetRealNameInfoFailed();
                            UnionSdkController.this.realNameInfoCallback = null;
                        }
                    } else {
                        GetRealNameInfoCommand getRealNameInfoCommand = new GetRealNameInfoCommand();
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), getRealNameInfoCommand);
                    }
                }
            }
        });
    }

    /**
     * age -1 marks failure; any other age, including 0, reports success with that age. Delivers
     * once and clears the callback.
     */
    public void onRealNameInfo(boolean isRealName, int age) {
        if (this.realNameInfoCallback != null) {
            if (age == -1) {
                this.realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                this.realNameInfoCallback.onGetRealNameInfoSucc(isRealName, age);
            }
            this.realNameInfoCallback = null;
        }
    }

    /**
     * A version code of 640 or less answers at once with a fixed code and empty data; above 640
     * the callback is stored under cmd and the command sent, so 640 answers immediately and 641
     * sends. Not ready drops the request with no callback.
     */
    public void callVivoUnion(final Context ctx, final String cmd, final String data, final VivoCallback vivoCallback) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 25) + cmd);
        if (ctx == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkController.this.checkReady()) {
                    if (Helpers.getAppVersionCode(ctx, StringDecoder2.decode(new byte[]{}, 136)) <= 640) {
                        vivoCallback.onCallbackResult(cmd, StringDecoder2.decode(new byte[]{}, 221), "");
                        return;
                    }
                    UnionSdkController.this.pendingCallbacks.put(cmd, vivoCallback);
                    VivoUnionCommand vivoUnionCommand = new VivoUnionCommand();
                    vivoUnionCommand.setCommandParams(cmd, data);
                    CommandClient.getInstance().sendCommandToServer(ctx.getPackageName(), vivoUnionCommand);
                }
            }
        });
    }

    /**
     * Delivers to the callback stored for cmd and removes the entry whether or not one was found.
     */
    public void onCallbackResult(String cmd, String code, String data) {
        VivoCallback vivoCallback = this.pendingCallbacks.get(cmd);
        if (vivoCallback != null) {
            vivoCallback.onCallbackResult(cmd, code, data);
        }
        this.pendingCallbacks.remove(cmd);
    }

    /**
     * A null or finishing activity skips the dismiss; the dialog field stays set either way.
     */
    private void dismissProgressDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        }
    }

    /**
     * Unlike the other requests, readiness is checked on the calling thread and only the
     * registration is posted. When ready, a PluginParams with the four values is registered under
     * this package and RegisterLoginCommand is sent; otherwise the values are parked as action 4
     * behind a progress dialog.
     */
    public void registerLogin(Activity activity, final String userName, final String accountId, final String extra, final String parentId) {
        if (this.context == null) {
            return;
        }
        if (checkReady()) {
            this.pendingAction = -1;
            final PluginParams pluginParams = new PluginParams();
            pluginParams.setUserName(userName);
            pluginParams.setAccountId(accountId);
            pluginParams.setExtra(extra);
            pluginParams.setParentId(parentId);
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    PluginRegistry.getInstance().registerPlugin(UnionSdkController.this.context.getPackageName(), pluginParams, null);
                    RegisterLoginCommand registerLoginCommand = new RegisterLoginCommand();
                    registerLoginCommand.setCommandParams(userName, accountId, extra, parentId);
                    CommandClient.getInstance().sendCommandToServer(UnionSdkController.this.context.getPackageName(), registerLoginCommand);
                }
            });
        } else {
            this.pendingAction = 4;
            showProgressDialog(activity);
            this.pendingLoginParam1 = userName;
            this.topActivity = activity;
            this.pendingLoginParam2 = accountId;
            this.pendingLoginParam3 = extra;
            this.pendingLoginParam4 = parentId;
        }
    }

    /**
     * Only FORUM and SECRETARY do anything; other types are ignored, and a null type or released
     * context logs and returns.
     */
    public void jump(VivoConstants.JumpType jumpType) {
        if (jumpType == null) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 128), EncryptedStringDecoder.decryptBase64(new byte[]{}, 77));
            return;
        }
        if (this.context == null) {
            LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 190));
            return;
        }
        switch (jumpType) {
            case FORUM:
                jumpToForum();
                break;
            case SECRETARY:
                showSecretary();
                break;
            default:
                break;
        }
    }

    /**
     * A null handler throws. The handler is stored first so it receives the outcome: reason 1 when
     * not ready, reason 2 when FlowHelper lacks ability A, and no immediate call when registration
     * goes ahead. verifyReady throws if the context was released.
     */
    public void registerSecretary(Context context2, SecretaryHandler secretaryHandler2) {
        if (secretaryHandler2 == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 1));
        }
        this.secretaryHandler = secretaryHandler2;
        if (verifyReady(false)) {
            if (!this.flowHelper.hasApkAbilityA()) {
                this.secretaryHandler.onSecretaryEnable(false, 2);
                return;
            }
            doRegisterSecretary();
        } else {
            this.secretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    /**
     * The callback is stored before the checks so onVibrateStatus can deliver to it: not ready
     * gives 1, no ability C gives 2, otherwise the query is sent and the status arrives later
     * through onVibrateStatus. A second query before the answer replaces the first callback.
     */
    public void queryVibrateStatus(final VibrateStatusCallback vibrateStatusCallback) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                UnionSdkController.this.vibrateCallback = vibrateStatusCallback;
                if (!UnionSdkController.this.checkReady()) {
                    UnionSdkController.this.onVibrateStatus(1);
                    return;
                }
                if (!UnionSdkController.this.flowHelper.hasApkAbilityC()) {
                    UnionSdkController.this.onVibrateStatus(2);
                    return;
                }
                QueryVibrateEnableStatusCommand queryVibrateEnableStatusCommand = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(UnionSdkController.this.context.getPackageName(), queryVibrateEnableStatusCommand);
            }
        });
    }

    /**
     * Stores the plugin callback, replacing any earlier one, then hands the command and str to
     * AuthManager.
     */
    public void sendCommandWithPlugin(BaseCommand baseCommand, PluginCallback pluginCallback2, String str) {
        this.pluginCallback = pluginCallback2;
        AuthManager.getInstance().sendCommand(str, baseCommand);
    }

    /**
     * Same pattern with a PluginListener, which notifyPluginPay later uses.
     */
    public void sendCommandWithListener(BaseCommand baseCommand, PluginListener pluginListener2, String str) {
        this.pluginListener = pluginListener2;
        AuthManager.getInstance().sendCommand(str, baseCommand);
    }

    /**
     * Forwards the pay info to the listener set by sendCommandWithListener; nothing happens after
     * clearPluginListener.
     */
    public void notifyPluginPay(VivoPayInfo vivoPayInfo) {
        if (this.pluginListener != null) {
            this.pluginListener.onPluginPay(vivoPayInfo);
        }
    }

    public void onStub(String str) {
    }
}
