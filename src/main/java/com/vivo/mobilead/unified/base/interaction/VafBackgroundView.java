/*
 * A background node whose native view is a BackgroundDrawer. The integer color attribute sets the
 * fill color, parsing completion reapplies that color, and setRadius is forwarded straight to the
 * drawer.
 */
package com.vivo.mobilead.unified.base.interaction;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import app.core.text.EncryptedStringDecoder;

public class VafBackgroundView extends NativeViewBase {

    private BackgroundDrawer drawer;
    /**
     * This is the default fill color, parsed once per instance. The integer color attribute
     * replaces it.
     */
    private int bgColor = Color.parseColor(EncryptedStringDecoder.decryptBase64(new byte[]{}, 79));

    public VafBackgroundView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        this.drawer = new BackgroundDrawer(context.forViewConstruction());
        // The drawer is installed as the native view, so setRadius and every color change act
        // directly on what is drawn.
        this.__mNative = drawer;
    }

    public void setRadius(float radius) {
        drawer.setRadius(radius);
    }

    @Override
    public void onParseValueFinished(float v) {
        super.onParseValueFinished(v);
        // This reapplies the stored color after parsing, so the drawer shows the default color
        // even when no color attribute was given.
        drawer.setColor(bgColor);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // The parent gets first chance at each key, and only a key it rejects is matched here.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            switch (key) {
                case 94842723:
                    bgColor = value;
                    drawer.setColor(value);
                    ret = true;
                    break;
            }
        }
        return ret;
    }

    public static class Builder implements IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new VafBackgroundView(context, viewCache);
        }
    }
}
