/*
 * Base for template nodes backed by a real Android View held in __mNative. After parsing, it
 * applies visibility and any non-zero background color to that view. For a node with a non-empty
 * action, it pairs a touch listener that records the lift point with a click listener that fills
 * the same EventData and sends a click event through the context's EventManager.
 */
package com.vivo.advv.vaf.virtualview.core;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.vivo.advv.TextUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.EventManager;

/** A node drawn by an Android View ({@code __mNative}); a node with an action emits a click event. */
public abstract class NativeViewBase extends ViewBase {
    protected View __mNative;

    public NativeViewBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    @Override
    public View getNativeView() {
        return __mNative;
    }

    public boolean isRtl() {
        // Reads the layout direction from the resources' configuration, not from the view's own
        // resolved direction.
        return mContext.forViewConstruction().getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }

    public int getComMeasuredWidth() {
        // Zero until the native view exists. These read the result of the last measure pass.
        return __mNative == null ? 0 : __mNative.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        return __mNative == null ? 0 : __mNative.getMeasuredHeight();
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        // Without a native view the base parsing still runs, but nothing is applied to a view.
        if (__mNative == null) {
            return;
        }
        setVisibility(mVisibility);
        // A background of 0 (fully transparent) counts as unset and leaves the view's background
        // alone.
        if (mBackground != 0) {
            __mNative.setBackgroundColor(mBackground);
        }
        if (!TextUtils.isEmpty(mAction)) {
            // One EventData per node is reused across clicks, so a receiver that keeps it sees
            // later clicks overwrite its fields.
            final EventData data = new EventData();
            __mNative.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        data.rawX = (int) event.getRawX();
                        data.rawY = (int) event.getRawY();
                        data.x = (int) event.getX();
                        data.y = (int) event.getY();
                    }
                    // Returning false lets the view keep its normal press and click handling after
                    // the point is recorded.
                    return false;
                }
            });
            __mNative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.mVB = NativeViewBase.this;
                    data.mView = v;
                    // The loop climbs to the top of the hierarchy and overwrites at each match, so
                    // the outermost IContainer ancestor is stored, not the nearest. With no such
                    // ancestor, the field keeps any earlier value.
                    for (ViewParent p = v.getParent(); p != null; p = p.getParent()) {
                        if (p instanceof IContainer) {
                            data.mContainer = (IContainer) p;
                        }
                    }
                    // The coordinates come from the touch listener's last ACTION_UP, which
                    // precedes the click.
                    mContext.getEventManager().emitEvent(EventManager.TYPE_CLICK, data);
                }
            });
        }
    }
}
