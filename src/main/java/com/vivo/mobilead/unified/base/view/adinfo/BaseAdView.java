/*
 * Holds the state that the info-strip ad views share: the Context, a scale, the ad params, the
 * current ad, and the close, widget-click, dialog show and dismiss listeners. All of these are
 * protected fields that subclasses set and read. Subclasses supply the sizing through initDimens
 * and build the default and detail layouts. getSourceText gives the source line as the developer's
 * name.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;

/** Base of the ad views that show the ad's info strip: the ad, its params and the listeners. */
abstract class BaseAdView extends RelativeLayout {
    protected Context context;
    /**
     * Starts at 1, so sizes stay unscaled until a subclass changes the value.
     */
    protected float scale = 1f;
    protected AdParams adParams;
    protected AdModel currentAdModel;
    protected View.OnClickListener closeClickListener;
    protected AdActionCallback widgetClickListener;
    protected DialogInterface.OnShowListener dialogShowListener;
    protected DialogInterface.OnDismissListener dialogDismissListener;

    BaseAdView(Context context) {
        // Passes no attributes and style 0 to the full constructor, so context is stored on every
        // path.
        this(context, null, 0);
    }

    BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public abstract void initDimens(AdModel adModel, AdParams adParams);

    public abstract LinearLayout createDefaultLayout(AdModel adModel, AdParams adParams);

    public abstract LinearLayout createDetailLayout(AdAppInfo appInfo);

    /** Who offers the app: its developer. */
    public String getSourceText(AdAppInfo appInfo) {
        // Returns an empty string without app info, so callers can set the result as text
        // directly.
        return appInfo == null ? "" : appInfo.getDeveloper();
    }
}
