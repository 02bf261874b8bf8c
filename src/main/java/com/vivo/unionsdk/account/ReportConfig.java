/*
 * Holds report and logging flags in a singleton and runs launch-time reporting and setup.
 * reportLaunch sets isCloseReport to true and sends one stats map. The map's contents and report
 * mode depend on ConfigManager.checkSdkSupport. It may then refresh the VVMGlobal session, and it
 * ends by calling initialize. initialize starts a config refresh that records device support
 * through a callback, and it may start an update check based on the current config values.
 * configure and setLevel change the flags; setLevel does nothing while isCloseReport is true.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.AbilityChecker;
import com.vivo.unionsdk.l.SyncManager;
import com.vivo.unionsdk.plugin.update.UpdateChecker;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ReportConfig {
    /**
     * isEnabled returns this flag directly, so "enabled" means the same flag that reportLaunch
     * sets to true.
     */
    private boolean isCloseReport = true;

    /**
     * Used as the report mode in the unsupported branch of reportLaunch and passed to
     * checkSdkSupport.
     */
    private int logMode = 1;

    /**
     * Sent as a string in the unsupported branch of reportLaunch; only setLevel changes it.
     */
    private int logLevel = 1;

    public static ReportConfig getInstance() {
        return FlagsHolder.instance;
    }

    /**
     * The config key depends on Helpers.isVivoMobile. The callback sets the ability under that
     * same key to true only when the configured value is non-empty and contains either a fixed
     * decoded token or the device product name. The match is a substring match, so a product name
     * anywhere inside a list value counts.
     */
    private void initDeviceCheck(final Context context) {

        final String key_support_device = Helpers.isVivoMobile() ?
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 224) :
                StringDecoder2.decode(new byte[]{}, 214);

        SyncManager.getInstance().refresh(context.getPackageName(), new SyncManager.SyncCallback() {
            @Override
            public void onSynced() {
                String supportedModel = SyncManager.getInstance().getConfigValue(key_support_device, "");

                boolean isSupportThisDevice = !TextUtils.isEmpty(supportedModel) &&
                        (supportedModel.contains(StringDecoder2.decode(new byte[]{}, 103)
                        ) || supportedModel.contains(Device.getProductName()));
                AbilityChecker.getInstance(context).setAbility(key_support_device, isSupportThisDevice);
            }
        });
    }

    public boolean isEnabled() {
        return isCloseReport;
    }

    public void configure(boolean closeReport, int logMode) {
        isCloseReport = closeReport;
        // Passing -1 keeps the current logMode.
        if (logMode != -1) {
            this.logMode = logMode;
        }
    }

    public void initialize(Context context) {
        // A null context logs an error and returns before any refresh or update check.
        if (context == null) {
            LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 211));
            return;
        }

        initDeviceCheck(context);

        // Reads the config values SyncManager holds now; the refresh started just above reports
        // only through its own callback.
        boolean enableCheckUpdate = TextUtils.equals(SyncManager.getInstance().getConfigValue(
                StringDecoder2.decode(new byte[]{}, 58),
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 226)), StringDecoder2.decode(new byte[]{}, 154));
        // API 23 is both the config default and the parse fallback, so an unparsable value gives
        // 23 and the update check needs SDK_INT of at least 23.
        int vvmLevel = Helpers.stringToInt(SyncManager.getInstance().getConfigValue(
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 197), String.valueOf(Build.VERSION_CODES.M)), Build.VERSION_CODES.M);
        // All four conditions must hold: a third-party app, the flag matching, SDK_INT at or above
        // vvmLevel, and Helpers.isVivoMobile false.
        if (Helpers.isThirdApp() && enableCheckUpdate
                && Build.VERSION.SDK_INT >= vvmLevel
                && !Helpers.isVivoMobile()) {
            UpdateChecker.checkUpdate(context);
        }

        LOG.d(StringDecoder2.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 243) + Helpers.isVivoMobile());

    }

    public void reportLaunch(Context context) {
        // Set before branching, so setLevel is ignored after launch until configure passes false.
        isCloseReport = true;
        final Context appContext = context.getApplicationContext();
        // The supported branch reports a timestamp and two fixed entries with mode 1 and the
        // application context. The other branch reports the log level with logMode and the
        // caller's context.
        if (ConfigManager.getInstance().checkSdkSupport(context, logMode)) {
            HashMap<String, String> maps = new HashMap<String, String>();
            final String unifyTimeStamp = String.valueOf(System.currentTimeMillis());
            maps.put(StringDecoder2.decode(new byte[]{}, 89), unifyTimeStamp);
            maps.put(StringDecoder2.decode(new byte[]{}, 213), EncryptedStringDecoder.decryptBase64(new byte[]{}, 31));
            maps.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 4), EncryptedStringDecoder.decryptBase64(new byte[]{}, 20));
            StatsReporter.reportMap(maps, appContext, 1,
                    appContext.getPackageName(), null);
        } else {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put(StringDecoder2.decode(new byte[]{}, 158), EncryptedStringDecoder.decryptBase64(new byte[]{}, 18));
            String level = String.valueOf(logLevel);
            maps.put(StringDecoder2.decode(new byte[]{}, 0), level);
            StatsReporter.reportMap(maps, context, logMode,
                    context.getPackageName(), null);
        }

        // checkSdkSupport is called a second time here; the session is refreshed only when it
        // returns false.
        if (!ConfigManager.getInstance().checkSdkSupport(context, logMode)) {
            VVMGlobal.getInstance().refreshSession();
        }
        LOG.d(StringDecoder2.decode(new byte[]{}, 20), EncryptedStringDecoder.decryptBase64(new byte[]{}, 182));

        // Every launch report ends by running initialize with the caller's context.
        initialize(context);
    }

    public void setLevel(int level) {
        if (isCloseReport) {
            return;
        }
        logLevel = level;
    }

    public static class FlagsHolder {
        /**
         * Created when FlagsHolder is first loaded, which happens on the first getInstance call.
         */
        public static final ReportConfig instance = new ReportConfig();
    }
}
