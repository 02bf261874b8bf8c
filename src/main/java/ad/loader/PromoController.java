/*
 * Decides whether a promotional ad may show, and schedules its automatic close. It reads the
 * remote config in AdLoadManager.adConfig and integer counters kept in KvStore. shouldShow
 * combines four checks: the enabled switch, two stored counters compared with config limits, and,
 * for non-immediate requests, a random percentage draw. closeWithDelay first increments the stored
 * counters. It then picks a random delay in seconds from config ranges or entries, and posts a
 * task that finishes the ad activity or closes the native ad. That task hands the ad id to the
 * one-shot plaqueCallback.
 */
package ad.loader;

import android.app.Activity;

import app.bridge.config.ConfigSet;
import app.config2.Handlers;
import app.config2.KvStore;
import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.sdk.core.InitState;
import app.sdk.core.InitStep;
import app.sdk.core.SdkManager;

import ads.mediation.base.NativeAdProxy;

import callback.OnPlaqueCallback;

import com.config.ConfigManager;
import com.milevio.dispatch.AnalyticsDispatcher;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

/**
 * Promotional ad controller.
 *
 * - Remote enable switch read from config
 * - Ad close delay calculation based on config
 * - Daily count limit with date-based reset
 * - Level-based display limit
 * - Auto close with delay
 * - Ad event reporting
 */
public class PromoController {

    /**
     * Read by shouldShow. It starts true, and checkEnabled overwrites it at once and again when
     * the SDK later reports ready, so its value can change after checkEnabled has returned.
     */
    public static boolean enabled = true;  // 启用/屏蔽开关
    /**
     * One-shot completion callback. The delayed close task calls onComplete and then clears this
     * field, so a callback must be set again before each close.
     */
    public static OnPlaqueCallback plaqueCallback;

    static {
        StringDecoder2.decode(new byte[] {}, 222);
        StringDecoder2.decode(new byte[] {}, 110);
        EncryptedStringDecoder.decryptBase64(new byte[] {}, 234);
        EncryptedStringDecoder.decryptBase64(new byte[] {}, 198);
        StringDecoder2.decode(new byte[] {}, 214);
    }

    /**
     * Sets enabled to whether a config value equals an expected decoded string, using whatever
     * ConfigManager holds at the moment of the call.
     */
    public static boolean checkEnabled() {
        enabled = ConfigManager.loadConfig(EncryptedStringDecoder.decryptBase64(new byte[] {}, 127)).equals(EncryptedStringDecoder.decryptBase64(new byte[] {}, 94));
        // Recomputes enabled only when the state is READY and the step is COMPLETE. Each call to
        // checkEnabled registers one more listener.
        SdkManager.instance().addStateListener(new SdkManager.StateListener() {
            @Override
            public void onStateChanged(InitState initState, InitStep initStep) {
                if (initState == InitState.READY && initStep == InitStep.COMPLETE) {
                    enabled = ConfigManager.loadConfig(EncryptedStringDecoder.decryptBase64(new byte[] {}, 113)).equals(StringDecoder2.decode(new byte[] {}, 123));
                    LogHelper.logDebug(AdLoadManager.TAG, enabled ? EncryptedStringDecoder.decryptBase64(new byte[] {}, 245) : EncryptedStringDecoder.decryptBase64(new byte[] {}, 159));
                }
            }
        });
        // The log line and the return value reflect the immediate read, not the later update made
        // by the listener.
        LogHelper.logDebug(AdLoadManager.TAG, enabled ? StringDecoder2.decode(new byte[] {}, 27) : EncryptedStringDecoder.decryptBase64(new byte[] {}, 76));
        return enabled;
    }

