/*
 * Entry point of the anti-fraud module, holding its settings and the server id callback in static
 * volatile fields. init first stores the application context in AppContextHolder, the option and
 * the callback. It then initialises DeviceIdCollector with the app id and key and starts
 * DeviceIdManager's polling. The callback can be replaced afterwards, as DeviceIdRequestRunnable
 * does on each run.
 */
package com.vivo.mobilead.antifraud;

import android.content.Context;

import com.vivo.mobilead.antifraud.device.DeviceIdCollector;
import com.vivo.mobilead.antifraud.device.DeviceIdManager;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.Set;

/** The anti-fraud module's start and its settings: local id stores, then the server id request. */
public final class VivoAntiFraud {
    /**
     * Read directly by other classes. IdProvider, for one, adds the app id and option value to its
     * request body only when this is non-null.
     */
    public static volatile VivoOption option;
    /**
     * The last callback set. Each init and each DeviceIdRequestRunnable run replaces it.
     */
    private static volatile IDeviceIdCallback serverIdCallback;

    private VivoAntiFraud() {
    }

    /**
     * Result of the server id request: the id on success, or an error code.
     */
    public interface IDeviceIdCallback {
        void onSuccess(String deviceId);

        void onError(int code);
    }

    /** The app's settings for the module. */
    public static class VivoOption {
        private final String appId;
        private final String secret;
        private final String key;
        private final String optionValue;
        private final boolean testMode;
        private final boolean reportEnabled;
        /**
         * Kept as the given set, not copied.
         */
        private final Set<String> excludedItems;

        public VivoOption(String appId, String secret, String key, String optionValue, boolean testMode,
                          boolean reportEnabled, Set<String> excludedItems) {
            this.appId = appId;
            this.secret = secret;
            this.key = key;
            this.optionValue = optionValue;
            this.testMode = testMode;
            this.reportEnabled = reportEnabled;
            this.excludedItems = excludedItems;
        }

        public String getAppId() {
            return appId;
        }

        public String getSecret() {
            return secret;
        }

        public String getKey() {
            return key;
        }

        public String getOptionValue() {
            return optionValue;
        }

        public boolean isTestMode() {
            return testMode;
        }

        public boolean isReportEnabled() {
            return reportEnabled;
        }

        /** Id stores the app does not want used. */
        public Set<String> getExcludedItems() {
            return excludedItems;
        }
    }

    public static IDeviceIdCallback getServerIdCallback() {
        return serverIdCallback;
    }

    public static void setServerIdCallback(IDeviceIdCallback callback) {
        serverIdCallback = callback;
    }

    /** Opens the local id stores and starts polling towards the server id request. */
    public static void init(Context context, VivoOption vivoOption, IDeviceIdCallback callback) {
        // Falls back to the given context when it has no application context.
        AppContextHolder.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        option = vivoOption;
        serverIdCallback = callback;
        // vivoOption is not null-checked, so a null option throws NullPointerException here, after
        // option and the callback have already been stored.
        DeviceIdCollector.getInstance().init(vivoOption.getAppId(), vivoOption.getKey());
        DeviceIdManager.getInstance().startPolling();
    }
}
