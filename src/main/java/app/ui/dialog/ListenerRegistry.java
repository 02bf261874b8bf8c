/*
 * Logs channel results and, on a separate call, hands them to every registered listener in
 * registration order.
 */
package app.ui.dialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config2.LogHelper;
import app.model.Chunk;

/**
 * Login/pay status results of the channels: logged, and handed to each registered listener.
 */
public class ListenerRegistry {
    private static final ListenerRegistry instance = new ListenerRegistry();
    /**
     * Copy-on-write, so a listener added while dispatchResult is looping does not break the loop;
     * it is first called on the next result.
     */
    private final List<ResultListener> listeners = new CopyOnWriteArrayList<>();

    public interface ResultListener {
        void onResult(Chunk result);
    }

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void addListener(ResultListener listener) {
        listeners.add(listener);
    }

    /**
     * Only logs; it does not notify any listener.
     */
    public void handleResult(Chunk result) {
        LogHelper.logDebug("ListenerRegistry", result.getParam() + " -> " + result.getStatusCode());
    }

    public void dispatchResult(Chunk result) {
        for (ResultListener listener : listeners) {
            listener.onResult(result);
        }
    }
}
