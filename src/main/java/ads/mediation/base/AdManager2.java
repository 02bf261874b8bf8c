/*
 * Keeps a registry of ad controllers keyed by integer id and a list of ad source adapters, and
 * routes JSON commands (load, create, open, close, event) to the adapter whose name matches the
 * ad's source name, mostly by posting the adapter call to the main thread. Adapters are
 * instantiated by class name from XML config lines read in loadConfig, which
 * applicationAttachBaseContext must run before initAdSources; later lifecycle callbacks fan out to
 * every loaded adapter. For each activity it lazily adds a set of FrameLayout containers to the
 * content view, cached by the activity's hash code, and attached ad views are placed into them.
 * Hiding and showing the banner container shrinks it to 1x1 or toggles visibility depending on the
 * stored orientation, with visibilityState, cachedWidth and bannerHeight shared between
 * hideContainer, showContainers and getOrCreateContainer.
 */
package ads.mediation.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nativebridge.NativeBridge;
import com.qq.e.base.IInApp;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import ads.video.view.AdViewBase;
import app.cache.InstanceRegistry;
import app.config2.AssetExtractor;
import app.config2.Handlers;
import app.config2.LogHelper;
import app.config2.MainThread;
import app.config4.QueryBuilder;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.image.cache.ResourceLoader;
import app.model.client.ApiClient;
import app.registry.AdRegistry;
import app.registry.hooks.AdFilter;
import app.registry.hooks.SourceLoadHook;
import app.registry.hooks.StartupHook;
import app.remote.config.PromoConfig;
import app.sdk.core.SdkManager;

import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Shared manager registered through InstanceRegistry; getManager fetches that instance, so callers
 * must not construct their own copy if they expect shared state.
 */
public final class AdManager2 extends InstanceRegistry {

    /**
     * Adapters whose init returned true, in the order their class names appear in adClassNames;
     * findAdSource returns the first one whose name matches.
     */
    public List<BaseAdAdapter> adSources;
    /**
     * Live ads by id. createAd puts entries; removeAd and removeClosedAds take them out. It is
     * written on the calling thread and read inside main-thread runnables, hence the concurrent
     * map.
     */
    public ConcurrentHashMap<Integer, AdController2> ads;
    public Application application;
    /**
     * Static list of adapter class names, filled by loadConfig; it is cleared at the start of each
     * loadConfig and duplicate names are skipped.
     */
    public static final List<String> adClassNames = new ArrayList<>();
    /**
     * Outer key is the activity's hashCode as a string, inner key a container type; one
     * FrameLayout can be stored under several inner keys.
     */
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> containers = new ConcurrentHashMap<>();

    /**
     * Stays -1 until getOrCreateContainer computes it; showContainers uses it as the banner
     * container's width when no width was cached.
     */
    public int bannerHeight = -1;
    public boolean adEnabled = true;   //开关变量
    public int visibilityState = 1;     //0: 隐藏, 1: 显示
    public int orientation = 0;     //1: 竖屏, 2: 横屏, 0: 未设置
    /**
     * -3 means nothing is cached. hideContainer stores the real width here before shrinking to 1
     * pixel, and showContainers restores it and resets it to -3.
     */
    public int cachedWidth = -3;


    /**
     * Starts with no ads and no adapters; adapters only appear after initAdSources.
     */
    public AdManager2() {
        ads = new ConcurrentHashMap<>();
        adSources = new ArrayList<>();
    }

    /**
     * Throws ClassCastException if something other than an AdManager2 is registered under this
     * class.
     */
    public static AdManager2 getManager() {
        return (AdManager2) InstanceRegistry.getInstance(AdManager2.class);
    }

