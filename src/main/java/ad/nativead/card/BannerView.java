/*
 * Builds and sizes a card-style ad view. setup picks a view tree by placement: it either inflates
 * a layout holding card widgets or builds a bare white frame around a media container, then wires
 * dismiss listeners and attaches the tree to this view. isReady must run after setup, because it
 * reads layoutMode and the widget fields. It works out this view's layout parameters from session
 * config and screen size, and in its free-positioned mode it clamps the card onto the screen and
 * writes the final size and margins back into the session. Content added later through
 * addContentView or setBitmap goes into mediaView.
 */
package ad.nativead.card;

import static app.core.text.EncryptedStringDecoder.decrypt;
import static app.core.text.StringDecoder2.decode;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.app.ui.AspectRatioFrameLayout;
import com.yh.wdslm.vivo.R;

import app.image.cache.ScreenWidthHelper;
import ads.mediation.base.AdManager2;
import ads.video.view.AdLayoutHelper;
import ads.video.view.FeedAdView;
import app.ads.view.BaseAdView;
import app.remote.config.PromoConfig;
import app.sdk.core.SdkManager;
import util.DensityUtils;
import util.ViewUtils;
import app.config2.AdSizeHelper;
import app.config2.IntPair;
import app.config2.LogHelper;

public class BannerView extends BaseAdView {

    // Card interactive widgets
    public RelativeLayout contentLayout;
    /**
     * Like the other buttons below, this is assigned only in setup's inflated branch, and
     * bindClickListeners skips any that are still null.
     */
    public ImageView infoButton;
    public ImageView hintIcon;
    public ImageView closeButton;
    public ImageView cornerButton;
    public ImageView skipButton;
    /**
     * Root child that setup adds to this view, centered. isReady may resize it.
     */
    public ViewGroup rootView;
    public AspectRatioFrameLayout mediaView;
    /**
     * Set from the session placement in setup. isReady's last branch overwrites it, and onClick
     * compares against it.
     */
    public String layoutMode;
    public String logTag = decode(new byte[]{}, 162);

    public BannerView(@NonNull Context context, FeedAdView feedAdView) {
        super(context,feedAdView);
    }

    public static String getLogTag(BannerView view) {
        return view.logTag;
    }

    /**
     * Add content view to this ad view.
     */
    @Override
    public void addContentView(View contentView) {
        // Wrap-content and centered, so the content keeps its own size inside mediaView. mediaView
        // exists only once setup has run.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mediaView.addView(contentView, lp);
        ScreenWidthHelper.watchWidth(contentView);
    }

