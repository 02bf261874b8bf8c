/*
 * Loads the pay channels and their application parts by class name and drives them through the app
 * and activity lifecycle. applicationAttachBaseContext creates and attaches the application parts,
 * and applicationOnCreate starts them and creates the channels. init, which runs again on every
 * activity creation, starts each channel once its application part reports its init finished.
 * requestPay checks a request against the already-paid status, the channel map and the shared
 * monthly limit before handing it to a channel. Every result ends in notifyPayComplete, which
 * reads the game's listeners from the static fields of PayNotifier at call time.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.game.pay.base.PayBase;
import com.paynotify.PayNotifier;
import com.payment.core.app.AbstractPayApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.config2.LogHelper;
import app.model.Info;
import app.model.Response2;
import app.remote.config.SimpleXmlConfig;
import app.sdk.core.SdkManager;

/**
 * Central pay dispatcher: holds the pay channels ({@link PayBase}) and their application parts
 * ({@link AbstractPayApplication}), created from the classes the program knows, passes the app and
 * activity lifecycle on to them, routes pay requests to the channel of their pay type and results back
 * to the game.
 */
public class PayAgent {
    private static final String TAG = "PayAgent";
    /**
     * Instantiated by reflection: a name whose class is missing or cannot be built is logged and
     * left out, and an object that is not a PayBase is dropped.
     */
    private static final String[] CHANNEL_CLASSES = {"com.o.ooo.pay.OrderPayChannel", "com.talletra.pay.UnionPayChannel"};
    private static final String[] APPLICATION_CLASSES = {"com.pay.channel.entry.PayApplication"};
    private static final String LIMIT_PREFS = "pay_month_limit";
    private static final PayAgent instance = new PayAgent();

    private Application application;
    /**
     * Keyed by pay type in insertion order, which is the order getDefaultPayType and the lifecycle
     * loops follow. A second channel with the same pay type replaces the first but keeps its
     * place.
     */
    private final LinkedHashMap<Integer, PayBase> channels = new LinkedHashMap<>();
    private final List<AbstractPayApplication> payApplications = new ArrayList<>();
    private DailyLimitTracker limitTracker;
    private Runnable dialogCallback;
    private Runnable openExitGameCallback;
    private Runnable privilegeReadyCallback;
    private Runnable privilegeGameCallback;
    private CertificationListener certificationListener;

    public interface PayCallback {
        void onComplete();

        void onTradeId(SdkConfig sdkConfig);
    }

    /** The game's listener for pay results. */
    public interface PayAgentListener {
        void onPayResult(SdkConfig result);
    }

    public interface CertificationListener {
        void onCertification(boolean certified);
    }

    public static PayAgent getPayAgent() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    private static Object create(String className) {
        try {
            // Needs a public no-argument constructor. Catching Throwable also covers linkage
            // errors such as NoClassDefFoundError, so one bad class cannot stop the start-up.
            return Class.forName(className).newInstance();
        } catch (Throwable e) {
            LogHelper.logWarn(TAG, "no pay class " + className + ": " + e);
            return null;
        }
    }

    public void applicationAttachBaseContext(Application app, Context context) {
        application = app;
        // Creates the application parts only on the first call, but attaches the existing ones on
        // every call.
        if (payApplications.isEmpty()) {
            for (String name : APPLICATION_CLASSES) {
                Object created = create(name);
                if (created instanceof AbstractPayApplication) {
                    payApplications.add((AbstractPayApplication) created);
                }
            }
        }
        for (AbstractPayApplication payApplication : payApplications) {
            try {
                payApplication.attachBaseContext(app, context);
            } catch (Throwable t) {
                LogHelper.logError(TAG, "pay application attach failed: " + payApplication, t);
            }
        }
    }

