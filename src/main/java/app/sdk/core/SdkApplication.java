/*
 * The Application subclass that drives start-up. attachBaseContext opens KvStore and calls each
 * lifecycle service's onAppCreate. onCreate initialises SdkManager, the plugins and the config,
 * registers ServiceForwarder and calls onAppAttach, then runs a fixed sequence of guarded start-up
 * steps. One service list is built once and shared by all these paths, while initServices runs
 * each service's init at most once, when asked to.
 */
package app.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.List;

import com.config.ConfigManager;

import app.analytics.bridge.PluginRegistry;
import app.config2.KvStore;
import app.config2.LogHelper;
import app.device2.EventTracker;
import app.lifecycle.LifecycleServiceImpl;
import app.ouid.bootstrap.OuidSdk;
import app.popup.PopupManager;
import app.remote.config.PromoConfig;
import app.sdk.core.base.module.api.LifecycleCallbacks;
import app.sdk.core.base.registry.ServiceLocator;
import app.ui.dialog.SdkServiceImpl;
import app.version.AppVersion;

/**
 * The app's Application: creates the SDK core, reads the service registries and hands the app's
 * and every Activity's lifecycle on to the services they list.
 */
public class SdkApplication extends Application {
    private static final String TAG = "SdkApplication";
    /**
     * Only added to during its first fill in getServices; after that the lifecycle loops only read
     * it.
     */
    private static final List<LifecycleCallbacks> services = new ArrayList<>();
    /**
     * Guards initServices so the init pass happens once per process.
     */
    private static boolean servicesInitialized;

    /** The lifecycle services: the app core's own two, then those the service registries list. */
    public static synchronized List<LifecycleCallbacks> getServices() {
        // An empty list means it has not been built yet. The two core services are always added,
        // so the list is never empty again and the registry is queried only once. The first call
        // comes from attachBaseContext, before onCreate.
        if (services.isEmpty()) {
            services.add(new LifecycleServiceImpl());
            services.add(new SdkServiceImpl());
            services.addAll(ServiceLocator.all(LifecycleCallbacks.class));
        }
        return services;
    }

    /** Sets event tracking and the services going once the user has let the app start (after consent). */
    public static synchronized void initServices(Context context) {
        if (servicesInitialized) {
            return;
        }
        // The flag is set before any service runs, so if a service's init throws, a later call
        // does not retry it.
        servicesInitialized = true;
        // EventTracker is set up with the application context before any service's init runs.
        EventTracker.getInstance().initialize(context.getApplicationContext());
        for (LifecycleCallbacks service : getServices()) {
            service.init(context);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // KvStore is opened with the base context before the services' onAppCreate, which is also
        // the first call to getServices.
        KvStore.init(base);
        for (LifecycleCallbacks service : getServices()) {
            service.onAppCreate(this, base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SdkManager.init runs first. It loads both configs, marks the core ready and registers
        // its own Activity tracker ahead of ServiceForwarder, and Android dispatches these
        // callbacks in registration order, so the current Activity is recorded before the services
        // see the same event.
        SdkManager.instance().init(this);
        PluginRegistry.register(this);
        ConfigManager.init();
        registerActivityLifecycleCallbacks(new ServiceForwarder());
        for (LifecycleCallbacks service : getServices()) {
            service.onAppAttach(this);
        }
        final Application app = this;
        // the work library's own start-up provider is not merged into this manifest
        startStep("work manager", new Runnable() {
            @Override
            public void run() {
                // WorkManager.initialize throws IllegalStateException if WorkManager is already
                // initialised; startStep logs that and start-up goes on.
                WorkManager.initialize(app, new Configuration.Builder().build());
            }
        });
        startStep("event tracker", new Runnable() {
            @Override
            public void run() {
                EventTracker.getInstance().initApplication(app);
            }
        });
        startStep("promo config", new Runnable() {
            @Override
            public void run() {
                PromoConfig.getInstance().loadConfig(app);
            }
        });
        startStep("ouid", new Runnable() {
            @Override
            public void run() {
                OuidSdk.init(app);
            }
        });
        startStep("app version", new Runnable() {
            @Override
            public void run() {
                // The version is written only when it differs from the saved one, so a start with
                // an unchanged version writes nothing.
                if (AppVersion.isVersionChanged(app)) {
                    AppVersion.saveVersion(app);
                }
            }
        });
        startStep("popups", new Runnable() {
            @Override
            public void run() {
                // Popups are requested last, after the promo config has been loaded in an earlier
                // step.
                PopupManager.getInstance().requestShow(false);
            }
        });
    }

    /** Runs one start-up step; a step that fails is logged and the start goes on with the next. */
    private static void startStep(String name, Runnable step) {
        // Only RuntimeException is caught; an Error such as OutOfMemoryError still ends start-up.
        // Steps run one after another on the calling thread.
        try {
            step.run();
        } catch (RuntimeException e) {
            LogHelper.logError(TAG, "start-up step failed: " + name, e);
        }
    }

    /** Hands every Activity's lifecycle on to the services. */
    private static final class ServiceForwarder implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (LifecycleCallbacks service : getServices()) {
                service.onActivityCreated(activity);
            }
        }

        /**
         * Started, save-state and destroyed events are not forwarded; services receive only
         * created, resumed, paused and stopped, each in the list's order.
         */
        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (LifecycleCallbacks service : getServices()) {
                service.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (LifecycleCallbacks service : getServices()) {
                service.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (LifecycleCallbacks service : getServices()) {
                service.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
