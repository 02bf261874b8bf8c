package app.cdkey;

/** The callback types of the AnalyticsApi contract. */
public class SdkCore {

    public interface Listener {
    }

    public interface ResultCallback {
    }

    public interface EventListener {
    }
}
