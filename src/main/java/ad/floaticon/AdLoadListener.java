/*
 * Turns the SDK's native ad load result into a FeedAdView and reports the outcome to the
 * AdController2 it was built for. On load it takes the first response and copies its mark icon,
 * texts, app-status description and image list into the view. It then branches on material mode
 * into image, video or default handling, each ending in notifyAdLoaded or a failure call. It wires
 * an AdCloseHandler for teardown and a ViewRegisterHandler so that, once the view lays out, the
 * manager registers it with the SDK. Show, click and no-ad callbacks go straight to the
 * controller.
 */
package ad.floaticon;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import app.config2.LogHelper;
import app.imageloader.cache.ImageLoader;
import app.sdk.core.SdkManager;
import ads.mediation.base.AdController2;
import ads.mediation.base.AdManager2;
import ads.video.view.FeedAdView;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AdLoadListener implements NativeAdListener {

    /**
     * Shared with AdCloseHandler and ViewRegisterHandler, which reach the manager's maps,
     * registerView and closeMsg through this field.
     */
    public final NativeAdManager manager;
    /**
     * The controller for one ad slot; its id is the key into the manager's SparseArrays.
     */
    public final AdController2 adController;

    public AdLoadListener(NativeAdManager manager, AdController2 adController) {
        this.manager = manager;
        this.adController = adController;
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        // Marked loaded before the list is checked, so an empty result still counts as a finished
        // load and then goes to notifyLoadFailed below.
        adController.markLoaded();

        // Only the first response is used; any further responses in the list are ignored.
        if (list != null && list.size() > 0) {
            final NativeResponse nativeResponse = list.get(0);

            // Built with the application context; it reaches the controller only in the branches
            // below that call notifyAdLoaded.
            final FeedAdView feedAdView = new FeedAdView(AdManager2.getManager().getApplication(), adController);

            // 广告标识
            if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                // The mark image loads asynchronously, so the icon may be set after notifyAdLoaded
                // has already handed out the view; on error the icon simply stays unset.
                ImageLoader.sharedInstance().load(AdManager2.getManager().getApplication(), nativeResponse.getAdMarkUrl(),
                        new ImageLoader.LoadCallback() {
                    @Override
                    public void onError(String s, String s1) {
                        Log.e(StringDecoder2.decode(new byte[]{}, 97),
                                EncryptedStringDecoder.decryptBase64(new byte[]{}, 226));
                    }

                    @Override
                    public void onSuccess(String s, Bitmap bitmap) {
                        feedAdView.setIcon(bitmap);
                    }
                });
            }

            // 品牌标识
            final String sign = nativeResponse.getIconUrl();
            // A null icon URL leaves the title unset; an empty string is still passed through.
            if (sign != null) {
                feedAdView.setTitle(sign);
            }

            // The raw response is kept as the view's extra; NativeAdManager.registerView reads it
            // back and stops with reportError if it is null.
            feedAdView.setExtra(nativeResponse);
            feedAdView.setAdId(nativeResponse.getTitle());
            // 按钮文本
            feedAdView.setButtonText(nativeResponse.getDesc());

            // Status 0 and 1 each pick their own decoded description; any other value, for example
            // 2, takes the default one.
            final int appStatus = nativeResponse.getAPPStatus();
            switch (appStatus) {
                case 0:
                    feedAdView.setDescription(StringDecoder2.decode(new byte[]{}, 217));
                    break;
                case 1:
                    feedAdView.setDescription(EncryptedStringDecoder.decryptBase64(new byte[]{}, 236));
                    break;
                default:
                    feedAdView.setDescription(StringDecoder2.decode(new byte[]{}, 222));
            }

            // Set before the material check, so the destroy hook is in place even when a branch
            // below fails and returns early.
            adController.setDestroyListener(new AdCloseHandler(this));

            // Registration with the SDK waits until FeedAdView reports its layout, at which point
            // ViewRegisterHandler calls the manager's registerView.
            feedAdView.setLayoutListener(new ViewRegisterHandler(this, feedAdView));


            // Modes 1 and 4 have their own branches; every other value goes to the default branch.
            switch (nativeResponse.getMaterialMode()) {
                case 1:
                    // Mode 1 requires images: a null or empty list reports an error and skips both
                    // notifyAdLoaded and the mNativeBeans entry.
                    if (nativeResponse.getImgUrl() == null || nativeResponse.getImgUrl().size() <= 0) {
                        adController.notifyError(StringDecoder2.decode(new byte[]{}, 60),
                                EncryptedStringDecoder.decryptBase64(new byte[]{}, 135));
                        return;
                    }

                    // The landing field gets one decoded value for several images and another for
                    // exactly one; registerView compares this field with a decoded marker to
                    // choose its video path.
                    if (nativeResponse.getImgUrl().size() > 1) {
                        feedAdView.setLandingUrl(StringDecoder2.decode(new byte[]{}, 152));
                    } else if (nativeResponse.getImgUrl().size() == 1) {
                        feedAdView.setLandingUrl(EncryptedStringDecoder.decryptBase64(new byte[]{}, 126));
                    }
                    feedAdView.addTags(nativeResponse.getImgUrl());

                    LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 164),
                            EncryptedStringDecoder.decryptBase64(new byte[]{}, 150) + adController.getId());
                    adController.notifyAdLoaded(feedAdView);
                    break;

                //视频模式
                case 4:
                    // Images are optional here; tags are added only when the list is non-empty and
                    // its first URL is non-null.
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                        feedAdView.addTags(nativeResponse.getImgUrl());
                    }

                    // Set in every video-mode load; this is the value registerView checks before
                    // attaching the video view.
                    feedAdView.setLandingUrl(EncryptedStringDecoder.decryptBase64(new byte[]{}, 37));


                    // Stored as the FeedAdView's ad view; registerView later casts getAdView back
                    // to NativeVideoView, relying on this branch.
                    final NativeVideoView NativeVideoView = new NativeVideoView(SdkManager.instance().getApplication());

                    feedAdView.setAdView(NativeVideoView);

                    // Each media callback logs and then forwards to the FeedAdView's video event
                    // listener, which can be null, hence the checks.
                    NativeVideoView.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoCached() {
                            LogHelper.logWarn(StringDecoder2.decode(new byte[]{}, 178),
                                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 237));
                        }

                        @Override
                        public void onVideoStart() {
                            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 193),
                                    StringDecoder2.decode(new byte[]{}, 57));

                            // A start is reported as two events, load first and then
                            // start-of-play.
                            if (feedAdView.getVideoEventListener() != null) {
                                feedAdView.getVideoEventListener().onVideoLoad();
                                feedAdView.getVideoEventListener().onVideoAdStartPlay();
                            }
                        }


                        @Override
                        public void onVideoPause() {
                            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 43),
                                    StringDecoder2.decode(new byte[]{}, 182));

                            if (feedAdView.getVideoEventListener() != null) {
                                feedAdView.getVideoEventListener().onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoError(VivoAdError adError) {
                            LogHelper.logWarn(EncryptedStringDecoder.decryptBase64(new byte[]{}, 100),
                                    StringDecoder2.decode(new byte[]{}, 25) + adError.getCode()
                                    + EncryptedStringDecoder.decryptBase64(new byte[]{}, 208) + adError.getMsg());

                            if (feedAdView.getVideoEventListener() != null) {
                                feedAdView.getVideoEventListener().onVideoError(adError.getCode(), adError.getMsg());
                            }
                        }

                        @Override
                        public void onVideoPlay() {
                            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 80),
                                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 168));
                            if (feedAdView.getVideoEventListener() != null) {
                                // onVideoPlay is forwarded as continue-play, separate from the
                                // start events sent in onVideoStart.
                                feedAdView.getVideoEventListener().onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoCompletion() {

                            LogHelper.logWarn(StringDecoder2.decode(new byte[]{}, 79),
                                    StringDecoder2.decode(new byte[]{}, 166));
                            if (feedAdView.getVideoEventListener() != null) {
                                feedAdView.getVideoEventListener().onVideoAdComplete();
                            }
                        }
                    });
                    LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 180),
                            StringDecoder2.decode(new byte[]{}, 220) + adController.getId());

                    // Video mode has no failure path and reports success even with no images.
                    adController.notifyAdLoaded(feedAdView);
                    break;
                default:
                    // For one decoded ad type the landing field gets a default, which the image
                    // checks just below may overwrite.
                    if (TextUtils.equals(adController.getAdType(), StringDecoder2.decode(new byte[]{}, 229))) {
                        feedAdView.setLandingUrl(StringDecoder2.decode(new byte[]{}, 44));
                    }
                    // With a usable first image the landing field is set by count as in mode 1;
                    // with no images the load fails unless the ad type matches a second decoded
                    // value, in which case it is still reported as loaded.
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {

                        if (nativeResponse.getImgUrl().size() > 1) {
                            feedAdView.setLandingUrl(StringDecoder2.decode(new byte[]{}, 243));
                        } else if (nativeResponse.getImgUrl().size() == 1) {
                            feedAdView.setLandingUrl(EncryptedStringDecoder.decryptBase64(new byte[]{}, 166));
                        }
                        feedAdView.addTags(nativeResponse.getImgUrl());

                    } else if (!TextUtils.equals(adController.getAdType(), EncryptedStringDecoder.decryptBase64(new byte[]{}, 205))) {
                        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 247),
                                StringDecoder2.decode(new byte[]{}, 90));
                        // Empty code and message are passed because this failure comes from the
                        // response contents, not from an SDK error.
                        adController.notifyLoadFailed(StringDecoder2.decode(new byte[]{}, 175),
                                StringDecoder2.decode(new byte[]{}, 18), "", "");
                        return;
                    }

                    LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 99),
                            StringDecoder2.decode(new byte[]{}, 137) + adController.getId());
                    adController.notifyAdLoaded(feedAdView);
            }


            // Reached after each notifyAdLoaded above and skipped by the early returns, so failed
            // ads leave no entry for clearTimeOutAd or AdCloseHandler to remove; the view is
            // stored only after notifyAdLoaded has returned.
            manager.mNativeBeans.put(adController.getId(), feedAdView);
        } else {
            // A null or empty list is treated as a failure with no SDK error code, so empty
            // strings fill those arguments.
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 211),
                    StringDecoder2.decode(new byte[]{}, 81));
            adController.notifyLoadFailed(EncryptedStringDecoder.decryptBase64(new byte[]{}, 21),
                    StringDecoder2.decode(new byte[]{}, 206), "", "");
        }
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 161),
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 15));
        // The response argument is unused; show and click only notify the controller.
        adController.notifyShown();
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 15),
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 47));
        adController.notifyClicked();
    }

    @Override
    public void onNoAD(AdError adError) {
        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 126),
                StringDecoder2.decode(new byte[]{}, 178) + adError.getErrorCode()
                + StringDecoder2.decode(new byte[]{}, 238) + adError.getErrorMsg());
        // The integer error code is turned into text by concatenation with an empty string, so a
        // code of 5 becomes "5".
        adController.notifyLoadFailed(StringDecoder2.decode(new byte[]{}, 217), "", adError.getErrorCode() + "", adError.getErrorMsg());
    }
}
