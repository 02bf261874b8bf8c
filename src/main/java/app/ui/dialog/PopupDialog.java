/*
 * Builds a full-screen, undimmed dialog from a layout resource that is found by name at runtime.
 * It then sizes and positions the content panel, image, buttons and close button in code,
 * depending on whether the screen is wider than it is tall. All view lookup and measuring happen
 * once, in initViews, which the constructor calls, so the orientation choice and stored layout
 * mode stay fixed for the dialog's life. Callers attach behaviour afterwards through the three
 * listener setters. The click handlers read those listener fields at click time, so a listener can
 * be set or replaced at any point after construction.
 */
package app.ui.dialog;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.config2.LogHelper;
import app.config2.PrefsHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import util.DensityUtils;

/**
 * 公共弹窗
 */
public class PopupDialog extends Dialog {

    /**
     * Resource ids resolved by name in initViews. Besides locating the two sections, each id also
     * serves as the anchor for a RelativeLayout BELOW rule on the other section.
     */
    public int primaryLayoutId, secondaryLayoutId;
    public ImageView imageView, closeButton;
    public View leftButton, rightButton;

    public LinearLayout contentLayout, primaryLayout, secondaryLayout;
    /**
     * Read from preferences with a default of 0. Value 0 places the secondary section under the
     * primary one, 1 does the reverse, and any other value keeps the positions from the inflated
     * layout.
     */
    public int layoutMode;

    /**
     * These stay null until a setter is called. Each click handler checks for null, so an unset
     * listener makes its click do nothing, although the close button still dismisses.
     */
    public View.OnClickListener leftListener = null;
    public View.OnClickListener rightListener = null;
    public View.OnClickListener confirmListener = null;

    public PopupDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Hides the left button when given null and shows it otherwise, so its visibility tracks
     * whether a handler exists. Relies on leftButton having been found in initViews.
     */
    public void setLeftListener(View.OnClickListener listener) {
        int v = (listener == null ? View.GONE : View.VISIBLE);
        leftButton.setVisibility(v);
        leftListener = listener;
    }

    /**
     * Same rule as the left button: null hides the right button, and a non-null listener shows it.
     */
    public void setRightListener(View.OnClickListener listener) {
        int v = (listener == null ? View.GONE : View.VISIBLE);
        rightButton.setVisibility(v);
        rightListener = listener;
    }

