package sdk.core.launch;

import java.util.HashMap;

/** Keeps the parameters that the app was launched with (intent extras and deep-link query). */
public final class PayDialog {
    private static final PayDialog INSTANCE = new PayDialog();

    private final HashMap<String, String> deeplinkParams = new HashMap<>();

    private PayDialog() {
    }

    public static PayDialog getInstance() {
        return INSTANCE;
    }

    public synchronized void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.putAll(params);
    }

    public synchronized HashMap<String, String> getDeeplinkParams() {
        return new HashMap<>(deeplinkParams);
    }
}
