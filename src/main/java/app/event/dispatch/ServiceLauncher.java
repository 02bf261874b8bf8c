package app.event.dispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.event.listener.StringCallback;

/**
 * Hands the names of key events to the callbacks added (the attribution plug-in's, which take the
 * name alone). Events set before start are held and handed on at start.
 */
public class ServiceLauncher {
    private static ServiceLauncher instance;
    private final List<StringCallback> callbacks = new ArrayList<>();
    private final List<String> pending = new ArrayList<>();
    private boolean started;

    public static synchronized ServiceLauncher getInstance() {
        if (instance == null) {
            instance = new ServiceLauncher();
        }
        return instance;
    }

    public synchronized void start() {
        started = true;
        for (String event : pending) {
            dispatch(event);
        }
        pending.clear();
    }

    public synchronized void addStringCallback(StringCallback callback) {
        callbacks.add(callback);
    }

    public synchronized void setParams(String event, HashMap<String, String> eventParams) {
        if (started) {
            dispatch(event);
        } else {
            pending.add(event);
        }
    }

    private void dispatch(String event) {
        for (StringCallback callback : callbacks) {
            callback.accept(event);
        }
    }
}
