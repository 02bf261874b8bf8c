/*
 * A layout view that, when clicked, packages the touch coordinates kept by its base class into an
 * ad click model and hands it to the registered listener. All three constructors funnel into the
 * base-class constructor.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.AdClickModel;
import com.vivo.mobilead.model.AdEnvironment.ClickActionType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.BaseClickView;

import app.core.text.StringDecoder2;

public class AdClickableLayout extends BaseClickView implements S2View {
	private String labelA = StringDecoder2.decode(new byte[]{ 30 }, 47);
	private String labelD = StringDecoder2.decode(new byte[]{ -40 }, 236);
	private String labelE = StringDecoder2.decode(new byte[]{ -2 }, 203);

    /**
     * Passes null attributes to the two-argument form, which then adds a default style of 0.
     */
    public AdClickableLayout(Context context) {
        this(context, null);
    }

    public AdClickableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdClickableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // With no listener the method returns before prepareClick runs or any model is built.
        if (clickListener != null) {
            prepareClick(clickInfo);
            AdClickModel adClickModel = new AdClickModel();
            try {
                // If any step of this chain throws, the assignment never happens and the empty
                // model created above is sent instead. Trigger type 1 and offsets of -1.0 are
                // fixed here.
                adClickModel = AdClickModel.create(
                        rawX, rawY, touchX, touchY,
                        true, ClickActionType.WIDGET_CLICK)
                        .setTriggerType(1)
                        .setOffsetX(-1.0).setOffsetY(-1.0)
                        .setClickArea(NativeManager.getInstance().getArea(view))
                        .setHandlerJump(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable ignore) {
            }
            clickListener.onAdClick(view, adClickModel);
        }
    }
}
