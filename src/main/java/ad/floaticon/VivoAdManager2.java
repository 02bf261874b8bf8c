/*
 * Routes ad requests carried by AdController2 objects to one of several per-format managers,
 * choosing the manager from the controller's type string, and holds requests back until the ad SDK
 * reports a successful initialization. init must run first: it creates the format managers,
 * forwards resume, pause and destroy of the current activity, and registers the callback that
 * replays held work. Before the SDK is ready, loadAD parks controllers in adParamMap and
 * openSplash keeps one pending splash in splashParam. On success the callback loads the pending
 * splash first, then every parked controller, then empties the map.
 */
package ad.floaticon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ads.mediation.base.AdController2;
import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdManager2;
import ads.mediation.base.NativeAdConfig;
import ad.init.AdSdkInitializer;
import app.sdk.ad.floaticon.AdData;
import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.sdk.core.SdkManager;

public class VivoAdManager2 {
    /**
     * Prefix placed before every log message this class writes.
     */
    public static String TAG = StringDecoder2.decode(new byte[]{}, 133);
    /**
     * Shared instance, created on the first getInstance call; the public constructor still allows
     * separate instances with their own queues.
     */
    private static VivoAdManager2 mInstance;
    private final int RESUME = 1;
    /**
     * All manager fields stay null until init runs, so every method that calls into them needs
     * init first or it throws NullPointerException.
     */
    private BannerAdManager mVivoAgent;
    private NativeAdManager mVivoNativeAgent;
    private NativeSplashAdManager mVivoNativeMAgent;
    private AdData mVivoSplashAgent;
    private InterstitialAdHelper mVivoPlaqueAgent;
    private RewardVideoAdManager mVivoVideoAgent;
    private FloatIconAdManager mVivoIconAgent;

    /**
     * Controllers requested before SDK initialization, keyed by place id; a second request with
     * the same place id replaces the first, so only the latest one is replayed.
     */
    private Map<String, AdController2> adParamMap;
    /**
     * Single pending splash request; a later openSplash call before initialization overwrites the
     * earlier one.
     */
    private AdController2 splashParam;
    private boolean isFirstSplash = true;

    public VivoAdManager2() {
        adParamMap = new HashMap<>();
    }

    public static VivoAdManager2 getInstance() {
        if (mInstance == null) {
            mInstance = new VivoAdManager2();
        }

        return mInstance;
    }

    /**
     * 清除超时的广告
     */
    public void clearTimeOutAd(AdController2 adParam) {
        // Hands the controller to every manager and lets each drop it; five use clearTimeOutAd
        // while the interstitial and reward video managers use removeAd.
        mVivoAgent.clearTimeOutAd(adParam);
        mVivoSplashAgent.clearTimeOutAd(adParam);
        mVivoNativeAgent.clearTimeOutAd(adParam);
        mVivoNativeMAgent.clearTimeOutAd(adParam);
        mVivoIconAgent.clearTimeOutAd(adParam);
        mVivoPlaqueAgent.removeAd(adParam);
        mVivoVideoAgent.removeAd(adParam);
    }

