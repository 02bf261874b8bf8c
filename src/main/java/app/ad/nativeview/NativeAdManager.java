/*
 * Turns ad records into on-screen native ad views and tracks them until they close.
 * dispatchNativeAd fetches the ad's loaded content, picks a view class from the ad's channel and
 * then from its type and subtype, and schedules show 200 ms later. show wires a close listener and
 * files the view in an id-keyed table; closing later removes both that view and the stored content
 * for the same id. openEmbeddedAd and showNatSplash skip the channel choice and call show
 * directly, while the close methods find views through the same two SparseArrays keyed by ad id.
 */
package app.ad.nativeview;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.daldavel.SplashActivity;

import java.util.List;

import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;
import ads.mediation.base.AdManager2;
import ads.video.view.AdViewBase;
import ads.video.view.FeedAdView;
import app.ads.view.BannerListener;
import app.ads.view.CloseListener;
import app.config2.Handlers;
import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.sdk.core.SdkManager;
import ad.nativead.card.AdPageView;
import app.sdk.ad.nativead.view.AdSource;
import ad.nativead.card.BannerSlotView;
import ad.nativead.card.BannerView;
import app.sdk.ad.nativead.view.Config2;
import ad.nativead.card.NativeAdCardView;
import ad.nativead.card.NativeAdTemplateView;
import app.sdk.ad.nativead.view.NativeImageCardView;
import ad.nativead.card.NativeMsgGifView;
import app.sdk.ad.nativead.view.NativeSplashView;
import app.sdk.ad.nativead.view.NativeTextCardView;

public class NativeAdManager {
    /**
     * Log tag passed to every LogHelper call on this instance, except in closeNativeAD, which uses
     * its own tags.
     */
    public String TAG = StringDecoder2.decode(new byte[0], 147);
    /**
     * Ad content keyed by ad id; filled through putNativeData, read by getNativeDataById and
     * scanned by closeNativeAD to match placements.
     */
    private SparseArray<AdViewBase> nativeDataArray = new SparseArray();
    /**
     * Views currently shown, keyed by ad id; show adds to it and the close listener, eventCallBack
     * and the close methods read or remove from it.
     */
    private SparseArray<BannerListener> nativeViewArray = new SparseArray();
    /**
     * The single splash view shown through showNatSplash; it is replaced each time and cleared on
     * close only when its ad id is -1.
     */
    private NativeSplashView nativeSplashView;

