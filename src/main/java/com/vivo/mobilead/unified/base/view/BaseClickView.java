package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdClickInfo;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;

/**
 * The action button of an ad: shows the ad's action text (or the install state) and remembers
 * where it was touched, for the click that its subclass reports.
 */
public abstract class BaseClickView extends TextView implements View.OnClickListener {
    protected AdActionCallback clickListener;
    protected AdClickInfo clickInfo;
    protected int rawX;
    protected int rawY;
    protected int touchX;
    protected int touchY;

    public BaseClickView(Context context) {
        this(context, null, 0);
    }

    public BaseClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** Puts the touch point of this click into the ad's click info. */
    protected void prepareClick(AdClickInfo info) {
        if (info != null) {
            info.setAreaX(touchX);
            info.setAreaY(touchY);
        }
    }

    /** The ad's own action text, if its material has one. */
    public void setText(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        clickInfo = new AdClickInfo(adModel.getAdId());
        AdMaterial material = adModel.getMaterial();
        if (material != null && material.getDisplayText() != null) {
            setText(material.getDisplayText());
        }
    }

    public void refreshStyle() {
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setInstallText(String text) {
        setText(text);
    }

    public void setOnADWidgetClickListener(AdActionCallback listener) {
        clickListener = listener;
    }
}
