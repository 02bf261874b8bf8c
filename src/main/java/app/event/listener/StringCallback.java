package app.event.listener;

/**
 * Takes the name of an event that ServiceLauncher hands on.
 */
public interface StringCallback {
    void accept(String event);
}
