/*
 * Builds a dialog with a transparent window and a fixed-width vertical content column inside a
 * relative root, used to show an ad. The constructor stores the inputs, builds the column, calls
 * the subclass hooks for the detail views, then attaches an AdView into targetView. The column
 * holds a close container at the top, then the subclass detail views, then a skip button at the
 * bottom. When feedback is enabled for the ad, a narrow strip of three feedback entries sits to
 * the column's left, and each entry opens a FeedbackDialog. layoutMode and the orientation value
 * decide which of the close container or skip button is visible and how far down the feedback
 * strip sits.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.ad.widget.AdView;
import com.vivo.mobilead.player.AdConfig;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;
import com.vivo.mobilead.unified.base.view.click.ClickableLayout;
import com.vivo.mobilead.util.ClockUtils;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.DrawableUtil;
import com.vivo.mobilead.util.FeedbackUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewIdUtil;

import app.core.text.StringDecoder;
import app.core.text.StringDecoder2;
import ad.init.AdViewFinder;

/**
 * Subclasses supply initViews and initDetailViews and must assign targetView before addAdView runs
 * at the end of the constructor. addAdView calls targetView.addView directly, so a null targetView
 * fails there.
 */
public abstract class BaseAdDialog extends Dialog implements DialogInterface.OnShowListener {
    public int style;
    public Button skipButton;
    public ClickableLayout targetView;
    public TextView subtitleView;
    public TextView descView;
    public TextView priceView;
    public TextView ratingView;
    public TextView sourceView;
    public TextView btnView;
    public TextView tagView;
    public RelativeLayout rootLayout;
    public AdConfig adConfig;
    public AdMaterial material;
    public AdView adView;
    public String placementId;
    public ShowPositionListener positionListener;
    public AdDialogCallback callback;
    public AdActionCallback actionCallback;
    public AdModel adData;
    private FrameLayout closeContainer;
    private Button closeButton;

    private LinearLayout feedbackLayout;

    /**
     * Selects the branch in updateButtonLayout: 0 or 1 are handled, and any other value leaves the
     * buttons untouched.
     */
    private int layoutMode = 0;

    /**
     * Feedback strip top margins in dp, passed to updateFeedbackMargin, which converts them to
     * pixels.
     */
    private float normalTopMargin = 20f;
    private float smallTopMargin = 45f;
    public TextView titleView;

    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;

    /**
     * Shared by the skip button and the close container, so both dismiss the dialog the same way.
     */
    public View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    public interface ShowPositionListener {
        void onPositionChanged(DialogInterface dialog, int left, int top, int right, int bottom);
    }

    public BaseAdDialog(Context context, AdModel adItem, AdMaterial material, AdDialogCallback callback, String
            placementId, AdActionCallback actionCallback, AdConfig adConfig, int style) {
        // The fields are assigned before initContentLayout runs because that step reads adData to
        // decide whether to build the feedback strip.
        super(context, android.R.style.Theme_Dialog);
        this.style = style;
        this.adConfig = adConfig;
        this.adData = adItem;
        this.placementId = placementId;
        this.material = material;
        this.callback = callback;
        this.actionCallback = actionCallback;
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        // A fully transparent window background, so only the views drawn inside show.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setFeatureDrawableAlpha(0, 0);
        // Window features have to be requested before any content is attached, so this precedes
        // the layout building below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Order matters: initContentLayout calls the abstract initDetailViews, initViews follows,
        // and addAdView needs targetView from one of them. The hooks run from this constructor, so
        // field initializers of the subclass have not run yet.
        initContentLayout();
        initViews();
        addAdView(adItem, context);
    }

