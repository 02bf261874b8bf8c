/*
 * Backs a text template node with a TextView whose background is either a solid color with a
 * radius per corner or a bitmap. The corner radii and the scale type are only stored by their
 * setters and are read when a background is built. They must therefore be set before setTvBg or
 * setPicBg to take effect. setImageBg decodes bytes or a file and hands the resulting bitmap to
 * setPicBg.
 */
package com.vivo.mobilead.unified.base.interaction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/** The text view of VafTextView: a text on a rounded color or picture background. */
class NativeTextDelegate extends TextView {
    private ImageView.ScaleType scaleType;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    NativeTextDelegate(Context context) {
        super(context);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void applySize(int unit, float size) {
        setTextSize(unit, size);
    }

    public void setBorderTopLeftRadius(int radius) {
        topLeftRadius = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        topRightRadius = radius;
    }

    public void setBorderBottomLeftRadius(int radius) {
        bottomLeftRadius = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        bottomRightRadius = radius;
    }

    public void applyFontStyle(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    public void applyLineSpacing(float extra, float multiplier) {
        setLineSpacing(extra, multiplier);
    }

    /** A background of one color (0: none) with the border radii. */
    public void setTvBg(int color) {
        // Color 0 removes any background, including a picture background set earlier.
        if (color == 0) {
            setBackground(null);
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // GradientDrawable takes eight values, an x and a y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left. Passing each radius twice makes every
        // corner circular.
        drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        setBackground(drawable);
    }

    /** A picture background: centered for scale type CENTER, else stretched over the view. */
    public void setPicBg(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap, for example from a failed decode, leaves the current background in
            // place.
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setGravity(scaleType == ImageView.ScaleType.CENTER ? Gravity.CENTER : Gravity.FILL);
        setBackground(drawable);
    }

    public void setImageBg(byte[] data, File file) {
        // Bytes take priority over the file. With neither, the bitmap is null and the background
        // stays unchanged.
        Bitmap bitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length)
                : file != null ? BitmapFactory.decodeFile(file.getPath()) : null;
        setPicBg(bitmap);
    }
}
