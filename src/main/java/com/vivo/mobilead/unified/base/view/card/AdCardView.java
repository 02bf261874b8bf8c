/*
 * Builds an ad card as a padded vertical column holding a rounded icon, a row of app name, version
 * and size, a one-line colored title, an action button and, once data is bound, a permission view.
 * The constructors create the children in initViews, and setAdData later fills them from an
 * AdModel, loading the icon asynchronously and posting the result back before touching the view.
 * Touch coordinates captured on ACTION_UP in onInterceptTouchEvent are shared with the icon and
 * content click handlers, which wrap them in an AdClickModel for the ClickListener given to
 * setBtnClick. A one-shot pre-draw listener registered on attach hands the bound views to
 * AdViewChecker, and onLayout adjusts content width and title size from the value passed to
 * setLayoutOrientation.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdMaterial2;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.res.drawable.DrawableFactory;
import com.vivo.ad.view.ClickListener;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;
import com.vivo.mobilead.unified.base.view.PermissionView;
import com.vivo.mobilead.unified.base.view.click.AdClickableLayout;
import com.vivo.mobilead.unified.base.view.click.LinearClickLayout;
import com.vivo.mobilead.unified.base.view.click.NativeSizedClickView;
import com.vivo.mobilead.util.AdStyleUtil;
import com.vivo.mobilead.util.AdUrlUtils;
import com.vivo.mobilead.util.AdViewChecker;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.ClickUtils;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.IdGenerator;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AdCardView extends LinearLayout {

    private NativeSizedClickView imageView;
    /**
     * Null until setAdData runs; every click path and the pre-draw check read this field, so
     * clicks before binding pass a null model.
     */
    private AdModel adData = null;
    private TextView titleView;
    private LinearLayout infoLayout;
    // 内容区域
    private LinearClickLayout contentLayout = null;
    /**
     * Null until setBtnClick is called; the icon, content and action button handlers all return
     * without reporting while it is null.
     */
    private ClickListener clickListener;
    private TextView nameView;
    private TextView versionView;
    private TextView sizeView;
    private AdClickableLayout actionButton;
    /**
     * Title source text: starts from a decoded default, is replaced by the first material's text
     * in setAdData, and gets suffixText appended in updateDescription.
     */
    private String descText = EncryptedStringDecoder.decryptBase64(new byte[]{}, 123);
    private PermissionView permissionView;
    private FeedbackDialog.PermissionDialogListener permissionListener;
    /**
     * Only 0 and 1 select a branch in onLayout; any other value leaves the content width and title
     * size as they were.
     */
    private int orientation = 0;


    /**
     * Appended once to the title text; its first two characters are colored separately from the
     * rest of the suffix.
     */
    private String suffixText = StringDecoder2.decode(new byte[]{}, 17);

    public AdCardView(@NonNull Context context) {
        this(context, null);
    }

    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run here, before any setter, because setAdData, setLayoutOrientation and
        // setPermissionDialogListener all use the views it creates.
        initViews();
    }

    /**
     * 保存当前的点击数据
     */
    public int touchX, touchY;
    /**
     * Raw values are screen coordinates and the others are relative to this view; both pairs are
     * overwritten only on ACTION_UP, so they always describe the most recent release.
     */
    public int touchRawX, touchRawY;


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach, so a card that is detached and attached again is checked
        // again on its next first draw.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener in case the card leaves the window before it was ever drawn and the
        // listener never removed itself.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchRawX = (int) ev.getRawX();
            touchRawY = (int) ev.getRawY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        // Returns the superclass result, so recording coordinates never intercepts the gesture
        // from the child views.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The cast is guarded because onLayout can run with any layout params on contentLayout;
        // initViews sets LinearLayout params, so the branch normally runs.
        if(contentLayout != null && contentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
            // params is changed in place without setLayoutParams, so the new width applies on a
            // later measure pass; for example orientation 1 gives a fixed 233dp column with a 16dp
            // title, orientation 0 a full-width column with an 18dp title.
            if(orientation == 0) {
                params.width = LayoutParams.MATCH_PARENT;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            } else if(orientation == 1) {
                params.width = DensityUtil2.dp2px(getContext(), 233f);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            }
        }
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            // Removing itself first makes the check run once per attach; returning true lets the
            // frame draw.
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            // The name text is read at the first draw, so the check sees whatever setAdData wrote
            // before that frame.
            AdViewChecker.check(getContext(), adData, nameView, String.valueOf(nameView.getText()), actionButton, contentLayout);
            return true;
        }
    };

    private void initViews() {
        setId(IdGenerator.generateViewId());
        contentLayout = new LinearClickLayout(getContext());
        DensityUtil2.dp2px(getContext(), 199.33333f);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        int padding = DensityUtil2.dp2px(getContext(), 15f);
        // 15dp padding on every side around the rounded content column.
        setPadding(padding, padding, padding, padding);
        contentLayout.setLayoutParams(containerParams);
        contentLayout.setOrientation(VERTICAL);
        // Solid background with 16dp rounded corners behind all card content.
        contentLayout.setBackground(DrawableFactory.createSolidDrawable(getContext(), 16f, StringDecoder2.decode(new byte[]{}, 87)));
        addView(contentLayout);

        // These calls fix the vertical order of the children: icon, info row, title, then action
        // button; the permission view is appended later in setAdData, below the button.
        initIcon();
        initInfoRow(getContext());
        initTitle();
        initActionButton();

        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener == null) {
                    return;
                }
                if (!ClickUtils.isClickable(adData)) {
                    return;
                }
                AdClickModel adClickModel = new AdClickModel();
                // Any exception while building the model, including from the NativeManager
                // lookups, falls back to the empty model created above, so the listener never
                // receives null.
                try {
                    adClickModel = AdClickModel
                            .create(touchRawX, touchRawY, touchX, touchY, false,
                                    AdEnvironment.ClickActionType.CLICK)
                            .withHandlerJump(NativeManager.getInstance().handlerJump(v))
                            .withArea(NativeManager.getInstance().getArea(v));
                } catch (Exception ignored) {
                }
                clickListener.onAdClick(adData, adClickModel, 4);
            }
        });

        // Created here but added to contentLayout only in setAdData, which keeps it last in the
        // column.
        permissionView = new PermissionView(getContext());
    }


    private void initTitle() {
        titleView = new TextView(getContext());
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        containerParams.topMargin = DensityUtil2.dp2px(getContext(), 10f);
        titleView.setLayoutParams(containerParams);
        // 18dp matches the orientation 0 branch of onLayout, which is the default orientation.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // One line with an end ellipsis, so a long description is cut off instead of pushing the
        // button down.
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(DensityUtil2.dp2px(getContext(), 10f), 0, DensityUtil2.dp2px(getContext(), 10f), 0);
        // Runs before any data is bound, so it only appends the suffix to the default text and
        // colors it.
        updateDescription();
        contentLayout.addView(titleView, containerParams);
    }

    /**
     * Rebuilds the colored title: for an installed app it swaps in decoded text and rewrites the
     * first material, then it appends the suffix if absent and colors three ranges.
     */
    private void updateDescription() {
        // All of adData, its app info and its material must be non-null; otherwise the
        // installed-app branch is skipped and only the suffix step runs.
        if (adData != null && adData.getAppInfo() != null && adData.getMaterial() != null) {
            boolean isInstalled = AppUtils.isAppInstalled(getContext(), adData.getAppInfo().getPackageName());
            if (isInstalled) {
                // Overrides any material text that setAdData just copied into descText, because
                // this branch runs after that copy.
                descText = StringDecoder2.decode(new byte[]{}, 107);
                List<AdMaterial2> adMaterials = adData.getMaterial().getMaterialItems();
                if (adMaterials != null) {
                    if (adMaterials.size() > 0) {
                        AdMaterial2 material = adMaterials.get(0);
                        if (material != null) {
                            if (material.getText() != null && !material.getText().isEmpty()) {
                                // Mutates the shared AdModel's first material, so later readers of
                                // that material see type 10 and the new decoded text.
                                material.setType(10);
                                material.setText(StringDecoder2.decode(new byte[]{}, 108));
                            }
                        }
                    }
                }
            }
        }
        // The contains check stops a second call on unchanged text from appending the suffix
        // twice.
        if (!descText.contains(suffixText)) {
            descText += suffixText;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(descText);
        // indexOf finds the first occurrence; for example a 10-character text whose suffix starts
        // at index 6 gets colors on ranges 0 to 6, 6 to 8 and 8 to 10.
        int start = descText.indexOf(suffixText);
        if (start != -1) {
            // 前文、后缀的前两个字符与其余部分分别着色
            ForegroundColorSpan test1 = new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 60)));
            builder.setSpan(test1, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan test = new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 142)));
            builder.setSpan(test, start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan test2 = new ForegroundColorSpan(Color.parseColor(EncryptedStringDecoder.decryptBase64(new byte[]{}, 43)));
            builder.setSpan(test2, start + 2, descText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The title is set only when the suffix is found, which the append above normally
            // guarantees.
            titleView.setText(builder);
        }
    }

    private void initInfoRow(Context context) {
        nameView = new TextView(context);
        versionView = new TextView(context);
        sizeView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        nameView.setMaxLines(1);
        // The name is capped at 5 ems and the version at 9 ems, each ellipsized at the end; the
        // size text has no width limit.
        nameView.setMaxEms(5);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        versionView.setMaxLines(1);
        versionView.setMaxEms(9);
        versionView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 191)));
        versionView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 92)));
        sizeView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 149)));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.rightMargin = DensityUtil2.dp2px(context, 5f);
        textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.rightMargin = DensityUtil2.dp2px(context, 5f);
        infoLayout = new LinearLayout(context);
        // The same params object is shared by name and version, giving each a 5dp right margin;
        // the size view gets default params with no margin.
        infoLayout.addView(nameView, textParams);
        infoLayout.addView(versionView, textParams);
        infoLayout.addView(sizeView);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.setGravity(Gravity.CENTER);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        containerParams.topMargin = DensityUtil2.dp2px(getContext(), 10f);
        // contentLayout is created before initInfoRow in initViews, so this guard normally passes.
        if (contentLayout != null) {
            contentLayout.addView(infoLayout, containerParams);
        }
    }


    private void initIcon() {
        imageView = new NativeSizedClickView(getContext(), DensityUtil2.dp2px(getContext(), 12f));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int size = DensityUtil2.dp2px(getContext(), 50f);
        LayoutParams containerParams = new LayoutParams(size, size);
        containerParams.gravity = Gravity.CENTER;
        // 50dp square icon centered at the top, 15dp below the content edge.
        containerParams.topMargin = DensityUtil2.dp2px(getContext(), 15f);
        if (contentLayout != null) {
            contentLayout.addView(imageView, containerParams);
        }
        // The icon consumes its own taps, so clicks on it are reported here rather than through
        // the contentLayout listener, using the same coordinates and model building.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener == null) {
                    return;
                }
                if (!ClickUtils.isClickable(adData)) {
                    return;
                }
                AdClickModel adClickModel = new AdClickModel();
                try {
                    adClickModel = AdClickModel
                            .create(touchRawX, touchRawY, touchX, touchY, false,
                                    AdEnvironment.ClickActionType.CLICK)
                            .withHandlerJump(NativeManager.getInstance().handlerJump(v))
                            .withArea(NativeManager.getInstance().getArea(v));
                } catch (Exception ignored) {
                }
                clickListener.onAdClick(adData, adClickModel, 4);
            }
        });
    }


    /**
     * Binds an ad to every child: starts the icon load, fills the info row for app ads, styles the
     * button, sets the title from the first material, then binds and attaches the permission view.
     */
    public void setAdData(AdModel adData) {
        this.adData = adData;
        if (imageView != null) {
            // Image results are posted to this view's queue before touching imageView; errors are
            // ignored, leaving the icon blank.
            ImageLoader.getInstance().loadImage(AdUrlUtils.getIconUrl(adData), new ImageLoadCallback() {

                @Override
                public void onBitmap(String imgUrl, final Bitmap bitmap) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onBytes(String imgUrl, final byte[] data, final File file) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Either raw bytes or a file is enough; both are passed to loadGif,
                            // which is configured with a rounded overlay color first.
                            if (data != null || file != null) {
                                imageView.setGifRoundWithOverlayColor(ResourceUtils
                                        .parseColor(StringDecoder2.decode(new byte[]{}, 247)));
                                imageView.loadGif(data, file);
                            }
                        }
                    });
                }

                @Override
                public void onError(VivoAdError error) {
                }
            });
        }

        // The info row is filled only for app ads; any exception is swallowed, leaving some or all
        // of the three texts unset.
        if (AdStyleUtil.isAppAd(adData)) {
            try {
                AdAppInfo appInfo = adData.getAppInfo();
                if (appInfo != null) {
                    nameView.setText(appInfo.getName());
                    versionView.setText(StringDecoder2.decode(new byte[]{}, 206) + appInfo.getVersionName());
                    // The size is divided by 1024 before the decoded unit text is appended; for
                    // example a size of 5120 shows as 5.
                    sizeView.setText(appInfo.getSize() / 1024L + EncryptedStringDecoder.decryptBase64(new byte[]{}, 188));

                }
            } catch (Exception e) {
            }
        }


        // The text color is set after refreshStyle, so this color is the last one applied to the
        // button.
        actionButton.setText(adData);
        actionButton.refreshStyle();
        actionButton.setTextColor(Color.parseColor(EncryptedStringDecoder.decryptBase64(new byte[]{}, 144)));

        // With no button color in the ad, a two-color gradient is used; otherwise a round drawable
        // of the ad's color, both with radius 30.
        if (TextUtils.isEmpty(AdUrlUtils.getButtonColor(adData))) {
            actionButton
                    .setBackground(DrawableFactory.createGradientDrawable(getContext(), 30f,
                            StringDecoder2.decode(new byte[]{}, 239),
                            StringDecoder2.decode(new byte[]{}, 150)));
        } else {
            actionButton.setBackground(DrawableFactory.createRoundDrawable(getContext(), 30f, AdUrlUtils.getButtonColor(adData)));
        }
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        actionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Only a non-empty first material text replaces the title; otherwise the title keeps the
        // text from the previous updateDescription call.
        if (adData != null && adData.getMaterial() != null && adData.getMaterial().getMaterialItems() != null) {
            List<AdMaterial2> list = adData.getMaterial().getMaterialItems();
            if (list != null) {
                if (list.size() > 0) {
                    AdMaterial2 adMaterial2 = list.get(0);
                    if (adMaterial2 != null) {
                        if (adMaterial2.getText() != null && !adMaterial2.getText().isEmpty()) {
                            descText = adMaterial2.getText();
                            updateDescription();
                        }
                    }
                }
            }
        }

        // A screen orientation value of 1 passes true to bindData; any other value passes false.
        if (DensityUtil2.getScreenOrientation(getContext()) == 1) {
            permissionView.bindData(adData, true, "");
        } else {
            permissionView.bindData(adData, false, "");
        }

        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        containerParams.bottomMargin = DensityUtil2.dp2px(getContext(), 13f);
        // The parent check lets setAdData be called again to rebind without adding the permission
        // view a second time.
        if (permissionView.getParent() == null) {
            contentLayout.addView(permissionView, containerParams);
        }
    }

    /**
     * The listener receives clicks from the icon and the content area through onAdClick and from
     * the action button through onActionClick.
     */
    public void setBtnClick(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initActionButton() {
        actionButton = new AdClickableLayout(getContext());
        // The height is given in sp, so the 41.33 button height scales with the user's font size.
        int height = DensityUtil2.sp2px(getContext(), 41.33f);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        int columnMargin = DensityUtil2.dp2px(getContext(), 10f);
        int leftMargin = DensityUtil2.dp2px(getContext(), 15f);
        containerParams.topMargin = columnMargin;
        containerParams.leftMargin = leftMargin;
        containerParams.rightMargin = leftMargin;
        containerParams.bottomMargin = columnMargin;
        contentLayout.addView(actionButton, containerParams);
        actionButton.setOnADWidgetClickListener(new AdActionCallback() {
            @Override
            public void onAdClick(View view, AdClickModel model) {
                // Action clicks need both a listener and bound data, and a null model is dropped
                // instead of forwarded.
                if (clickListener != null && adData != null) {
                    if (model == null) {
                        return;
                    }
                    clickListener.onActionClick(adData, model, 3);
                }
            }
        });
    }

    public void setLayoutOrientation(int orientation) {
        // Requests a layout only when the value changes, since onLayout is where the orientation
        // is applied.
        if(this.orientation != orientation){
            this.orientation  = orientation;
            requestLayout();
        }
    }

    public void setPermissionDialogListener(FeedbackDialog.PermissionDialogListener permissionListener) {
        this.permissionListener = permissionListener;
        // permissionView is created in the constructor, so the listener is forwarded immediately.
        if(permissionView != null){
            permissionView.setPermissionDialogListener(permissionListener);
        }
    }
}