    /**
     * Maps the ad type and subtype to a view class, or returns null when no branch builds a view.
     */
    private BannerListener getMsgViewByOpentype(Context context, AdController2 adData, FeedAdView adContent) {
        String type = adData.getAdType();
        int subType = adData.getSubType();
        byte b = -1;
        // The hash codes only narrow the candidates: b changes from -1 only when equals also
        // matches, so a string that shares a hash but differs falls through to no view.
        int hashCode = type.hashCode();
        if (hashCode != -1396342996) {
            if (hashCode != -985760068) {
                if (hashCode != -895866265) {
                    if (hashCode != 108417) {
                        if (hashCode == 3226745) {
                            byte[] bArr = new byte[0];
                            if (type.equals(StringDecoder2.decode(bArr, 195))) {
                                b = 0;
                            }
                        } else if (hashCode == 112202875 && type.equals(StringDecoder2.decode(new byte[0], 149))) {
                            b = 5;
                        }
                    } else if (type.equals(StringDecoder2.decode(new byte[0], 45))) {
                        b = 1;
                    }
                } else if (type.equals(StringDecoder2.decode(new byte[0], 228))) {
                    b = 4;
                }
            } else if (type.equals(EncryptedStringDecoder.decryptBase64(new byte[0], 1))) {
                b = 3;
            }
        } else if (type.equals(EncryptedStringDecoder.decryptBase64(new byte[0], 210))) {
            b = 2;
        }
        BannerListener bannerView = null;
        switch (b) {
            // b values are case labels set above, not the order of the hash tests; any unmatched
            // type keeps b at -1, misses every case and returns null.
            case 0:
                bannerView = new NativeImageCardView(context, adContent);
                break;
            case 1:
                bannerView = new Config2(context, adContent);
                break;
            case 2:
                // Subtype 5 gives AdSource, subtypes 6, 7 and 8 give NativeMsgGifView, and any
                // other subtype, such as 4 or 9, gives NativeAdCardView.
                if (subType == 5) {
                    bannerView = new AdSource(context, adContent);
                    break;
                } else if (subType > 5 && subType < 9) {
                    bannerView = new NativeMsgGifView(context, adContent);
                    break;
                } else {
                    bannerView = new NativeAdCardView(context, adContent);
                    break;
                }
            case 3:
                // For subtype 27 the view depends on how many entries the list extra parses into:
                // exactly two with non-empty text gives BannerSlotView, fewer than two gives
                // AdPageView, and three or more leave the view null.
                if (subType == 27) {
                    String rComListInfo = adData.getStringExtra(StringDecoder2.decode(new byte[0], 250));
                    List<AdController2> adDatas = AdManager2.getManager().parseAdList(rComListInfo);
                    if (!TextUtils.isEmpty(rComListInfo) && adDatas.size() == 2) {
                        bannerView = new BannerSlotView(context, rComListInfo);
                        break;
                    } else if (adDatas != null && adDatas.size() < 2) {
                        bannerView = new AdPageView(context, adContent);
                        break;
                    }
                } else {
                    // Subtypes 16 to 18 use the text card; every other subtype in this type uses
                    // AdPageView.
                    switch (subType) {
                        case 16:
                        case 17:
                        case 18:
                            bannerView = new NativeTextCardView(context, adContent);
                            break;
                        default:
                            bannerView = new AdPageView(context, adContent);
                            break;
                    }
                }
                break;
            case 4:
                bannerView = new NativeSplashView(context, adContent);
                break;
            case 5:
                // This type opens SplashActivity with the ad id instead of building a view, so the
                // method still returns null; the flag value is Intent.FLAG_ACTIVITY_NEW_TASK,
                // needed when starting an activity from a non-activity context.
                Intent intent = new Intent(context, SplashActivity.class);
                intent.putExtra(EncryptedStringDecoder.decryptBase64(new byte[0], 213), adData.getId());
                intent.addFlags(268435456);
                context.startActivity(intent);
                break;
        }
        return bannerView;
    }

