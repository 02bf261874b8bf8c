package app.model.client;

import app.remote.config.SimpleXmlConfig;
import app.sdk.core.SdkManager;

/** Looks up the app's named settings (such as the asset file of a config) in the secondary config. */
public final class ApiClient {
    private static final ApiClient SHARED = new ApiClient();

    private ApiClient() {
    }

    public static ApiClient shared() {
        return SHARED;
    }

    /** The setting's text, or "" when the config has none. */
    public String getText(String name) {
        SimpleXmlConfig config = SdkManager.instance().getSecondaryConfig();
        return config == null ? "" : config.getValue(name, "");
    }
}
