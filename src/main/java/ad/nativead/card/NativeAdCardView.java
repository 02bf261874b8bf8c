/*
 * Builds an ad card that shows either a full layout (title, description, media area and
 * call-to-action) or a small layout holding only the ad's own view and a close button, chosen by a
 * layout number read from the session. setup() picks and builds the layout, then wires the click
 * handlers. show() calls isReady(), which also sets the card's height, and then either binds the
 * ad unit or applies the stored layout settings and calls loadImage(), which starts a pulsing
 * animation on the call-to-action. The media background comes from a bitmap or from an image
 * fetched by URL, and the bitmap the card keeps is recycled in dismiss().
 */
package ad.nativead.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ui.AspectRatioFrameLayout;
import com.yh.wdslm.vivo.R;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder;
import util.DensityUtils;
import app.imageloader.cache.ImageLoader;
import app.config2.LogHelper;
import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;
import ads.video.view.AdLayoutHelper;
import ads.video.view.FeedAdView;
import app.ads.view.BaseAdView;

public class NativeAdCardView extends BaseAdView {

    public LinearLayout actionLayout;
    public ImageView closeButton;
    public ViewGroup mediaContainer;
    public AspectRatioFrameLayout mediaView;
    public TextView titleView;
    public TextView descriptionView;
    public TextView ctaView;

    /**
     * Card height in pixels, recomputed from layoutType on every isReady() call.
     */
    public int layoutHeight;
    /**
     * Read from the session in setup(); 9, 10 and 11 select the close-only layout, and every other
     * value selects the full layout.
     */
    public int layoutType;

    /**
     * Bitmap owned by this card: either the RGB_565 copy made in setBitmap() or the image loaded
     * by URL. dismiss() recycles it.
     */
    public Bitmap bitmap;

    public NativeAdCardView(Context context, FeedAdView adController) {
        super(context, adController);
        StringDecoder.decode(new byte[]{}, 68);
    }

    @Override
    public String getPlacement() {
        return EncryptedStringDecoder.decode(new byte[]{}, 204);

    }

    /**
     * Maps layoutType to a dp height and text line counts, and returns false only for 9, 10 and
     * 11. For example, type 3 gives three description lines and 120dp. Types 1 to 4 and the
     * default case touch descriptionView, so setupFullLayout() must have run first. The default
     * case also touches titleView.
     */
    @Override
    public boolean isReady() {
        int targetHeight = 100;
        boolean isReady = false;

        switch (layoutType) {
            case 1:
                descriptionView.setLines(2);
                targetHeight = 80;
                isReady = true;
                break;
            case 2:
                descriptionView.setLines(2);
                isReady = true;
                break;
            case 3:
                descriptionView.setLines(3);
                targetHeight = 120;
                isReady = true;
                break;
            case 4:
                descriptionView.setLines(3);
                targetHeight = 150;
                isReady = true;
                break;
            case 9:
                targetHeight = 50;
                break;
            case 10:
                targetHeight = 80;
                break;
            case 11:
                break;
            default:
                titleView.setLines(1);
                descriptionView.setLines(1);
                targetHeight = 50;
                isReady = true;
                break;
        }

        // Applied on every call as MATCH_PARENT (-1) width and the computed height, so calling
        // isReady() also resizes the card.
        layoutHeight = DensityUtils.dpToPx(getContext(), targetHeight);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(-1, layoutHeight);
        setLayoutParams(params);
        return isReady;
    }

    @Override
    public void setup() {
        layoutType = session.getIntValue(AdController2.KEY_LAYOUT);
        // These are the same three values for which isReady() returns false, so show() takes its
        // loadImage() path for them.
        if (layoutType == 9
                || layoutType == 10
                || layoutType == 11) {
            setupCloseOnlyLayout();
        } else {
            setupFullLayout();
        }
        // The card registers itself in the inherited views list before its listeners are bound.
        this.views.add(this);
        // Must run after the layout is built, because closeButton and ctaView are only assigned
        // there. In the close-only layout ctaView stays null, so bindSource() is skipped.
        bindClickListeners();

    }