    public void applicationOnCreate(Application app) {
        application = app;
        for (AbstractPayApplication payApplication : payApplications) {
            try {
                payApplication.onCreate(app);
            } catch (Throwable t) {
                LogHelper.logError(TAG, "pay application start failed: " + payApplication, t);
            }
        }
        // Runs after every application part's onCreate, so channels are built once the parts have
        // started.
        createChannels();
    }

    // Creates the channels once, each sharing the monthly limit tracker.
    private void createChannels() {
        // When no channel class could be created the map stays empty, so a later call tries again
        // with a fresh tracker.
        if (!channels.isEmpty()) {
            return;
        }
        limitTracker = new DailyLimitTracker();
        limitTracker.initPrefs(LIMIT_PREFS);
        for (String name : CHANNEL_CLASSES) {
            Object created = create(name);
            if (created instanceof PayBase) {
                PayBase channel = (PayBase) created;
                // Each channel gets the same tracker object, so all channels see the same limit
                // state.
                channel.mPayAgentRecord = limitTracker;
                channels.put(channel.getPayType(), channel);
            }
        }
    }

    // Starts each channel whose application part (if any) finished its init.
    public void init(Context context) {
        // init may be reached from an activity before applicationOnCreate, so in that case the
        // application is taken from the context.
        if (application == null) {
            application = (Application) context.getApplicationContext();
        }
        createChannels();
        for (PayBase channel : channels.values()) {
            // A channel already started is skipped. One whose application part has not finished
            // stays unstarted until a later init, for example the next activityOnCreate.
            if (!channel.isInited() && applicationReady(channel.getPayType())) {
                channel.init(context);
            }
        }
    }

    /**
     * A pay type without any application part counts as ready; any matching part that has not
     * finished blocks it.
     */
    private boolean applicationReady(int payType) {
        for (AbstractPayApplication payApplication : payApplications) {
            if (payApplication.getPayType() == payType && !payApplication.isInitFinished()) {
                return false;
            }
        }
        return true;
    }

    public PayBase getChannelByPayType(int payType) {
        return channels.get(payType);
    }

    /** The first started channel's pay type, 0 when none is started. */
    public int getDefaultPayType() {
        for (PayBase channel : channels.values()) {
            if (channel.isInited()) {
                return channel.getPayType();
            }
        }
        return 0;
    }

    public void notifyInitFinish(PayBase channel) {
        LogHelper.logDebug(TAG, "channel ready: " + channel.getPayType());
    }

    // A pay request: an order that is already paid (status 0) is handed to the game; others go to the
    // channel of their pay type (-2 when there is none), unless the monthly limit blocks the amount.
    public void requestPay(SdkConfig config) {
        // The checks run in this order. Status 0 is delivered at once, a missing channel gives -2,
        // and a true checkLimit for the page index gives 1. Only after all three does the channel
        // pay. For example, pay type 7 with no channel of type 7 returns -2 to the game.
        if (config.getStatusCode() == 0) {
            notifyPayComplete(config);
            return;
        }
        PayBase channel = getChannelByPayType(config.getPayType());
        if (channel == null) {
            config.applyStatusCode(-2);
            notifyPayComplete(config);
            return;
        }
        if (limitTracker != null && limitTracker.checkLimit(config.getPageIndex())) {
            config.applyStatusCode(1);
            notifyPayComplete(config);
            return;
        }
        // The order is kept before the channel starts paying, so a result arriving later can be
        // matched through getLegacyItem by client id.
        config.applyPayInfo(channel);
        ItemLoader.getInstance().keepItem(config);
        channel.pay(SdkManager.instance().getCurrentActivity(), config);
    }

    /** The result of an order check. */
    public void payWithConfig(SdkConfig config) {
        notifyPayComplete(config);
    }

    /** A channel finished a payment: its order id goes to the trade-id listener, the result to the game. */
    public void onPayComplete(SdkConfig config) {
        PayCallback tradeCallback = PayNotifier.tradeCallback;
        // An empty client id skips the trade-id step, but the result still reaches the game.
        if (tradeCallback != null && config.getClientId().length() > 0) {
            tradeCallback.onTradeId(config);
        }
        notifyPayComplete(config);
    }

