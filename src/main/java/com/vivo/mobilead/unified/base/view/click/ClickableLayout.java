package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.widget.RelativeLayout;

/** The clickable area of an ad dialog, holding its content and the ad badge. */
public class ClickableLayout extends RelativeLayout {

    public ClickableLayout(Context context) {
        super(context);
        setClickable(true);
    }
}
