/*
 * Singleton holding the app key and config handed in by init and deciding whether the SDK path
 * should be used. activate turns sdkEnabled on, passes the stored context, key and config to
 * SdkClientManager and reports a stats map, so init must come first. checkSdkSupport tests an
 * ability whose meaning flips with the Helpers device check, then defers to shouldUseSdk.
 */
package com.vivo.unionsdk.account;

import android.content.Context;

import com.vivo.unionsdk.AbilityChecker;
import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class ConfigManager {
    
    
    private Context appContext;
    /**
     * Only activate sets this; shouldUseSdk returns it only when neither the device check nor the
     * caller forces an answer.
     */
    private boolean sdkEnabled = false;
    private String appKey;
    private VivoConfigInfo configInfo;
    
    
    private ConfigManager() {
    }
    
    
    public void activate() {
        sdkEnabled = true;
        
        String tag = EncryptedStringDecoder.decode(new byte[]{}, 211);
        String message = StringDecoder2.decode(new byte[]{}, 191);
        LOG.d(tag, message);

        // Uses the values stored by init; without init appContext is null and the getPackageName
        // call below throws.
        SdkClientManager.getInstance().initWithConfig(appContext, appKey, configInfo);
        
        String eventKey = EncryptedStringDecoder.decode(new byte[]{}, 34);
        String eventValue = EncryptedStringDecoder.decode(new byte[]{}, 185);
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put(eventKey, eventValue);
        StatsReporter.reportMap(trackMap, appContext, 1, appContext.getPackageName(), null);
    }

    public static ConfigManager getInstance() {
        return ConfigManagerHolder.instance;
    }

    public void init(Context context, String appKey, VivoConfigInfo configInfo) {
        appContext = context.getApplicationContext();
        this.appKey = appKey;
        this.configInfo = configInfo;
    }

    /**
     * Returns isNeedSdk when it is true or the device check passes; only for false on a
     * non-matching device does sdkEnabled decide. Example: non-matching device, false passed,
     * activate already called, so true.
     */
    public boolean shouldUseSdk(boolean isNeedSdk) {
        return !Helpers.isVivoMobile() && !isNeedSdk ? sdkEnabled : isNeedSdk;
    }

    
    /**
     * On a matching device support means the ability is present, on others that it is absent. Step
     * 2 forces false, so on a non-matching device the result then equals sdkEnabled.
     */
    public boolean checkSdkSupport(Context context, int step) {
        boolean supported;

        if (Helpers.isVivoMobile()) {
            String abilityKey = EncryptedStringDecoder.decode(new byte[]{}, 110);
            supported = AbilityChecker.getInstance(context).hasAbility(abilityKey);
        } else {
            String abilityKey = EncryptedStringDecoder.decode(new byte[]{}, 55);
            supported = !AbilityChecker.getInstance(context).hasAbility(abilityKey);
        }

        String tag = EncryptedStringDecoder.decode(new byte[]{}, 104);
        String message = EncryptedStringDecoder.decode(new byte[]{}, 11) + Helpers.isVivoMobile() + EncryptedStringDecoder.decode(new byte[]{}, 219) + supported;
        LOG.d(tag, message);

        boolean useSdk = step == 2 ? false : supported;
        ConfigManager instance = getInstance();
        return instance.shouldUseSdk(useSdk);
    }


    public static class ConfigManagerHolder {
        public static ConfigManager instance = new ConfigManager();
    }
}
