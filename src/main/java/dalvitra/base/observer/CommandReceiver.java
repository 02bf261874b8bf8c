package dalvitra.base.observer;

/**
 * An element of a scene that takes commands ("play", "stop") and visibility toggles.
 */
public interface CommandReceiver {
    void sendCommand(String command);

    void handleCommand(String command);

    void setVisibilityFlag(String toggle);
}
