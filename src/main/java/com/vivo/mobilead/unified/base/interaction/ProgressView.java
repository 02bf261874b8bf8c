/*
 * Wraps a small, read-only RatingBar as a template node. setProgress sets how much of the five
 * stars is filled.
 */
package com.vivo.mobilead.unified.base.interaction;

import android.widget.RatingBar;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A template node that shows an app's rating, 0 to 5 stars. */
public class ProgressView extends NativeViewBase {
    private final RatingBar ratingBar;

    public ProgressView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        ratingBar = new RatingBar(context.forViewConstruction(), null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        // A step of 0.1 shows ratings in tenths; for example, 3.7 fills three stars and most of
        // the fourth.
        ratingBar.setStepSize(0.1f);
        // As an indicator the bar ignores touches, so users can't change the shown rating.
        ratingBar.setIsIndicator(true);
        __mNative = ratingBar;
    }

    public void setProgress(float rating) {
        ratingBar.setRating(rating);
    }

    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new ProgressView(context, viewCache);
        }
    }
}
