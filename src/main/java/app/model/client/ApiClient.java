package app.model.client;

import app.remote.config.SimpleXmlConfig;
import app.sdk.core.SdkManager;

/** Resolves a logical name (of a config list, an index file) to the name the SDK config gives it. */
public class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient shared() {
        return INSTANCE;
    }

    /** The SDK config's value for the key; the key itself when the config names none. */
    public String getText(String key) {
        SimpleXmlConfig config = SdkManager.instance().getSecondaryConfig();
        return config == null ? key : config.getValue(key, key);
    }
}
