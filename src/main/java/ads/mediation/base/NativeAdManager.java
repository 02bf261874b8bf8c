/*
 * Routes native ad events to registered listeners. Load outcomes go to NativeAdLoadListener
 * entries keyed by source id. Display events (render, exposure, click, close and dismiss) go to
 * NativeAdListener2 entries, looked up first by the ad's data id and then by source id as a
 * fallback. A shared instance comes from obtain, and the three maps are public, so callers
 * register listeners directly. Dismissal removes the data-id listener, so later events for that ad
 * fall back to the source-keyed map.
 */
package ads.mediation.base;

import android.text.TextUtils;

import java.util.HashMap;

import ads.video.view.AdViewBase;
import app.cache.InstanceRegistry;
import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class NativeAdManager extends InstanceRegistry {

    /**
     * Keyed by source id; consulted for load success, error and load-end callbacks.
     */
    public final HashMap<String, NativeAdLoadListener> loadListeners = new HashMap<>();
    public final HashMap<String, NativeAdListener2> clickListeners = new HashMap<>();
    /**
     * Keyed by the ad's data id; entries here take priority over clickListeners and are removed on
     * dismiss.
     */
    public final HashMap<Integer, NativeAdListener2> listenersById = new HashMap<>();

    // -------------------- Init --------------------
    public static NativeAdManager obtain() {
        // Delegates to the InstanceRegistry lookup keyed by this class and casts the result.
        return (NativeAdManager) getInstance(NativeAdManager.class);
    }

    public void notifyClosed(AdController2 data) {
        NativeAdManager.NativeAdListener2 listener = getClickListener(data);
        if (listener != null) {
            listener.onClose(data);
        }

    }

    public void dismissAd(AdController2 data) {
        // The logged state ends with the number of source-keyed display listeners.
        String state = EncryptedStringDecoder.decryptBase64(new byte[]{}, 82) + clickListeners.size();
        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 36), state);
        NativeAdListener2 l = getClickListener(data);
        if (l != null) {
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 181), EncryptedStringDecoder.decryptBase64(new byte[]{}, 236));
            l.onDismiss(data);
            // Only the data-id entry is removed; a matching listener in clickListeners remains
            // registered.
            removeListenerById(data);
        }
    }

    public void dispatchLoaded(AdController2 data, NativeAdData nativeAdData) {
        NativeAdLoadListener l = getLoadListener(data);
        if (l != null) {
            l.onLoadSuccess(data, nativeAdData);
        }
    }

    public final NativeAdLoadListener getLoadListener(AdController2 data) {
        // A null ad or a null or empty source id yields no listener, so dispatchLoaded and
        // dispatchError then do nothing.
        if (data == null || TextUtils.isEmpty(data.getSourceId())) {
            return null;
        }

        return loadListeners.get(data.getSourceId());
    }

    public void notifyClicked(AdController2 data) {
        NativeAdManager.NativeAdListener2 listener = getClickListener(data);
        if (listener != null) {
            listener.onClicked(data);
        }
    }

    public void notifyExposed(AdController2 data) {
        NativeAdListener2 l = getClickListener(data);
        // This first log entry is written even when no listener is found.
        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 134));
        if (l != null) {
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 57));
            l.onExposure(data);
        }
    }

    public void notifyRendered(AdController2 data, NativeAdData nativeAdData) {
        NativeAdManager.NativeAdListener2 listener = getClickListener(data);
        if (listener != null) {
            listener.onRender(data, nativeAdData);
        }

    }

    public final NativeAdListener2 getClickListener(AdController2 data) {
        if (data == null) return null;
        // For example, an ad with data id 7 and source id "s" uses listenersById.get(7) if 7 is
        // present, and otherwise clickListeners.get("s").
        if (listenersById.size() > 0 && listenersById.containsKey(data.getDataId())) {
            return listenersById.get(data.getDataId());
        } else {
            // 备用
            if (clickListeners.size() <= 0 || TextUtils.isEmpty(data.getSourceId())) return null;
            return clickListeners.get(data.getSourceId());
        }
    }

    public final void removeListenerById(AdController2 data) {
        if (data == null) {
            return;
        }

        if (listenersById.size() > 0) {
            listenersById.remove(data.getDataId());
        }
    }

    public void notifyLoadEnd(String sourceId) {
        // Unlike the other dispatchers, this takes the source id directly and does not check it
        // for null or empty before the map lookup.
        NativeAdLoadListener l = loadListeners.get(sourceId);
        if (l != null) {
            l.onLoadEnd();
        }

    }

    public void dispatchError(AdController2 data) {
        NativeAdLoadListener l = getLoadListener(data);
        if (l != null) {
            l.onLoadError(data);
        }
    }

    public AdViewBase getNativeAdapter(String adId) {
        // Delegates to AdManager2's shared manager; this class keeps no copy of the result.
        return AdManager2.getManager().fetchAdInfo(adId);
    }

    public interface NativeAdLoadListener {
        void onLoadSuccess(AdController2 adData, NativeAdData nativeAdData);

        void onLoadError(AdController2 adData);

        void onLoadEnd();
    }

    public interface NativeAdListener2 {
        void onClose(AdController2 adData);

        void onDismiss(AdController2 adData);

        void onClicked(AdController2 adData);

        void onRender(AdController2 adData, NativeAdData nativeAdData);

        void onExposure(AdController2 adData);
    }

}
