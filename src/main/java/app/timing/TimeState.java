package app.timing;

/**
 * Time of the last config update (ms), shared by the config cache and the event reporter.
 */
public class TimeState {
    private static final TimeState instance = new TimeState();
    public volatile long lastUpdate = 0;

    public static TimeState getInstance() {
        return instance;
    }
}
