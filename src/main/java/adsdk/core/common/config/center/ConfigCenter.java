/*
 * Bridges the SDK core's init state to ad-layer config listeners. The first getInstance creates
 * the singleton and registers one core state listener, which broadcasts LOADED with UPDATE to
 * every added listener each time the core reports READY with COMPLETE. Listeners added later do
 * not get past broadcasts. The config itself is not kept here: getRemoteConfig asks the core on
 * each call.
 */
package adsdk.core.common.config.center;

import java.util.concurrent.CopyOnWriteArrayList;

import app.remote.config.RemoteConfig;
import app.sdk.core.InitState;
import app.sdk.core.InitStep;
import app.sdk.core.SdkManager;

/**
 * The ad layer's view of the remote config: the config the SDK core holds, and listeners told
 * (LOADED, UPDATE) each time the core finishes loading it.
 */
public class ConfigCenter {

    public interface ConfigListener {
        void onStateChanged(ConfigState state, ConfigAction action);
    }

    private static ConfigCenter instance;
    private final CopyOnWriteArrayList<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Synchronized so two threads cannot both see null and register the core listener twice; later
     * calls return the same instance and register nothing.
     */
    public static synchronized ConfigCenter getInstance() {
        if (instance == null) {
            instance = new ConfigCenter();
            SdkManager.instance().addStateListener(new SdkManager.StateListener() {
                @Override
                public void onStateChanged(InitState initState, InitStep initStep) {
                    if (initState == InitState.READY && initStep == InitStep.COMPLETE) {
                        instance.notifyListeners(ConfigState.LOADED, ConfigAction.UPDATE);
                    }
                }
            });
        }
        return instance;
    }

    public void addListener(ConfigListener listener) {
        listeners.add(listener);
    }

    /**
     * Listeners run on the caller's thread. The copy-on-write list is iterated as a snapshot, so a
     * listener added during a broadcast is not called in that pass.
     */
    public void notifyListeners(ConfigState state, ConfigAction action) {
        for (ConfigListener l : listeners) {
            l.onStateChanged(state, action);
        }
    }

    public RemoteConfig getRemoteConfig() {
        return SdkManager.instance().getConfig();
    }
}
