package app.ui.dialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.model.Chunk;

/**
 * Login/pay status results of the channels: keeps the last one and hands each to the registered listeners.
 */
public class ListenerRegistry {
    private static final ListenerRegistry instance = new ListenerRegistry();
    private final List<ResultListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Chunk lastResult;

    public interface ResultListener {
        void onResult(Chunk result);
    }

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void addListener(ResultListener listener) {
        listeners.add(listener);
    }

    public void handleResult(Chunk result) {
        lastResult = result;
    }

    public Chunk getLastResult() {
        return lastResult;
    }

    public void dispatchResult(Chunk result) {
        for (ResultListener listener : listeners) {
            listener.onResult(result);
        }
    }
}
