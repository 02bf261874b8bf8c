/*
 * Adapter that hands each ad lifecycle call (init, load, open, close, splash, back press, timeout
 * cleanup) to the VivoAdManager2 singleton, and publishes static flags and numbers for other code
 * to read. loadAdSource sets x5Open and x6Open from ConfigManager and keeps them current through a
 * ConfigCenter listener, then, seven seconds later, fills the rate, toggle and button fields from
 * the remote option JSON. applicationOnCreate must run before ad activities appear: it tracks
 * foreground and background state in isBackGoud and keeps weak references to created interstitial
 * and reward video activities. Until those steps run, the static fields hold their defaults of 0,
 * false, null or "".
 */
package com.ads.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.config.ConfigManager;
import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;

import java.lang.ref.WeakReference;

import ads.mediation.base.AdController2;
import ads.mediation.base.ActivityHost;
import ads.mediation.base.NativeAdConfig;
import ads.mediation.base.BaseAdAdapter;
import adsdk.core.common.config.center.ConfigAction;
import adsdk.core.common.config.center.ConfigCenter;
import adsdk.core.common.config.center.ConfigState;
import app.remote.config.RemoteConfig;
import adsdk.core.common.util.tools.LogUtil;
import app.config2.Handlers;
import ad.floaticon.VivoAdManager2;
import app.core.text.StringDecoder;
import adsdk.security.text.strings.decode.TextDecoder;

import org.json.JSONObject;

public class UnifiedAdAdapter extends BaseAdAdapter {
    public static final String adapterName = StringDecoder.decode(new byte[]{}, 34);
    /**
     * Static and unsynchronized, so every adapter instance and thread shares one value. Set true
     * by process ON_PAUSE and by onActivityPaused for one activity class name; set false only by
     * process ON_RESUME.
     */
    public static boolean isBackGoud = false;


    /**
     * Replaced each time a RewardVideoActivity is created; stays null until the first one. The
     * weak reference does not keep that activity alive after it is destroyed.
     */
    public static WeakReference<Activity> rewardActivity;

    public static final String TAG = StringDecoder.decode(new byte[]{}, 182);
    /**
     * A per-instance guard, not static, so a second adapter instance would call VivoAdManager2
     * init again.
     */
    public boolean hasInit = false;
    public static boolean isAcBackOpen = false;

    @Override
    public void clearTimeOutAd(AdController2 adData) {
        VivoAdManager2.getInstance().clearTimeOutAd(adData);
    }

    @Override
    public void checkAD(AdController2 adData) {

    }

    @Override
    public void closeAD(AdController2 adData) {
        VivoAdManager2.getInstance().closeAD(adData);
    }

