package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativeexpress.NativeExpressAdAdapter;
import com.vivo.mobilead.unified.nativeexpress.NativeExpressAdProxy;
import com.vivo.mobilead.unified.nativeexpress.TtNativeExpressAd;
import com.vivo.mobilead.util.AdResultBuilder;

import java.util.UUID;

/**
 * A native express ad of one source (the SDK's own server or another network's SDK). A load ends
 * in {@link #handleLoadResult}: on success the source's view is made and handed to the app's
 * listener as ready, else the listener gets the error.
 */
public abstract class NativeExpressAdBase {
    /** The slot of a load, as the reports name it. */
    public static class SlotInfo {
        public String mediaId;
        public String positionId;
        public String requestId;
    }

    protected final Context context;
    protected final AdParams params;
    protected final SlotInfo slotInfo = new SlotInfo();
    protected Object listenerTarget;
    protected VivoNativeExpressView expressView;
    /** The ad a bidding load was given; null for a plain load. */
    protected AdModel adModel;
    protected boolean bidding;
    protected long loadStartTime;

    /** The native express ad of a source: TT, GDT or (any other) the SDK's own. */
    public static NativeExpressAdBase create(int source, Context context, AdParams params) {
        if (source == com.vivo.mobilead.constant.AdSource.Type.TT) {
            return new TtNativeExpressAd(context, params);
        } else if (source == com.vivo.mobilead.constant.AdSource.Type.GDT) {
            return new NativeExpressAdAdapter(context, params);
        }
        return new NativeExpressAdProxy(context, params);
    }

    public NativeExpressAdBase(Context context, AdParams params) {
        this.context = context;
        this.params = params;
        slotInfo.mediaId = ContextManager.getInstance().getAppId();
        slotInfo.positionId = params == null ? null : params.getPositionId();
        slotInfo.requestId = UUID.randomUUID().toString();
        loadStartTime = System.currentTimeMillis();
    }

    public void setListener(UnifiedVivoNativeExpressAdListener listener) {
        listenerTarget = listener;
    }

    /** Loads an ad of the slot. */
    public abstract void loadAd();

    /** Loads the ad that won a bidding, within the timeout (ms). */
    public abstract void load(AdModel adModel, long timeout);

    /** A source whose SDK has its own timeout ignores this one. */
    public void setTimeout(long timeout) {
    }

    /** A source whose SDK takes its bid from the ad ignores this one. */
    public void setBid(String bid) {
    }

    /** The bidding price of the loaded ad: the SDK's ads carry none, so -1. */
    public int getPrice() {
        return -1;
    }

    /** Makes {@link #expressView} from the loaded ad of the source. */
    public void createExpressView() {
    }

    protected void handleLoadResult(AdResultBuilder result) {
        UnifiedVivoNativeExpressAdListener listener = (UnifiedVivoNativeExpressAdListener) listenerTarget;
        if (result.isSuccess()) {
            createExpressView();
            if (listener != null && expressView != null) {
                listener.onAdReady(expressView);
            }
        } else if (listener != null) {
            listener.onAdFailed(new VivoAdError(result.getCode(), result.getMessage()));
        }
    }

    /** The ad's width in dp asked of a source: the slot's width, at most the screen's; -1 for the screen's. */
    protected int convertExpressWidth(Context context, int width) {
        if (width <= 0) {
            return -1;
        }
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(width, (int) (metrics.widthPixels / metrics.density));
    }
}
