/*
 * Loads a list of plugin class names from a config asset, creates the plugins by reflection and
 * drives their one-time setup, while passing application and activity lifecycle events on to
 * registered listeners. The expected order is applicationAttachBaseContext first, which fills
 * pluginNames and runs reInit, and then init, which runs initExts for each name. Both passes share
 * the modules map, so a ModuleBase created in one pass is reused in the other rather than rebuilt.
 * Plugins that do not extend ModuleBase get a new instance in each pass and are called through a
 * method, found by name, that takes one Context. A separate pay result callback is forwarded to
 * one optional listener.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.InstanceRegistry;
import app.config2.AssetExtractor;
import app.sdk.core.base.util.DebugLog;
import app.model.client.ApiClient;
import app.sdk.core.SdkManager;
import app.core.text.EncryptedStringDecoder;
import app.security.text.encoded.decoder.KeyedStringDecoder;

import org.json.JSONObject;

public final class LifecycleManager extends InstanceRegistry {


    /**
     * Returns whatever InstanceRegistry holds for this class, cast to LifecycleManager.
     */
    public static LifecycleManager getInstance() {
        return (LifecycleManager) getInstance(LifecycleManager.class);
    }


    /**
     * Called in registration order by each dispatch method; null entries are skipped, and a
     * listener added twice is called once per entry.
     */
    private final ArrayList<LifecycleListener> listeners = new ArrayList<>();
    /**
     * Fully qualified class names in config line order, filled by loadPluginConfigs; the list may
     * contain duplicates.
     */
    private final ArrayList<String> pluginNames = new ArrayList<>();


    /**
     * One-shot guards for init and reInit; nothing resets them, so a second call to either method
     * does not repeat its plugin pass.
     */
    private boolean initialized = false;
    private boolean reInitialized = false;

    private PayResultListener payResultListener = null;


    /**
     * Holds only ModuleBase plugins, keyed by the same string used to load the class; other
     * plugins are never cached.
     */
    private HashMap<String, ModuleBase> modules = new HashMap<>();


    public void loadPluginConfigs(Context context) {
        // Cleared first so that a repeated call replaces the list instead of appending to it.
        pluginNames.clear();
        try {
            // Reads the asset named by the ApiClient text, one config entry per line.
            List<String> configLines = AssetExtractor.readConfigLines(context,
                    ApiClient.shared().getText(EncryptedStringDecoder.decode(new byte[]{}, 141)));
            DebugLog.logDebug(KeyedStringDecoder.decode(new byte[]{}, 12),
                    EncryptedStringDecoder.decode(new byte[]{}, 183) + configLines.size());
            for (int i = 0; i < configLines.size(); i++) {
                String config = configLines.get(i);
                // Null or empty lines are skipped; any other line must be a JSON object, and a
                // parse failure jumps to the catch, which ends the scan and keeps the names
                // collected so far.
                if (!TextUtils.isEmpty(config)) {
                    JSONObject launchPlugin = new JSONObject(config);
                    // A line contributes a name only when it has the checked key; the value is
                    // read with a separately decoded key, and getString throws if that key is
                    // missing.
                    if (launchPlugin.has(KeyedStringDecoder.decode(new byte[]{}, 145))) {
                        pluginNames.add(launchPlugin.getString(EncryptedStringDecoder.decode(new byte[]{}, 28)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Sits outside the try, so the count is logged even after a failure.
        DebugLog.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 154),
                EncryptedStringDecoder.decode(new byte[]{}, 73) + pluginNames.size());
    }

    public void activityOnCreate(Activity activity) {
        for (LifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onActivityCreate(activity);
            }
        }
    }

    public void activityOnPause(Activity activity) {
        for (LifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onActivityPause(activity);
            }
        }
    }

    public void activityOnResume(Activity activity) {
        for (LifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onActivityResume(activity);
            }
        }
    }

    public void addLifeCycleListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public void applicationAttachBaseContext(Application application) {

        //загрузка и пре инит плагинов sdk
        DebugLog.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 255),
                KeyedStringDecoder.decode(new byte[]{}, 241));
        // The config must be loaded before reInit, which iterates pluginNames. Because reInit runs
        // before the listener loop, listeners added while plugins are constructed already receive
        // this callback.
        loadPluginConfigs(application);
        reInit();
        for (LifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onAttachBaseContext(application);
            }
        }
    }

    public void applicationOnCreate(Application application) {
        DebugLog.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 34),
                EncryptedStringDecoder.decode(new byte[]{}, 18));
        for (LifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onApplicationCreate(application);
            }
        }
    }

    public void init() {
        String log = EncryptedStringDecoder.decode(new byte[]{}, 206) + pluginNames.toString();
        DebugLog.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 128), log);
        // The plugin pass runs at most once, although the log line above is written on every call.
        if (!initialized) {
            initialized = true;
            for (String pluginName : pluginNames) {
                initExts(pluginName);
            }
        }
    }

    public void initExts(String pluginName) {
        String log = KeyedStringDecoder.decode(new byte[]{}, 8) + pluginName;
        DebugLog.logInfo(KeyedStringDecoder.decode(new byte[]{}, 93), log);

        ClassLoader classLoader = LifecycleManager.class.getClassLoader();
        Class cls;
        Object instance;
        String methodName;
        ModuleBase module;
        // A name already in modules was built earlier by reInit or by initExts, and it is not
        // created again.
        if (modules.containsKey(pluginName)) {
            // Already loaded: only run init if it has not been run yet
            try {
                DebugLog.logWarn(KeyedStringDecoder.decode(new byte[]{}, 252),
                        EncryptedStringDecoder.decode(new byte[]{}, 19) + pluginName);
                module = modules.get(pluginName);
                // A module created by reInit has isExecInit false, so its init runs here.
                if (module != null && !module.isExecInit) {
                    DebugLog.logWarn(EncryptedStringDecoder.decode(new byte[]{}, 247),
                            KeyedStringDecoder.decode(new byte[]{}, 177));
                    module.init(SdkManager.instance().getApplication());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        try {
            cls = classLoader.loadClass(pluginName);
            // newInstance needs an accessible no-argument constructor; any failure to load or
            // construct the class is caught below and the plugin is skipped.
            instance = cls.newInstance();
            methodName = KeyedStringDecoder.decode(new byte[]{}, 93);
            if (instance == null) {
                return;
            }
            if (instance instanceof ModuleBase) {
                DebugLog.logWarn(EncryptedStringDecoder.decode(new byte[]{}, 145),
                        EncryptedStringDecoder.decode(new byte[]{}, 60));
                module = (ModuleBase) instance;
                // The flag is set before the call; if init throws, the put below is skipped and
                // the module is not cached.
                module.isExecInit = true;
                module.init(SdkManager.instance().getApplication());
                modules.put(pluginName, module);
            } else {
                // Plugins not extending ModuleBase are initialised through a method taking a Context
                Method method = cls.getDeclaredMethod(methodName, Context.class);
                if (method != null) {
                    method.invoke(instance, SdkManager.instance().getContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards both values unchanged to the current listener and drops the event when none is set.
     */
    public void onPayResult(int i, long j) {
        if (payResultListener != null) {
            payResultListener.onPayResult2(i, j);
        }
    }

    public void reInit() {
        if (!reInitialized) {
            reInitialized = true;
            for (String pluginName : pluginNames) {
                ClassLoader classLoader = LifecycleManager.class.getClassLoader();
                Class cls;
                Object instance;
                String methodName;
                ModuleBase module;
                // Reached when initExts already cached this name or when the name appears twice in
                // pluginNames.
                if (modules.containsKey(pluginName)) {
                    try {
                        DebugLog.logWarn(EncryptedStringDecoder.decode(new byte[]{}, 216),
                                KeyedStringDecoder.decode(new byte[]{}, 42) + pluginName);
                        module = modules.get(pluginName);
                        // Modules cached by initExts have isExecReInit false, so their reInit runs
                        // here.
                        if (module != null && !module.isExecReInit) {
                            DebugLog.logWarn(EncryptedStringDecoder.decode(new byte[]{}, 30),
                                    KeyedStringDecoder.decode(new byte[]{}, 123));
                            module.reInit(SdkManager.instance().getApplication());
                        }
                        // Skips the class loading below; an exception in this block falls through
                        // to the end of the loop body, so the loop also moves on to the next name.
                        continue;
                    } catch (Exception e) {
                        // ignored, continue with the next plugin
                    }
                } else {
                    try {
                        cls = classLoader.loadClass(pluginName);
                        instance = cls.newInstance();
                        // The reflective method name for this pass is decoded separately from the
                        // one that initExts uses.
                        methodName = EncryptedStringDecoder.decode(new byte[]{}, 32);
                        if (instance == null) {
                            continue;
                        }
                        if (instance instanceof ModuleBase) {
                            DebugLog.logWarn(EncryptedStringDecoder.decode(new byte[]{}, 176),
                                    KeyedStringDecoder.decode(new byte[]{}, 49));
                            module = (ModuleBase) instance;
                            // Uses the same order as initExts: if reInit throws, the module stays
                            // out of modules, and init later builds a fresh instance.
                            module.isExecReInit = true;
                            module.reInit(SdkManager.instance().getApplication());
                            modules.put(pluginName, module);
                        } else {
                            Method method = cls.getDeclaredMethod(methodName, Context.class);
                            if (method != null) {
                                method.invoke(instance, SdkManager.instance().getContext());
                            }
                        }
                    } catch (Exception e) {
                        // ignored, continue with the next plugin
                    }
                }
            }
        }
    }

    /**
     * Holds a single listener; a new call replaces the previous one, and null turns forwarding
     * off.
     */
    public void setOnPayResult(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }


    /**
     * Fired by the dispatch methods above; the two application callbacks come from
     * applicationAttachBaseContext and applicationOnCreate.
     */
    public interface LifecycleListener {
        void onAttachBaseContext(Application application);

        void onApplicationCreate(Application application);

        void onActivityCreate(Activity activity);

        void onActivityResume(Activity activity);

        void onActivityPause(Activity activity);
    }

    public interface PayResultListener {
        void onPayResult2(int i, long j);
    }
}
