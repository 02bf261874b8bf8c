/*
 * Builds the shared pieces of an ad view: the "ad" tag badge, an optional close button, an app
 * detail row (score, source, size) and a row of app info links that open a feedback dialog.
 * initDimens must run before the other builders, because the detail and action rows size their
 * dividers and margins from the static sizeDp fields, which stay 0 until then. The builders read
 * state inherited from BaseAdView, such as scale, context, currentAdModel, adParams and the click
 * and dialog listeners. The private fields adDialog and dialogType carry the link click over to
 * showAdDialog.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.dialog.info.AdInfoDialogBuilder;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdTagView;
import com.vivo.ad.view.AdWidgetLayout;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.ad.view.RoundGifImageView;
import com.vivo.mobilead.cache3.ResourceCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.click.BasicAdClickView2;
import com.vivo.mobilead.unified.base.view.click.BasicAdClickViewInt;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdStyleUtil;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.Arrays;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * Abstract base that only adds layout builders; subclasses put the returned layouts into their own
 * view trees.
 */
public abstract class AdInfoView extends BaseAdView {

    /**
     * Pixel sizes kept in static fields, so every instance shares them and each call to initDimens
     * overwrites them with that instance's scale. Before the first call they are all 0.
     */
    public static int sizeDp3 ;
    public static int sizeDp4 ;
    public static int sizeDp5 ;
    public static int sizeDp6 ;
    public static int sizeDp8 ;
    public static int sizeDp8Point67 ;
    public static int sizeDp10 ;
    public static int sizeDp12 ;
    public static int sizeDp13 ;
    public static int sizeDp37 ;
    public static int sizeDp44 ;
    public static int sizeDp50 ;
    public static int sizeDp53 ;
    public static int sizeDp60 ;
    public static int sizeDp66 ;
    public static int sizeDp71 ;
    public static int sizeDp98 ;
    public static int sizeDp100 ;
    public static int sizeDp144 ;
    public static int sizeDp212 ;
    public static int sizeDp783 ;

    /**
     * Holds the dialog created on the most recent link click; each click replaces it.
     */
    private FeedbackDialog adDialog;
    /**
     * Page index passed to FeedbackDialog.show: 0, 1 or 2, set by the privacy, permission and
     * function links just before showAdDialog runs.
     */
    private int dialogType;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AdInfoView(Context context){
        super(context);
    }

    public AdInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Converts each base dp value, multiplied by the inherited scale, to pixels. For example, with
     * scale 1.5 sizeDp4 holds dp2px of 6dp.
     */
    @Override
    public void initDimens(AdModel adModel, AdParams adParams) {

        sizeDp3 = DensityUtil2.dp2px(context, scale * 3f);
        sizeDp4 = DensityUtil2.dp2px(context, scale * 4f);
        sizeDp5 = DensityUtil2.dp2px(context, scale * 5f);
        sizeDp6 = DensityUtil2.dp2px(context, scale * 6f);
        sizeDp8 = DensityUtil2.dp2px(context, scale * 8f);
        sizeDp8Point67 = DensityUtil2.dp2px(context, scale * 8.67f);
        sizeDp10 = DensityUtil2.dp2px(context, scale * 10f);
        sizeDp12 = DensityUtil2.dp2px(context, scale * 12f);
        sizeDp13 = DensityUtil2.dp2px(context, scale * 13f);
        DensityUtil2.dp2px(context, scale * 16f);
        sizeDp37 = DensityUtil2.dp2px(context, scale * 37f);
        sizeDp44 = DensityUtil2.dp2px(context, scale * 44f);
        sizeDp50 = DensityUtil2.dp2px(context, scale * 50f);
        sizeDp53 = DensityUtil2.dp2px(context, scale * 53f);
        sizeDp60 = DensityUtil2.dp2px(context, scale * 60f);
        sizeDp66 = DensityUtil2.dp2px(context, scale * 66f);
        sizeDp71 = DensityUtil2.dp2px(context, scale * 71f);
        sizeDp98 = DensityUtil2.dp2px(context, scale * 98f);
        sizeDp100 = DensityUtil2.dp2px(context, scale * 100f);
        sizeDp144 = DensityUtil2.dp2px(context, scale * 144f);
        sizeDp212 = DensityUtil2.dp2px(context, scale * 212f);
        sizeDp783 = DensityUtil2.dp2px(context, scale * 783f);
    }

