/*
 * A process-wide singleton that coordinates SDK start-up. initialize stores the config and creates
 * a proxy client whose every call is logged and queued in an SdkCallQueue. It may install a
 * default HTTPS hostname verifier and then asks a ClientLoader for the client. ClientReadyListener
 * later fills client and fallbackClient through the static setters, and initWithConfig starts the
 * queue with whatever fallbackClient holds at that time. The static getters let the listener
 * classes and the anonymous handlers reach private state.
 */
package com.vivo.unionsdk.client2;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.account.ReportConfig;
import com.vivo.unionsdk.activity.ActivityTracker;
import com.vivo.unionsdk.dispatch.MethodCall;
import com.vivo.unionsdk.dispatch.SdkCallQueue;
import com.vivo.unionsdk.l.SyncManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter2.StabilityRecord;
import com.vivo.unionsdk.manifest.SdkStartup;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.ssl.CertHostnameVerifier;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class SdkClientManager {
    private Context appContext;
    private SdkInitCallback initCallback;
    /**
     * Created lazily by getProxyClient and reused afterwards.
     */
    private ISdkClient proxyClient;
    /**
     * Stays null until ClientReadyListener sets it; the proxy and getClientClassLoader both check
     * for null.
     */
    private ISdkClient client;
    /**
     * Stays 1 until initialize copies the config's app type.
     */
    private int appType = 1;
    /**
     * Set only by setFallbackClient, so initWithConfig passes null if it runs before the client is
     * ready.
     */
    private ISdkClient fallbackClient;

    public static HostnameVerifier getHostnameVerifier(SdkClientManager manager) {
        return manager.hostnameVerifier;
    }

    public static Context getAppContext(SdkClientManager manager) {
        return manager.appContext;
    }

    public static ISdkClient getClient(SdkClientManager manager) {
        return manager.client;
    }

    public static SdkInitCallback getInitCallback(SdkClientManager manager) {
        return manager.initCallback;
    }

    public static SdkCallQueue getClientBridge(SdkClientManager manager) {
        return manager.clientBridge;
    }

    public static Map getConfigParams(SdkClientManager manager) {
        return manager.configParams;
    }

    public static int getAppType(SdkClientManager manager) {
        return manager.appType;
    }

    /**
     * Built with false in the constructor and used as the delegate by the verifier that
     * configureHostnameVerifier may install.
     */
    private final HostnameVerifier hostnameVerifier;
    private final Map<String, String> configParams;
    private final SdkCallQueue clientBridge;
    private ActivityTracker initTracker;
    /**
     * The core names form a subset of allMethodNames, and only core calls go through
     * duplicate-call interception.
     */
    private static final Set<String> coreMethodNames = new HashSet();
    private static final Set<String> allMethodNames = new HashSet();

    static {
        coreMethodNames.add(StringDecoder2.decode(new byte[]{}, 119));
        coreMethodNames.add(StringDecoder2.decode(new byte[]{}, 193));
        coreMethodNames.add(EncryptedStringDecoder.decryptBase64(new byte[]{}, 169));
        // allMethodNames holds every core name plus three more added below.
        allMethodNames.addAll(coreMethodNames);
        allMethodNames.add(StringDecoder2.decode(new byte[]{}, 166));
        allMethodNames.add(StringDecoder2.decode(new byte[]{}, 74));
        allMethodNames.add(StringDecoder2.decode(new byte[]{}, 176));
    }

    /**
     * Returns the live static set, so a caller that changes it changes what the proxy checks.
     */
    public static Set getAllMethodNames() {
        return allMethodNames;
    }

    public static Set getCoreMethodNames() {
        return coreMethodNames;
    }

    // Calls made before the real client is loaded are queued and replayed later.
    private ISdkClient createProxyClient() {

        // Returns null for each call, so callers get no result through the proxy; the only effect
        // is the queued MethodCall and the side calls below.
        final InvocationHandler stubClient = new InvocationHandler() {
            @Override
            public Object invoke(Object instance, Method method, Object[] args) {
                if (coreMethodNames.contains(method.getName())) {
                    // A repeat core call, keyed by its generic signature, is logged as an error
                    // and dropped without being queued.
                    if (DoubleCallInterceptor.intercept(method.toGenericString())) {
                        String message = EncryptedStringDecoder.decryptBase64(new byte[]{}, 129) + method.toGenericString();
                        LOG.e(StringDecoder2.decode(new byte[]{}, 120), message);
                        return null;
                    }
                }
                String message = EncryptedStringDecoder.decryptBase64(new byte[]{}, 180) + method.toGenericString() + StringDecoder2.decode(new byte[]{}, 174) + Helpers.isDynamicEnv();
                LOG.d(StringDecoder2.decode(new byte[]{}, 51), message);
                String methodName = method.getName();
                // One fixed method name sets ReportConfig with privacy passed as true and the
                // current appType before the call is queued.
                if (TextUtils.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 34), methodName)) {
                    ReportConfig.getInstance().configure(true, getAppType(SdkClientManager.this));
                }
                // Calls named in allMethodNames fetch the device ids with the application context,
                // which is null if initialize has not run.
                if (allMethodNames.contains(method.getName())) {
                    MiitIds.getDeviceAvalidIds(getAppContext(SdkClientManager.this));
                }
                MethodCall call = new MethodCall(method, args);
                // Queued whether or not the real client is loaded; a null client only produces a
                // warning.
                getClientBridge(SdkClientManager.this).enqueue(call);
                if (getClient(SdkClientManager.this) == null) {
                    String warning = EncryptedStringDecoder.decryptBase64(new byte[]{}, 196) + method.toGenericString();
                    LOG.w(EncryptedStringDecoder.decryptBase64(new byte[]{}, 27), warning);
                }

                return null;
            }
        };
        // The proxy implements only ISdkClient and is defined in this class's loader.
        return (ISdkClient) Proxy.newProxyInstance(SdkClientManager.class.getClassLoader(), new Class[]{ISdkClient.class}, stubClient);
    }

    public static SdkClientManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public ISdkClient getProxyClient() {
        if (this.proxyClient == null) {
            this.proxyClient = this.createProxyClient();
        }

        return this.proxyClient;
    }

    /**
     * Before a client is set this returns this class's loader; afterwards it returns the loader
     * that defined the loaded client's class.
     */
    public ClassLoader getClientClassLoader() {
        return this.client == null ? SdkClientManager.class.getClassLoader() : this.client.getClass().getClassLoader();
    }

    /**
     * Private, so the only instance is the one held by SingletonHolder.
     */
    private SdkClientManager() {
        this.hostnameVerifier = new CertHostnameVerifier(false);
        this.configParams = new HashMap();
        this.clientBridge = new SdkCallQueue();
        this.initTracker = new ActivityTracker();
    }

    // Installs a default verifier that rejects configured hosts for the listed packages.
    private void configureHostnameVerifier(final Context context) {
        try {
            // Runs only when the synced config value under this key differs from a fixed value,
            // with a fixed default when the key is absent.
            if (!TextUtils.equals(SyncManager.getInstance().getConfigValue(EncryptedStringDecoder.decryptBase64(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 183)), StringDecoder2.decode(new byte[]{}, 155))) {
                // The package name is matched as a substring of one config string, not against
                // separate list entries.
                if (SyncManager.getInstance().getConfigValue(StringDecoder2.decode(new byte[]{}, 40), "").contains(context.getPackageName())) {
                    final String blockedHosts = SyncManager.getInstance().getConfigValue(EncryptedStringDecoder.decryptBase64(new byte[]{}, 253), "");
                    HostnameVerifier blacklistVerifier = new HostnameVerifier() {
                        public boolean verify(String hostname, SSLSession sslSession) {
                            // A substring test on the whole string: hostname "a.com" is rejected
                            // if the blocked string is "xa.com,b.com".
                            if (!TextUtils.isEmpty(blockedHosts) && blockedHosts.contains(hostname)) {
                                LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 60), EncryptedStringDecoder.decryptBase64(new byte[]{}, 176));
                                return false;
                            } else {
                                try {
                                    // Other hosts go to the CertHostnameVerifier, and any
                                    // exception it throws counts as a rejection.
                                    return getHostnameVerifier(SdkClientManager.this).verify(hostname, sslSession);
                                } catch (Exception e) {
                                    return false;
                                }
                            }
                        }
                    };
                    // Process-wide: it affects every HttpsURLConnection that keeps the default
                    // verifier.
                    HttpsURLConnection.setDefaultHostnameVerifier(blacklistVerifier);
                }
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 121), EncryptedStringDecoder.decryptBase64(new byte[]{}, 206), e);
        }

    }

    public void initialize(Context context, String gameId, VivoConfigInfo config) {
        SdkStartup.verifyInterfaceNames();

        // SyncManager must be initialised before configureHostnameVerifier reads its config
        // values.
        SyncManager.getInstance().init(context);
        StabilityRecord stabilityRecord = new StabilityRecord();
        long startTime = System.currentTimeMillis();
        this.appContext = (context.getApplicationContext());
        StabilityReporter.getInstance().init(context);
        // Skipped once collectActivityInfo has set the tracker to null.
        if (this.initTracker != null) {
            this.initTracker.registerCallbacks(context);
        }
        config.appendToMap(this.configParams);
        this.appType = config.getAppType();
        ReportConfig.getInstance().configure(config.isPassPrivacy(), config.getAppType());
        // Created before the client is requested, so calls made while loading go into the queue.
        this.getProxyClient();
        this.configureHostnameVerifier(context);
        ClientLoader clientLoader = new ClientLoader();
        ClientReadyListener clientReadyListener = new ClientReadyListener(SdkClientManager.this, clientLoader, stabilityRecord, startTime, context, gameId, config);
        clientLoader.requestClient(context, clientReadyListener, config.getAppType());
        // Covers initialize only up to the return of requestClient.
        stabilityRecord.totalMs = System.currentTimeMillis() - startTime;
    }

    public void setInitCallback(SdkInitCallback callback) {
        this.initCallback = callback;
    }

    public void putConfig(String key, String value) {
        this.configParams.put(key, value);
    }

    /**
     * Adds the config to configParams again and starts the queue with fallbackClient; the internal
     * callback only logs, and the config's own init callback is passed as well.
     */
    public void initWithConfig(Context context, String gameId, VivoConfigInfo config) {
        config.appendToMap(this.configParams);
        this.clientBridge.start(this.fallbackClient, context, gameId, this.configParams, new SdkInitCallback() {
            public void onInitFinished() {
                LOG.i(StringDecoder2.decode(new byte[]{}, 225), EncryptedStringDecoder.decryptBase64(new byte[]{}, 212));
            }
        }, config.getInitCallback());
    }

    public void reportInfo(Context context, String methodName, String uid) {
        HashMap<String, String> reportParams = new HashMap();
        reportParams.put(StringDecoder2.decode(new byte[]{}, 163), EncryptedStringDecoder.decryptBase64(new byte[]{}, 208));
        reportParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 92), methodName);
        reportParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 56), uid);
        // The fourth value is one of two constants, chosen by whether methodName equals one fixed
        // name.
        reportParams.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 177), TextUtils.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 188), methodName) ? StringDecoder2.decode(new byte[]{}, 103) : EncryptedStringDecoder.decryptBase64(new byte[]{}, 82));
        StatsReporter.reportMap(reportParams, context);
    }

    /**
     * One-shot: the first call unregisters the tracker, returns what it gathered and drops it, so
     * later calls return an empty array.
     */
    public SparseArray<ActivityInfo> collectActivityInfo(Context context) {
        if (this.initTracker == null) {
            return new SparseArray();
        } else {
            this.initTracker.unregisterCallbacks(context);
            SparseArray<ActivityInfo> activityInfos = this.initTracker.getActivityInfos();
            this.initTracker = null;
            return activityInfos;
        }
    }

    /**
     * The JVM creates INSTANCE once, when the holder class is first initialised on the first
     * getInstance call.
     */
    public static class SingletonHolder {
        private static final SdkClientManager INSTANCE = new SdkClientManager();

        public static SdkClientManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    /**
     * Both setters return their argument so a caller can chain the assignment.
     */
    public static ISdkClient setClient(SdkClientManager instance, ISdkClient client) {
        instance.client = client;
        return client;
    }

    public static ISdkClient setFallbackClient(SdkClientManager instance, ISdkClient client) {
        instance.fallbackClient = client;
        return client;
    }
}
