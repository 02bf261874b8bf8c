/*
 * Lays out an ad's tag as one horizontal, vertically centred row: a logo image, then a text view
 * for the ad text, then one for the tag text. Callers style both texts together, set a background,
 * and fill the row through setTagInfo or setTagInfoWithMarks, which hide each part that has
 * nothing to show.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The ad's tag: its logo, then the ad text and the tag text (with a separator mark when asked). */
public class AdTagView extends LinearLayout {
    private final ImageView logo;
    private final TextView adText;
    private final TextView tagText;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logo = new ImageView(context);
        adText = new TextView(context);
        tagText = new TextView(context);
        addView(logo);
        addView(adText);
        addView(tagText);
    }

    public void setTextStyle(int sizeDp, int color) {
        // Both texts always share one size, in dp, and one color.
        for (TextView text : new TextView[]{adText, tagText}) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
            text.setTextColor(color);
        }
    }

    public void setTagBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setTagInfo(Bitmap logoBitmap, String ad, String tag) {
        setTagInfoWithMarks(logoBitmap, ad, tag, false);
    }

    public void setTagInfoWithMarks(Bitmap logoBitmap, String ad, String tag, boolean marks) {
        logo.setImageBitmap(logoBitmap);
        // A null bitmap hides the logo with GONE, so it takes no space in the row.
        logo.setVisibility(logoBitmap == null ? View.GONE : View.VISIBLE);
        adText.setText(ad);
        adText.setVisibility(TextUtils.isEmpty(ad) ? View.GONE : View.VISIBLE);
        // With marks on, a leading " | " is added only when both the ad text and the tag are
        // non-empty: ad "Ad" and tag "Sponsor" show "Ad | Sponsor". In every other case the tag is
        // shown as given.
        tagText.setText(marks && !TextUtils.isEmpty(ad) && !TextUtils.isEmpty(tag) ? " | " + tag : tag);
        tagText.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
    }
}
