/*
 * Abstract base of image nodes that only adds a shared, static table from the template's scaleType
 * numbers to Android ScaleType values.
 */
package com.vivo.advv.vaf.virtualview.view.image;

import android.util.SparseArray;
import android.widget.ImageView.ScaleType;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Base of the image nodes; the template's scaleType numbers. */
public abstract class ImageBase extends NativeViewBase {
    /**
     * Keys are 0 to 7 only; SparseArray.get returns null for any other number, which NativeImage
     * checks before applying it.
     */
    public static final SparseArray<ScaleType> IMAGE_SCALE_TYPE = new SparseArray<>();

    static {
        IMAGE_SCALE_TYPE.put(0, ScaleType.MATRIX);
        IMAGE_SCALE_TYPE.put(1, ScaleType.FIT_XY);
        IMAGE_SCALE_TYPE.put(2, ScaleType.FIT_START);
        IMAGE_SCALE_TYPE.put(3, ScaleType.FIT_CENTER);
        IMAGE_SCALE_TYPE.put(4, ScaleType.FIT_END);
        IMAGE_SCALE_TYPE.put(5, ScaleType.CENTER);
        IMAGE_SCALE_TYPE.put(6, ScaleType.CENTER_CROP);
        IMAGE_SCALE_TYPE.put(7, ScaleType.CENTER_INSIDE);
    }

    public ImageBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }
}
