/*
 * An image node that switches between two frames and records two URL strings passed as string
 * attributes. The constructor resolves the ids of the two URL attributes, setAttribute matches
 * incoming keys against those ids, and the getters return the stored URLs. showFirstFrame and
 * showSecondFrame size the node to the chosen frame and display it. A bitmap pair set through
 * setFrames takes precedence over the pair of drawable resource ids.
 */
package com.vivo.mobilead.unified.base.interaction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class VafFrameImage extends NativeImage {

    private String firstUrl;
    private String secondUrl;
    private int firstUrlId;
    private int secondUrlId;
    private int[] frameResIds;
    private Bitmap[] frames;

    public VafFrameImage(VafContext c, ViewCache viewCache) {
        super(c, viewCache);
        StringLoader stringLoader = c.getStringLoader();
        // The attribute ids are resolved once here because setAttribute compares each incoming key
        // against these stored ints.
        firstUrlId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 0xc8), false);
        secondUrlId = stringLoader.getStringId( EncryptedStringDecoder.decryptBase64( new byte[]{}, 0x91), false);
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public String getSecondUrl() {
        return secondUrl;
    }

    public void showFirstFrame() {
        // Each show call sets the auto dimensions to the frame's own size before displaying it, so
        // the node fits the image. For example, a 120x80 bitmap gives auto dimensions of 120 and
        // 80.
        if (frames != null && frames.length == 2) {
            setAutoDimX(frames[0].getWidth());
            setAutoDimY(frames[0].getHeight());
            setBitmap(frames[0]);
        } else if (frameResIds != null && frameResIds.length == 2) {
            Context context = mContext.forViewConstruction();
            // If the context, the resources or the drawable is missing, the call ends early and
            // the previously shown image stays.
            if (null == context) return;
            Resources res = context.getResources();
            if (null == res) return;
            Drawable drawable = res.getDrawable(frameResIds[0]);
            if (null == drawable) return;
            setAutoDimX(drawable.getIntrinsicWidth());
            setAutoDimY(drawable.getIntrinsicHeight());
            setImageDrawable(drawable, false);
        }
    }

    public void showSecondFrame() {
        if (frames != null && frames.length == 2) {
            setAutoDimX(frames[1].getWidth());
            setAutoDimY(frames[1].getHeight());
            setBitmap(frames[1]);
        } else if (frameResIds != null && frameResIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (null == context) return;
            Resources res = context.getResources();
            if (null == res) return;
            Drawable drawable = res.getDrawable(frameResIds[1]);
            if (null == drawable) return;
            setAutoDimX(drawable.getIntrinsicWidth());
            setAutoDimY(drawable.getIntrinsicHeight());
            setImageDrawable(drawable, false);
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            // Only keys the parent rejects reach this point. A key that matches neither URL id
            // stays unhandled, and false is returned.
            if (firstUrlId == key) {
                firstUrl = value;
                ret = true;
            } else if (secondUrlId == key) {
                secondUrl = value;
                ret = true;
            }
        }
        return ret;
    }

    public void setFrames(Bitmap[] frames) {
        // A null array, or one without exactly two bitmaps, is ignored and the earlier frames are
        // kept. This means a non-null frames field always holds two entries.
        if (frames == null || frames.length != 2) {
            return;
        }
        this.frames = frames;
    }

    public static class Builder implements IBuilder {

        @Override
        public ViewBase build(VafContext c, ViewCache viewCache) {
            return new VafFrameImage(c, viewCache);
        }
    }
}
