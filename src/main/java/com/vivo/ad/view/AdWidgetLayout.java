package com.vivo.ad.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.base.callback.AdActionCallback;

/** A row of ad widgets whose click is the ad's click. */
public class AdWidgetLayout extends LinearLayout {
    public AdActionCallback clickListener;

    public AdWidgetLayout(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(AdActionCallback listener) {
        this.clickListener = listener;
    }
}
