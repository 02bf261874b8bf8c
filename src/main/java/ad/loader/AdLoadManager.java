package ad.loader;

import app.bridge.config.ConfigSet;

/** Holds the promo pacing config (null until one is set) and the log tag of the promo flow. */
public class AdLoadManager {
    public static final String TAG = "AdLoadManager";
    public static ConfigSet adConfig;
}
