/*
 * An image node backed by an ImageView subclass that can tie its height to its width. The src
 * attribute is only stored for getSrc; pixels arrive through setBitmap or setImageDrawable.
 * scaleType maps through ImageBase's table, and the auto dimensions shape measuring.
 */
package com.vivo.advv.vaf.virtualview.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * An image node: attributes src and scaleType. With auto dimensions set, the view keeps their
 * ratio: its height follows its width.
 */
public class NativeImage extends ImageBase {
    /**
     * Keys are String.hashCode of the attribute names, matching the ids StringLoader gives.
     */
    private static final int SRC = "src".hashCode();
    private static final int SCALE_TYPE = "scaleType".hashCode();

    private final ImageView imageView;
    private String src;
    private int autoDimX;
    private int autoDimY;

    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        imageView = new RatioImageView(context.forViewConstruction());
        __mNative = imageView;
    }

    public String getSrc() {
        return src;
    }

    public void setAutoDimX(int x) {
        autoDimX = x;
    }

    public void setAutoDimY(int y) {
        autoDimY = y;
    }

    public void setBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable, boolean layout) {
        imageView.setImageDrawable(drawable);
        if (layout) {
            // Asks for a new measure pass so the view's size follows the new drawable.
            imageView.requestLayout();
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (key == SRC) {
            src = value;
            return true;
        }
        return super.setAttribute(key, value);
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // An unknown scaleType number is not applied and falls through to the base class instead.
        if (key == SCALE_TYPE && IMAGE_SCALE_TYPE.get(value) != null) {
            imageView.setScaleType(IMAGE_SCALE_TYPE.get(value));
            return true;
        }
        return super.setAttribute(key, value);
    }

    /**
     * Inner, not static, so each measure reads the current autoDimX and autoDimY of its node.
     */
    private class RatioImageView extends ImageView {
        RatioImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Example: autoDimX 16, autoDimY 9 and a measured width of 320 give a height of 320 *
            // 9 / 16 = 180, with integer division truncating. An exact height from the parent is
            // kept as it is.
            if (autoDimX > 0 && autoDimY > 0 && View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
                setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * autoDimY / autoDimX);
            }
        }
    }

    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NativeImage(context, viewCache);
        }
    }
}