    /**
     * Acts only on an ad that is already in ads; parseAd also merges the JSON fields into it when
     * the map holds more than five entries. The adapter lookup and checkAD happen later on the
     * main thread, and an unknown source is only logged.
     */
    public void loadAd(String json) {
        final AdController2 ad = parseAd(ResourceLoader.parseJsonMap(json));
        if (ad == null) return;
        // The lock covers only posting the runnable; the runnable itself runs afterwards without
        // holding it.
        synchronized (AdManager2.this) {
            MainThread.runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    final String adSourceName = ad.getSourceName();
                    BaseAdAdapter adSource = findAdSource(adSourceName);
                    if (adSource != null) {
                        adSource.checkAD(ad);
                    } else {
                        LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 196),
                                EncryptedStringDecoder.decode(new byte[]{}, 241) + adSourceName);
                    }
                }
            });
        }
    }


    /**
     * Same as requestAd with all geometry values set to zero.
     */
    public AdViewBase fetchAdInfo(String json) {
        return requestAd(json, 0, 0, 0, 0);
    }

    /**
     * The ad filter is reset and the load hook notified before the adapter lookup, so both happen
     * even when no adapter matches and false is returned. True means loading was posted, not that
     * it finished.
     */
    public boolean dispatchAdRequest(final NativeAdConfig config) {
        AdFilter adFilter = AdRegistry.adFilter;
        if (adFilter != null) {
            adFilter.reset();
        }
        SourceLoadHook loadHook = AdRegistry.sourceLoadHook;
        if (loadHook != null) {
            loadHook.onLoadSource();
        }

        // The adapter is chosen by the config's secondary value, compared case-insensitively in
        // findAdSource.
        String sourceName = config.getSecondaryValue();

        final BaseAdAdapter adSource = this.findAdSource(sourceName);

        if (adSource != null) {
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adSource.loadAdSource(config);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Passes the JSON and geometry through the native call, which returns another JSON string.
     * Without the required key the request is logged and null is returned; otherwise a new
     * controller is built from the map, without being stored in ads, and the cached native view
     * for its id is returned through getAdSource.
     */
    public AdViewBase requestAd(String networkJson, int x, int y, int width, int height) {
        // Always zero here; the native call receives it as its last argument.
        int unionId = 0;
        String jsonString = NativeBridge.dWIVGsspZFdoYcos(networkJson, x, y, width, height, unionId);
        HashMap<String, String> jsonMap = ResourceLoader.parseJsonMap(jsonString);
        if (!jsonMap.containsKey(StringDecoder2.decode(new byte[]{}, 70))) {
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 231) + networkJson);
            return null;
        }

        // 根据 AdController2 实例处理广告信息
        AdController2 adController = new AdController2(jsonMap);

        // 获取广告来源实例
        return getAdSource(adController);
    }

    /**
     * Merges the view's model into the stored ad with the same id, then opens it through
     * NativeAdProxy. If no ad is stored under that id, getAd returns null, mergeFrom throws, and
     * the catch returns false; any failure while opening also yields false.
     */
    public boolean showNativeAdView(AdViewBase adView, ActivityHost listener) {
        if (adView != null && adView.getAdModel() != null) {
            AdController2 ad;
            try {
                ad = adView.getAdModel();
                AdController2 storedAd = getAd(ad.getId());
                HashMap<String, String> params = ad.getParams();
                // Common query parameters are added to the view model's params for every template
                // except one, before they are merged into the stored ad.
                if (!ad.getTemplateId().equals(StringDecoder2.decode(new byte[]{}, 84))) {
                    QueryBuilder.appendCommonParams(params);
                }
                storedAd.mergeFrom(ad);
                // Cleanup starts above 30 entries, but removeClosedAds drops only closed or
                // expired ads, so the map can stay above 30.
                if (ads.size() > 30) {
                    removeClosedAds();
                }
            } catch (Exception e) {
                return false;
            }
            String tag = EncryptedStringDecoder.decode(new byte[]{}, 185);
            try {
                LogHelper.logInfo(tag, EncryptedStringDecoder.decode(new byte[]{}, 196) + ad);
                // Schedules the delayed reflective call for the matching templates before the view
                // is opened.
                scheduleHide(ad);
                return NativeAdProxy.getInstance().openEmbeddedAd(adView, listener);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Empty or null input gives null; otherwise this is a parseAd lookup, which can also update
     * the found ad's params.
     */
    public AdController2 getAdById(String json) {
        if (TextUtils.isEmpty(json)) return null;
        HashMap<String, String> jsonMap = ResourceLoader.parseJsonMap(json);
        return parseAd(jsonMap);
    }

    /**
     * Returns whatever NativeAdProxy.closeEmbeddedAd reports for this controller.
     */
    public boolean isAdAvailable(AdController2 adController) {
        return NativeAdProxy.getInstance().closeEmbeddedAd(adController);
    }

    /**
     * Delegates directly to reportEvent on the calling thread.
     */
    public void reportAdEvent(String eventData) {
        reportEvent(eventData);
    }

    /**
     * The controller parses the JSON itself; if parsing fails nothing is stored or posted. The ad
     * goes into ads before the runnable is posted, so id lookups find it while the load is still
     * pending.
     */
    public void createAd(String json) {
        final AdController2 ad = new AdController2();
        if (!ad.parse(json)) {
            return;
        }
        synchronized (AdManager2.this) {
            ads.put(ad.getId(), ad);
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    final String adSourceName = ad.getSourceName();
                    final BaseAdAdapter adSource = findAdSource(adSourceName);
                    if (adSource != null) {
                        String adType = ad.getAdType();
                        // For these four ad types a load callback is set first; onLoaded stores
                        // the view in NativeAdProxy under the ad id, which getAdSource later reads
                        // back.
                        if (adType.equals(StringDecoder2.decode(new byte[]{}, 14))
                                || adType.equals(EncryptedStringDecoder.decode(new byte[]{}, 58))
                                || adType.contains(StringDecoder2.decode(new byte[]{}, 246))
                                || adType.equals(StringDecoder2.decode(new byte[]{}, 196))) {
                            ad.setLoadCallback(new AdController2.LoadCallback() {
                                @Override
                                public void onError(String error, String msg) {
                                    LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 49),
                                            StringDecoder2.decode(new byte[]{}, 126) + ad.getId());
                                }

                                @Override
                                public void onLoaded(AdViewBase adViewBase) {
                                    NativeAdProxy.getInstance().putNativeData(ad.getId(), adViewBase);
                                    LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 63),
                                            EncryptedStringDecoder.decode(new byte[]{}, 143) + ad.getId());
                                }
                            });
                        }
                        // The ad is marked loading before loadAD so the adapter sees that state,
                        // and the request is counted after the call returns.
                        ad.markLoading();
                        adSource.loadAD(ad);
                        EventReporter.getInstance().trackRequest(ad.getAdType());
                    } else {
                        // With no matching adapter the failure is reported to the ad but the ad
                        // stays in ads until it is removed.
                        ad.reportLoadError("", StringDecoder2.decode(new byte[]{}, 7) + adSourceName);
                        LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 25),
                                EncryptedStringDecoder.decode(new byte[]{}, 88) + adSourceName);
                    }
                }
            });
        }
    }

    /**
     * Reads the id field and parses it with Integer.parseInt, so a non-numeric id throws
     * NumberFormatException to the caller. A null map or a missing id returns null. Params are
     * merged only when allowUpdate is set and the map has more than five entries; a map with just
     * an id and a few fields is treated as a pure lookup.
     */
    public final AdController2 findAd(HashMap<String, String> jsonMap, boolean allowUpdate) {
        AdController2 ad = null;
        if (jsonMap == null) return null;

        String adIdString = jsonMap.get(EncryptedStringDecoder.decode(new byte[]{}, 78));
        if (adIdString == null) return ad;

        int adId = Integer.parseInt(adIdString);

        ad = ads.get(adId);

        if (allowUpdate) {
            if (ad != null) {
                if (jsonMap.size() > 5) {
                    ad.updateParams(jsonMap);
                }
            }
        }

        return ad;
    }

    /**
     * Lookup that also merges params into the found ad.
     */
    public final AdController2 parseAd(HashMap<String, String> jsonMap) {
        return findAd(jsonMap, true);
    }

    /**
     * Splits the input on a decoded pattern (String.split treats it as a regex) and looks up each
     * piece. Pieces that match no stored ad add null, so the list size always equals the number of
     * pieces; empty or null input returns null.
     */
    public List<AdController2> parseAdList(String json) {
        if (TextUtils.isEmpty(json)) return null;
        String[] text = json.split(EncryptedStringDecoder.decode(new byte[]{122}, 89));
        List<AdController2> adList = new ArrayList<>();
        for (int i = 0; i < text.length; i++) {
            HashMap<String, String> jsonMap = ResourceLoader.parseJsonMap(text[i]);
            adList.add(parseAd(jsonMap));
        }
        return adList;
    }

    /**
     * Looks the ad up without merging params. placeAd selects onPlaced; otherwise onResized
     * receives childCount.
     */
    public void updateAd(String json, boolean placeAd, int childCount) {
        AdController2 ad = findAd(ResourceLoader.parseJsonMap(json), false);
        if (ad != null) {
            if (placeAd) {
                ad.onPlaced();
            } else {
                ad.onResized(childCount);
            }
        }
    }

    /**
     * Unknown ids are ignored; a known ad is reported to NativeAdProxy by id only.
     */
    public void reportEvent(String subj) {
        AdController2 ad = parseAd(ResourceLoader.parseJsonMap(subj));
        if (ad != null) NativeAdProxy.getInstance().notifyEvent(ad.getId());
    }

    /**
     * Loads the class through this class's loader and instantiates it with its no-arg constructor
     * only if it is a BaseAdAdapter. It is kept only when init with the current activity returns
     * true; any exception is printed and that class is skipped.
     */
    public final void loadAdSource(String className) {
        if (className == null) return;
        ClassLoader classLoader = AdManager2.class.getClassLoader();
        try {
            // Assertions are disabled by default on Android, so this line normally has no effect
            // and a null loader fails at loadClass inside the try.
            assert classLoader != null;
            Class<BaseAdAdapter> adSourceClass = BaseAdAdapter.class;
            Class<?> adSourceClass2 = classLoader.loadClass(className);
            if (adSourceClass.isAssignableFrom(adSourceClass2)) {
                BaseAdAdapter adSource = (BaseAdAdapter) adSourceClass2.newInstance();
                if (adSource.init(getCurrentActivity())) {
                    adSources.add(adSource);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends every adapter that loads; adSources is not cleared first.
     */
    public final void initAdSources() {
        for (String className : adClassNames) {
            loadAdSource(className);
        }
    }

    /**
     * Returns early once visibilityState is 0. The state is set before posting, so a second call
     * made before the runnable runs is also a no-op. Portrait shrinks the container to 1x1 and
     * leaves it visible; landscape shrinks it and sets it GONE; an unset orientation only sets it
     * GONE.
     */
    public void hideContainer() {
        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 152), EncryptedStringDecoder.decode(new byte[]{}, 121));
        if (visibilityState == 0) {
            return;
        }
        LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 19), EncryptedStringDecoder.decode(new byte[]{}, 168));
        visibilityState = 0;
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout adContainer = getContainer(EncryptedStringDecoder.decode(new byte[]{}, 171));
                if (adContainer != null) {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                        // Caching only while the sentinel -3 is present keeps the real width if
                        // the shrink runs again before showContainers restores it; otherwise the
                        // 1-pixel width would be saved.
                        if (cachedWidth == -3) {
                            cachedWidth = layoutParams.width;
                        }
                        layoutParams.height = 1;
                        layoutParams.width = 1;
                        adContainer.setLayoutParams(layoutParams);
                    } else {
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                            if (cachedWidth == -3) {
                                cachedWidth = layoutParams.width;
                            }
                            layoutParams.height = 1;
                            layoutParams.width = 1;
                            adContainer.setLayoutParams(layoutParams);
                        }
                        adContainer.setVisibility(FrameLayout.GONE);
                    }
                }
            }
        });
    }

    /**
     * Returns early once visibilityState is 1. On the main thread it restores the banner container
     * only when the two other containers are both absent or empty; otherwise it calls
     * hideContainer, which finds the state now at 1 and hides again.
     */
    public void showContainers() {
        if (visibilityState == 1) return;
        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 195), EncryptedStringDecoder.decode(new byte[]{}, 51));
        visibilityState = 1;
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout videoAdContainer = getContainer(EncryptedStringDecoder.decode(new byte[]{}, 107));
                FrameLayout splashAdContainer = getContainer(StringDecoder2.decode(new byte[]{}, 122));
                LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 33) + splashAdContainer + StringDecoder2.decode(new byte[]{}, 119) + (splashAdContainer == null ? 0 : splashAdContainer.getChildCount()));
                LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 47) + videoAdContainer + EncryptedStringDecoder.decode(new byte[]{}, 132) + (videoAdContainer == null ? 0 : videoAdContainer.getChildCount()));
                // While either of these containers holds a view, the banner container stays hidden.
                if ((videoAdContainer == null || videoAdContainer.getChildCount() <= 0)
                        && (splashAdContainer == null || splashAdContainer.getChildCount() <= 0)) {
                    FrameLayout adContainer = getContainer(StringDecoder2.decode(new byte[]{}, 115));
                    if (adContainer != null) {
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
                            String text1 = StringDecoder2.decode(new byte[]{}, 118) + bannerHeight + StringDecoder2.decode(new byte[]{}, 247) + layoutParams.width + StringDecoder2.decode(new byte[]{}, 248) + cachedWidth;
                            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 139), text1);
                            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                            // A cached width wins, otherwise bannerHeight is used: after hiding a
                            // 720-pixel-wide container it returns to 720, and if it was never
                            // hidden it takes bannerHeight, for example 1152.
                            layoutParams.width = cachedWidth != -3 ? cachedWidth : bannerHeight;
                            cachedWidth = -3;
                            adContainer.setLayoutParams(layoutParams);
                        } else {
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
                                layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                                layoutParams.width = cachedWidth != -3 ? cachedWidth : bannerHeight;
                                cachedWidth = -3;
                                adContainer.setLayoutParams(layoutParams);
                            }
                            // In landscape and with an unset orientation the container is also
                            // made visible again.
                            adContainer.setVisibility(FrameLayout.VISIBLE);
                        }
                    }
                } else {
                    // Keeps the banner hidden while a full-size ad occupies one of the other two
                    // containers.
                    hideContainer();
                }
            }
        });
    }

    /**
     * getAdContainer can return null, and addViewToGroup then adds nothing.
     */
    public void attachAdView(View view, String adType, AdController2 ad) {
        ViewGroup adContainer = getAdContainer(adType, ad);
        addViewToGroup(view, adType, adContainer);
    }

    /**
     * getContainer returns null when there is no activity or when the type requires an IInApp
     * activity and the current one is not.
     */
    public void attachView(View view, String adType) {
        ViewGroup container = getContainer(adType);
        addViewToGroup(view, adType, container);
    }

    /**
     * Empty callback; closing does not pass through here.
     */
    public void onAdClosed(String closeReason) {
    }

    /**
     * Empty callback; errors are not handled here.
     */
    public void onAdError(String error, int actionType) {
    }

    /**
     * Null is ignored. The entry is removed from ads, cached native data is dropped for two ad
     * types, and the controller is destroyed last.
     */
    public void removeAd(AdController2 ad) {
        if (ad != null) {
            int id = ad.getId();
            if (ads.containsKey(id))
                ads.remove(id);

            String type = ad.getAdType();
            if (type.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 20))
                    || type.equalsIgnoreCase(EncryptedStringDecoder.decode(new byte[]{}, 141))) {
                NativeAdProxy.getInstance().removeNativeData(id);
            }
            ad.destroy();
        }
    }

    /**
     * Unknown or negative ids report 0.
     */
    public int getAdStatus(int id) {
        AdController2 ad = getAd(id);
        if (ad != null) {
            return ad.getStatusCode();
        }
        return 0;
    }

    /**
     * The first ad of the split list is the one opened; when the input splits into several pieces,
     * the whole JSON is stored on that ad as a param. The whole JSON is then parsed again as one
     * map and merged unconditionally, and openAd runs on the main thread with a new listener.
     */
    public void showAd(String json) {
        List<AdController2> adList = getManager().parseAdList(json);
        AdController2 ad = null;
        if (adList != null) {
            ad = adList.get(0);
            if (ad != null && adList.size() > 1) {
                ad.putParam(StringDecoder2.decode(new byte[]{}, 4), json);
            }
        }
        HashMap<String, String> jsonMap = ResourceLoader.parseJsonMap(json);
        if (ad != null) {
            ad.updateParams(jsonMap);
            final AdController2 targetAd = ad;
            synchronized (AdManager2.this) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        openAd(targetAd, createAdListener(targetAd));
                    }
                });
            }
        }
    }

    /**
     * Ads that are not stored are ignored; performClose runs later on the main thread.
     */
    public void requestClose(String json) {
        final AdController2 ad = parseAd(ResourceLoader.parseJsonMap(json));
        if (ad != null) {
            synchronized (AdManager2.this) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        performClose(ad);
                    }
                });
            }
        }
    }

    /**
     * Merges the closing ad's fields into the stored ad with the same id; nothing happens if none
     * is stored. The ad is closed through NativeAdProxy by id when its type matches either of the
     * first two values, or the third one while a cached native view exists; every other type is
     * closed by its adapter, and a missing adapter is only logged.
     */
    public void performClose(AdController2 closedAd) {
        String closeLog = EncryptedStringDecoder.decode(new byte[]{}, 122) + closedAd;
        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 189), closeLog);
        AdController2 ad = getAd(closedAd.getId());
        if (ad != null) {
            ad.mergeFrom(closedAd);
            String sourceName = ad.getSourceName();
            BaseAdAdapter adSource = findAdSource(sourceName);
            String info = EncryptedStringDecoder.decode(new byte[]{}, 92) + sourceName
                    + EncryptedStringDecoder.decode(new byte[]{}, 194) + closedAd.getRenderType()
                    + EncryptedStringDecoder.decode(new byte[]{}, 46) + closedAd.getAdType()
                    + EncryptedStringDecoder.decode(new byte[]{}, 162) + closedAd.getTemplateId();
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 28), info);
            if (!ad.getAdType().equalsIgnoreCase(EncryptedStringDecoder.decode(new byte[]{}, 240))
                    && !TextUtils.equals(ad.getAdType(), EncryptedStringDecoder.decode(new byte[]{}, 176))
                    && (!TextUtils.equals(ad.getAdType(), EncryptedStringDecoder.decode(new byte[]{}, 248))
                    || getAdSource(closedAd) == null)) {
                if (adSource != null) {
                    adSource.closeAD(ad);
                } else {
                    String missingLog = EncryptedStringDecoder.decode(new byte[]{}, 125) + sourceName;
                    LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 192), missingLog);
                }
            } else {
                NativeAdProxy.getInstance().closeNativeAdById(ad.getId());
            }
        }
    }

    /**
     * Marks the stored ad closed and notifies status listeners at once on the calling thread. Only
     * when an adapter is found is cleanup posted: native data for two types is dropped, the
     * adapter clears its timeout, and removeClosedAds destroys and drops entries whose state is
     * closed or expired.
     */
    public void closeAd(String json) {
        AdController2 ad = parseAd(ResourceLoader.parseJsonMap(json));
        if (ad != null) {
            ad.markClosed();
            AdController.obtain().notifyStatusChanged(ad);
        }
        // A missing ad or adapter skips the cleanup, so the closed ad stays in ads until a later
        // removeClosedAds.
        final BaseAdAdapter adSource = ad != null ? findAdSource(ad.getSourceName()) : null;
        if (adSource != null) {
            final AdController2 targetAd = ad;
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String adSubtype = targetAd.getAdType();
                        if (adSubtype.equalsIgnoreCase(EncryptedStringDecoder.decode(new byte[]{}, 11))
                                || adSubtype.equalsIgnoreCase(EncryptedStringDecoder.decode(new byte[]{}, 105))) {
                            NativeAdProxy.getInstance().removeNativeData(targetAd.getId());
                        }
                        adSource.clearTimeOutAd(targetAd);
                        removeClosedAds();
                    } catch (Throwable e) {
                        // Any Throwable from the cleanup is logged at debug level and not
                        // rethrown.
                        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 224), EncryptedStringDecoder.decode(new byte[]{}, 58));
                    }
                }
            });
        }

    }

    /**
     * Linear, case-insensitive scan that returns the first match. A null sourceName never matches,
     * because equalsIgnoreCase(null) returns false, so the result is null.
     */
    public BaseAdAdapter findAdSource(String sourceName) {
        BaseAdAdapter adSource = null;
        for (BaseAdAdapter aAdSource : adSources) {
            if (aAdSource != null && aAdSource.getName().equalsIgnoreCase(sourceName)) {
                adSource = aAdSource;
                break;
            }
        }
        return adSource;
    }

    /**
     * Null containers are ignored. For all but two types the container is emptied first, so it
     * holds only this view; the two excepted types stack views. Two types get default centred
     * MATCH_PARENT x WRAP_CONTENT params when the view has none, and two others get a click
     * listener.
     */
    public final void addViewToGroup(View adView, String adType, ViewGroup container) {
        if (container != null) {
            if (!EncryptedStringDecoder.decode(new byte[]{}, 206).equals(adType)
                    && !StringDecoder2.decode(new byte[]{}, 177).equals(adType)) {
                container.removeAllViews();
            }

            if (StringDecoder2.decode(new byte[]{}, 199).equals(adType)
                    || StringDecoder2.decode(new byte[]{}, 26).equals(adType)) {
                try {

                    // The cast throws ClassCastException when the view carries params of another
                    // ViewGroup type; the catch logs it and the view is still added below.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adView.getLayoutParams();
                    if (lp == null) {
                        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.CENTER;
                    }
                    adView.setLayoutParams(lp);
                } catch (Exception e) {
                    LogHelper.logWarn(EncryptedStringDecoder.decode(new byte[]{}, 250), e.getMessage());
                }
            } else if (EncryptedStringDecoder.decode(new byte[]{}, 183).equals(adType)
                    || EncryptedStringDecoder.decode(new byte[]{}, 133).equals(adType)) {
                // Consumes clicks so they do not reach the views below.
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            // A view that already has a parent cannot be added directly, as addView would throw
            // IllegalStateException, so its parent is added in its place.
            container.addView(adView.getParent() != null ? (View) adView.getParent() : adView);
        }
    }

    /**
     * Only stores the flag; isAdEnabled is the only reader in this class.
     */
    public void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    /**
     * Only ads with one of two template ids trigger this; invokeConfiguredMethod then runs 2000 ms
     * later through Handlers and its result is ignored.
     */
    public final void scheduleHide(final AdController2 ad) {
        if (ad != null && (ad.getTemplateId().equals(StringDecoder2.decode(new byte[]{}, 38))
                || ad.getTemplateId().equals(EncryptedStringDecoder.decode(new byte[]{}, 35)))) {
            Handlers.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invokeConfiguredMethod();
                }
            }, 2000L);
        }
    }

    /**
     * Loads a class by decoded name, creates it with its no-arg constructor and invokes its
     * declared no-arg method. It always returns {0, 0}; a class that fails to load ends the call
     * early.
     */
    public int[] invokeConfiguredMethod() {
        int[] result = {0, 0};
        Class<?> targetClass;
        try {
            targetClass = Class.forName(StringDecoder2.decode(new byte[]{}, 244));
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } catch (Throwable e) {
            return result;
        }
        String methodName = EncryptedStringDecoder.decode(new byte[]{}, 77);
        try {
            targetClass.getDeclaredMethod(methodName).invoke(targetClass.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Errors from the reflective call are ignored.
        }
        return result;
    }

    /**
     * The listener decides where each reported view goes. handleViewEvent needs a non-null ad,
     * because the render-type checks dereference it even though the first check tests for null.
     */
    public ActivityHost createAdListener(final AdController2 ad) {
        return new ActivityHostCompat() {

            @Override
            public void handleViewEvent(View v, String e) {
                // For two ad types and one template, the ad is told its view is ready before the
                // view is attached.
                if (ad != null && (ad.getAdType().equals(StringDecoder2.decode(new byte[]{}, 163))
                        || ad.getAdType().equals(EncryptedStringDecoder.decode(new byte[]{}, 4))
                        || ad.getTemplateId().equals(EncryptedStringDecoder.decode(new byte[]{}, 12)))) {
                    ad.onViewReady();
                }
                if (ad.getRenderType().equals(EncryptedStringDecoder.decode(new byte[]{}, 59))
                        || ad.getRenderType().equals(StringDecoder2.decode(new byte[]{}, 232))) {
                    // Full-screen ads of these render types always use one fixed container key;
                    // others use the key carried in the event string.
                    if (ad.isFullScreen()) {
                        getManager().attachAdView(v, EncryptedStringDecoder.decode(new byte[]{}, 231), ad);
                    } else {
                        getManager().attachAdView(v, e, ad);
                    }
                } else if (ad.getRenderType().equals(StringDecoder2.decode(new byte[]{}, 107))) {
                    // This render type always goes to one fixed container through getContainer,
                    // whatever the event string says.
                    getManager().attachView(v, EncryptedStringDecoder.decode(new byte[]{}, 181));
                } else {
                    getManager().attachView(v, e);
                }
            }

            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }
        };
    }

    /**
     * Only two space ids or two template ids are positioned; all others return after logging.
     */
    public final void layoutAdView(AdController2 ad) {
        String spaceId = ad.getAdType();
        String templateId = ad.getTemplateId();
        String info = EncryptedStringDecoder.decode(new byte[]{}, 189) + spaceId + StringDecoder2.decode(new byte[]{}, 188) + templateId + EncryptedStringDecoder.decode(new byte[]{}, 219) + ad.getPosition();
        LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 163), info);

        if (!TextUtils.equals(spaceId, StringDecoder2.decode(new byte[]{}, 80))
                && !TextUtils.equals(spaceId, EncryptedStringDecoder.decode(new byte[]{}, 199))
                && !TextUtils.equals(templateId, EncryptedStringDecoder.decode(new byte[]{}, 46))
                && !TextUtils.equals(templateId, EncryptedStringDecoder.decode(new byte[]{}, 49))) {
            return;
        }

        // A missing container makes getLayoutParams throw NullPointerException, and the catch logs
        // it as an error.
        try {
            int value = ad.getPosition();
            FrameLayout adContainer = getContainer(EncryptedStringDecoder.decode(new byte[]{}, 163));
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
            // Positions of 100 and above anchor the container to the top, offset by value - 100.
            if (value >= 100) {
                // For example a position of 130 stores a top offset of 30 and anchors the
                // container at the top centre; a position of 40 anchors it at the bottom centre
                // with no offset stored.
                int top = value - 100;

                ad.putParam(StringDecoder2.decode(new byte[]{}, 100), top + "");
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else {
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
            adContainer.setLayoutParams(lp);
        } catch (Exception e) {
            LogHelper.logError(StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 0), e);
        }
    }

    /**
     * Compared with Configuration.ORIENTATION_PORTRAIT (1) and ORIENTATION_LANDSCAPE (2); any
     * other value takes the unset paths in the show and hide methods.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getVisibilityState() {
        return visibilityState;
    }

    /**
     * Portrait expands the container to fill its parent; other orientations only make it visible.
     * If it already has children while visibilityState is 1, hideContainer is called and shrinks
     * the banner container.
     */
    public void showAdContainer() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout container = getContainer(EncryptedStringDecoder.decode(new byte[]{}, 156));
                if (container == null) return;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    container.setLayoutParams(layoutParams);
                } else {
                    container.setVisibility(FrameLayout.VISIBLE);
                }

                container.requestLayout();
                if ((container.getChildCount() > 0) && (getVisibilityState() == 1)) {
                    hideContainer();
                }
            }
        });
    }

    /**
     * Portrait shrinks the container to 1x1, other orientations make it INVISIBLE; visibilityState
     * is left unchanged, so showContainers does not undo this.
     */
    public void dismissContainers() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout container = getContainer(StringDecoder2.decode(new byte[]{}, 104));
                Log.i(StringDecoder2.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 186) + orientation);
                if (container == null) return;

                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                    layoutParams.height = 1;
                    layoutParams.width = 1;
                    container.setLayoutParams(layoutParams);
                } else {
                    container.setVisibility(FrameLayout.INVISIBLE);
                }
            }
        });
    }

    /**
     * Iterator.remove on the key set of a ConcurrentHashMap removes the entry from the map. Each
     * closed or expired ad is destroyed before it is dropped.
     */
    public void removeClosedAds() {
        synchronized (AdManager2.this) {
            Iterator<Integer> it = ads.keySet().iterator();
            while (it.hasNext()) {
                Integer key = it.next();
                AdController2 ad = ads.get(key);
                if (ad != null && (ad.getState() == AdController2.STATE_CLOSED
                        || ad.getState() == AdController2.STATE_EXPIRED)) {
                    ad.destroy();
                    it.remove();
                }
            }
        }
    }

    /**
     * Returns null when no activity is found. The && binds tighter than ||, so the two named types
     * are served only when the activity implements IInApp, while every other type is always
     * served.
     */
    public FrameLayout getContainer(String adType) {
        Activity topActivity = getCurrentActivity();
        if (topActivity == null) return null;
        // These two container types are only created inside IInApp activities.
        if (!adType.equals(StringDecoder2.decode(new byte[]{}, 108))
                && !adType.equals(EncryptedStringDecoder.decode(new byte[]{}, 17))
                || topActivity instanceof IInApp) {
            return getOrCreateContainer(topActivity, adType);
        }
        return null;
    }

    /**
     * A filter that blocks this render type rejects the ad unless it is forced, reporting an error
     * and calling onBlocked. Otherwise the stored ad with the same id is updated, laid out and
     * opened.
     */
    public boolean openAd(AdController2 ad, final ActivityHost adListener) {
        AdFilter adFilter = AdRegistry.adFilter;
        if (adFilter != null && adFilter.isEnabled()
                && AdRegistry.adFilter.isBlocked(ad.getRenderType()) && !ad.isForced()) {
            ad.reportError(StringDecoder2.decode(new byte[]{}, 101), "");
            LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 74),
                    EncryptedStringDecoder.decode(new byte[]{}, 73));
            ad.onBlocked();
            return false;
        }
        // Without a stored ad under this id nothing opens and false is returned after a debug log.
        final AdController2 storedAd = getAd(ad.getId());
        if (storedAd != null) {
            HashMap<String, String> params = storedAd.getParams();
            // Common params go into the stored ad's map, except for one template id, before the
            // incoming ad is merged into it.
            if (!ad.getTemplateId().equals(StringDecoder2.decode(new byte[]{}, 126))) {
                QueryBuilder.appendCommonParams(params);
            }
            storedAd.mergeFrom(ad);
            String sourceName = storedAd.getSourceName();
            if (ads.size() > 30) {
                removeClosedAds();
            }
            String openLog = EncryptedStringDecoder.decode(new byte[]{}, 83) + storedAd.describe();
            LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 7), openLog);
            scheduleHide(storedAd);
            final BaseAdAdapter adSource = findAdSource(sourceName);
            String adType = storedAd.getAdType();
            layoutAdView(storedAd);
            // With no adapter the error is reported and the cached native view for this id is
            // dropped, so a later native dispatch does not find it.
            if (adSource == null) {
                storedAd.reportError("", StringDecoder2.decode(new byte[]{}, 84) + sourceName);
                String missingLog = EncryptedStringDecoder.decode(new byte[]{}, 23) + sourceName;
                LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 233), missingLog);
                NativeAdProxy.getInstance().removeNativeData(storedAd.getId());
                return false;
            }
            // onOpen runs only after an adapter is confirmed.
            storedAd.onOpen();
            if (!adType.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 202))
                    && !adType.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 218))) {
                // Ads that have a cached native view and this type are dispatched through
                // NativeAdProxy instead of the adapter.
                if (getAdSource(ad) != null) {
                    String currentType = storedAd.getAdType();
                    if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 91), currentType)) {
                        return NativeAdProxy.getInstance().dispatchNativeAd(storedAd, adListener);
                    }
                }
                // The ad is marked opening before the adapter call is posted, and true is returned
                // before openAD actually runs.
                storedAd.markOpening();
                Handlers.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adListener != null) {
                            adSource.openAD(storedAd, adListener);
                        } else {
                            // A null listener is replaced by a new one from createAdListener, so
                            // views still reach the containers.
                            adSource.openAD(storedAd, createAdListener(storedAd));
                        }
                    }
                });
                return true;
            }
            // These two ad types always open through NativeAdProxy.
            return NativeAdProxy.getInstance().dispatchNativeAd(storedAd, adListener);
        }
        LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 193));
        return false;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    /**
     * Empty; containers are created lazily by getOrCreateContainer, not here.
     */
    public void activityOnCreate(Activity activity) {
    }

    /**
     * Fans out to every adapter; null entries are skipped.
     */
    public void activityOnPause(Activity act) {
        for (BaseAdAdapter adSource : adSources) {
            if (adSource != null) {
                adSource.onPause();
            }
        }
    }


    public void activityOnResume(Activity activity) {
        // 记录活动恢复的日志信息
        LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 18));

        // 遍历广告源列表，调用每个广告源的 onResume 方法
        for (BaseAdAdapter adSource : adSources) {
            if (adSource != null) {
                adSource.onResume();
            }
        }
    }

    /**
     * Every adapter's onDestroy runs on each activity destroy, and the cached container map for
     * that activity is dropped by its hash-code key, so a new activity instance builds a fresh
     * set.
     */
    public void activityOnDestroy(Activity activity) {
        for (BaseAdAdapter adSource : adSources) {
            if (adSource != null) {
                adSource.onDestroy();
            }
        }
        String key = activity.hashCode() + "";
        if (containers.containsKey(key)) {
            containers.remove(key);
        }
    }

    /**
     * The application must be stored first because loadConfig reads config lines with it. Names
     * are then loaded, adapters instantiated, and each adapter gets the call; the startup hook and
     * resource preload come last.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        loadConfig();

        initAdSources();
        if (adSources.size() > 0) {
            for (int i = 0; i < adSources.size(); i++) {
                adSources.get(i).applicationAttachBaseContext(application, context);
            }
        }

        StartupHook eggInstance = AdRegistry.startupHook;
        if (eggInstance != null) {
            eggInstance.onAttach();
        }
        ResourceLoader.preloadResources();
    }

    /**
     * Forwards only to adapters loaded earlier by applicationAttachBaseContext; if that never ran,
     * the list is empty and nothing is forwarded.
     */
    public void applicationOnCreate(Application application) {
        this.application = application;
        if (adSources.size() > 0) {
            for (int i = 0; i < adSources.size(); i++) {
                adSources.get(i).applicationOnCreate(application);
            }
        }
    }

    /**
     * The name list is cleared first, so a failure while fetching the config leaves it empty. Each
     * config line is parsed as its own XML document and the text of the first element with a
     * decoded tag name becomes an adapter class name.
     */
    public void loadConfig() {
        adClassNames.clear();
        List<String> configLines = null;
        try {
            String configStr = ApiClient.shared().getText(EncryptedStringDecoder.decode(new byte[]{}, 184));
            configLines = AssetExtractor.readConfigLines(application, configStr);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String TAG = EncryptedStringDecoder.decode(new byte[]{}, 206);
        // One try wraps the whole loop, so a line that fails to parse stops the loop while names
        // collected from earlier lines are kept.
        try {
            LogHelper.logDebug(TAG, EncryptedStringDecoder.decode(new byte[]{}, 24) + configLines.size());
            for (int i = 0; i < configLines.size(); i++) {
                String configLine = configLines.get(i);
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // External entities and DTDs resolve to empty input.
                builder.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                // getBytes uses the platform default charset, which on Android is UTF-8.
                Element root = builder.parse(new ByteArrayInputStream(configLine.getBytes()))
                        .getDocumentElement();
                if (root != null) {
                    // item(0) returns null when the tag is absent, and that line is then skipped.
                    Element nameNode = (Element) root.getElementsByTagName(EncryptedStringDecoder.decode(new byte[]{}, 19)).item(0);
                    if (nameNode != null) {
                        if (!adClassNames.contains(nameNode.getTextContent())) {
                            adClassNames.add(nameNode.getTextContent());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * The SDK manager's activity wins; when it returns null, the controller's own lookup is used
     * instead, which may also return null.
     */
    public Activity getCurrentActivity() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity != null) {
            String log = EncryptedStringDecoder.decode(new byte[]{}, 133) + activity.getLocalClassName();
            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 66), log);
        }
        return activity == null ? AdController.obtain().findCurrentActivity() : activity;
    }

    /**
     * On the first call for an activity it builds a fixed set of containers, each added with
     * addContentView so later ones draw above earlier ones, and caches them in a map. A type that
     * is still missing gets an extra full-size container tagged with the type.
     */
    public final FrameLayout getOrCreateContainer(Activity activity, String adType) {
        String key = activity.hashCode() + "";

        HashMap<String, FrameLayout> map = containers.get(key);
        FrameLayout container;
        if (map != null) {
            if (map.containsKey(adType)) {
                return map.get(adType);
            }
        } else {
            map = new HashMap<>();
            container = new FrameLayout(activity);
            container.setTag(StringDecoder2.decode(new byte[]{}, 214));
            activity.addContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            map.put(EncryptedStringDecoder.decode(new byte[]{}, 94), container);

            FrameLayout container2 = new FrameLayout(activity);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            container2.setTag(EncryptedStringDecoder.decode(new byte[]{}, 140));
            activity.addContentView(container2, params2);
            map.put(EncryptedStringDecoder.decode(new byte[]{}, 22), container2);
            map.put(EncryptedStringDecoder.decode(new byte[]{}, 62), container2);

            container = new FrameLayout(activity);
            container.setTag(StringDecoder2.decode(new byte[]{}, 36));
            WindowManager windowManager = (WindowManager) activity.getSystemService(EncryptedStringDecoder.decode(new byte[]{}, 51));
            DisplayMetrics dm2 = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm2);
            int width = dm2.widthPixels;
            int height = dm2.heightPixels;
            // For example 1920x1080 becomes width 1080, height 1920, so the ratio below is the
            // same in both orientations.
            if (width >= height) {  //竖屏切换到横屏，width和height数值需要调换
                int temp = width;
                width = height;
                height = temp;
            }
            // 1080/1920 gives 0.5625, so bannerHeight becomes MATCH_PARENT unless the corner
            // radius is 0; a 1800x2000 screen gives 0.9 and uses the fixed size.
            float proportion = (float) width / height;
            if (proportion > 0.8 || PromoConfig.getInstance().getCornerRadius() == 0) {
                // Integer arithmetic: a height of 1920 gives 5760 / 5 = 1152 pixels, used as the
                // container's width below.
                bannerHeight = height * 3 / 5;
            } else {
                bannerHeight = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            String text = EncryptedStringDecoder.decode(new byte[]{}, 177) + bannerHeight + EncryptedStringDecoder.decode(new byte[]{}, 172) + dm2.heightPixels;
            LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 44), text);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bannerHeight, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(container, params);
            map.put(EncryptedStringDecoder.decode(new byte[]{}, 89), container);
            map.put(EncryptedStringDecoder.decode(new byte[]{}, 89), container);

            container = new FrameLayout(activity);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.setTag(StringDecoder2.decode(new byte[]{}, 249));
            activity.addContentView(container, flp);
            map.put(EncryptedStringDecoder.decode(new byte[]{}, 170), container);
            map.put(StringDecoder2.decode(new byte[]{}, 155), container);

            container = new FrameLayout(activity);
            flp = new FrameLayout.LayoutParams(1, 1);
            activity.addContentView(container, flp);
            map.put(EncryptedStringDecoder.decode(new byte[]{}, 76), container);

            container = new FrameLayout(activity);
            flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            activity.addContentView(container, flp);
            map.put(StringDecoder2.decode(new byte[]{}, 141), container);

            container = new FrameLayout(activity);
            FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.setTag(StringDecoder2.decode(new byte[]{}, 158));
            activity.addContentView(container, params3);
            map.put(EncryptedStringDecoder.decode(new byte[]{}, 57), container);
            map.put(EncryptedStringDecoder.decode(new byte[]{}, 88), container);

            // The map is cached before the lookup so later calls for this activity reuse the same
            // containers.
            containers.put(key, map);

            if (map.get(adType) != null) {
                return map.get(adType);
            }
        }

        // Reached when the map exists but lacks the type, or when a new map holds no container for
        // it.
        container = new FrameLayout(activity);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setTag(adType);
        activity.addContentView(container, flp);
        map.put(adType, container);
        containers.put(key, map);

        return container;
    }

    /**
     * Runs reportEvent immediately on the calling thread.
     */
    public void reportEventLater(String eventData) {
        reportEvent(eventData);
    }

    /**
     * Negative ids return null without touching the map.
     */
    public AdController2 getAd(int id) {
        if (id < 0) {
            return null;
        }
        return ads.get(id);
    }

    /**
     * Returns the native view cached for this ad's id and syncs the view's model with the given
     * ad; null when no view is cached or the ad is null.
     */
    public AdViewBase getAdSource(AdController2 ad) {
        if (ad != null) {
            String info = EncryptedStringDecoder.decode(new byte[]{}, 168) + ad.getId()
                    + StringDecoder2.decode(new byte[]{}, 23) + ad.getAdType();
            LogHelper.logWarn(StringDecoder2.decode(new byte[]{}, 32), info);
            AdViewBase adView = (AdViewBase) NativeAdProxy.getInstance().getNativeData(ad.getId());
            if (adView != null) {
                adView.getAdModel().syncWith(ad);
            }
            return adView;
        }
        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 106));
        return null;
    }

    /**
     * Uses the top activity with no fallback, unlike getCurrentActivity. Only two render types get
     * a container, two container keys are always refused, and any other key is fetched or created
     * through getOrCreateContainer.
     */
    public FrameLayout getAdContainer(String adType, AdController2 adModel) {
        Activity topActivity = SdkManager.getInstance().getTopActivity();
        if (topActivity == null) return null;
        String text1 = StringDecoder2.decode(new byte[]{}, 170) + topActivity.getLocalClassName();
        LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 137), text1);
        String ADType = adModel.getRenderType();
        if (!ADType.equals(StringDecoder2.decode(new byte[]{}, 134))
                && !ADType.equals(StringDecoder2.decode(new byte[]{}, 229))) {
            return null;
        }
        if (adType.equals(EncryptedStringDecoder.decode(new byte[]{}, 2))
                || adType.equals(StringDecoder2.decode(new byte[]{}, 250))) {
            return null;
        }
        return getOrCreateContainer(topActivity, adType);
    }

}