    /**
     * Set or update bitmap this ad view.
     *
     * @param bitmap the bitmap.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        // Each call adds a new full-width ImageView to mediaView alongside any earlier children.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaView.addView(imageView, layoutParams);
    }

    @Override
    public String getPlacement(){
        // Same value that setup copies into layoutMode.
        return session.getPlacement();
    }

    /**
     * Check is ready for displaying ad.
     *
     * @return return true if ready.
     */
    @Override
    public boolean isReady() {
        // The pair's first value serves below as the available width and its second as the
        // available height.
        IntPair maxSize = AdSizeHelper.computeSize(AdManager2.getManager().getApplication());
        // These parses run before the try block, so a missing or non-numeric value throws out of
        // isReady rather than being reported by the catch below.
        int cardWidth = Integer.parseInt(session.getConfigValue(decode(new byte[]{}, 105)));
        int cardHeight = Integer.parseInt(session.getConfigValue(decrypt(new byte[]{}, 48)));
        int marginLeft = Integer.parseInt(session.getConfigValue(decrypt(new byte[]{}, 251)));
        int marginTop = Integer.parseInt(session.getConfigValue(decrypt(new byte[]{}, 101)));

        FrameLayout.LayoutParams lp;
        // Width wraps content for two source types and fills the parent otherwise. Height starts
        // as wrap-content, and the branches below may change it.
        if (session.getSourceType().equalsIgnoreCase(decrypt(new byte[]{}, 166)) || session.getSourceType().equalsIgnoreCase(decode(new byte[]{}, 224)))
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LogHelper.logInfo(logTag,decrypt(new byte[]{}, 174) + session.getSessionId());

        try {
            String layoutType = "";

            if (!TextUtils.isEmpty(session.getLayoutType()))
                layoutType = session.getLayoutType().toLowerCase();

            // Switch different layout mode.
            if (layoutMode.equals(decode(new byte[]{}, 242))) {
                // 10dp padding, used only by the layout types checked further down in this branch.
                int padding = DensityUtils.dpToPx(getContext(), 10);
                LogHelper.logInfo(decrypt(new byte[]{}, 182), decrypt(new byte[]{}, 190) + session.getSourceType());

                if (session.getSourceType().equalsIgnoreCase(decrypt(new byte [] {}, 81)) || session.getSourceType().equalsIgnoreCase(decode(new byte[]{}, 137))) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER;
                } else {
                    // Sources other than the two above get a background color and fill the
                    // parent's height instead of being centered.
                    setBackgroundColor(Color.parseColor(decode(new byte[]{}, 45)));
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                if (TextUtils.equals(layoutType, decode(new byte[]{}, 31))) {
                    ViewGroup.LayoutParams mediaParams = contentLayout.getLayoutParams();
                    // Makes contentLayout a square whose side is the full available width.
                    mediaParams.height = maxSize.getFirst();
                    mediaParams.width = maxSize.getFirst();
                    contentLayout.setLayoutParams(mediaParams);
                }

                String screenInfo = session.getScreenInfo();
                int orientation = SdkManager.instance().getCurrentActivity().getResources().getConfiguration().orientation;

                if (TextUtils.equals(layoutType,decode(new byte[]{}, 63)) && screenInfo.contains(decrypt(new byte[]{}, 185)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams mediaParams = contentLayout.getLayoutParams();
                    // Landscape sizing at 75% width with a 4:3 box. For example, an available
                    // width of 1080 gives a width of 810 and a height of 607, since 607.5 is
                    // truncated.
                    mediaParams.width = (int) (maxSize.getFirst() * 0.75);
                    mediaParams.height = (int) (mediaParams.width * 0.75);
                    contentLayout.setLayoutParams(mediaParams);
                }

                if (TextUtils.equals(layoutType, decrypt(new byte[]{}, 244)) || TextUtils.equals(layoutType, decrypt(new byte[]{}, 234))
                        || TextUtils.equals(layoutType, decode(new byte[]{}, 78))) {
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(R.drawable.ko);

                    // A zero corner radius shows only cornerButton. Any other value shows view f36
                    // and skipButton instead.
                    if (PromoConfig.getInstance().getCornerRadius() == 0)
                        cornerButton.setVisibility(View.VISIBLE);
                    else {
                        rootView.findViewById(R.id.f36).setVisibility(View.VISIBLE);
                        skipButton.setVisibility(View.VISIBLE);
                    }
                }

                if (TextUtils.equals(layoutType, decrypt(new byte[]{}, 38))) {
                    int delayTime = session.getIntValue(decrypt(new byte[]{}, 143));
                    LogHelper.logDebug(logTag,decode(new byte[]{}, 81) + delayTime);
                    if (delayTime > 0) {
                        closeButton.setVisibility(View.VISIBLE);
                        hintIcon.setVisibility(View.VISIBLE);
                        infoButton.setVisibility(View.VISIBLE);
                        // Clamps the delay into the 10 to 20 range before using it as the icon
                        // size in dp: 5 becomes 10, 15 stays 15, and 25 becomes 20.
                        setIconSize(delayTime < 10 ? 10 : (delayTime >= 20 ? 20 : delayTime));
                    }
                }
            } else if (layoutMode.equals(decode(new byte[]{}, 31))) {
                // Replaces lp entirely, so the width chosen by source type above is discarded.
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
            } else {

                // Overwrites layoutMode with a fixed value, so later onClick checks compare
                // against this value rather than the placement.
                layoutMode = decrypt(new byte[]{}, 102);

                // A card that starts on screen but runs past the bottom is shortened and centered
                // horizontally. With available size 1080x1000, marginTop 800, cardHeight 400 and
                // cardWidth 600, the height becomes 200 and marginLeft becomes 240. A card
                // starting below the screen, such as marginTop 1200, is reported and rejected.
                if (marginTop <= maxSize.getSecond() && (marginTop + cardHeight) > maxSize.getSecond()) {
                    cardHeight = maxSize.getSecond() - marginTop;
                    marginLeft = (maxSize.getFirst() - cardWidth) / 2;
                } else {
                    if (marginTop > maxSize.getSecond()) {
                        session.reportError(decrypt(new byte[]{}, 175), decrypt(new byte[]{}, 20), "", "");
                        return false;
                    }
                }

                // For this layout type the card is raised to at least a 240dp square. The height
                // is forced equal to the width, overriding any clamping done above.
                if (TextUtils.equals(layoutType,decrypt(new byte[]{}, 132)) && cardWidth < DensityUtils.dpToPx(SdkManager.instance().getContext(), 240)) {
                    cardWidth = DensityUtils.dpToPx(SdkManager.instance().getContext(), 240);
                    cardHeight = cardWidth;
                }

                lp.width = cardWidth;
                lp.height = cardHeight;

                lp.topMargin = marginTop;
                lp.leftMargin = marginLeft;

                if (TextUtils.equals(layoutType, decode(new byte[]{}, 155))) {
                    FrameLayout.LayoutParams rootViewParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    // The root and the outer height become 90% of the card width, so a width of
                    // 600 gives 540.
                    rootViewParams.height = (int) (cardWidth * 0.9);
                    lp.height = rootViewParams.height;
                    rootView.setLayoutParams(rootViewParams);
                }

                // Store the resulting ad size.
                session.putValue(decode(new byte[]{}, 182), cardWidth + "");  // width
                // The stored height is cardHeight, not the 90%-of-width height that may have been
                // set on lp above.
                session.putValue(decode(new byte[]{}, 102), cardHeight + "");  // height
                session.putValue(decrypt(new byte[]{}, 5), marginLeft + "");  // margin left
                session.putValue(decode(new byte[]{}, 173), marginTop + "");  // margin top

                if (TextUtils.equals(layoutType, decode(new byte[]{}, 194)) || TextUtils.equals(layoutType, decode(new byte[]{}, 140))) {
                    // Thinner 5dp padding variant of the framed card used in the first mode
                    // branch. Here the corner button is always shown.
                    int padding1 = DensityUtils.dpToPx(getContext(), 5);
                    contentLayout.setPadding(padding1, padding1, padding1, padding1);
                    contentLayout.setBackgroundResource(R.drawable.ko);
                    cornerButton.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams mediaParams = mediaView.getLayoutParams();
                // Phones get a 1:1 aspect ratio and orientation 0 on mediaView. Tablets only get
                // the full width.
                if (!ViewUtils.isTablet(SdkManager.instance().getCurrentActivity())) {
                    mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaView.setAspectRatio(1.00f);
                    mediaView.setOrientation(0);
                }
                else {
                    mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                mediaView.setLayoutParams(mediaParams);
            }

            // Reached from all three mode branches. The parameters computed above apply to this
            // view only from this point.
            setLayoutParams(lp);
            return true;
        } catch (Exception e) {
            // Any exception inside the try, such as a missing view or null config, is reported to
            // the session and makes isReady return false.
            session.reportError(decrypt(new byte[]{}, 209), decode(new byte[]{}, 48), "", "");
            LogHelper.logError(logTag, decode(new byte[]{}, 193) + session.getSessionId() + decode(new byte[]{}, 59), e);
        }

        return false;
    }

    /**
     * Dismiss the ad view.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Call the on click event.
     */
    @Override
    public void onClick() {
        // After the base click handling, this enlarges the info button to 20dp, but only for one
        // layout type while layoutMode holds one particular value.
        super.onClick();
        String layoutType = "";

        if (!TextUtils.isEmpty(session.getLayoutType()))
            layoutType = session.getLayoutType().toLowerCase();

        if (TextUtils.equals(layoutType, decrypt(new byte[]{}, 115)) && decode(new byte[]{}, 248).equals(layoutMode)) {
            LogHelper.logDebug(logTag, decrypt(new byte[]{}, 223));
            setIconSize(20.0F);
        }
    }

    /**
     * Setup the ad view.
     */
    @Override
    public void setup() {

        FrameLayout.LayoutParams lp;
        layoutMode = session.getPlacement();
        // Bare branch: only rootView and mediaView are created, and contentLayout and the button
        // fields are not assigned.
        if (TextUtils.equals(layoutMode, decrypt(new byte[]{}, 114))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            mediaView = new AspectRatioFrameLayout(getContext());
            rootView.addView(mediaView);
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        else {
            // Inflated with a null parent, so the root gets no parent-derived layout params until
            // addView below.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.o2b, null);
            contentLayout = rootView.findViewById(R.id.suw);
            mediaView = rootView.findViewById(R.id.tvc);
            skipButton = rootView.findViewById(R.id.qh3);
            cornerButton = rootView.findViewById(R.id.mdl);
            closeButton = rootView.findViewById(R.id.ovf);
            hintIcon = rootView.findViewById(R.id.t30);
            infoButton = rootView.findViewById(R.id.b3u);
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Config view settings.
        AdLayoutHelper.Builder settingsBuilder = new AdLayoutHelper.Builder(rootView);
        // Points the builder at R.id.tvc, the same id that the inflated branch uses for mediaView.
        settingsBuilder.setWidth(R.id.tvc);
        settings = settingsBuilder;

        // Must follow the field assignments above, since it attaches listeners only to buttons
        // that are non-null by now.
        bindClickListeners();

        views.add(contentLayout);
        views.add(mediaView);
        lp.gravity = Gravity.CENTER;
        addView(rootView, lp);
    }

    /**
     * Resize the info button to the given size.
     */
    public final void setIconSize(float newSize) {

        // At 10dp or less, the params are replaced by a RelativeLayout copy with 22-pixel top and
        // left margins. Those margins are raw pixels, not dp.
        if (newSize <= 10.0F) {
            RelativeLayout.LayoutParams couponIconParameter = new RelativeLayout.LayoutParams(infoButton.getLayoutParams());
            couponIconParameter.setMargins(22, 22, 0, 0);
            infoButton.setLayoutParams(couponIconParameter);
        }
        // Mutates the current params in place, so requestLayout below is needed for the new size
        // to take effect.
        infoButton.getLayoutParams().width = DensityUtils.dpToPx(SdkManager.instance().getApplication(), newSize);
        infoButton.getLayoutParams().height = DensityUtils.dpToPx(SdkManager.instance().getApplication(), newSize);

        infoButton.requestLayout();
    }

    /**
     * Set click listeners on certain views.
     */
    public final void bindClickListeners() {

        if (skipButton != null) {
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The skip, corner and info buttons each end the ad through dismiss.
                    dismiss();
                }
            });
        }

        if (cornerButton != null) {
            cornerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if (closeButton != null) {
            closeButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogHelper.logDebug(logTag, decode(new byte[]{}, 183));
                    // Dismisses only on ACTION_UP. Returning true consumes every touch event, so
                    // this button never delivers normal click events.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismiss();
                    }
                    return (true);
                }
            });

        }

        if (infoButton != null) {
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogHelper.logDebug(logTag, decrypt(new byte[]{}, 37));
                    dismiss();
                }
            });
        }

        // The empty listener makes this view clickable, so taps on its free area are consumed here
        // instead of reaching views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consume clicks on the ad view itself.
            }
        });
    }
}