    private BannerListener getMsgViewByOpentype(Context context, List<AdController2> datas, List<FeedAdView> adContents) {
        for (int i = 0; i < datas.size(); i++) {
            AdController2 adData = datas.get(i);
            if (!adData.getAdType().equals(EncryptedStringDecoder.decryptBase64(new byte[0], 91))) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns true once a view has been chosen and its display is queued, or for one type whose
     * handling needs no view; it returns false, and may drop the stored content, when no view can
     * be made.
     */
    public boolean dispatchNativeAd(final AdController2 adData, final ActivityHost host) {
        byte b;
        LogHelper.logInfo(this.TAG, StringDecoder2.decode(new byte[0], 165) + adData.getId());
        String channel = adData.getAdChannel();
        AdViewBase adViewBase = AdManager2.getManager().getAdSource(adData);
        Application context = SdkManager.instance().getApplication();
        BannerListener bannerView2 = null;
        // Cast before the null test; a null source casts without error, and the early return below
        // stops it from going further.
        FeedAdView bannerContent = (FeedAdView) adViewBase;
        String slotId = adData.getSlotId();
        if (adViewBase == null) {
            LogHelper.logInfo(this.TAG, StringDecoder2.decode(new byte[0], 202));
            return false;
        }
        // pick the view source by the ad's channel
        int hashCode = channel.hashCode();
        if (hashCode == -1643404568 && channel.equals(EncryptedStringDecoder.decryptBase64(new byte[0], 95))) {
            b = 1;
        } else if (hashCode == 108417 && channel.equals(EncryptedStringDecoder.decryptBase64(new byte[0], 23))) {
            b = 2;
        } else if (hashCode == 115328330 && channel.equals(EncryptedStringDecoder.decryptBase64(new byte[0], 180))) {
            b = 0;
        } else {
            b = -1;
        }
        // b 0 gives BannerView unless the ad has one specific type, b 1 gives NativeSplashView,
        // and b 2 uses the type and subtype mapping; any other channel is reported and its content
        // removed.
        if (b != 0) {
            if (b != 1) {
                if (b != 2) {
                    adData.reportError(EncryptedStringDecoder.decryptBase64(new byte[0], 109), EncryptedStringDecoder.decryptBase64(new byte[0], 35) + slotId);
                    LogHelper.logInfo(this.TAG, EncryptedStringDecoder.decryptBase64(new byte[0], 61) + slotId);
                    removeNativeData(adData.getId());
                    return false;
                }
                bannerView2 = getMsgViewByOpentype(context, adData, bannerContent);
                // A null view here is treated as success for one ad type, which matches the
                // type-mapping branch that starts an activity rather than returning a view.
                if (bannerView2 == null && EncryptedStringDecoder.decryptBase64(new byte[0], 37).equals(adData.getAdType())) {
                    return true;
                }
            } else {
                bannerView2 = new NativeSplashView(context, bannerContent);
            }
        } else if (!adData.getAdType().equals(StringDecoder2.decode(new byte[0], 35))) {
            adData.recordEvent(StringDecoder2.decode(new byte[0], 166), adData.getStringExtra(EncryptedStringDecoder.decryptBase64(new byte[0], 155)));
            BannerView bannerView3 = new BannerView(context, bannerContent);
            adData.recordEvent(EncryptedStringDecoder.decryptBase64(new byte[0], 250), EncryptedStringDecoder.decryptBase64(new byte[0], 52));
            bannerView2 = bannerView3;
        } else {
            bannerView2 = getMsgViewByOpentype(context, adData, bannerContent);
        }
        if (bannerView2 != null) {
            final BannerListener bannerListener = bannerView2;
            // The view is built now but shown 200 ms later on the Handlers queue, so true is
            // returned before show runs.
            Handlers.postDelayed(new Runnable() {
                public void run() {
                    NativeAdManager.this.show(adData, host, bannerListener);
                }
            }, 200L);
            return true;
        }
        adData.reportError(EncryptedStringDecoder.decryptBase64(new byte[0], 68), EncryptedStringDecoder.decryptBase64(new byte[0], 211));
        LogHelper.logInfo(this.TAG, EncryptedStringDecoder.decryptBase64(new byte[0], 174));
        removeNativeData(adData.getId());
        return false;
    }

    /**
     * Sets the close listener before registering and showing the view, so a close at any later
     * point finds the listener in place; with no host the view is shown through a listener created
     * for this ad.
     */
    private void show(AdController2 adData, ActivityHost host, BannerListener baseNativeView) {
        baseNativeView.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                // Ads with id -1 are never stored in either table, since the put methods skip
                // negative ids, so their close only clears the splash field.
                if (adData.getId() != -1) {
                    NativeAdManager.this.removeBaseNativeView(adData.getId());
                    NativeAdManager.this.removeNativeData(adData.getId());
                    return;
                }
                NativeAdManager.this.nativeSplashView = null;
            }
        });
        putBaseNativeView(adData.getId(), baseNativeView);
        if (host != null) {
            baseNativeView.show(host);
        } else {
            baseNativeView.show(AdManager2.getManager().createAdListener(adData));
        }
    }

    /**
     * Only event id 1 is acted on, by forwarding a click to the view shown for that ad; params is
     * not read.
     */
    public void eventCallBack(int adId, int eventID, Object params) {
        BannerListener bannerListener = this.nativeViewArray.get(adId);
        if (eventID == 1) {
            bannerListener.onClick();
        }
    }

    public Object getNativeDataById(int adId) {
        if (adId >= 0) {
            return this.nativeDataArray.get(adId);
        }
        return null;
    }

    public void putNativeData(int adId, Object adData) {
        // The first content stored for an id wins: a second put for the same id is ignored, and a
        // negative id is never stored.
        if (adId >= 0 && this.nativeDataArray.get(adId) == null) {
            this.nativeDataArray.put(adId, (AdViewBase) adData);
        }
    }

    /**
     * Accepts any id and only logs when nothing is stored under it, so repeated removal is
     * harmless.
     */
    public void removeNativeData(int adId) {
        LogHelper.logDebug(this.TAG, EncryptedStringDecoder.decryptBase64(new byte[0], 10));
        if (this.nativeDataArray.get(adId) != null) {
            LogHelper.logDebug(this.TAG, StringDecoder2.decode(new byte[0], 36) + adId + StringDecoder2.decode(new byte[0], 95) + this.nativeDataArray.size());
            this.nativeDataArray.remove(adId);
            LogHelper.logDebug(this.TAG, StringDecoder2.decode(new byte[0], 98) + this.nativeDataArray.size());
            return;
        }
        LogHelper.logDebug(this.TAG, EncryptedStringDecoder.decryptBase64(new byte[0], 216) + adId);
    }

    public void putBaseNativeView(int adId, BannerListener baseNativeView) {
        if (adId >= 0) {
            this.nativeViewArray.put(adId, baseNativeView);
        }
    }

    public BannerListener getBaseNativeViewById(int adId) {
        if (adId >= 0) {
            return this.nativeViewArray.get(adId);
        }
        return null;
    }

    public void removeBaseNativeView(int adId) {
        if (adId >= 0) {
            this.nativeViewArray.remove(adId);
        }
    }

    /**
     * Dismisses only the first stored ad whose placement equals slotId and that still has a view
     * shown; TextUtils.equals also treats two null placements as a match.
     */
    public void closeNativeAD(String slotId) {
        try {
            for (int i = 0; i < this.nativeDataArray.size(); i++) {
                AdController2 adData = this.nativeDataArray.valueAt(i).getAdModel();
                LogHelper.logDebug(StringDecoder2.decode(new byte[0], 198), EncryptedStringDecoder.decryptBase64(new byte[0], 37) + adData.getPlacement());
                if (TextUtils.equals(adData.getPlacement(), slotId) && this.nativeViewArray.get(adData.getId()) != null) {
                    LogHelper.logWarn(EncryptedStringDecoder.decryptBase64(new byte[0], 203), StringDecoder2.decode(new byte[0], 228) + adData.getId());
                    closeNativeAdById(adData.getId());
                    return;
                }
            }
        } catch (Exception e) {
            LogHelper.logError(EncryptedStringDecoder.decryptBase64(new byte[0], 20), EncryptedStringDecoder.decryptBase64(new byte[0], 181), e);
        }
    }

    /**
     * Only dismisses the view; the tables are cleared by the close listener that show registered,
     * not here.
     */
    public void closeNativeAdById(int adId) {
        BannerListener baseNativeView = getBaseNativeViewById(adId);
        if (baseNativeView != null) {
            baseNativeView.dismiss();
        }
    }

    /**
     * Wraps the content in a template view; any Throwable, including a failed cast to FeedAdView,
     * is printed and reported as false.
     */
    public boolean openEmbeddedAd(AdViewBase adContent, ActivityHost host) {
        try {
            AdController2 adData = adContent.getAdModel();
            show(adData, host, new NativeAdTemplateView(SdkManager.instance().getApplication(), (FeedAdView) adContent));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The ad is looked up in AdManager2 by the embedded record's id and the embedded record is
     * detached from it; the result is false whether or not a view was found and dismissed.
     */
    public boolean closeEmbeddedAd(AdController2 emData) {
        AdController2 adData = AdManager2.getManager().getAd(emData.getId());
        if (adData == null) {
            return false;
        }
        adData.detach(emData);
        BannerListener baseNativeView = this.nativeViewArray.get(emData.getId());
        if (baseNativeView != null) {
            baseNativeView.dismiss();
        }
        return false;
    }

    /**
     * Keeps at most one splash view: the previous one is dismissed before the new one replaces the
     * field and is shown through a listener created for its ad.
     */
    public void showNatSplash(AdViewBase ads) {
        NativeSplashView nativeSplashView2 = this.nativeSplashView;
        if (nativeSplashView2 != null) {
            nativeSplashView2.dismiss();
        }
        AdController2 adData = ads.getAdModel();
        this.nativeSplashView = new NativeSplashView(SdkManager.instance().getApplication(), (FeedAdView) ads);
        show(adData, AdManager2.getManager().createAdListener(adData), this.nativeSplashView);
    }
}
