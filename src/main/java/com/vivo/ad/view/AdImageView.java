/*
 * An ImageView that reports its own clicks to an AdActionCallback.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;

/** An ad's image; a click on it is the ad's click. */
public class AdImageView extends ImageView {

    public AdImageView(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(final AdActionCallback callback) {
        // A null callback clears any listener; otherwise each click passes the view and a new
        // AdClickModel built with no arguments.
        setOnClickListener(callback == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAdClick(v, new AdClickModel());
            }
        });
    }
}