    public static  boolean x5Open;//x5广告开关
    public static  boolean x6Open;//x6广告开关

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, 20);
    }

    @Override
    public boolean init(Activity activity) {
        // The base class init runs on every call, even when the one-time manager setup below is
        // skipped; the method always returns true.
        super.init(activity);

        if (!hasInit) {
            VivoAdManager2.getInstance().init();
            LogUtil.log(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 125));
            hasInit = true;
        }

        return true;
    }

    @Override
    public void loadAD(AdController2 adData) {
        VivoAdManager2.getInstance().loadAD(adData);
    }

    @Override
    public void loadAdSource(NativeAdConfig conf) {
        LogUtil.log(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 189));

        VivoAdManager2.getInstance().initSDK(conf);
         // Each flag is true only when the configured value equals the expected string exactly;
         // equals is called on the value getValue returns.
         x5Open =   (ConfigManager.getValue(TextDecoder.decode(new byte[]{}, 187)).equals(StringDecoder.decode(new byte[]{}, 203)));
         x6Open =   (ConfigManager.getValue(StringDecoder.decode(new byte[]{}, 228)).equals(StringDecoder.decode(new byte[]{}, 218)));
        // Each call to loadAdSource registers another listener with ConfigCenter.
        ConfigCenter.getInstance().addListener(new ConfigCenter.ConfigListener() {
            @Override
            public void onStateChanged(ConfigState state, ConfigAction action) {
                // Only a completed load caused by an update recomputes the flags; every other
                // state and action pair leaves them as they were.
                if (state == ConfigState.LOADED && action == ConfigAction.UPDATE) {
                    //监听到配置更新;
                      x5Open =  (ConfigManager.getValue(TextDecoder.decode(new byte[]{}, 21)).equals(StringDecoder.decode(new byte[]{}, 224)));
                      x6Open =  (ConfigManager.getValue(TextDecoder.decode(new byte[]{}, 175)).equals(TextDecoder.decode(new byte[]{}, 117)));
                    LogUtil.log(StringDecoder.decode(new byte[]{}, 237), ( x5Open ? TextDecoder.decode(new byte[]{}, 49) : StringDecoder.decode(new byte[]{}, 157)));


                }
            }
        });

        // Posted to the main handler, so the body runs on the main thread about 7000 ms later. If
        // there is no remote config or its option JSON is empty, every field below keeps its
        // previous value.
        Handlers.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RemoteConfig config = ConfigCenter.getInstance().getRemoteConfig();
                if (config != null) {
                    String json = config.getOptionJson();
                    LogUtil.log(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 12) + json);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject option = new JSONObject(json);
                             // org.json optInt returns 0 when a key is missing or its value cannot
                             // be read as a number, so absent rates read as 0.
                             x5_rate = option.optInt(TextDecoder.decode(new byte[]{}, 3));
                             x6_rate = option.optInt(StringDecoder.decode(new byte[]{}, 28));

                            pf_o = option.optInt(StringDecoder.decode(new byte[]{}, 178));
                            pc_o = option.optInt(StringDecoder.decode(new byte[]{}, 163));
                            vf_o = option.optInt(TextDecoder.decode(new byte[]{}, 148));
                            // Any nonzero value turns the toggle on: 2 gives true, while 0 or a
                            // missing key gives false.
                            ts_o = option.optInt(StringDecoder.decode(new byte[]{}, 163), 0) != 0;
                            tc_o = option.optInt(StringDecoder.decode(new byte[]{}, 52), 0) != 0;

                            // Starts as "" and stays "" when the key is absent.
                            btnCtr = option.optString(TextDecoder.decode(new byte[]{}, 43), "");

                            LogUtil.log(TextDecoder.decode(new byte[]{}, 186), (pc_o == 1) ? StringDecoder.decode(new byte[]{}, 112) : StringDecoder.decode(new byte[]{}, 29));
                            LogUtil.log(StringDecoder.decode(new byte[]{}, 44), TextDecoder.decode(new byte[]{}, 126) + pf_o);
                            LogUtil.log(TextDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 161) + vf_o);
                            LogUtil.log(StringDecoder.decode(new byte[]{}, 168), TextDecoder.decode(new byte[]{}, 55) + ts_o);
                            LogUtil.log(TextDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 163) + tc_o);
                            LogUtil.log(TextDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 224) + x5_rate + StringDecoder.decode(new byte[]{}, 17) + x6_rate);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }
            }
        }, 7 * 1000L);

    }


    @Override
    public boolean onBackPressed() {
        return VivoAdManager2.getInstance().onBackPressed();
    }

    @Override
    public void openAD(final AdController2 ad, final ActivityHost listeners) {
        VivoAdManager2.getInstance().openAD(ad, listeners);
    }

    @Override
    public void applicationOnCreate(Application application) {
        super.applicationOnCreate(application);
        // ProcessLifecycleOwner reports the whole app's foreground state, not a single activity's,
        // so switching between the app's own activities does not flip the flag.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event.equals(Lifecycle.Event.ON_RESUME)) {
                    isBackGoud = false;
                    //前台

                } else if (event.equals(Lifecycle.Event.ON_PAUSE)) {
                    //后台
                    isBackGoud = true;


                }
            }
        });
        // Only onActivityCreated and onActivityPaused act; the other callbacks are required by the
        // interface and do nothing.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                if (activity instanceof InterstitialVideoActivity) {
                    // Each newly created interstitial activity replaces the previous reference.
                    plaqueActivity = new WeakReference<>(activity);
                    LogUtil.log(TextDecoder.decode(new byte[]{}, 143), TextDecoder.decode(new byte[]{}, 173));
                } else if (activity instanceof RewardVideoActivity) {
                    LogUtil.log(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 167));
                    rewardActivity = new WeakReference<>(activity);
                }

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // The match is on the simple class name, so a class with that name in any package
                // matches. It marks the app as backgrounded as soon as that activity pauses, and
                // only a later process ON_RESUME clears the flag.
                String simpleName = activity.getClass().getSimpleName();
                if (simpleName.equals(TextDecoder.decode(new byte[]{}, 161))) {
                    isBackGoud = true;
                    LogUtil.log(TextDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 100) + isBackGoud);

                }

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {


            }
        });

    }

    @Override
    public void openSplash(String codeId, String splashContainerArg, String gmErrstr, String guardUrl) {
        VivoAdManager2.getInstance().openSplash(codeId, splashContainerArg, gmErrstr, guardUrl);
    }

    /**
     * An overload that takes an ad controller and a logo URL instead of string arguments; it is
     * forwarded to the matching manager overload.
     */
    public void openSplash(AdController2 adD, String thirdLogoUrl) {

        VivoAdManager2.getInstance().openSplash(adD, thirdLogoUrl);
    }

    /**
     * Filled only by the delayed option JSON task; reads 0 before it runs or when the key is
     * absent.
     */
    public static int x5_rate;







    public static int x6_rate;


    public static int pf_o;

    /**
     * Logged as one of two messages depending on whether it equals 1; any other value, 0 included,
     * takes the second message.
     */
    public static int pc_o;

    public static int vf_o;

    /**
     * Set only in onActivityCreated; null until an interstitial activity has been created.
     */
    public static WeakReference<Activity> plaqueActivity;//插屏全局弱引用

    /**
     * Both toggles come from nonzero checks in the delayed task and stay false until it runs.
     */
    public static boolean ts_o;

    public static boolean tc_o;

    public static String btnCtr = "";
}
