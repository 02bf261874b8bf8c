/*
 * Builds and shows a prompt dialog from layouts that are looked up by name at runtime. initLayout
 * reads a mode from PrefsHelper and picks one of three builders: initBasicLayout if its layout
 * resource exists, else initAltLayout, else initFallbackLayout. Each builder inflates a layout,
 * shows an optional percentage and a scrolling message, and wires a close view plus two choice
 * views. Those views forward taps to negativeListener and positiveListener. Callers set the
 * listeners through the setters after construction, because those setters change the visibility of
 * views that only exist once a builder has run.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.wdslm.vivo.R;

import java.text.DecimalFormat;

import app.config2.LogHelper;
import app.config2.PrefsHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import util.DensityUtils;

public class PromptDialog extends Dialog {
    
    /**
     * Called when positiveView is clicked in the fallback and alt layouts, and by actionImage in
     * the basic layout while selected is true; while null, those taps do nothing.
     */
    public View.OnClickListener negativeListener = null;
    /**
     * Called when negativeView is clicked in the fallback and alt layouts, and by actionImage in
     * the basic layout while selected is false; while null, those taps do nothing.
     */
    public View.OnClickListener positiveListener = null;
    /**
     * Only the basic layout changes this field; it starts true, so a mode other than 0 or 1
     * behaves as if the left side is chosen.
     */
    public boolean selected = true;
    /**
     * Set in initLayout from PrefsHelper, defaulting to 0; the alt and basic builders treat 0 and
     * 1 as the two arrangements and leave the inflated layout as it is for any other value.
     */
    public int mode;

    /**
     * Builds the whole layout inside the constructor, so every view field a builder assigns is
     * ready before any setter can be called.
     */
    public PromptDialog(Context context, int initPercent, String message) {
        super(context);
        initLayout(context, initPercent, message); // 提示框布局
    }

    /**
     * Used only when neither named dialog layout exists; it sizes the window to its content and
     * centers it, instead of filling the screen.
     */
    public final void initFallbackLayout(Context context, int initPercent, String message) {

        String pname = context.getPackageName();

        // 对话窗的位置
        Window dialogWin = getWindow();
        WindowManager.LayoutParams lp = dialogWin.getAttributes();
        dialogWin.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; //宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWin.setAttributes(lp);

        // The layout is found by resource name in this package at runtime, so renaming the
        // resource changes which branch of initLayout runs.
        int layoutId = context.getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 188),
                StringDecoder2.decode(new byte[]{}, 70), context.getPackageName());
        final ViewGroup rootView = (ViewGroup)LayoutInflater.from(context).inflate(layoutId, null);

        // This text view is found through the generated id rather than by name, and its text comes
        // from the decoder instead of from the message argument.
        TextView textView = (TextView) rootView.findViewById(R.id.txt_kfdh);
        textView.setText(EncryptedStringDecoder.decode(new byte[]{}, 130));
        // The content view must be set before the Dialog.findViewById calls below, because those
        // calls search the dialog's content view.
        setContentView(rootView);

        // 背景
        int rid = context.getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 77),
                StringDecoder2.decode(new byte[]{}, 152), pname);
        getWindow().setBackgroundDrawableResource(rid);


        // A zero or negative percent leaves the layout's own text in place. For example, 250
        // becomes 2.5, is formatted with the decoded pattern, and then a decoded suffix is
        // appended.
        if (initPercent > 0) {
            DecimalFormat df2 = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 80));
            TextView percentText = (TextView) findViewById(context.getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 247),
                    EncryptedStringDecoder.decode(new byte[]{}, 116), context.getPackageName()));
            if (percentText != null) {
                double val = initPercent / 100.0;
                percentText.setText(df2.format(val) + EncryptedStringDecoder.decode(new byte[]{}, 91));
            }
        }

        // The message must not be null here, because length() is called on it directly; an empty
        // message leaves the layout text unchanged.
        if (message.length() > 0) {
            TextView msgText = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 181),
                    EncryptedStringDecoder.decode(new byte[]{}, 66), context.getPackageName()));
            if (msgText != null)
            {
                msgText.setHorizontallyScrolling(true); // 设置当文字比较长的时候，会向左滚动显示
                // A repeat limit of -1 tells TextView to repeat the marquee with no end.
                msgText.setMarqueeRepeatLimit(-1); // 几乎是无限次
                msgText.setClickable(true);
                msgText.setFocusableInTouchMode(true); // 可以获取焦点
                msgText.requestFocus(); // 获取焦点
                msgText.setText(message); //设置对话框信息
            }
        }

        // progressText and progressImage are only assigned by this builder, so setProgress has an
        // effect only when the fallback layout is in use.
        progressText = (TextView) findViewById(context.getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 102),
                EncryptedStringDecoder.decode(new byte[]{}, 18), context.getPackageName()));
        progressImage = (ImageView) findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 101),
                StringDecoder2.decode(new byte[]{}, 255), context.getPackageName()));

        // 关闭
        ImageView image = (ImageView) findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 57),
                StringDecoder2.decode(new byte[]{}, 49), context.getPackageName()));
        if (image != null)
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        positiveView = findViewById(context.getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 22),
                StringDecoder2.decode(new byte[]{}, 40), context.getPackageName()));
        // A tap on positiveView goes to negativeListener; setNegativeListener also shows or hides
        // this same view, so a visible view always has a listener behind it.
        if (positiveView != null) {
            positiveView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (negativeListener != null)
                        negativeListener.onClick(v);
                }
            });
        }
        // The view stays hidden until setNegativeListener is given a non-null listener.
        positiveView.setVisibility(View.GONE);

        negativeView = findViewById(context.getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 119),
                EncryptedStringDecoder.decode(new byte[]{}, 247), context.getPackageName()));
        if (negativeView != null) {
            negativeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (positiveListener != null)
                        positiveListener.onClick(v);
                }
            });
        }
        // The view stays hidden until setPositiveListener is given a non-null listener.
        negativeView.setVisibility(View.GONE);

        // titleText is only assigned here, so setTitle does nothing when the alt or basic layout
        // was built.
        titleText = (TextView) findViewById(context.getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 163),
                EncryptedStringDecoder.decode(new byte[]{}, 34), context.getPackageName()));
    }

    /**
     * getIdentifier returns 0 when a name is not found, so each positive id proves that the named
     * layout exists. Both ids are resolved before the mode is read, and both are logged.
     */
    public void initLayout(Context context, int initPercent, String message) {
        int rid1 = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 109),
                EncryptedStringDecoder.decode(new byte[]{}, 151), getContext().getPackageName());
        int rid2 = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 208),
                EncryptedStringDecoder.decode(new byte[]{}, 88), getContext().getPackageName());

        // The mode must be read before any builder runs, because the alt and basic builders switch
        // on it.
        mode = PrefsHelper.getInt(StringDecoder2.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 117), 0);

        String msg = StringDecoder2.decode(new byte[]{}, 145) + mode + StringDecoder2.decode(new byte[]{}, 59) + initPercent
                + StringDecoder2.decode(new byte[]{}, 18) + rid1 + EncryptedStringDecoder.decode(new byte[]{}, 239) + rid2;
        LogHelper.logWarn(StringDecoder2.decode(new byte[]{}, 69), msg);

        // The order of preference is the rid2 layout, then the rid1 layout, then the fallback. For
        // example, if rid2 is 0 and rid1 is positive, the alt builder runs.
        if (rid2 > 0) {
            initBasicLayout(context, initPercent, message, rid2);
        }
        else if (rid1 > 0) {
            initAltLayout(context, initPercent, message, rid1);
        }
        else {
            initFallbackLayout(context, initPercent, message);
        }

    }

    /**
     * leftLayoutId and rightLayoutId are only set by initAltLayout, which uses them as anchors for
     * the BELOW rules.
     */
    public int leftLayoutId;
    public int rightLayoutId;
    /**
     * The alt and basic builders size contentLayout from the screen shape; the fallback builder
     * never assigns it.
     */
    public LinearLayout contentLayout;
    public TextView messageText;
    public TextView percentText;
    public View positiveView;
    public View negativeView;
    public ImageView closeImage;
    public ImageView bottomImage;
    public ImageView actionImage;
    public LinearLayout leftContainer;
    public LinearLayout rightContainer;

    /**
     * Builds a full-screen layout with no dimming. It stacks the two containers in the order set
     * by mode, then sizes the content and the bottom image, and the close image in landscape, from
     * the display size.
     */
    public final void initAltLayout(Context context, int initPercent, String message, int layoutId) {

        // 布局
        LayoutInflater inflater = LayoutInflater.from(getContext());
        RelativeLayout rootView = (RelativeLayout)inflater.inflate(layoutId, null);

        // 控件
        int contentId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 210),
                StringDecoder2.decode(new byte[]{}, 155), getContext().getPackageName());
        int bottomImageId = getContext().getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 242),
                StringDecoder2.decode(new byte[]{}, 181), getContext().getPackageName());
        // contentId is also used below as the ABOVE anchor for bottomImage, so it must name the
        // same view as contentLayout.
        contentLayout = (LinearLayout) rootView.findViewById(contentId);
        bottomImage = (ImageView)rootView.findViewById(bottomImageId);
        int index = getContext().getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 249),
                StringDecoder2.decode(new byte[]{}, 211), getContext().getPackageName());
        messageText = (TextView)rootView.findViewById(index);
        index = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 247),
                EncryptedStringDecoder.decode(new byte[]{}, 100), getContext().getPackageName());
        percentText = (TextView)rootView.findViewById(index);
        index = getContext().getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 123),
                StringDecoder2.decode(new byte[]{}, 180), getContext().getPackageName());
        positiveView = rootView.findViewById(index);
        index = getContext().getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 83),
                StringDecoder2.decode(new byte[]{}, 210), getContext().getPackageName());
        negativeView = rootView.findViewById(index);
        index = getContext().getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 36),
                EncryptedStringDecoder.decode(new byte[]{}, 111), getContext().getPackageName());
        closeImage = (ImageView)rootView.findViewById(index);
        leftLayoutId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 197),
                EncryptedStringDecoder.decode(new byte[]{}, 168), getContext().getPackageName());
        rightLayoutId = getContext().getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 124),
                EncryptedStringDecoder.decode(new byte[]{}, 26), getContext().getPackageName());
        leftContainer = (LinearLayout)rootView.findViewById(leftLayoutId);
        rightContainer = (LinearLayout)rootView.findViewById(rightLayoutId);

        switch (this.mode) {
            // New LayoutParams replace the container's XML params completely, so mode 0 keeps only
            // MATCH_PARENT width, wrap height, BELOW the left container, and a 10dp top margin.
            case 0: {
                // 右边布局放到左边布局下方 10dp
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, leftLayoutId);
                layoutParams.topMargin = DensityUtils.dipToPx(context, 10);
                rightContainer.setLayoutParams(layoutParams);
                break;
            }
            // Mode 1 is the mirror of mode 0: the left container is placed 10dp below the right
            // one.
            case 1: {
                // 左边布局放到右边布局下方 10dp
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, rightLayoutId);
                layoutParams.topMargin = DensityUtils.dipToPx(context, 10);
                leftContainer.setLayoutParams(layoutParams);
                break;
            }
            default:
                break;
        }

        // Same rule as the fallback: only a positive percent is shown, as the value divided by
        // 100, formatted, with a decoded suffix.
        if (initPercent > 0) {
            DecimalFormat df2 = new DecimalFormat(EncryptedStringDecoder.decode(new byte[]{}, 20));
            if (percentText != null) {
                double val = initPercent / 100.0;
                percentText.setText(df2.format(val) + StringDecoder2.decode(new byte[]{}, 48));
            }
        }

        if (message.length() > 0) {
            if (messageText != null) {
                messageText.setText(message);
                messageText.setHorizontallyScrolling(true); // 设置当文字比较长的时候，会向左滚动显示
                messageText.setMarqueeRepeatLimit(-1); // 几乎是无限次
                messageText.setClickable(true); // 是否可点击
                messageText.setFocusableInTouchMode(true); // 可以获取焦点
                messageText.requestFocus(); // 获取焦点
                // Tapping the message takes focus back if another view took it, so the text keeps
                // focus for scrolling.
                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageText.setClickable(true); // 是否可点击
                        messageText.setFocusableInTouchMode(true); // 可以获取焦点
                        messageText.requestFocus(); // 获取焦点
                    }
                });
            }
        }

        // 关闭
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // As in the fallback layout, positiveView forwards to negativeListener and negativeView
        // forwards to positiveListener.
        positiveView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (negativeListener != null)
                    negativeListener.onClick(v);
            }
        });


        negativeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (positiveListener != null)
                    positiveListener.onClick(v);
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        display.getMetrics(dm); // 获取分辨率

        int RealWidth = dm.widthPixels;
        int RealHeight = dm.heightPixels;
        int MAX_HEIGHT_PX = DensityUtils.dipToPx(getContext(), 60);
        int MAX_CONTENT_HEIGHT = DensityUtils.dipToPx(getContext(), 350);
        String msg = StringDecoder2.decode(new byte[]{}, 218) + MAX_CONTENT_HEIGHT + EncryptedStringDecoder.decode(new byte[]{}, 52)
                + RealWidth + StringDecoder2.decode(new byte[]{}, 159) + RealHeight;
        LogHelper.logWarn(StringDecoder2.decode(new byte[]{}, 25), msg);
        // Landscape case. The content height is capped at the screen height. Example at density 2
        // on a 1920x1080 screen: the cap is 700px, 700 is at most 1080, so the content is 580px
        // wide and 560px high.
        if (RealWidth > RealHeight) {
            // 控制高度
            int contentHeight = MAX_CONTENT_HEIGHT <= RealHeight ? MAX_CONTENT_HEIGHT : RealHeight;

            // 提示框的主体
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(contentHeight - MAX_HEIGHT_PX,
                    contentHeight - MAX_HEIGHT_PX - DensityUtils.dipToPx(getContext(), 10));
            // A negative bottom margin equal to the 60dp strip lets the content overlap the space
            // below its centered position.
            contentParams.bottomMargin = -MAX_HEIGHT_PX;
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentParams);

            msg = EncryptedStringDecoder.decode(new byte[]{}, 171) + contentHeight;
            LogHelper.logWarn(StringDecoder2.decode(new byte[]{}, 47), msg);
            msg = EncryptedStringDecoder.decode(new byte[]{}, 230) + MAX_HEIGHT_PX;
            LogHelper.logWarn(StringDecoder2.decode(new byte[]{}, 192), msg);

            int buttonMargin = DensityUtils.dipToPx(getContext(), 70);
            // The bottom image is 140dp narrower than contentHeight and one strip tall; in the
            // example above that is 700 - 280 = 420px by 120px, placed above the content.
            contentParams = new RelativeLayout.LayoutParams(contentHeight - buttonMargin * 2, MAX_HEIGHT_PX);
            contentParams.bottomMargin = DensityUtils.dipToPx(getContext(), -34);
            contentParams.topMargin = DensityUtils.dipToPx(getContext(), 10);
            contentParams.addRule(RelativeLayout.ABOVE, contentId);
            contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bottomImage.setLayoutParams(contentParams);

            buttonMargin = DensityUtils.dipToPx(getContext(), 40);
            // The close image is a 40dp square placed to the right of the bottom image, offset
            // 10dp left and 18dp down.
            contentParams = new RelativeLayout.LayoutParams(buttonMargin, buttonMargin);
            contentParams.addRule(RelativeLayout.RIGHT_OF, bottomImageId);
            contentParams.leftMargin = DensityUtils.dipToPx(getContext(), 10);
            contentParams.topMargin = DensityUtils.dipToPx(getContext(), 18);
            closeImage.setLayoutParams(contentParams);
        }
        else {
            // Portrait case. The content spans the width minus 30dp on each side at a fixed 350dp
            // height, and the bottom image spans the width minus 70dp on each side, sitting 22dp
            // into the content.
            int buttonMargin = DensityUtils.dipToPx(getContext(), 30);
            // 控制高度
            int contentHeight = MAX_CONTENT_HEIGHT;

            // 提示框的主体
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentHeight);
            int marginHeight = buttonMargin;
            contentParams.rightMargin = marginHeight;
            contentParams.leftMargin = marginHeight;
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentParams);

            buttonMargin = DensityUtils.dipToPx(getContext(), 70);
            contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MAX_HEIGHT_PX);
            contentParams.rightMargin = buttonMargin;
            contentParams.leftMargin = buttonMargin;
            contentParams.bottomMargin = DensityUtils.dipToPx(getContext(), -22);
            contentParams.addRule(RelativeLayout.ABOVE, contentId);
            contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bottomImage.setLayoutParams(contentParams);
        }

        // This runs before setContentView because Android rejects requestWindowFeature once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = getWindow();
        if (window != null) {
            // The alt layout shows with no dim and a transparent window background that fills the
            // screen, so only the inflated views are visible.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 2
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.0f); // 0.0f-1.0f, 0为完全透明，1为全黑
        }
    }

    /**
     * Builds a full-screen, dimmed layout where positiveView and negativeView only choose a side
     * by swapping two backgrounds, and actionImage calls the listener for the chosen side.
     */
    public final void initBasicLayout(Context context, int initPercent, String message, int layoutId) {

        // 布局
        LayoutInflater inflater = LayoutInflater.from(getContext());
        RelativeLayout rootView = (RelativeLayout)inflater.inflate(layoutId, null);

        // 控件
        int index = getContext().getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 231),
                EncryptedStringDecoder.decode(new byte[]{}, 112), getContext().getPackageName());
        contentLayout = (LinearLayout) rootView.findViewById(index);
        index = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 155),
                EncryptedStringDecoder.decode(new byte[]{}, 250), getContext().getPackageName());
        messageText = (TextView)rootView.findViewById(index);
        index = getContext().getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 208),
                EncryptedStringDecoder.decode(new byte[]{}, 182), getContext().getPackageName());
        percentText = (TextView)rootView.findViewById(index);
        index = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 169),
                StringDecoder2.decode(new byte[]{}, 201), getContext().getPackageName());
        positiveView = rootView.findViewById(index);
        index = getContext().getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 190),
                EncryptedStringDecoder.decode(new byte[]{}, 229), getContext().getPackageName());
        negativeView = rootView.findViewById(index);
        index = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 29),
                StringDecoder2.decode(new byte[]{}, 187), getContext().getPackageName());
        closeImage = (ImageView)rootView.findViewById(index);

        index = getContext().getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 252),
                StringDecoder2.decode(new byte[]{}, 72), getContext().getPackageName());
        actionImage = (ImageView)rootView.findViewById(index);

        // These two resources are swapped between the two containers to mark which side is chosen:
        // leftId1 goes on the chosen container and rightId1 on the other.
        final int leftId1 = getContext().getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 20),
                StringDecoder2.decode(new byte[]{}, 159), getContext().getPackageName());
        final int rightId1 = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 248),
                StringDecoder2.decode(new byte[]{}, 109), getContext().getPackageName());

        int leftContainerId = getContext().getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 115),
                EncryptedStringDecoder.decode(new byte[]{}, 182), getContext().getPackageName());
        int rightContainerId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 210),
                EncryptedStringDecoder.decode(new byte[]{}, 57), getContext().getPackageName());
        final LinearLayout left1LayoutView = (LinearLayout)rootView.findViewById(leftContainerId);
        final LinearLayout right2LayoutView = (LinearLayout)rootView.findViewById(rightContainerId);

        // The starting choice comes from mode: 0 chooses the left container and 1 the right; any
        // other value keeps selected and the backgrounds as they were.
        switch (this.mode) {
            case 0: {
                selected = true;

                left1LayoutView.setBackgroundResource(leftId1);
                right2LayoutView.setBackgroundResource(rightId1);
                break;
            }
            case 1: {
                selected = false;

                right2LayoutView.setBackgroundResource(leftId1);
                left1LayoutView.setBackgroundResource(rightId1);
                break;
            }
            default:
                break;
        }

        // Unlike the other builders, the decoded text comes before the formatted value here, for
        // example the prefix followed by the formatted 2.5 for 250.
        if (initPercent > 0) {
            DecimalFormat df2 = new DecimalFormat(EncryptedStringDecoder.decode(new byte[]{}, 1));
            if (percentText != null) {
                double val = initPercent / 100.0;
                percentText.setText(StringDecoder2.decode(new byte[]{}, 3) + df2.format(val));
            }
        }

        // TextUtils.isEmpty accepts null, so this builder, unlike the other two, tolerates a null
        // message.
        if (!TextUtils.isEmpty(message)) {
            if (messageText != null) {
                messageText.setText(message);
                messageText.setHorizontallyScrolling(true); // 设置当文字比较长的时候，会向左滚动显示
                messageText.setMarqueeRepeatLimit(-1); // 几乎是无限次
                messageText.setClickable(true); // 是否可点击
                messageText.setFocusableInTouchMode(true); // 可以获取焦点
                messageText.requestFocus(); // 获取焦点
                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageText.setClickable(true); // 是否可点击
                        messageText.setFocusableInTouchMode(true); // 可以获取焦点
                        messageText.requestFocus(); // 获取焦点
                    }
                });
            }
        }

        // 关闭
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 选中左边
        positiveView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selected = true;

                left1LayoutView.setBackgroundResource(leftId1);
                right2LayoutView.setBackgroundResource(rightId1);
            }
        });

        // 选中右边
        negativeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selected = false;

                right2LayoutView.setBackgroundResource(leftId1);
                left1LayoutView.setBackgroundResource(rightId1);
            }
        });

        // selected true calls negativeListener and false calls positiveListener; a missing
        // listener for the chosen side makes the tap a no-op. In this layout the setters only
        // control view visibility.
        actionImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String msg = StringDecoder2.decode(new byte[]{}, 26) + selected;
                LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 130), msg);
                if (selected) {
                    if (negativeListener == null) {
                        return;
                    }
                    negativeListener.onClick(v);
                }
                else {

                    if (positiveListener == null) {
                        return;
                    }
                    positiveListener.onClick(v);
                }
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        display.getMetrics(dm); // 获取分辨率

        int RealWidth = dm.widthPixels;
        int RealHeight = dm.heightPixels;
        int MAX_HEIGHT_PX = DensityUtils.dipToPx(getContext(), 60);
        int MAX_CONTENT_HEIGHT = DensityUtils.dipToPx(getContext(), 350);
        String msg = StringDecoder2.decode(new byte[]{}, 1) + MAX_CONTENT_HEIGHT + EncryptedStringDecoder.decode(new byte[]{}, 0)
                + RealHeight + StringDecoder2.decode(new byte[]{}, 145) + RealWidth +
                EncryptedStringDecoder.decode(new byte[]{}, 29) + MAX_HEIGHT_PX;
        LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 126), msg);
        // Only landscape changes the sizing; in portrait the content keeps its XML layout params.
        if (RealWidth > RealHeight) {
            TextView title = (TextView)rootView.findViewById(getContext().getResources().getIdentifier(EncryptedStringDecoder.decode(new byte[]{}, 159),
                    EncryptedStringDecoder.decode(new byte[]{}, 18), getContext().getPackageName()));
            TextView title2 = (TextView)rootView.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 176),
                    StringDecoder2.decode(new byte[]{}, 63), getContext().getPackageName()));

            if (title != null && title2 != null) {
                // The size is only changed when both title views exist, and it is 12sp because
                // setTextSize(float) uses scaled pixels.
                title.setTextSize(12f);
                title2.setTextSize(12f);

                LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 93),
                        EncryptedStringDecoder.decode(new byte[]{}, 67));
            }
            // Example: a height of 1080 gives 756, and at density 3 the 280dp minimum is 840, so
            // finalWidth becomes 840. This value only appears in the log message below.
            int finalWidth = (int)(RealHeight * 0.7);
            int MIN_WIDTH_PX = DensityUtils.dipToPx(getContext(), 280);
            if (finalWidth < MIN_WIDTH_PX) finalWidth = MIN_WIDTH_PX;
            int finalHeight = DensityUtils.dipToPx(getContext(), 320);

            msg = StringDecoder2.decode(new byte[]{}, 220) + finalHeight + StringDecoder2.decode(new byte[]{}, 231) + finalWidth;
            LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 110), msg);

            // The content is given a fixed 320dp width (finalHeight) with wrap-content height and
            // is centered; this replaces its XML params.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(finalHeight,
                    RelativeLayout.LayoutParams.WRAP_CONTENT); //宽高可设置具体大小
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(lp);

        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = getWindow();
        if (window != null) {
            // Unlike the alt layout, this window goes fullscreen and dims what is behind it at
            // half strength.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 1024 | 2
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.5f); // 0.0f-1.0f, 0为完全透明，1为全黑
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////


    public void setNegativeListener(View.OnClickListener listener) {
        // This setter controls positiveView, the view whose tap calls negativeListener. It must
        // run after a builder, or positiveView is null.
        if (listener == null)
            positiveView.setVisibility(View.GONE);
        else
            positiveView.setVisibility(View.VISIBLE);
        this.negativeListener = listener;
    }
    /**
     * This setter controls negativeView, the view whose tap calls positiveListener.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        if (listener == null)
            negativeView.setVisibility(View.GONE);
        else
            negativeView.setVisibility(View.VISIBLE);

        this.positiveListener = listener;
    }

    public TextView titleText;
    public ImageView progressImage;

    @Override
    public void setTitle(CharSequence title) {
        // title must not be null; an empty title, or a layout without titleText, leaves the title
        // unchanged.
        if (title.length() > 0)
            if (titleText != null)
                titleText.setText(title);
    }

    public TextView progressText;

    /**
     * The progress fraction is shown as a whole percentage between two decoded strings. For
     * example, 0.456 becomes 45 because the cast truncates. A value of zero or below changes
     * nothing, and the progress views only appear once a positive value arrives.
     */
    public void setProgress(float progress) {
        if (progress > 0 && progressText != null && progressImage != null) {
            int value = (int)(progress * 100);
            progressText.setText(StringDecoder2.decode(new byte[]{}, 161) + value + StringDecoder2.decode(new byte[]{}, 182));
            progressText.setVisibility(View.VISIBLE);
            progressImage.setVisibility(View.VISIBLE);
        }
    }


}