    /**
     * Returns false until a config is loaded, so nothing shows before then. Otherwise the stored
     * int (default 0) must be strictly below getCount(): stored 2 with a count of 3 passes, stored
     * 3 fails, and a count of 0 always fails.
     */
    public static boolean isUnderCountLimit() {
        if (AdLoadManager.adConfig == null) {
            LogHelper.logDebug(AdLoadManager.TAG, StringDecoder2.decode(new byte[] {}, 181));
            return false;
        } else {
            LogHelper.logDebug(AdLoadManager.TAG, StringDecoder2.decode(new byte[] {}, 169) + KvStore.getInt(StringDecoder2.decode(new byte[] {}, 245), 0) + StringDecoder2.decode(new byte[] {}, 74) + AdLoadManager.adConfig.getCount());
            return KvStore.getInt(StringDecoder2.decode(new byte[] {}, 194), 0) < AdLoadManager.adConfig.getCount();
        }
    }

    /**
     * Uses the secondary range when adType matches one decoded name and that range exists,
     * otherwise the primary range for another name. It returns 0 when there is no config or no
     * matching range.
     */
    public static int getRangeValue(String adType, String itemKey, String settingName) {
        if (AdLoadManager.adConfig == null) return 0;

        ConfigSet.ConfigRange range = null;
        if (AdLoadManager.adConfig.getSecondaryRange() != null && EncryptedStringDecoder.decryptBase64(new byte[] {}, 43).equals(adType)) {
            range = AdLoadManager.adConfig.getSecondaryRange();
        } else if (AdLoadManager.adConfig.getPrimaryRange() != null && StringDecoder2.decode(new byte[] {}, 114).equals(adType)) {
            range = AdLoadManager.adConfig.getPrimaryRange();
        }

        if (range == null) return 0;

        // Only one exact setting name returns step. Every other name, including a misspelt one,
        // returns timeout.
        if (settingName.equals(StringDecoder2.decode(new byte[] {}, 110))) {
            return range.step;
        } else {
            return range.timeout;
        }
    }

    /**
     * Looks up itemKey in the config item list. It returns offsetY for one setting name and
     * padding for any other, and 0 when the config, the list or the key is absent.
     */
    public static int getItemValue(String itemKey, String settingName) {
        if (AdLoadManager.adConfig == null || AdLoadManager.adConfig.getItemList() == null) return 0;

        if (AdLoadManager.adConfig.getItemList().items.size() > 0 && AdLoadManager.adConfig.getItemList().items.containsKey(itemKey)) {
            ConfigSet.ConfigItem item = AdLoadManager.adConfig.getItemList().items.get(itemKey);
            if (settingName.equals(StringDecoder2.decode(new byte[] {}, 160))) {
                return item.offsetY;
            } else {
                return item.padding;
            }
        }
        return 0;
    }

    /**
     * Same lookup as getItemValue, returning offsetX. getSampleRate uses it as the fallback
     * percentage.
     */
    public static int getOffsetX(String itemKey) {
        if (AdLoadManager.adConfig == null || AdLoadManager.adConfig.getItemList() == null) return 0;

        if (AdLoadManager.adConfig.getItemList().items.size() > 0 && AdLoadManager.adConfig.getItemList().items.containsKey(itemKey)) {
            return AdLoadManager.adConfig.getItemList().items.get(itemKey).offsetX;
        }
        return 0;
    }

    /**
     * An entry keyed by adType wins: weight for one setting name, start for the others. Without
     * such an entry it delegates to getItemValue with itemKey, so the value comes from offsetY or
     * padding instead.
     */
    public static int getEntryValue(String adType, String itemKey, String settingName) {
        if (AdLoadManager.adConfig == null) return 0;

        if (AdLoadManager.adConfig.entryMap.size() > 0 && AdLoadManager.adConfig.entryMap.containsKey(adType)) {
            ConfigSet.ConfigEntry entry = AdLoadManager.adConfig.entryMap.get(adType);
            if (settingName.equals(EncryptedStringDecoder.decryptBase64(new byte[] {}, 88))) {
                return entry.weight;
            } else {
                return entry.start;
            }
        } else {
            return getItemValue(itemKey, settingName);
        }
    }

