package app.sdk.core.support.event;

import app.config2.LogHelper;

/** Hands the debug switch of event reporting on to the app's logger. */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(boolean debug) {
        LogHelper.setEnabled(debug);
    }
}
