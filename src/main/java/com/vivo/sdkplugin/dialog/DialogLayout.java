/*
 * Builds the SDK's dialog view in code, with no layout resources: a white rounded panel that
 * stacks a title, a content text and a row of buttons. The style chosen at construction decides
 * whether a left button exists. Callers fill in text and click handling through the getters, and
 * can add the view with getDefaultLayoutParams to give it a fixed width.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The SDK's dialog, built in code: a title, the content and one or two buttons in a row. */
public class DialogLayout extends LinearLayout {
    public enum Style {
        SINGLE_BUTTON, TWO_BUTTONS
    }

    private final TextView titleView;
    private final TextView contentView;
    private TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        this(context, Style.TWO_BUTTONS);
    }

    /**
     * Sizes go through dp, so spacing scales with screen density; the int text sizes passed to
     * setTextSize are taken as sp.
     */
    public DialogLayout(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        setBackground(background);

        titleView = text(context, 18, Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
        contentView = text(context, 15, Color.DKGRAY);
        contentView.setPadding(0, pad, 0, pad);
        addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        // Only TWO_BUTTONS creates the left button; with SINGLE_BUTTON it stays null and
        // getLeftButton returns null.
        if (style != Style.SINGLE_BUTTON) {
            leftButton = button(context, Color.LTGRAY, Color.BLACK);
            buttons.addView(leftButton, new LayoutParams(0, dp(44), 1));
        }
        rightButton = button(context, Color.rgb(65, 105, 225), Color.WHITE);
        // Each button has width 0 and weight 1, so two buttons split the row evenly and a single
        // one fills it.
        buttons.addView(rightButton, new LayoutParams(0, dp(44), 1));
        addView(buttons);
    }

    /**
     * Converts dp to pixels with the display density, truncating the float: at density 1.5, dp(44)
     * is 66.0 and gives 66.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    private TextView button(Context context, int fill, int textColor) {
        TextView view = text(context, 16, textColor);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(fill);
        return view;
    }

    /**
     * 300dp wide, with height fitting the content; at density 2.0 that is 600 px wide.
     */
    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