    /**
     * Unlike the other two setters, this changes no visibility. The listener runs on a
     * close-button tap, just before the dialog dismisses.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * Every view and id is resolved by resource name against the app package. A name that does not
     * resolve gives id 0, and findViewById then returns null instead of failing at build time.
     */
    public void initViews(Context context) {
        @SuppressLint("DiscouragedApi") int layoutId = context.getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{  }, 218), StringDecoder2.decode(new byte[]{  }, 183), context.getPackageName());
        layoutMode = PrefsHelper.getInt(StringDecoder2.decode(new byte[]{  }, 43), EncryptedStringDecoder.decryptBase64(new byte[]{  }, 118), 0);
        // If the layout name does not resolve, the method returns before any view field is
        // assigned. Those fields stay null and the dialog gets no content view.
        if (layoutId == 0) {
            return;
        }

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
        @SuppressLint("DiscouragedApi") int contentId = context.getResources().getIdentifier(
                EncryptedStringDecoder.decryptBase64(new byte[]{  }, 185), EncryptedStringDecoder.decryptBase64(new byte[]{  }, 56), context.getPackageName());
        @SuppressLint("DiscouragedApi") int imageId = context.getResources().getIdentifier(
                EncryptedStringDecoder.decryptBase64(new byte[]{  }, 89), StringDecoder2.decode(new byte[]{  }, 2), context.getPackageName());

        contentLayout = (LinearLayout) layout.findViewById(contentId);
        imageView = (ImageView) layout.findViewById(imageId);

        leftButton = layout.findViewById((context.getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{  }, 36), EncryptedStringDecoder.decryptBase64(new byte[]{  }, 63), context.getPackageName())));
        rightButton = layout.findViewById(context.getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{  }, 182), StringDecoder2.decode(new byte[]{  }, 75), context.getPackageName()));
        closeButton = (ImageView) layout.findViewById(context.getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{  }, 93), EncryptedStringDecoder.decryptBase64(new byte[]{  }, 80), context.getPackageName()));

        primaryLayoutId = getContext().getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{  }, 32), EncryptedStringDecoder.decryptBase64(new byte[]{  }, 238), getContext().getPackageName());
        secondaryLayoutId = getContext().getResources().getIdentifier(
                StringDecoder2.decode(new byte[]{  }, 160), StringDecoder2.decode(new byte[]{  }, 240), getContext().getPackageName());
        primaryLayout = (LinearLayout) layout.findViewById(primaryLayoutId);
        secondaryLayout = (LinearLayout) layout.findViewById(secondaryLayoutId);

        // Only one section's params are replaced, and it is placed 20dp below the other. Modes
        // other than 0 and 1 skip both branches.
        if (layoutMode == 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, primaryLayoutId);
            lp.topMargin = DensityUtils.dp(context, 20);
            secondaryLayout.setLayoutParams(lp);
        } else if (layoutMode == 1) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, secondaryLayoutId);
            lp.topMargin = DensityUtils.dp(context, 20);
            primaryLayout.setLayoutParams(lp);
        }

        // Starts a 300 ms fade of the tapped view from transparent to opaque, runs the confirm
        // listener, then dismisses. The listener therefore runs while the dialog is still showing.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1.0f).setDuration(300).start();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                PopupDialog.this.dismiss();
            }
        });

        // Delegates through the field rather than capturing a listener, so later calls to
        // setLeftListener take effect without rewiring. The right button below works the same way.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
            }
        });

        // Screen size is read once here, and the branch below is chosen from it. Rotating the
        // screen after construction does not redo this layout.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        // Design sizes in dp, converted to pixels below. For example, at a density of 2, the
        // button height becomes 120 px and the panel height becomes 680 px.
        int btnHeightDp = 60;
        int panelHeightDp = 340; // 整个弹框的高度

        int btnHeight = DensityUtils.dp(context, btnHeightDp);
        int panelHeight = DensityUtils.dp(context, panelHeightDp);

        LogHelper.logWarn(StringDecoder2.decode(new byte[]{  }, 238), StringDecoder2.decode(new byte[]{  }, 69) + panelHeight + StringDecoder2.decode(new byte[]{  }, 254) + widthPixels + EncryptedStringDecoder.decryptBase64(new byte[]{  }, 66) + heightPixels);

        // Landscape case. The panel height is capped at the screen height. With a 680 px panel on
        // a 720 px tall screen, the cap stays 680 and the baseline becomes 680 - 120 = 560 px.
        if (widthPixels > heightPixels) { // 横屏
            // contentLayout baseline = min(panelHeight, dm.heightPixels) - btnHeight
            int baselinePanelHeight = panelHeight > heightPixels ? heightPixels : panelHeight;
            int baseline = baselinePanelHeight - btnHeight;
            int margin = DensityUtils.dp(context, 10);

            // The content panel is baseline wide and baseline minus 10dp tall. With the numbers
            // above at density 2, that gives 560 x 540 px, centred in the parent with a bottom
            // margin of minus one button height.
            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(baseline, baseline - margin);
            // contentLayout.margin.bottom = -btnHeight
            contentLayoutParams.bottomMargin = -btnHeight;
            contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentLayoutParams);
            LogHelper.logWarn(StringDecoder2.decode(new byte[]{  }, 142), StringDecoder2.decode(new byte[]{  }, 205) + baselinePanelHeight);
            LogHelper.logWarn(StringDecoder2.decode(new byte[]{  }, 12), StringDecoder2.decode(new byte[]{  }, 235) + btnHeight);

            int marL = DensityUtils.dp(context, 70);
            int marR = DensityUtils.dp(context, 70);
            // imageview button: width = baselinePanelHeight - (marL + marR),height = btnHeight, margin.top=10,margin.bottom=-34
            RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(baselinePanelHeight - (marL + marR), btnHeight);
            // A negative bottom margin combined with the ABOVE rule lets the image overlap the top
            // of the content panel by 34dp.
            imageViewLayoutParams.bottomMargin = DensityUtils.dp(context, -34);
            imageViewLayoutParams.topMargin = DensityUtils.dp(context, 10);
            imageViewLayoutParams.addRule(RelativeLayout.ABOVE, contentId);
            imageViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setLayoutParams(imageViewLayoutParams);

            int closeBtnSize = DensityUtils.dp(context, 40);
            RelativeLayout.LayoutParams closeBtnLayoutParams = new RelativeLayout.LayoutParams(closeBtnSize, closeBtnSize);
            // Rule 1 is RelativeLayout.RIGHT_OF, so the 40dp close button sits 10dp to the right
            // of the image and 18dp down from the top.
            closeBtnLayoutParams.addRule(1, imageId);
            closeBtnLayoutParams.leftMargin = DensityUtils.dp(context, 10);
            closeBtnLayoutParams.topMargin = DensityUtils.dp(context, 18);
            closeButton.setLayoutParams(closeBtnLayoutParams);

        } else {
            // Portrait or square screens. The panel spans the width minus 30dp on each side at the
            // fixed 340dp height, which is not capped by the screen height. The close button keeps
            // the position given in the inflated layout.
            int margin = DensityUtils.dp(context, 30);

            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, panelHeight);
            contentLayoutParams.rightMargin = margin;
            contentLayoutParams.leftMargin = margin;
            contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentLayoutParams);
            int marL = DensityUtils.dp(context, 70);
            int marR = DensityUtils.dp(context, 70);
            // imageview size : width=matchparent,height=60dp 右边marR和左边marL 都是 70dp
            RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, btnHeight);
            imageViewLayoutParams.rightMargin = marR;
            imageViewLayoutParams.leftMargin = marL;
            // The image is inset 70dp on each side, and its negative bottom margin makes it
            // overlap the panel top by 22dp.
            imageViewLayoutParams.bottomMargin = DensityUtils.dp(context, -22);
            imageViewLayoutParams.addRule(RelativeLayout.ABOVE, contentId);
            imageViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setLayoutParams(imageViewLayoutParams);

        }

        // requestWindowFeature must come before setContentView, since Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Clears dimming, removes decor padding and sets a transparent window background sized to
        // the full screen, so only the inflated layout draws over the activity below.
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0x0));
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialogWindow.setDimAmount(0.0f);
        }
    }
}
