package app.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import analytics.core.StatsManager;
import app.config2.KvStore;
import app.config2.LogHelper;
import app.device2.EventTracker;
import app.remote.config.RemoteConfig;
import app.remote.config.SimpleXmlConfig;

/**
 * The process singleton of the app core: Application and context, the Activity on top, the primary
 * (remote) and secondary (asset XML) configs, the ready flag and its state listeners, the user
 * session and the log switch. Activities' resume and pause go on to the EventTracker's foreground time
 * and to the StatsManager's usage timers.
 */
public class SdkManager {
    /** Asset that holds the secondary (flat XML) settings. */
    public static final String SECONDARY_CONFIG_ASSET = "sdk_config.xml";
    private static final String TAG = "SdkManager";
    private static final String KEY_FIRST_RUN_DONE = "sdk_first_run_done";
    private static final String KEY_USER_ID = "sdk_user_id";
    private static final String KEY_USER_TOKEN = "sdk_user_token";
    private static final String KEY_USER_TYPE = "sdk_user_type";

    /** Called when the core's state changes; a caller overrides the form it listens to. */
    public interface StateListener {
        default void onStateChanged(InitState state, InitStep step) {
        }

        default void onStateChanged(SdkEvent event, SdkState state) {
        }
    }

    /** Receives the result code of a pending request once the core is ready. */
    public interface ResultCallback {
        void onResult(int resultCode);
    }

    private static volatile SdkManager sInstance;

    private Application application;
    private Context context;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private RemoteConfig config;
    private SimpleXmlConfig secondaryConfig;
    private volatile boolean ready;
    private boolean firstRun;
    private final List<StateListener> stateListeners = new ArrayList<>();
    private final List<ResultCallback> resultCallbacks = new ArrayList<>();

    public static SdkManager instance() {
        if (sInstance == null) {
            synchronized (SdkManager.class) {
                if (sInstance == null) {
                    sInstance = new SdkManager();
                }
            }
        }
        return sInstance;
    }

    public static SdkManager getInstance() {
        return instance();
    }

    /** Started by the Application: keeps it, tracks its Activities, loads both configs and turns ready. */
    public synchronized void init(Application app) {
        if (application != null) {
            return;
        }
        application = app;
        context = app.getApplicationContext();
        KvStore.init(context);
        firstRun = !KvStore.getBoolean(KEY_FIRST_RUN_DONE, false);
        KvStore.putBoolean(KEY_FIRST_RUN_DONE, true);
        app.registerActivityLifecycleCallbacks(new ActivityTracker());
        config = RemoteConfig.load(context);
        secondaryConfig = SimpleXmlConfig.load(context, SECONDARY_CONFIG_ASSET);
        setReady();
    }

    private void setReady() {
        List<StateListener> listeners;
        List<ResultCallback> callbacks;
        synchronized (this) {
            ready = true;
            listeners = new ArrayList<>(stateListeners);
            callbacks = new ArrayList<>(resultCallbacks);
            resultCallbacks.clear();
        }
        LogHelper.logInfo(TAG, "ready");
        for (StateListener listener : listeners) {
            notifyReady(listener);
        }
        for (ResultCallback callback : callbacks) {
            callback.onResult(0);
        }
    }

    private static void notifyReady(StateListener listener) {
        listener.onStateChanged(InitState.READY, InitStep.COMPLETE);
        listener.onStateChanged(SdkEvent.READY, SdkState.READY);
    }

    public void addStateListener(StateListener listener) {
        boolean now;
        synchronized (this) {
            stateListeners.add(listener);
            now = ready;
        }
        if (now) {
            notifyReady(listener);
        }
    }

    /** Answers the callback once the core is ready (at once if it is). */
    public void requestResult(ResultCallback callback) {
        synchronized (this) {
            if (!ready) {
                resultCallbacks.add(callback);
                return;
            }
        }
        callback.onResult(0);
    }

    public boolean isReady() {
        return ready;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public RemoteConfig getConfig() {
        return config;
    }

    public SimpleXmlConfig getSecondaryConfig() {
        return secondaryConfig;
    }

    /** True on the first start of the app after install. */
    public boolean isFirstRun() {
        return firstRun;
    }

    public void saveUserSession(String userId, String token, int type) {
        KvStore.putString(KEY_USER_ID, userId);
        KvStore.putString(KEY_USER_TOKEN, token);
        KvStore.putInt(KEY_USER_TYPE, type);
    }

    public void setLogEnabled(boolean enabled) {
        LogHelper.setEnabled(enabled);
    }

    private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setCurrentActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setCurrentActivity(activity);
            EventTracker.getInstance().onActivityResume(activity);
            StatsManager.getInstance().trackActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            EventTracker.getInstance().onActivityPause(activity);
            StatsManager.getInstance().pauseTimers();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    }
}