    public void notifyPayComplete(SdkConfig config) {
        LogHelper.logDebug(TAG, "pay result " + config.getStatusCode() + " for " + config.getClientId());
        // Listeners are read from PayNotifier on each call, so a listener set later still gets the
        // next result. With none set, the result is only logged.
        PayAgentListener listener = PayNotifier.payResultListener;
        if (listener != null) {
            listener.onPayResult(config);
        }
        PayCallback tradeCallback = PayNotifier.tradeCallback;
        if (tradeCallback != null) {
            tradeCallback.onComplete();
        }
    }

    /** An unshipped order that the server consumed at launch is handed to the game as paid. */
    public void handleLaunchConsume(Response2 status, Info info) {
        if (status == null || !status.isSuccess() || info == null) {
            return;
        }
        // A fresh config that carries only the order token as client id and status 0, so the game
        // sees it as a paid order.
        SdkConfig config = new SdkConfig();
        config.setClientId(info.getToken());
        config.applyStatusCode(0);
        notifyPayComplete(config);
    }

    /** A pay setting (app id, sign key) from the secondary config; "" when absent. */
    public String decodeValue(String key) {
        SimpleXmlConfig config = SdkManager.instance().getSecondaryConfig();
        return config == null ? "" : config.getValue(key, "");
    }

    public void activityOnCreate(Activity activity) {
        // Each activity creation reruns init, which is how channels waiting on their application
        // part get started.
        init(activity);
    }

    public void activityOnStart(Activity activity) {
        // Lifecycle calls reach every created channel, whether it has started or not.
        for (PayBase channel : channels.values()) {
            channel.onStart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (PayBase channel : channels.values()) {
            channel.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (PayBase channel : channels.values()) {
            channel.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (PayBase channel : channels.values()) {
            channel.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (PayBase channel : channels.values()) {
            channel.onNewIntent(intent);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (PayBase channel : channels.values()) {
            channel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public boolean isCertificationed() {
        return false;
    }

    /**
     * The listener is answered at once with the result of isCertificationed, which here is always
     * false.
     */
    public void openCertification(CertificationListener listener) {
        certificationListener = listener;
        if (listener != null) {
            listener.onCertification(isCertificationed());
        }
    }

    public void setCCertificationListener(CertificationListener listener) {
        certificationListener = listener;
    }

    /**
     * True exactly when an exit callback has been set.
     */
    public boolean isExitGame() {
        return openExitGameCallback != null;
    }

    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        }
    }

    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
    }

    public boolean openAppraise() {
        Activity activity = SdkManager.instance().getCurrentActivity();
        // Opens the market page of this app's own package; returns false when there is no current
        // activity.
        return activity != null && openMarket(activity.getPackageName());
    }

    public boolean openMarket(String packageName) {
        Activity activity = SdkManager.instance().getCurrentActivity();
        if (activity == null) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            return true;
        } catch (Exception e) {
            // Reached, for example, when no app handles the market link; the caller gets false
            // instead of an exception.
            return false;
        }
    }

    public void setDialogCallback(Runnable callback) {
        dialogCallback = callback;
    }

    public void runDialogCallback() {
        if (dialogCallback != null) {
            dialogCallback.run();
        }
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    public void setPrivilegeReadyCallback(Runnable callback) {
        privilegeReadyCallback = callback;
    }

    // The game asks for the privilege page: the channel opens it and the game's callback runs on return.
    public void setvivoPrivilegeGame(Runnable callback) {
        // The game's callback is only stored here. The ready callback runs now, and
        // runPrivilegeGameCallback runs the stored one later.
        privilegeGameCallback = callback;
        if (privilegeReadyCallback != null) {
            privilegeReadyCallback.run();
        }
    }

    public void runPrivilegeGameCallback() {
        if (privilegeGameCallback != null) {
            privilegeGameCallback.run();
        }
    }
}