    /**
     * Passes a null radius array, so createAdInfoLayout takes its default branch and builds a tag
     * with 4dp corners through the two-argument createDefaultLayout.
     */
    public LinearLayout createDefaultLayout(AdModel adModel, AdParams adParams, boolean needCloseBtn) {
        return createAdInfoLayout(adModel, adParams, needCloseBtn, null);
    }

    /**
     * Builds a horizontal row with the tag first and, if asked, a close button after it, both
     * centred vertically.
     */
    public LinearLayout createAdInfoLayout(final AdModel adModel, final AdParams adParams,
                                           boolean needCloseBtn, float[] roundRadius){
        LinearLayout adInfoLayout = new LinearLayout(getContext());
        adInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        adInfoLayout.setGravity(Gravity.CENTER_VERTICAL);

        // The tag gets a fixed height of 15dp, which is not multiplied by scale, and a width that
        // wraps its content.
        LinearLayout.LayoutParams adInfoParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.dp2px(context, 15f));
        adInfoParams.gravity = Gravity.CENTER;
        // A null or empty radius array selects the default uniformly rounded tag. Any other array
        // goes straight to GradientDrawable.setCornerRadii, which expects eight values, an x and y
        // pair for each corner.
        if (roundRadius == null || roundRadius.length == 0){
            LinearLayout defaultLayout = createDefaultLayout(adModel, adParams);
            adInfoLayout.addView(defaultLayout, adInfoParams);
        } else {
            LinearLayout tagLayout = createTagLayout(adModel, adParams, roundRadius);
            adInfoLayout.addView(tagLayout, adInfoParams);
        }
        if (needCloseBtn) {
            // The 7dp value, despite its name, is used as the start margin before the close
            // button, and 13.67dp as the end margin. Both are multiplied by scale.
            int closeWidth = DensityUtil2.dp2px(getContext(), scale * 7f);
            int closeMarginEnd = DensityUtil2.dp2px(getContext(), scale * 13.67f);
            RelativeLayout closeLayout = createCloseButton(true);
            LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            closeParams.setMargins(closeWidth, 0, closeMarginEnd, 0);
            adInfoLayout.addView(closeLayout, closeParams);
        }
        return adInfoLayout;
    }

    /**
     * Creates an AdTagView with white 10-size text, a rounded coloured background and 4dp×scale
     * side padding, then fills it from the model.
     */
    public LinearLayout createTagLayout(final AdModel adModel, final AdParams adParams, float[] roundRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(EncryptedStringDecoder.decryptBase64(new byte[0], 32)));
        drawable.setCornerRadii(roundRadius);
      AdTagView tagLayout = new AdTagView(getContext());
        tagLayout.setTextStyle(10, Color.WHITE);
        int padding = DensityUtil2.dp2px(getContext(), scale * 4f);
        tagLayout.setPadding(padding, 0, padding, 0);
        tagLayout.setTagBackground(drawable);
        if (adModel != null) {
            // When the model has a non-empty mark list, the tag uses the marks variant with its
            // flag set to true. Otherwise it gets the plain logo, ad text and tag text. In both
            // cases the logo bitmap is looked up in ResourceCache by the model's logo key.
            if (adModel.getMarkList() != null && !adModel.getMarkList().isEmpty()) {
                tagLayout.setTagInfoWithMarks(ResourceCache.getInstance().getBitmap(adModel.getAdLogo()), adModel.getAdText(), adModel.getTagText(),true);
            } else {
                tagLayout.setTagInfo(ResourceCache.getInstance().getBitmap(adModel.getAdLogo()), adModel.getAdText(), adModel.getTagText());
            }
            // Tapping the tag builds a fresh AdInfoDialogBuilder each time and wires in the
            // inherited show and dismiss listeners. A null adParams becomes an empty source
            // append.
            tagLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AdInfoDialogBuilder(getContext())
                            .setAdModel(adModel)
                            .setSourceAppend(adParams == null ? "" : adParams.getSourceAppend())
                            .setOnShowListener(dialogShowListener)
                            .setOnDismissListener(dialogDismissListener)
                            .show();
                }
            });
        } else {
            // Without a model the tag shows no logo and empty ad text, and no click listener is
            // attached, so it does nothing when tapped.
            tagLayout.setTagInfo(null,  "",  EncryptedStringDecoder.decryptBase64(new byte[0], 182));
        }

        return tagLayout;
    }

    @Override
    public LinearLayout createDefaultLayout(final AdModel adModel, AdParams adParams) {
        LinearLayout adInfoTag;
        // The 4dp radius is not multiplied by scale, so the corner rounding stays the same at
        // every scale, and all eight corner values are equal.
        int radius = DensityUtil2.dp2px(getContext(), 4f);
        float[] styleRoundRadius = new float[8];
        Arrays.fill(styleRoundRadius, radius);
        adInfoTag = createTagLayout(adModel, adParams, styleRoundRadius);
        return adInfoTag;
    }

    /**
     * isAdTagClose picks between two looks. The tag style has 2dp padding, an 11.3dp icon and a
     * rounded 4dp background. The other style has 6dp padding, an 8dp icon and no background.
     */
    public RelativeLayout createCloseButton(boolean isAdTagClose){
        int closeSize = DensityUtil2.dp2px(getContext(), isAdTagClose ? 2f: 6f);
        RelativeLayout closeButton = new RelativeLayout(getContext());
        if (isAdTagClose){
            int radius = DensityUtil2.dp2px(getContext(), 4f);
            float[] styleRoundRadius = new float[8];
            Arrays.fill(styleRoundRadius, radius);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(EncryptedStringDecoder.decryptBase64(new byte[0], 125)));
            drawable.setCornerRadii(styleRoundRadius);
            closeButton.setBackgroundDrawable(drawable);
        }
        closeButton.setPadding(closeSize, closeSize, closeSize, closeSize);
        closeButton.setContentDescription(EncryptedStringDecoder.decryptBase64(new byte[0], 53));
        ImageView closeImage = new ImageView(getContext());
        Drawable tmp = BitmapUtil.getDrawable(getContext(), isAdTagClose? EncryptedStringDecoder.decryptBase64(new byte[0], 121) : StringDecoder2.decode(new byte[0], 122));
        closeImage.setImageDrawable(tmp);
        int bWidth = DensityUtil2.dp2px(getContext(), isAdTagClose ? 11.3f : 8f);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(bWidth, bWidth);
        closeButton.addView(closeImage, imageParams);

        // The listener reads closeClickListener when the click happens rather than when the button
        // is built, so it must be set by then.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClickListener.onClick(v);
            }
        });
        return closeButton;
    }

    /**
     * Image loader callbacks may arrive off the main thread, so each result is posted to this
     * view, where View.post runs it on the UI thread. GIF data goes through setGifData with an
     * overlay colour, and a plain bitmap goes through setImageBitmap. Errors are ignored and leave
     * the image unchanged.
     */
    public void loadImage(final RoundGifImageView image, String url){
        ImageLoader.getInstance().loadImage(url, new ImageLoadCallback() {
            @Override
            public void onBytes(final String url, final byte[] bytes, final File file) {
                AdInfoView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // The null check happens inside the posted runnable, so a null target
                        // simply skips the update.
                        if (image != null){
                            image.setGifRoundWithOverlayColor(Color.parseColor(EncryptedStringDecoder.decryptBase64(new byte[0], 189)));
                            image.setGifData(bytes, file);
                        }
                    }
                });
            }

            @Override
            public void onBitmap(final String url, final Bitmap bitmap) {
                AdInfoView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (image != null){
                            image.setImageBitmap(bitmap);

                        }
                    }
                });
            }

            @Override
            public void onError(VivoAdError error) {
            }
        });
    }

    /**
     * Returns null for a null appInfo. Otherwise the score block appears only when the current
     * model asks for it, and the size text is always added last.
     */
    @Override
    public LinearLayout createDetailLayout(AdAppInfo appInfo) {
        if (appInfo == null){
            return null;
        }
        LinearLayout contentInfos = new LinearLayout(context);
        contentInfos.setOrientation(LinearLayout.HORIZONTAL);
        contentInfos.setGravity(Gravity.CENTER_VERTICAL);

        // Relies on the inherited currentAdModel being non-null whenever appInfo is non-null.
        if (currentAdModel.isShowScore() && appInfo != null){
            Bitmap score_bitmap = BitmapUtil.getBitmap(context, StringDecoder2.decode(new byte[0], 56));
            ImageView score_icon = new ImageView(context);
            int score_width = DensityUtil2.dp2px(context, 9 * scale);
            LinearLayout.LayoutParams score_icon_params = new LinearLayout.LayoutParams(score_width, score_width);
            score_icon.setImageBitmap(score_bitmap);
            contentInfos.addView(score_icon, score_icon_params);

            TextView score = new TextView(getContext());
            score.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[0], 29)));
            score.setTextSize(1, 10 * scale);
            // Rounds the score to one decimal place. For example, 4.56 becomes 45.6, then
            // Math.round gives 46, and dividing by 10f gives 4.6.
            score.setText(String.valueOf(Math.round(appInfo.getScore() * 10f) / 10f));
            LinearLayout.LayoutParams score_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            score_params.setMargins(DensityUtil2.dp2px(getContext(), scale * 1), 0, 0, 0);
            contentInfos.addView(score, score_params);

            View line_score = new View(getContext());
            line_score.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[0], 132)));
            // Dividers are 1dp wide and sizeDp6 tall with sizeDp6 margins on each side, so they
            // only show after initDimens has run.
            LinearLayout.LayoutParams line_score_params = new LinearLayout.LayoutParams(DensityUtil2.dp2px(getContext(), 1), sizeDp6);
            line_score_params.setMargins(sizeDp6, 0, sizeDp6, 0);
            contentInfos.addView(line_score, line_score_params);

            TextView source = new TextView(getContext());
            source.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[0], 116)));
            source.setTextSize(1, 10 * scale);
            source.setText(getSourceText(appInfo));
            source.setLines(1);
            Drawable tmp = BitmapUtil.getDrawable(context, StringDecoder2.decode(new byte[0], 136));
            if (tmp != null){
                // setCompoundDrawables draws nothing unless bounds are set first, so the bounds
                // are set here from the drawable's own width and height passed through dp2px.
                tmp.setBounds(0, 0, DensityUtil2.dp2px(getContext(), tmp.getMinimumWidth()), DensityUtil2.dp2px(getContext(), tmp.getIntrinsicHeight()));
                source.setCompoundDrawables(tmp, null, null, null);
                source.setCompoundDrawablePadding(sizeDp4);
            }
            contentInfos.addView(source);

            View line_source = new View(getContext());
            line_source.setBackgroundColor(Color.parseColor(EncryptedStringDecoder.decryptBase64(new byte[0], 109)));
            LinearLayout.LayoutParams line_source_params = new LinearLayout.LayoutParams(DensityUtil2.dp2px(getContext(), 1), sizeDp6);
            line_source_params.setMargins(sizeDp6, 0, sizeDp6, 0);
            contentInfos.addView(line_source, line_source_params);
        }

        TextView size = new TextView(context);
        size.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[0], 188)));
        size.setTextSize(1, 10 * scale);
        // The raw size is divided by 1024 before the suffix is appended. For example, 2048 becomes
        // 2, and if getSize returns an integer type the result is truncated.
        size.setText(appInfo.getSize() / 1024L + StringDecoder2.decode(new byte[0], 194));
        size.setLines(1);
        contentInfos.addView(size);

        return contentInfos;
    }

    /**
     * Returns null when the model or its app info is missing. clickIntercept chooses
     * BasicAdClickViewInt over BasicAdClickView2 as the container. Items appear in this order:
     * developer, then version, each only when non-empty and each followed by a divider; then the
     * privacy, permission and function links with dividers between them.
     */
    public LinearLayout createActionLayout(final AdModel adModel, boolean clickIntercept, final String sourceName, int maxWidthRight, int maxWidthLeft,int textColor, boolean hasShadowLayer) {
        if(adModel == null || adModel.getAppInfo() == null){
            return null;
        }
        final AdWidgetLayout action;
        if (clickIntercept){
            action = new BasicAdClickViewInt(context);
        } else{
            action = new BasicAdClickView2(context);
        }
        action.setOrientation(LinearLayout.HORIZONTAL);
        final AdAppInfo adAppInfo = adModel.getAppInfo();
        // The same LayoutParams instance is shared by every divider, so changing it changes all of
        // them together.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lineParams.height = DensityUtil2.dp2px(context, 10f);
        lineParams.width = DensityUtil2.dp2px(context, 0.5f);
        lineParams.leftMargin = sizeDp4;
        lineParams.rightMargin = sizeDp4;

        if (!TextUtils.isEmpty(adAppInfo.getDeveloper())) {
            TextView developer = new TextView(context);
            developer.setIncludeFontPadding(false);
            developer.setSingleLine();
            developer.setEllipsize(TextUtils.TruncateAt.END);
            // Text here is a fixed 9dp and is not multiplied by scale, unlike the detail row.
            developer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            developer.setTextColor(textColor);
            // The developer name is capped at maxWidthRight and the version text at maxWidthLeft,
            // and both are cut off with an ellipsis at the end.
            developer.setMaxWidth(maxWidthRight);
            developer.setText(adAppInfo.getDeveloper());

            action.addView(developer);
            if (hasShadowLayer) {
                // 0x4D000000 is ARGB black with alpha 0x4D, which is 77/255 or about 30%, blurred
                // 4px and shifted 4px down.
                developer.setShadowLayer(4f, 0, 4f, 0x4D000000);
            }

            View line = new View(context);
            line.setBackgroundColor(textColor);
            action.addView(line, lineParams);
        }

        if (!TextUtils.isEmpty(adAppInfo.getVersion())) {
            TextView permission = new TextView(context);
            permission.setIncludeFontPadding(false);
            permission.setSingleLine();
            permission.setEllipsize(TextUtils.TruncateAt.END);
            permission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            permission.setTextColor(textColor);
            permission.setMaxWidth(maxWidthLeft);
            String permissionPreStr = EncryptedStringDecoder.decryptBase64(new byte[0], 96);
            permission.setText(permissionPreStr + adAppInfo.getVersion());
            action.addView(permission);
            if (hasShadowLayer) {
                permission.setShadowLayer(4f, 0, 4f, 0x4D000000);
            }

            View line = new View(context);
            line.setBackgroundColor(textColor);
            action.addView(line, lineParams);
        }

        TextView privacy = new TextView(context);
        privacy.setIncludeFontPadding(false);
        privacy.setSingleLine();
        privacy.setEllipsize(TextUtils.TruncateAt.END);
        privacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        privacy.setTextColor(textColor);
        privacy.setText(EncryptedStringDecoder.decryptBase64(new byte[0], 186));
        privacy.setPaintFlags(privacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Each link click stores its page index before calling showAdDialog, which reads
        // dialogType. The click is reported with the adModel and sourceName passed in here.
        privacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogType = 0;
                AdReporter.reportInfoClick(adModel, sourceName);
                showAdDialog();
            }
        });
        action.addView(privacy);

        View line1 = new View(context);
        line1.setBackgroundColor(textColor);
        action.addView(line1, lineParams);

        TextView perm = new TextView(context);
        perm.setIncludeFontPadding(false);
        perm.setSingleLine();
        perm.setEllipsize(TextUtils.TruncateAt.END);
        perm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        perm.setTextColor(textColor);
        perm.setText(StringDecoder2.decode(new byte[0], 97));
        perm.setPaintFlags(perm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        perm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogType = 1;
                AdReporter.reportInfoClick(adModel, sourceName);
                showAdDialog();
            }
        });
        action.addView(perm);

        View line3 = new View(context);
        line3.setBackgroundColor(textColor);
        action.addView(line3, lineParams );

        TextView func = new TextView(context);
        func.setIncludeFontPadding(false);
        func.setSingleLine();
        func.setEllipsize(TextUtils.TruncateAt.END);
        func.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        func.setTextColor(textColor);
        func.setText(EncryptedStringDecoder.decryptBase64(new byte[0], 23));
        func.setPaintFlags(func.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        func.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogType = 2;
                AdReporter.reportInfoClick(adModel, sourceName);
                showAdDialog();
            }
        });
        action.addView(func);
        // The container reports its own widget clicks through the inherited widgetClickListener,
        // separately from the link listeners.
        action.setOnADWidgetClickListener(widgetClickListener);

        if (hasShadowLayer){
            func.setShadowLayer(4f, 0, 4f, 0x4D000000);
            perm.setShadowLayer(4f, 0, 4f, 0x4D000000);
            privacy.setShadowLayer(4f, 0, 4f, 0x4D000000);
        }
        return action;
    }

    // Opens the feedback dialog on the page chosen by the last clicked link.
    private void showAdDialog() {
        // Does nothing when no current model is set. The dialog is built from currentAdModel, not
        // from the model handed to createActionLayout.
        if (currentAdModel == null) {
            return;
        }
        adDialog = new FeedbackDialog(getContext(), currentAdModel, adParams == null ? "": adParams.getSourceAppend());
        if (!adDialog.isShowing()) {
            adDialog.show(dialogType);
        }
    }

    /**
     * Picks a display name in priority order: the app name for app ads, then the normal info name,
     * then the quick app name. It returns an empty string for a null model or when none of these
     * is present.
     */
    public String getSourceName(AdModel adModel) {
        if (adModel != null) {
            if (AdStyleUtil.isAppAd(adModel)) {
                return adModel.getAppInfo().getName();
            } else if (adModel.getNormalInfo() != null) {
                return adModel.getNormalInfo().getName();
            } else if (adModel.getQuickAppInfo() != null) {
                return adModel.getQuickAppInfo().getName();
            }
        }
        return "";
    }

}