    /**
     * Sends one analytics event with two string parameters, the ad id as text and eventValue,
     * under the SDK's context.
     */
    public static void trackEvent(int adId, String eventValue) {
        HashMap<String, String> params = new HashMap<>();
        params.put(EncryptedStringDecoder.decryptBase64(new byte[] {}, 97), adId + "");
        params.put(StringDecoder2.decode(new byte[] {}, 70), eventValue);
        AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), StringDecoder2.decode(new byte[] {}, 0), params);
    }

    /**
     * Compares today's formatted date with the stored date string. On a mismatch it zeroes a
     * stored counter and saves today's date, so later calls on the same day do nothing.
     */
    public static void checkDailyReset() {
        // SimpleDateFormat uses the default locale and time zone, so the day boundary follows the
        // device's local time.
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder2.decode(new byte[] {}, 21));
        if (!dateFormat.format(new Date()).equals(KvStore.getString(EncryptedStringDecoder.decryptBase64(new byte[] {}, 141), ""))) {
            LogHelper.logInfo(AdLoadManager.TAG, AdLoadManager.TAG + EncryptedStringDecoder.decryptBase64(new byte[] {}, 67) + KvStore.getInt(StringDecoder2.decode(new byte[] {}, 36), 0));
            KvStore.putInt(EncryptedStringDecoder.decryptBase64(new byte[] {}, 78), 0);
            KvStore.putString(EncryptedStringDecoder.decryptBase64(new byte[] {}, 156), dateFormat.format(new Date()));
            LogHelper.logInfo(AdLoadManager.TAG, AdLoadManager.TAG + StringDecoder2.decode(new byte[] {}, 146));
        }
    }

    /**
     * Immediate requests skip sampling. Other requests also need a draw from 0 to 99 below the
     * sample rate: a rate of 30 passes draws 0 to 29, about 30 percent. A rate of 0 never passes
     * that step, and 100 or more always does.
     */
    public static boolean shouldShow(boolean isImmediate, String adType, String itemKey) {
        if (isImmediate) {
            return enabled && isUnderCountLimit() && isUnderLevelLimit();
        } else {
            int sampleRate = getSampleRate(adType, itemKey);
            Random random = new Random();
            int randomValue = random.nextInt(100);
            LogHelper.logDebug(AdLoadManager.TAG, EncryptedStringDecoder.decryptBase64(new byte[] {}, 128) + sampleRate + EncryptedStringDecoder.decryptBase64(new byte[] {}, 113) + randomValue);
            return enabled && isUnderCountLimit() && isUnderLevelLimit() && randomValue < sampleRate;
        }
    }

    /**
     * Adds one to each of two stored counters, each defaulting to 0. closeWithDelay calls this
     * first, so every scheduled close counts as a display.
     */
    public static void bumpCounters() {
        int dailyCount = KvStore.getInt(StringDecoder2.decode(new byte[] {}, 232), 0);
        int totalCount = KvStore.getInt(StringDecoder2.decode(new byte[] {}, 246), 0);
        KvStore.putInt(EncryptedStringDecoder.decryptBase64(new byte[] {}, 17), dailyCount + 1);
        KvStore.putInt(EncryptedStringDecoder.decryptBase64(new byte[] {}, 233), totalCount + 1);
        LogHelper.logDebug(AdLoadManager.TAG, StringDecoder2.decode(new byte[] {}, 131) + (dailyCount + 1));
    }

    /**
     * Returns 0 when there is no config or entryMap is empty, even if an item has an offsetX. An
     * entry for adType supplies sortOrder unless that is -1; a -1 or a missing entry falls back to
     * the item's offsetX.
     */
    public static int getSampleRate(String adType, String itemKey) {
        if (AdLoadManager.adConfig == null || AdLoadManager.adConfig.entryMap.size() <= 0) return 0;
        if (AdLoadManager.adConfig.entryMap.containsKey(adType)) {
            int sampleRate = AdLoadManager.adConfig.entryMap.get(adType).sortOrder;
            if (sampleRate != -1) return sampleRate;
            return getOffsetX(itemKey);
        } else {
            return getOffsetX(itemKey);
        }
    }

    /**
     * The delay in seconds is minTime plus a random value in [0, timeRange). The close itself runs
     * later on a posted Runnable.
     */
    public static void closeWithDelay(final WeakReference<Activity> activityWeakReference, final int adId, final String adType, final String itemKey) {
        bumpCounters();
        Random random = new Random();
        int timeRange, minTime;
        // Promo types take all three values from the config range. Other types take them from
        // entries, falling back to item values.
        if (isPromoType(adType)) {
            int timeoutValue = getRangeValue(adType, itemKey, ((EncryptedStringDecoder)null).decryptBase64(new byte[] {}, 225));
            int stepValue = getRangeValue(adType, itemKey, ((StringDecoder2)null).decode(new byte[] {}, 28));
            // timeRange is the difference of two values from the same config source, and may be
            // zero or negative.
            timeRange = timeoutValue - stepValue;
            minTime = getRangeValue(adType, itemKey, ((EncryptedStringDecoder)null).decryptBase64(new byte[] {}, 25));
        } else {
            int endValue = getEntryValue(adType, itemKey, ((EncryptedStringDecoder)null).decryptBase64(new byte[] {}, 28));
            int startValue = getEntryValue(adType, itemKey, ((StringDecoder2)null).decode(new byte[] {}, 60));
            timeRange = endValue - startValue;
            minTime = getEntryValue(adType, itemKey, ((StringDecoder2)null).decode(new byte[] {}, 18));
        }
        // Random.nextInt throws IllegalArgumentException for a bound of zero or less. For example,
        // two equal values of 5 give 0, which is clamped to 1, so nextInt(1) returns 0 and the
        // delay equals minTime.
        if (timeRange <= 0) timeRange = 1;
        // Example: minTime 3 and timeRange 4 give a delay of 3 to 6 seconds.
        int finalDelay = minTime + random.nextInt(timeRange);
        LogHelper.logDebug(AdLoadManager.TAG, ((StringDecoder2)null).decode(new byte[] {}, 54) + finalDelay);
        // The delay is converted to milliseconds when posted, so 5 seconds becomes 5000.
        Handlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the ad activity still exists it is finished, and for one adType the top
                // activity's task is sent to the back first. If the activity is gone, the native
                // ad is closed by id instead.
                if (activityWeakReference != null && activityWeakReference.get() != null) {
                    if (adType.equals(((EncryptedStringDecoder)null).decryptBase64(new byte[] {}, 241))) {
                        ((SdkManager)null).instance().getTopActivity().moveTaskToBack(true);
                    }
                    activityWeakReference.get().finish();
                } else {
                    NativeAdProxy.getInstance().closeNativeAdById(adId);
                }
                // Runs after either branch. Clearing the field means the callback fires once, and
                // whichever callback is set when the task runs receives this ad's id.
                if (PromoController.plaqueCallback != null) {
                    PromoController.plaqueCallback.onComplete(adId);
                    PromoController.plaqueCallback = null;
                }
            }
        }, finalDelay * 1000);
    }

    /**
     * True for either of two decoded names. equals is called on the decoded string, so a null
     * adType gives false.
     */
    public static boolean isPromoType(String adType) {
        return StringDecoder2.decode(new byte[] {}, 57).equals(adType) || StringDecoder2.decode(new byte[] {}, 204).equals(adType);
    }

    /**
     * With isDefault set, returns four fixed pairs taken from decoded constants. If a put throws
     * there, it falls through to the config path.
     */
    public static JSONObject getConfigJson(String adType, boolean isDefault) {
        JSONObject configJson = new JSONObject();

        if (isDefault) {
            try {
                configJson.put(EncryptedStringDecoder.decryptBase64(new byte[] {}, 162), EncryptedStringDecoder.decryptBase64(new byte[] {}, 105));
                configJson.put(EncryptedStringDecoder.decryptBase64(new byte[] {}, 122), StringDecoder2.decode(new byte[] {}, 73));
                configJson.put(EncryptedStringDecoder.decryptBase64(new byte[] {}, 229), EncryptedStringDecoder.decryptBase64(new byte[] {}, 203));
                configJson.put(EncryptedStringDecoder.decryptBase64(new byte[] {}, 109), StringDecoder2.decode(new byte[] {}, 209));
                return configJson;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returns null when no config is loaded, but an empty object when the config has no item
        // keyed by adType.
        if (AdLoadManager.adConfig == null) return null;
        if (AdLoadManager.adConfig.getItemList() != null && AdLoadManager.adConfig.getItemList().items.size() > 0 && AdLoadManager.adConfig.getItemList().items.containsKey(adType)) {
            ConfigSet.ConfigItem item = AdLoadManager.adConfig.getItemList().items.get(adType);
            try {
                configJson.put(EncryptedStringDecoder.decryptBase64(new byte[] {}, 16), item.minValue);
                configJson.put(StringDecoder2.decode(new byte[] {}, 104), item.maxValue);
                configJson.put(EncryptedStringDecoder.decryptBase64(new byte[] {}, 132), item.width);
                configJson.put(StringDecoder2.decode(new byte[] {}, 47), item.height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return configJson;
    }

    /**
     * Replaces any pending callback, so only the latest one receives onComplete.
     */
    public static void setCallback(OnPlaqueCallback callback) {
        plaqueCallback = callback;
    }

    /**
     * Returns -1 when no config is loaded. Otherwise it uses the end of the entry keyed by key; a
     * missing entry or an end of -1 falls back to getFlags(adType), which gives 0 when the item is
     * missing.
     */
    public static int resolveValue(String key, String adType) {
        if (AdLoadManager.adConfig == null) return -1;

        int endValue = -1;
        if (AdLoadManager.adConfig.entryMap.size() > 0 && AdLoadManager.adConfig.entryMap.containsKey(key)) {
            endValue = AdLoadManager.adConfig.entryMap.get(key).end;
        }

        if (endValue == -1) {
            endValue = getFlags(adType);
        }

        LogHelper.logInfo(AdLoadManager.TAG, AdLoadManager.TAG + StringDecoder2.decode(new byte[] {}, 19) + endValue);
        return endValue;
    }

    /**
     * Returns the item's flags, or 0 when the config, the item list or the key is absent.
     */
    public static int getFlags(String itemKey) {
        if (AdLoadManager.adConfig == null || AdLoadManager.adConfig.getItemList() == null || AdLoadManager.adConfig.getItemList().items.size() <= 0 || !AdLoadManager.adConfig.getItemList().items.containsKey(itemKey)) {
            return 0;
        } else {
            return AdLoadManager.adConfig.getItemList().items.get(itemKey).flags;
        }
    }

    /**
     * Mirrors isUnderCountLimit but compares a stored int against getLevel(). It returns false
     * without a config, and a level of 0 always blocks.
     */
    public static boolean isUnderLevelLimit() {
        if (AdLoadManager.adConfig == null) {
            LogHelper.logDebug(AdLoadManager.TAG, EncryptedStringDecoder.decryptBase64(new byte[] {}, 168));
            return false;
        } else {
            LogHelper.logDebug(AdLoadManager.TAG, StringDecoder2.decode(new byte[] {}, 174) + KvStore.getInt(StringDecoder2.decode(new byte[] {}, 202), 0) + StringDecoder2.decode(new byte[] {}, 5) + AdLoadManager.adConfig.getLevel());
            return KvStore.getInt(StringDecoder2.decode(new byte[] {}, 127), 0) < AdLoadManager.adConfig.getLevel();
        }
    }
}
