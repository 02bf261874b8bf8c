/*
 * Shows a feed ad as a FrameLayout banner and later tears it down, while subclasses supply the
 * layout, image loading and ad binding. The constructor takes the controller session from the ad
 * data and calls setup only when that data has a model. show hands off to bindAdUnit only when a
 * session exists and the view is not yet attached to a parent. cleanup always stops the animator
 * and clears child views; in mode 1 it also notifies the close listener, finishes or reports the
 * session, and drops all references, which is what dismiss requests.
 */
package app.ads.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.config2.Handlers;
import app.config2.LogHelper;
import util.ViewUtils;
import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;
import ads.mediation.base.NativeAdProxy;
import ads.video.view.AdLayoutHelper;
import ads.video.view.FeedAdView;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public abstract class AbstractBannerView extends FrameLayout implements BannerListener {

    /**
     * Child views tracked by the banner; cleanup clears this list after removing and releasing the
     * views.
     */
    public List<View> views = new ArrayList<>();
    public List<FeedAdView> adItems;
    public List<AdController2> sessions;
    public Bitmap bitmap;

    public CloseListener closeListener;
    public AdLayoutHelper.Builder settings;
    public FeedAdView adData;
    public AdController2 session;
    public Animator animator;
    public boolean shown;

    public AbstractBannerView(@NonNull Context context, FeedAdView adData) {
        this(context, null, adData);
    }

    public AbstractBannerView(@NonNull Context context, @Nullable AttributeSet attrs, FeedAdView adData) {
        this(context, attrs, 0, adData);
    }

    /**
     * The ad data is stored even without a model, but then session stays null and setup is
     * skipped, so a later show only logs a warning and returns.
     */
    public AbstractBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttrs, FeedAdView adData) {
        super(context, attrs, defStyleAttrs);
        this.adData = adData;
        if (adData != null && adData.getAdModel() != null) {
            this.adData = adData;
            session = adData.getAdModel();
            setup();
        }
    }

    /**
     * Runs from the superclass constructor, so subclass field initializers have not yet executed
     * when it is called.
     */
    public abstract void setup();


    @Override
    public void dismiss() {
        // Mode 1 is the full release: besides the views, it closes the listener, settles the
        // session and clears adData.
        cleanup(1);
    }

    @Override
    public void show(ActivityHost activityHost) {
        if (session == null) {
            LogHelper.logWarn(EncryptedStringDecoder.decryptBase64(new byte[]{}, 84), EncryptedStringDecoder.decryptBase64(new byte[]{}, 166));
            return;
        }

        // A non-null parent means this view is already placed in a layout; a second show is
        // reported as a tracking event and skipped instead of binding again.
        if (getParent() != null) {
            LogHelper.logWarn(StringDecoder2.decode(new byte[]{}, 9), EncryptedStringDecoder.decryptBase64(new byte[]{}, 217) + this);
            session.trackEvent(StringDecoder2.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 152), "", "");
            return;
        }
        bindAdUnit(activityHost);
    }

    public abstract void bindAdUnit(ActivityHost activityHost);

    public abstract void bindAd(ActivityHost activityHost);

    public abstract void applyConfig(AdLayoutHelper configHelper);

    public abstract String getPlacement();

    public abstract boolean isReady();


    public abstract void loadImage(ActivityHost activityHost, String imgUrl);

    public abstract void setBitmap(Bitmap bitmap);

    public abstract void addContentView(View view);

    @Override
    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void onClick() {
        // Closing waits 500 ms and reads session only when the runnable runs, so if cleanup(1) has
        // nulled it by then, nothing is closed; any throwable is logged rather than propagated.
        Handlers.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (session != null)
                        NativeAdProxy.getInstance().closeNativeAdById(session.getId());
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogHelper.logDebug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 147) + e);
                }
            }
        }, 500L);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * free resources
     *
     * @param mode 0:清除本次显示的资源，1:要清除所有资源
     */
    public void cleanup(int mode) {
        /* 1、stop animator */
        try {
            // The animator is cancelled before any views are removed, and the field is cleared so
            // a repeated cleanup does not cancel it again.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            LogHelper.logError(StringDecoder2.decode(new byte[]{}, 67), EncryptedStringDecoder.decryptBase64(new byte[]{}, 215), e);
        }

        /* 2、remove view */
        try {
            // All three steps share one try, so if removeAllViews or the release throws, the list
            // is left uncleared and the error is logged.
            removeAllViews();
            ViewUtils.release(this);
            views.clear();
        } catch (Exception e) {
            LogHelper.logError(StringDecoder2.decode(new byte[]{}, 234), EncryptedStringDecoder.decryptBase64(new byte[]{}, 143), e);
        }

        /* 3、release image bitmap */
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }

        /* 4、whether to cleanup all or not. */
        if (mode == 1) {
            try {
                // The listener is told first, before the session is completed or disposed.
                if (closeListener != null) {
                    closeListener.onClose();
                }

                if (session != null) {
                    // When the id is -1, complete is not called; instead OPEN, SHOW and CLOSE are
                    // sent in that order, each to a target looked up on the session, with the
                    // session's extras. dispose runs in both branches.
                    if (session.getId() != -1) {
                        session.complete();
                    } else {
                        AdController2.send(session.lookup(EncryptedStringDecoder.decryptBase64(new byte[]{}, 168)), AdController2.OrderManager.OPEN, session.getExtras());
                        AdController2.send(session.lookup(EncryptedStringDecoder.decryptBase64(new byte[]{}, 127)), AdController2.OrderManager.SHOW, session.getExtras());
                        AdController2.send(session.lookup(EncryptedStringDecoder.decryptBase64(new byte[]{}, 31)), AdController2.OrderManager.CLOSE, session.getExtras());
                    }
                    session.dispose();
                }
            } catch (Exception e) {
                LogHelper.logError(EncryptedStringDecoder.decryptBase64(new byte[]{}, 102), EncryptedStringDecoder.decryptBase64(new byte[]{}, 128), e);
            }

            // A separate try, so references are still cleared when the listener or session calls
            // above throw.
            try {
                if (adData != null) {
                    adData.release();
                    adData = null;
                }
                closeListener = null;
                settings = null;
                session = null;
            } catch (Exception e) {
                LogHelper.logError(EncryptedStringDecoder.decryptBase64(new byte[]{}, 111), EncryptedStringDecoder.decryptBase64(new byte[]{}, 40), e);
            }

        }
    }


}
