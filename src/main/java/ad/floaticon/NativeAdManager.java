/*
 * Loads native ads for AdController2 slots through the SDK and places their views into the SDK's
 * ad container for tracking. loadAD holds back the first request until three seconds after SDK
 * init if it comes sooner, then loadNativeAD builds the SDK ad with an AdLoadListener. That
 * listener fills mNativeBeans and, through ViewRegisterHandler, later calls registerView.
 * registerView wraps the ad's root view in a VivoNativeAdContainer and, for video ads, keeps the
 * video view in a single shared field that closeMsg, onPause, onResume and onDestroy act on. An
 * activity-lifecycle hook resumes that video when the activity that last registered an ad resumes.
 */
package ad.floaticon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.yh.wdslm.vivo.R;

import java.util.ArrayList;
import java.util.List;

import app.config2.Handlers;
import app.config2.LogHelper;
import util.ViewUtils;
import app.sdk.core.SdkManager;
import ads.mediation.base.AdController2;
import ads.mediation.base.AdManager2;
import ads.video.view.FeedAdView;
import ad.init.AdSdkInitializer;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class NativeAdManager {

    private static final String TAG = null;

    /**
     * Slot id to FeedAdView, filled by AdLoadListener after a successful load; AdCloseHandler and
     * clearTimeOutAd remove entries.
     */
    SparseArray<FeedAdView> mNativeBeans = new SparseArray<>();

    /**
     * Keyed by slot id like mNativeBeans; clearTimeOutAd detaches the stored view from its parent
     * before removing the entry.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * Controllers of video ads registered in registerView, keyed by slot id; clearTimeOutAd
     * removes them per slot.
     */
    private SparseArray<AdController2> msgParams = new SparseArray<>();

    /**
     * 是否第一次，第一次时若距 SDK 初始化不足3秒则延迟到满3秒再加载,防止SDK第一次未初始化完成导致的加载失败
     */
    private boolean isFirstTime = true;
    /**
     * Updated on each registerView call; the lifecycle hook resumes video only for this activity.
     */
    private Activity currentActivity;
    /**
     * Only one video view is tracked: registering another video ad replaces it, so the lifecycle
     * methods act on the most recent one.
     */
    private NativeVideoView tVideoView;
    private int plaqueWidth = -1;
    /**
     * Set by a one-shot layout check in registerView and reset to false by closeMsg and onDestroy;
     * onResume reads it to decide whether to pause before start.
     */
    public boolean isQQVideo;

    public NativeAdManager() {
        // Registered on the application when the manager is created; of the lifecycle events, only
        // resume is acted on.
        SdkManager.instance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Only the activity that was current at the last registerView call triggers
                // onResume.
                if (currentActivity != null && currentActivity == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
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

    /**
     * 将广告视图放入 VivoNativeAdContainer 并注册到 SDK
     */
    final void registerView(ViewGroup root, List<View> nativeViewList, final AdController2 adController, ViewGroup.LayoutParams vlp , FeedAdView feedAdView) {
        // Stored by AdLoadListener via setExtra; without it nothing can be registered, so the
        // error is reported and the views are left unchanged.
        final NativeResponse nativeResponse = (NativeResponse) feedAdView.getExtra();
        if (nativeResponse == null) {
            adController.reportError(StringDecoder2.decode(new byte[]{}, 4),
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 184), "", "");
            return;
        }

        currentActivity = AdManager2.getManager().getCurrentActivity();

        final VivoNativeAdContainer container = new VivoNativeAdContainer(SdkManager.instance().getApplication());

        // Two placements: if root has a parent, the container takes root's place there and root
        // becomes its child; otherwise root's children move into the container, which becomes
        // root's only child.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {

            // Params from the layout callback take priority over root's own, so the container
            // fills the slot root used.
            ViewGroup.LayoutParams lp = vlp==null?root.getLayoutParams():vlp;

            parent.removeView(root);
            parent.addView(container, lp);
            container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Children and params are copied first because removing while indexing root would
            // shift positions; with 3 children, removing index 0 would turn the old index 1 into
            // 0.
            List<View> childs = new ArrayList<>();
            List<ViewGroup.LayoutParams> lays = new ArrayList<>();
            for (int i = 0; i < root.getChildCount(); ++i) {
                childs.add(root.getChildAt(i));
                lays.add(root.getChildAt(i).getLayoutParams());
            }
            for (int i = 0; i < childs.size(); i++) {
                // A child that fails to move is logged and skipped; the others still move.
                try {
                    View view = childs.get(i);
                    root.removeView(view);
                    container.addView(view, lays.get(i));
                } catch (Exception e) {
                    LogHelper.logWarn(StringDecoder2.decode(new byte[]{}, 169),
                            EncryptedStringDecoder.decryptBase64(new byte[]{}, 94) + e.getMessage());
                }
            }


            // Centred in root at full width and content height.
            FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            clp.gravity = Gravity.CENTER;
            root.addView(container, clp);
        }

        // The video path is taken only when the landing field equals the marker set in
        // AdLoadListener's video branch; other ads pass the container twice.
        if (EncryptedStringDecoder.decryptBase64(new byte[]{}, 4).equals(feedAdView.getLandingUrl())) {
            View view = feedAdView.getAdView();
            if (view != null) {
                // The cast depends on AdLoadListener storing a NativeVideoView as the ad view in
                // video mode.
                final NativeVideoView videoView = (NativeVideoView) view;
                tVideoView = videoView;
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first callback, so the check runs once after
                        // registration.
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Needs both a child in the container and the resource view inside it; the
                        // first child's class name, tested against a decoded substring, sets
                        // isQQVideo.
                        View videoContent = container.findViewById(R.id.i7c);
                        if (container.getChildCount() > 0 && videoContent != null) {
                            ViewGroup content = (ViewGroup) container.getChildAt(0);

                            if (content.getClass().getName().contains(EncryptedStringDecoder.decryptBase64(new byte[]{}, 154))) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }
                    }
                });

                // Only video ads that have a video view are recorded in msgParams.
                msgParams.put(adController.getId(), adController);
                // Video ads pass the video view as a third argument to the SDK registration.
                nativeResponse.registerView(container, container, videoView);
            } else {
                nativeResponse.registerView(container, container);
            }
        } else {
            nativeResponse.registerView(container, container);
        }
    }

    public void clearTimeOutAd(AdController2 adController) {
        // Clears this slot from all three maps; removing a missing key from a SparseArray does
        // nothing.
        final int slotid = adController.getId();

        mNativeBeans.remove(slotid);
        msgParams.remove(slotid);

        // The stored view is detached from its parent before its entry is removed.
        ViewUtils.removeFromParent(mNativeViews.get(slotid));
        mNativeViews.remove(adController.getId());
    }


    public void closeMsg(AdController2 adController) {
        // Pauses, releases and drops the shared video view, so onPause and onResume do nothing
        // until another video ad registers.
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 175),
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 34));
        }
        isQQVideo = false;
    }

    public void loadAD(AdController2 adController) {

        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 70),
                StringDecoder2.decode(new byte[]{}, 152) + adController.getId()
                + EncryptedStringDecoder.decryptBase64(new byte[]{}, 162) + adController.getAdType());
        // Only the first call checks timing: if SDK init happened between 0 and 3000 ms ago
        // (exclusive), loading waits until the 3000 ms mark, e.g. 1200 ms after init gives an 1800
        // ms delay; a gap of 0 or less, or 3000 or more, loads at once.
        if (isFirstTime) {
            LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 164),
                    StringDecoder2.decode(new byte[]{}, 64));
            // Cleared before the time check, so every later call loads immediately, even while the
            // first is still delayed.
            isFirstTime = false;
            long le = System.currentTimeMillis() - AdSdkInitializer.getInstance().getInitTime();
            if (le < 3000L && le > 0) {
                Handlers.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 44),
                                EncryptedStringDecoder.decryptBase64(new byte[]{}, 83));
                        loadNativeAD(adController);
                    }
                }, 3000L - le);
                return;
            }
        }

        loadNativeAD(adController);
    }

    public void loadNativeAD(AdController2 adController) {

        // A controller parameter matching a decoded value ends the load silently, with no failure
        // sent to the controller.
        if (TextUtils.equals(adController.getParam(EncryptedStringDecoder.decryptBase64(new byte[]{}, 119)),
                StringDecoder2.decode(new byte[]{}, 55))) {
            return;
        }

        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 70),
                StringDecoder2.decode(new byte[]{}, 30) + adController.getId() +
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 14) + adController.getAdType());

        NativeAdParams.Builder builder ;

        builder = new NativeAdParams.Builder(adController.getPosId());

        // Built on the SDK manager's current activity; each load gets a fresh AdLoadListener bound
        // to this controller.
        VivoNativeAd vivoNativeAD = new VivoNativeAd(SdkManager.instance().getCurrentActivity(), builder.build(), new AdLoadListener(this, adController));

        vivoNativeAD.loadAd();
    }

    public void onDestroy() {
        // The reference stays set after release, unlike closeMsg, which also nulls it.
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    public void onPause() {
        if (tVideoView != null) {
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 16),
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 144));
            tVideoView.pause();
        }
    }

    public void onResume() {
        if (tVideoView != null) {
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 127),
                    StringDecoder2.decode(new byte[]{}, 219) + isQQVideo);
            try {
                // When isQQVideo is false the view is paused right before start; when true, start
                // is called directly. Any throwable from the view is printed and swallowed.
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }
}
