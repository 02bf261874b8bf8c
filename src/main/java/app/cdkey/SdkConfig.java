package app.cdkey;

import java.util.HashMap;

/** The deep-link parameters the app was started with, and the hide-ad flag they may carry. */
public class SdkConfig {
    /** Deep-link parameter that, when "1", keeps ads hidden on return to the app. */
    public static final String PARAM_HIDE_AD = "hide_ad";
    private static final SdkConfig INSTANCE = new SdkConfig();
    private final HashMap<String, String> deeplinkParams = new HashMap<>();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.clear();
        deeplinkParams.putAll(params);
    }

    /** 1 when the deep link asks to hide ads, else 0. */
    public synchronized int getHideAdFlag() {
        return "1".equals(deeplinkParams.get(PARAM_HIDE_AD)) ? 1 : 0;
    }
}