    /**
     * Builds a vertical strip 16dp wide with three tappable text entries and adds it to
     * rootLayout. Its top margin is 20dp, or 10dp when the orientation value is 2. The strip gets
     * a generated id so the content column can be placed to its right.
     */
    private View createFeedbackView() {
        int height = DensityUtil2.dp2px(getContext(), 20);
        if (2 == DensityUtil2.getOrientation(getContext())) {
            height = DensityUtil2
                    .dp2px(getContext(), 10);
        }
        feedbackLayout = new LinearLayout(getContext());
        feedbackLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil2.dp2px
                (getContext(), 16), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = height;
        feedbackLayout.setLayoutParams(params);
        feedbackLayout.setId(ViewIdUtil.generateViewId());
        float radius = DensityUtil2.dp2px(getContext(), 3);
        // GradientDrawable radii come in x/y pairs per corner, clockwise from top-left, so this
        // rounds only the top-left and bottom-left corners.
        float[] rdsBottom = {radius, radius, 0, 0, 0, 0, radius, radius};
        int padding = DensityUtil2.dp2px(getContext(), 3);

        TextView xj = new TextView(getContext());
        xj.setText(StringDecoder2.decode(new byte[]{},52));
        xj.setId(ViewIdUtil.generateViewId());
        xj.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{},150)));
        xj.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        xj.setPadding(padding, padding, padding, padding);
        xj.setBackground(createCornerDrawable(Color.parseColor(StringDecoder2.decode(new byte[]{},137)),rdsBottom));
        LinearLayout.LayoutParams xjParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView xh = new TextView(getContext());
        xh.setText(StringDecoder.decode(new byte[]{},77));
        xh.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{},61)));
        xh.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        xh.setPadding(padding, padding, padding, padding);
        xh.setBackground(createCornerDrawable(Color.parseColor(StringDecoder.decode
                (new byte[]{},99)),rdsBottom));
        LinearLayout.LayoutParams xhParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        xhParams.topMargin = DensityUtil2.dp2px(getContext(), 4);

        TextView yc = new TextView(getContext());
        yc.setText(StringDecoder.decode(new byte[]{},15));
        yc.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{},172)));
        yc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        yc.setPadding(padding, padding, padding, padding);
        yc.setBackground(createCornerDrawable(Color.parseColor(StringDecoder.decode(new byte[]{},181)),rdsBottom));
        LinearLayout.LayoutParams ycParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ycParams.topMargin = DensityUtil2.dp2px(getContext(), 4);

        feedbackLayout.addView(xj, xjParams);
        feedbackLayout.addView(xh, xhParams);
        feedbackLayout.addView(yc, ycParams);
        rootLayout.addView(feedbackLayout);
        // Each entry records its own index in choice (xj is 0, xh is 1, yc is 2) and reports the
        // click before opening the feedback dialog with that index.
        xh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choice = 1;
                ReportUtil.reportFeedbackClick(adData, placementId);
                showFeedbackDialog();
            }
        });
        xj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choice = 0;
                ReportUtil.reportFeedbackClick(adData, placementId);
                showFeedbackDialog();
            }
        });
        yc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choice = 2;
                ReportUtil.reportFeedbackClick(adData, placementId);

                showFeedbackDialog();
            }
        });

        return feedbackLayout;
    }

    /**
     * Takes a value in dp. It does nothing when feedback is disabled for the ad or the strip was
     * never built, so callers need no check of their own.
     */
    public void updateFeedbackMargin(float value) {
        if (!FeedbackUtil.isFeedbackEnabled(adData)) {
            return;
        }
        if (feedbackLayout != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) feedbackLayout
                    .getLayoutParams();
            lp.topMargin = DensityUtil2.dp2px(getContext(), value);
            feedbackLayout.setLayoutParams(lp);
        }
    }

    /**
     * Index of the last tapped feedback entry, from 0 to 2, handed to FeedbackDialog.show.
     */
    public int choice;

    /**
     * A new FeedbackDialog is created on every tap. Its show and dismiss callbacks are forwarded
     * to onFeedbackShown with true and false, so subclasses can react by overriding that hook.
     */
    private void showFeedbackDialog() {

        FeedbackDialog feedbackDialog = new FeedbackDialog(getContext(), adData, placementId);
        feedbackDialog.setPermissionListener(new FeedbackDialog.PermissionDialogListener() {
            @Override
            public void dismiss() {
                onFeedbackShown(false);
            }

            @Override
            public void onShow() {
                onFeedbackShown(true);
            }
        });
        feedbackDialog.show(choice);
    }

    public void onFeedbackDismissed(boolean dismiss) {

    }

    /**
     * 用户反馈弹窗显示时以true、关闭时以false调用
     */
    public void onFeedbackShown(boolean show) {

    }

    /**
     * Builds the content column at 266.67dp wide with its height wrapping the content. When
     * feedback is enabled, the column is placed right of the feedback strip's id. The three init
     * calls below add children in order, which fixes the close container at the top and the skip
     * button at the bottom of the column.
     */
    private void initContentLayout() {
        rootLayout = new RelativeLayout(getContext());

        int contentWidth = DensityUtil2.dp2px(getContext(), 266.67f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(contentWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        if (FeedbackUtil.isFeedbackEnabled(adData)) {
            View feedbackLayout = createFeedbackView();
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, feedbackLayout.getId());
        }
        rootLayout.addView(contentLayout, layoutParams);

        initCloseButton();

        initDetailViews();

        initSkipButton();
    }

    public LinearLayout contentLayout;

    public TextView tipView;
    public void initSkipButton() {
        skipButton = new Button(getContext());
        // A 33dp square skip button with a 27dp top margin, centered horizontally under the detail
        // views.
        skipButton.setBackgroundDrawable(DrawableUtil.getDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 85)));

        int skipWidth = DensityUtil2.dp2px(getContext(), 33);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(skipWidth,
                skipWidth);
        params.topMargin = DensityUtil2.dp2px(getContext(), 27);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        skipButton.setLayoutParams(params);
        contentLayout.addView(skipButton);

        // The button is handed to AdViewFinder together with this dialog before its click listener
        // is set.
        AdViewFinder.bindActivityButton(skipButton, this);

        skipButton.setOnClickListener(dismissClickListener);

    }

    public void initCloseButton() {

        // The visible close icon is 15.33dp, right-aligned and vertically centered in a 25dp
        // container.
        FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(DensityUtil2.dp2px(getContext(), 15.33f), DensityUtil2.dp2px(getContext(), 15.33f));
        closeButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        closeButton = new Button(getContext());
        // The icon itself takes no clicks, so taps on it fall through to the container, which
        // carries the dismiss listener and gives a larger touch area.
        closeButton.setClickable(false);
        closeButton.setBackgroundDrawable(DrawableUtil.getDrawable(getContext(), StringDecoder.decode(new byte[]{}, 187)));
        closeButton.setLayoutParams(closeButtonParams);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil2.dp2px
                (getContext(), 25), DensityUtil2.dp2px(getContext(), 25));
        params.gravity = Gravity.RIGHT;

        closeContainer = new FrameLayout(getContext());
        closeContainer.setLayoutParams(params);
        closeContainer.addView(closeButton);
        contentLayout.addView(closeContainer);

        closeContainer.setOnClickListener(dismissClickListener);
    }

    /**
     * 更新按钮布局
     */
    public void updateButtonLayout() {
        int skipWidth = DensityUtil2.dp2px(getContext(), 33);
        // A fresh params object replaces the skip button's previous layout params each time it is
        // applied.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(skipWidth, skipWidth);

        int orientation = DensityUtil2.getOrientation(getContext());
        // Mode 0 with orientation 1 shows the skip button at 27dp and a 20dp feedback margin. With
        // any other orientation it shows the close container instead and a 45dp feedback margin.
        // For example, mode 0 with orientation 2 hides the skip button and moves the strip down to
        // 45dp.
        if (layoutMode == 0) {
            if (orientation == 1) {
                params.topMargin = DensityUtil2.dp2px(getContext(), 27);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                skipButton.setLayoutParams(params);
                skipButton.setVisibility(View.VISIBLE);
                closeContainer.setVisibility(View.GONE);

                updateFeedbackMargin(normalTopMargin);

            } else {
                closeContainer.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.GONE);
                updateFeedbackMargin(smallTopMargin);
            }

        } else if (layoutMode == 1) {
            skipButton.setVisibility(View.VISIBLE);
            closeContainer.setVisibility(View.GONE);
            if (orientation == 1) {
                params.topMargin = DensityUtil2.dp2px(getContext(), 27);
            } else {
                params.topMargin = DensityUtil2.dp2px(getContext(), 13);
            }
            params.gravity = Gravity.CENTER_HORIZONTAL;
            skipButton.setLayoutParams(params);
            updateFeedbackMargin(normalTopMargin);

        }
    }

    public abstract void initViews();

    public abstract void initDetailViews();

    @Override
    public void onShow(DialogInterface dialog) {
        if (positionListener != null && targetView != null) {
            int location[] = ClockUtils.getLocation(targetView);
            int size[] = ClockUtils.getSize(targetView);
            if (location != null && location.length > 1) {
                if (size != null && size.length > 1) {
                    positionListener.onPositionChanged(dialog, location[0], location[1], location
                            [0] + size[0], location[1] + size[1]);
                }
            }
        }
    }

    /**
     * The first call builds the AdView, gives it a generated id and adds it right-aligned in
     * targetView. Later calls pass a new builder, carrying the current show and dismiss listeners,
     * to update on the existing view. During the constructor both listeners are still null.
     */
    public void addAdView(AdModel adItem, Context context) {

        AdView.Builder adBuilder = new AdView.Builder(context, adItem, placementId);
        adBuilder.setShowListener(showListener);
        adBuilder.setDismissListener(dismissListener);
        if (adView == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adView = adBuilder.build();
            adView.setId(ViewIdUtil.generateViewId());

            targetView.addView(adView, layoutParams);
        } else {
            adView.update(adBuilder);
        }

    }

    /**
     * The listener goes to the AdView through addAdView, not to this Dialog's own dismiss
     * listener.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        addAdView(adData, getContext());
    }

    public void setShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
        addAdView(adData, getContext());
    }

    /**
     * Applies the mode at once. closeContainer and skipButton already exist after construction, so
     * this can be called any time after that.
     */
    public void setLayoutMode(int mode) {
        layoutMode = mode;
        updateButtonLayout();

    }

    public void setPositionListener(final ShowPositionListener listener) {
        this.positionListener = listener;
        // Dialog keeps a single show listener, so this replaces any set earlier. The wrapper wraps
        // this dialog so that onShow reaches the new listener.
        setOnShowListener(new ShowListenerWrapper<>(this));
    }

    /**
     * Returns a solid fill with per-corner radii and expects an eight-value array in
     * GradientDrawable's order.
     */
    public Drawable createCornerDrawable(int color,float[] corner){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(corner);
        return drawable;
    }

}