    public final void bindClickListeners() {
        ImageView imageView = this.closeButton;
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NativeAdCardView.this.dismiss();
                }
            });
        }

        // Setting any click listener makes the card clickable, so touches on it are consumed and
        // do not reach views behind it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consumes clicks on the card itself.
            }
        });

        TextView widgetTextView = this.ctaView;
        if (widgetTextView != null) {
            bindSource(widgetTextView);
        }
    }


    /**
     * Inflates the card layout into mediaContainer, looks up its views, and stores an
     * AdLayoutHelper builder in settings for show() to build later.
     */
    public final void setupFullLayout() {
        addView(mediaContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.soh, null),
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleView = findViewById(R.id.yf);
        descriptionView = findViewById(R.id.iga);
        closeButton = findViewById(R.id.x60);
        actionLayout = findViewById(R.id.mrp);
        mediaView = findViewById(R.id.tvc);
        View actionContainer = findViewById(R.id.jl_);
        AdLayoutHelper.Builder helper = new AdLayoutHelper.Builder(mediaContainer);
        helper.setWidth(R.id.tvc);
        helper.setBorderColor(R.id.mrp);
        this.settings = helper;
        // The call-to-action text starts from a fixed decoded default and is replaced by the ad
        // description when that is non-empty.
        String adButton = StringDecoder.decode(new byte[]{}, 212);
        if (!TextUtils.isEmpty(adData.getDescription())) adButton = adData.getDescription();

        if (!TextUtils.isEmpty(adData.getAdId())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(adData.getAdId());
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(adData.getButtonText())) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(adData.getButtonText());
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        // When the ad id is empty, this overrides the GONE set above: the title is shown again
        // with fallback text.
        if (TextUtils.isEmpty(adData.getAdId())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(EncryptedStringDecoder.decode(new byte[]{}, 234));
        }
        ViewGroup.LayoutParams params = actionContainer.getLayoutParams();
        // Type 4 uses a different call-to-action view and stretches its container to MATCH_PARENT
        // (-1). All other types use WRAP_CONTENT (-2).
        if (layoutType == 4) {
            ctaView = findViewById(R.id.ray);
            helper.setHeight(R.id.ray);
            params.width = -1;
        } else {
            ctaView = findViewById(R.id.vn5);
            helper.setHeight(R.id.vn5);
            params.width = -2;
        }
        ctaView.setVisibility(View.VISIBLE);
        ctaView.setText(adButton);
        actionContainer.setLayoutParams(params);
        String sourceTag = session.getSourceTag();
        // For one specific source tag, the close button gets RelativeLayout rule 11
        // (ALIGN_PARENT_RIGHT), which moves it to the right edge of its parent.
        if (!TextUtils.isEmpty(sourceTag) && EncryptedStringDecoder.decode(new byte[]{}, 160).equals(sourceTag)) {
            ((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).addRule(11, closeButton.getId());
        }
    }

    /**
     * Fixes the media area at a width-to-height ratio of 1.6, the same w / h form that setBitmap()
     * computes. The background is added before the ad view, so the ad view draws on top of it. The
     * ad view is centered with a 4dp right margin.
     */
    @Override
    public void addContentView(View view) {
        mediaView.setAspectRatio(1.6f);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-1, -2);
        p.rightMargin = DensityUtils.dpToPx(getContext(), 4);
        p.gravity = Gravity.CENTER;

        Bitmap _bitmap = adData.getBitmap();
        showMediaBackground(mediaView, _bitmap);
        mediaView.addView(view, p);

        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 196), EncryptedStringDecoder.decode(new byte[]{}, 40));
        // Source views go into actionLayout, which exists only in the full layout.
        addSourceViews(actionLayout);
    }

    /**
     * After the base load, both axes of ctaView pulse from 1.0 down to 0.8 and back. Repeat count
     * -1 means the animation repeats forever. The 1000ms duration is set on the AnimatorSet, so it
     * applies to both animators.
     */
    @Override
    public void loadImage(ActivityHost context, String placement) {
        super.loadImage(context, placement);

        // In the close-only layout ctaView is null, so no animation is started.
        if (ctaView == null) return;
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(ctaView, EncryptedStringDecoder.decode(new byte[]{}, 100), new float[]{1.0f, 0.8f, 1.0f});
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(ctaView, EncryptedStringDecoder.decode(new byte[]{}, 77), new float[]{1.0f, 0.8f, 1.0f});
        firstAnimator.setRepeatCount(-1);
        secondAnimator.setRepeatCount(-1);
        set.setDuration(1000);
        set.play(firstAnimator).with(secondAnimator);
        // The running set is kept in the inherited animator field.
        animator = set;
        set.start();
    }

    /**
     * Builds a bare FrameLayout that holds the ad's own view, if it has one, plus a close button
     * pinned to the top-left corner.
     */
    public final void setupCloseOnlyLayout() {
        mediaContainer = new FrameLayout(getContext());
        addView(mediaContainer, new FrameLayout.LayoutParams(-1, -1));

        AdLayoutHelper.Builder helper = new AdLayoutHelper.Builder(mediaContainer);
        helper.setWidth(R.id.tvc);
        settings = helper;

        // This 18dp value sets the close button's width and height, and half of it is used as the
        // logo's top and left offset.
        int margin = DensityUtils.dpToPx(getContext(), 18f);

        if (adData.getAdView() != null) {
            View view = adData.getAdView();

            try {
                // A View can have only one parent, and addView() throws if it already has one, so
                // the ad view is detached from any previous parent first.
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            FrameLayout logoContainer = new FrameLayout(getContext());
            logoContainer.setId(R.id.tvc);
            int adaSize = DensityUtils.dpToPx(getContext(), 2f);
            FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(adaSize, adaSize);
            logoParams.gravity = Gravity.TOP | Gravity.LEFT;
            logoParams.topMargin = logoParams.leftMargin = margin / 2;
            logoContainer.addView(view);
            mediaContainer.addView(logoContainer, logoParams);
        }
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(margin, margin);
        closeParams.gravity = Gravity.TOP | Gravity.LEFT;
        mediaContainer.addView(closeButton, closeParams);
    }

    /**
     * Takes one of three paths. With a bitmap, it adds a center-cropped image and then a mask
     * drawn above it. With a URL from resolveTitle(), it adds an empty image view and mask, then
     * fills the image in when the load finishes. With neither, it sets a solid background color.
     */
    public final void showMediaBackground(AspectRatioFrameLayout container, Bitmap bitmap) {

        if (bitmap != null) {
            LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 136), EncryptedStringDecoder.decode(new byte[]{}, 119));
            bitmap.getWidth();
            bitmap.getHeight();
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));

            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.mco);
            container.addView(maskView, new FrameLayout.LayoutParams(-1, -1));

        } else {
            String url = resolveTitle();
            if (!TextUtils.isEmpty(url)) {

                LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 53), EncryptedStringDecoder.decode(new byte[]{}, 246));
                ImageView mediaImageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams _params = new FrameLayout.LayoutParams(-1, -1);
                _params.gravity = Gravity.CENTER;
                container.addView(mediaImageView, _params);

                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.mco);
                container.addView(maskView, new FrameLayout.LayoutParams(-1, -1));
                loadFeedImage(url, new ImageLoader.LoadCallback() {

                    @Override
                    public void onError(String key, String message) {
                        // When session is null by the time the load returns, the callback only
                        // logs and leaves the container unchanged.
                        if (session == null) {
                            LogHelper.logWarn(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 60));
                            return;
                        }
                        LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 245) + message);
                        container.setBackgroundColor(Color.parseColor(EncryptedStringDecoder.decode(new byte[]{}, 47)));
                    }

                    @Override
                    public void onSuccess(String key, Bitmap bm) {
                        if (session == null) {
                            LogHelper.logWarn(StringDecoder.decode(new byte[]{}, 179), EncryptedStringDecoder.decode(new byte[]{}, 61));
                            return;
                        }
                        // A successful load that still returns no bitmap falls back to a solid
                        // background color.
                        if (bm == null) {
                            LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 49));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 157)));
                            return;
                        }

                        LogHelper.logInfo(StringDecoder.decode(new byte[]{}, 71), EncryptedStringDecoder.decode(new byte[]{}, 52));
                        // The loaded image is stored in the field so that dismiss() recycles it.
                        NativeAdCardView.this.bitmap = bm;
                        mediaImageView.setImageBitmap(NativeAdCardView.this.bitmap);
                    }
                });
            } else {
                LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 123), EncryptedStringDecoder.decode(new byte[]{}, 209));
                container.setBackgroundColor(Color.parseColor(EncryptedStringDecoder.decode(new byte[]{}, 193)));
            }
        }
        LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 9), EncryptedStringDecoder.decode(new byte[]{}, 77));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null and isRecycled() checks stop a second dismiss() from recycling twice. Clearing
        // the field drops the reference.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Sizes the media area to the bitmap's own ratio, for example 1200x600 gives 2.0. The float
     * cast keeps the fraction that integer division would drop.
     */
    @Override
    public void setBitmap(Bitmap localBitmap) {
        ImageView adChoiceViewOrImage = new ImageView(getContext());
        adChoiceViewOrImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adChoiceViewOrImage.setImageBitmap(localBitmap);
        adChoiceViewOrImage.setId(R.id.c78);
        int w = localBitmap.getWidth();
        int h = localBitmap.getHeight();
        float ratio = (float) w / h;
        mediaView.setAspectRatio(ratio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Only this RGB_565 mutable copy is kept in the field and later recycled. The bitmap
        // passed in is shown by the image view and is not recycled here.
        bitmap = localBitmap.copy(Bitmap.Config.RGB_565, true);
        showMediaBackground(mediaView, bitmap);
        // Added after showMediaBackground() has filled the container, so this image draws on top
        // of the background and mask.
        mediaView.addView(adChoiceViewOrImage, params);
        int childCount = mediaView.getChildCount();
        LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 89), EncryptedStringDecoder.decode(new byte[]{}, 148) + childCount);
        addSourceViews(actionLayout);
    }

    @Override
    public void show(ActivityHost activityHost) {


        // A card that is already attached to a parent is not shown again. The attempt is logged
        // and recorded as a session event.
        if (getParent() != null) {
            LogHelper.logWarn(StringDecoder.decode(new byte[]{}, 29), EncryptedStringDecoder.decode(new byte[]{}, 222) + this);
            this.session.logEvent(StringDecoder.decode(new byte[]{}, 35), EncryptedStringDecoder.decode(new byte[]{}, 99), "", "");
        } else {


            // isReady() also resizes the card here. It returns true for the full layouts, which go
            // straight to bindAdUnit().
            if (isReady()) {
                bindAdUnit(activityHost);

            } else {

                // The close-only layouts mark the card as shown, build and apply the stored layout
                // settings when present, and then load the image.
                shown = true;

                if (settings != null)
                    this.applyConfig(this.settings.build());
                this.loadImage(activityHost, getPlacement());
            }
        }

    }

}