    public void closeAD(AdController2 adParam) {
        String type = adParam.getType();
        Log.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 138), TAG + EncryptedStringDecoder.decryptBase64(new byte[]{}, 205) + type +
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 85) + adParam.getName());
        // 先按类型字符串的哈希定位，再比对字符串
        int index;
        // Each case checks the hash first and then equals, so a colliding string still ends at -1;
        // an unknown type reaches no branch and nothing is closed.
        switch (type.hashCode()) {
            case -1396342996:
                index = type.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 196)) ? 0 : -1;
                break;
            case -985760068:
                index = type.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 11)) ? 1 : -1;
                break;
            case 3226745:
                index = type.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 142)) ? 4 : -1;
                break;
            case 112202875:
                index = type.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 45)) ? 3 : -1;
                break;
            case 433879839:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 155)) ? 2 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Indexes 1 and 2 both destroy through the interstitial helper; native and splash types
        // have no close branch here.
        switch (index) {
            case 0:
                mVivoAgent.closeBanner(adParam);
                break;

            case 1:
            case 2:
                mVivoPlaqueAgent.destroyAd(adParam);
                break;

            case 3:
                mVivoVideoAgent.finishAd(adParam);
                break;

            case 4:
                mVivoIconAgent.closeIconAd(adParam);
                break;
        }
    }

    /**
     * Always returns true. Each call creates fresh managers and registers another set of lifecycle
     * callbacks, so a second call would forward every lifecycle event twice.
     */
    public boolean init() {
        mVivoAgent = new BannerAdManager();
        mVivoNativeAgent = new NativeAdManager();
        mVivoNativeMAgent = new NativeSplashAdManager();
        mVivoIconAgent = new FloatIconAdManager();
        mVivoSplashAgent = new AdData();
        mVivoPlaqueAgent = new InterstitialAdHelper();
        mVivoVideoAgent = new RewardVideoAdManager();

        SdkManager.instance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Reference comparison limits forwarding to SdkManager's current activity; events
                // from any other activity are ignored.
                if (SdkManager.instance().getCurrentActivity() == activity)
                    VivoAdManager2.this.onResume();
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (SdkManager.instance().getCurrentActivity() == activity)
                    VivoAdManager2.this.onPause();
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (SdkManager.instance().getCurrentActivity() == activity)
                    VivoAdManager2.this.onDestroy();
            }
        });

        // This callback is the only place the queued splash and the parked controllers are
        // consumed.
        AdSdkInitializer.getInstance().setInitCallback(new AdSdkInitializer.InitCallback2() {
            @Override
            public void onSuccess() {
                // SDK 初始化完成后，加载初始化前积压的开屏和其他广告
                if (splashParam != null) {
                    String type = splashParam.getType();
                    // A type equal to this constant loads through the splash agent with no host;
                    // any other type goes to the native splash manager's loadMsg.
                    if (TextUtils.equals(type, EncryptedStringDecoder.decryptBase64(new byte[]{}, 115))) {
                        mVivoSplashAgent.loadSplash(splashParam.getPlaceId(), splashParam, null);
                    } else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }

                    // Cleared so a later success callback does not load the same splash again.
                    splashParam = null;
                }

                // Replay goes through loadAD, which dispatches directly only while isInitSuccess
                // is true; otherwise it would put into the map being iterated here.
                Iterator iterator = adParamMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    AdController2 param = (AdController2) entry.getValue();
                    if (param != null) {
                        loadAD(param);
                    }
                }
                // The map is emptied after the loop instead of removing entries during iteration.
                adParamMap.clear();
            }
        });
        return true;
    }

    /**
     * Starts SDK initialization with the config's primary value as app id; calls made while
     * initialization is still pending start it again.
     */
    public void initSDK(NativeAdConfig config) {
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            String appId = config.getPrimaryValue();
            AdSdkInitializer.getInstance().init(AdManager2.getManager().getApplication(), appId);
        }
    }

    /**
     * 加载广告
     */
    public void loadAD(AdController2 adParam) {
        // A null controller is ignored and nothing is queued.
        if (adParam == null)
            return;

        // Not ready yet: park the controller by place id. Example: two loads for place "p1" before
        // init leave one entry, and only the second controller is loaded on success.
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            Log.i(StringDecoder2.decode(new byte[]{}, 108), TAG + StringDecoder2.decode(new byte[]{}, 32) + adParam.getType());
            adParamMap.put(adParam.getPlaceId(), adParam);
            return;
        }

        String type = adParam.getType();
        Log.i(StringDecoder2.decode(new byte[]{}, 50), TAG + EncryptedStringDecoder.decryptBase64(new byte[]{}, 76) + type);
        // 先按类型字符串的哈希定位，再比对字符串；10 表示该类型不做处理
        int index;
        // Twelve known hashes map to indexes 0 to 11; index 10 and -1 have no branch below, so
        // those types are neither loaded nor reported.
        switch (type.hashCode()) {
            case -2143881299:
                index = type.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 61)) ? 4 : -1;
                break;
            case -1733298371:
                index = type.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 101)) ? 3 : -1;
                break;
            case -1643404568:
                index = type.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 172)) ? 6 : -1;
                break;
            case -1396342996:
                index = type.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 188)) ? 1 : -1;
                break;
            case -985760068:
                index = type.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 253)) ? 7 : -1;
                break;
            case -895866265:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 153)) ? 0 : -1;
                break;
            case 108417:
                index = type.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 195)) ? 2 : -1;
                break;
            case 3226745:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 245)) ? 11 : -1;
                break;
            case 112202875:
                index = type.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 192)) ? 9 : -1;
                break;
            case 115328330:
                index = type.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 8)) ? 5 : -1;
                break;
            case 433879839:
                index = type.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 50)) ? 8 : -1;
                break;
            case 2027751386:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 169)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                // No manager is asked here; the controller is marked loaded and notified at once,
                // and the actual splash request happens when openAD reaches loadSplash for the
                // same hash.
                adParam.markLoaded();
                adParam.notifyLoaded();
                break;

            case 1:
                mVivoAgent.loadBanner(adParam);
                break;

            case 2:
            case 3:
            case 4:
                // Three types share the native manager.
                mVivoNativeAgent.loadAD(adParam);
                break;

            case 5:
            case 6:
                mVivoNativeMAgent.loadMsg(adParam);
                break;

            case 7:
            case 8:
                // Two types share the interstitial helper, matching the pairing in closeAD and
                // openAD.
                mVivoPlaqueAgent.loadAd(adParam);
                break;

            case 9:
                mVivoVideoAgent.loadAd(adParam);
                break;

            case 11:
                mVivoIconAgent.loadIconAD(adParam);
                break;
        }
    }

    public boolean onBackPressed() {
        // The answer comes only from the reward video manager's isPaused; no other format affects
        // back handling.
        return mVivoVideoAgent.isPaused();
    }

    /**
     * Only the native and float icon managers are destroyed; the others keep their state.
     */
    public void onDestroy() {
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * Pause reaches the reward video, splash, native and native splash managers; banner,
     * interstitial and icon managers get no pause.
     */
    public void onPause() {
        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 212), TAG + StringDecoder2.decode(new byte[]{}, 210));
        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    /**
     * Resume reaches the same four managers as onPause, keeping the two calls paired.
     */
    public void onResume() {
        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 13), TAG + StringDecoder2.decode(new byte[]{}, 154));
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * 显示或打开广告
     */
    public void openAD(AdController2 adParam, ActivityHost activityHost) {
        String type = adParam.getType();
        Log.i(StringDecoder2.decode(new byte[]{}, 93), TAG + StringDecoder2.decode(new byte[]{}, 42) + type +
                StringDecoder2.decode(new byte[]{}, 180) + adParam.getName());
        // 先按类型字符串的哈希定位，再比对字符串
        int index;
        // Case labels match loadAD, but hash -1643404568 opens through openSplash here while
        // loadAD sends it to loadMsg, and hash 108417 and the other native types have no open
        // branch.
        switch (type.hashCode()) {
            case -1643404568:
                index = type.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 72)) ? 1 : -1;
                break;
            case -1396342996:
                index = type.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 12)) ? 2 : -1;
                break;
            case -985760068:
                index = type.equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 189)) ? 3 : -1;
                break;
            case -895866265:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 110)) ? 0 : -1;
                break;
            case 3226745:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 93)) ? 6 : -1;
                break;
            case 112202875:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 225)) ? 5 : -1;
                break;
            case 433879839:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 58)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                // The splash type is loaded and shown in one call, with the activity host passed
                // through.
                mVivoSplashAgent.loadSplash(adParam.getPlaceId(), adParam, activityHost);
                break;

            case 1:
                mVivoNativeMAgent.openSplash(adParam, activityHost);
                break;

            case 2:
                mVivoAgent.openBanner(adParam, activityHost);
                break;

            case 3:
            case 4:
                mVivoPlaqueAgent.showAd(adParam, activityHost);
                break;

            case 5:
                mVivoVideoAgent.showAd(adParam, activityHost);
                break;

            case 6:
                mVivoIconAgent.openIconAd(adParam, activityHost);
                break;
        }
    }


    /**
     * The appId argument is unused; initialization uses the controller's own app id. Before init
     * the controller becomes the pending splash; after init the type picks the splash agent or the
     * native splash manager, as in the success callback.
     */
    public void openSplash(AdController2 adParam, String appId) {
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            splashParam = adParam;
            // Adds one extra parameter to the pending controller before initialization starts.
            splashParam.putParam(StringDecoder2.decode(new byte[]{}, 27), EncryptedStringDecoder.decryptBase64(new byte[]{}, 163));
            AdSdkInitializer.getInstance().init(AdManager2.getManager().getApplication(), splashParam.getAppId());
        } else if (TextUtils.equals(adParam.getType(), EncryptedStringDecoder.decryptBase64(new byte[]{}, 115))) {
            mVivoSplashAgent.loadSplash(adParam.getPlaceId(), adParam, null);
        } else {
            mVivoNativeMAgent.loadMsg(adParam);
        }
    }


    /**
     * Builds a controller from six entries, the four arguments plus two fixed pairs, then either
     * holds it as the pending splash or loads it at once.
     */
    public void openSplash(String placeId, String appId, String AppSec, String adType) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 114), placeId);
        map.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 90), appId);
        map.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 188), AppSec);
        map.put(StringDecoder2.decode(new byte[]{}, 102), adType);
        map.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 139));
        map.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 129));


        final AdController2 adParam = new AdController2(map);
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            splashParam = adParam;
            // Returns after starting init; the success callback later picks the load path from the
            // controller's type.
            AdSdkInitializer.getInstance().init(AdManager2.getManager().getApplication(), appId);
            return;
        }
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 55))) {
            mVivoSplashAgent.loadSplash(placeId, adParam, null);
        } else {
            // Creates the native splash manager when init has not run yet, so this branch does not
            // depend on init for that manager.
            if (mVivoNativeMAgent == null) {
                mVivoNativeMAgent = new NativeSplashAdManager();
            }
            mVivoNativeMAgent.loadMsg(adParam);
        }

    }
}
