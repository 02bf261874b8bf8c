/*
 * Builds a horizontal tag from an icon image and a framed two-line text label, and passes taps on
 * the whole view to an AdActionCallback. onTouchEvent records the latest ACTION_UP coordinates,
 * and the click listener set in the three-argument constructor builds an AdClickModel from them.
 * updateLabel decides from the AdModel whether the label shows. The text area stays visible only
 * if the device check passes, the app is not installed, the ad is not a web, quick-app or
 * deep-link ad, and the material yields a non-empty label.
 */
package com.vivo.mobilead.unified.base.view.tag;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdActionCallback;
import com.vivo.mobilead.util.AdUrlUtils;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.ResourceUtils;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AdTagView extends LinearLayout implements S4View {

    /**
     * 抬起时的触摸坐标
     */
    private float rawX;
    private float rawY;
    private float localX;
    private float localY;

    private String mainKey = StringDecoder2.decode(new byte[]{}, 41);

    private String subKey = EncryptedStringDecoder.decryptBase64(new byte[]{}, 88);

    private String extraKey = EncryptedStringDecoder.decryptBase64(new byte[]{}, 19);

    /**
     * 标签图标
     */
    private ImageView iconView;

    /**
     * 标签内容
     */
    private ViewGroup contentLayout;

    /**
     * 标签文本
     */
    private TextView labelView;

    private AdActionCallback downloadListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is recorded, and it is stored before super handles the event, so the
        // click that super triggers sees the new values.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = event.getRawX();
            rawY = event.getRawY();
            localX = event.getX();
            localY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    public AdTagView(Context context) {
        this(context, null);
    }

    /**
     * Only constructors that pass through here create the child views, and setScaleType and
     * updateLabel depend on them.
     */
    public AdTagView(Context context, @Nullable AttributeSet attrs) {
        // Chaining installs the click listener first; the children are added after it.
        this(context, attrs, 0);
        setOrientation(HORIZONTAL);

        iconView = new ImageView(context);
        iconView.setBackground(new BitmapDrawable(context.getResources(), BitmapUtil.loadBitmap(context, StringDecoder2.decode(new byte[]{}, 193))));
        // The icon is 52 by 60 dp, and the content frame uses the same 60 dp height so both parts
        // line up.
        LayoutParams iconParams = new LayoutParams(DensityUtil2.dip2px(context, 52.0f), DensityUtil2.dip2px(context, 60.0f));
        addView(iconView, iconParams);

        contentLayout = new FrameLayout(context);
        // 6 dp of right padding keeps the text away from the frame's edge.
        contentLayout.setPadding(0, 0, DensityUtil2.dp2px(context, 6.0f), 0);
        contentLayout.setBackground(new BitmapDrawable(context.getResources(), BitmapUtil.loadBitmap(context, EncryptedStringDecoder.decryptBase64(new byte[]{}, 157))));
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.dip2px(context, 60.0f));
        addView(contentLayout, contentParams);

        labelView = new TextView(context);
        labelView.setTextColor(ResourceUtils.parseColor(EncryptedStringDecoder.decryptBase64(new byte[]{}, 7)));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        labelView.setGravity(Gravity.CENTER_VERTICAL);
        // The text is capped at 36 dp wide with a fixed two-line height, so longer labels wrap
        // inside that box.
        labelView.setMaxWidth(DensityUtil2.dp2px(context, 36.0f));
        labelView.setLines(2);
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER;
        contentLayout.addView(labelView, labelParams);
    }

    public AdTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The listener reads the coordinates saved by onTouchEvent; without a callback, clicks do
        // nothing.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadListener != null) {
                    // Coordinates are truncated to int; the raw values are screen positions and
                    // the local values are relative to this view.
                    AdClickModel adClickAttr = AdClickModel.create((int) rawX, (int) rawY, (int) localX, (int) localY, true, AdEnvironment.ClickActionType.DEFAULT).withView(view);
                    downloadListener.onAdClick(view, adClickAttr);
                }
            }
        });
    }

    public void setDownloadListener(AdActionCallback callback) {
        this.downloadListener = callback;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        iconView.setScaleType(scaleType);
    }



    /**
     * 更新标签文案
     */
    public void updateLabel(AdModel model, Context context) {
        // 仅vivo手机且有广告数据时展示
        if(!SystemUtils.isVivoPhone() || model == null) {
            // Both the frame and the text are hidden, so only the icon remains.
            contentLayout.setVisibility(View.GONE);
            labelView.setVisibility(View.GONE);
            return;
        }

        // 检查应用是否已安装
        boolean installed = false;
        // Web and quick-app ads skip the install lookup, and a missing AppInfo checks an empty
        // package name.
        if(!model.isWebAd() && !model.isQuickAppAd()) {
            AdAppInfo appInfo = model.getAppInfo();
            String pkgName = appInfo == null ? "" : appInfo.getPackageName();
            installed = AppUtils.isAppInstalled(context, pkgName);
        }

        // 未安装时取素材中的标签文案
        String label = "";
        if(!installed && !(model.isWebAd() || model.isQuickAppAd() || model.hasDeepLink())) {
            AdMaterial material = model.getMaterial();
            // The label is read only when AdUrlUtils accepts the material and the material is
            // non-null.
            boolean ddlAdvLink = AdUrlUtils.isValidMaterial(material);
            if(ddlAdvLink && material != null) {
                label = material.getLabel();
            }
        }

        // An empty or null label hides the text area. A non-empty one is set, but visibility is
        // left as it was.
        if(!TextUtils.isEmpty(label)) {
            labelView.setText(label);
        } else {
            contentLayout.setVisibility(View.GONE);
            labelView.setVisibility(View.GONE);
        }
    }
}
