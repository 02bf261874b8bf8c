/*
 * Rounds an ImageView's corners by clipping it to its outline, which the view rebuilds from its
 * current size and the stored radius.
 */
package com.widget;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/** ImageView whose content is clipped to a rounded rectangle of the given corner radius. */
public class RoundedImageView extends ImageView {

    /**
     * Starts at 0, which gives a plain rectangle.
     */
    private int cornerRadius;

    public RoundedImageView(Context context) {
        super(context);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        setClipToOutline(true);
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        // Without this, the old outline stays until the next size change.
        invalidateOutline();
    }

    public int getCornerRadius() {
        return cornerRadius;
    }
}
