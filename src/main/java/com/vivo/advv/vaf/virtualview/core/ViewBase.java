/*
 * A template node keeps layout, action and visibility values read from keyed attributes and
 * applies them to the native view a subclass returns from getNativeView. Each setAttribute
 * overload compares its key with the hash codes of attribute names. Int sizes and radii arrive in
 * dp and are stored in px, setPXAttribute stores px as given, and setRPAttribute converts rp
 * through the context's view manager. addTo records the parent, which decideFinalVisibility walks
 * upward, and adds the native view to a group with FrameLayout params built from the stored size
 * and gravity flags. Setters that touch the view do nothing when getNativeView returns null.
 */
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;

/**
 * A node of a template. Visibility: 0 invisible, 1 visible, 2 gone. The attributes common to all
 * nodes are read here; a subclass reads its own when these return false.
 */
public abstract class ViewBase {
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    /**
     * A key matches only when the caller passes String.hashCode of the exact same attribute name,
     * so the parser and these constants must hash identical spellings.
     */
    private static final int NAME = "name".hashCode();
    private static final int ACTION = "action".hashCode();
    private static final int ACTION_PARAM = "actionParam".hashCode();
    private static final int AUTO_DL = "autoDL".hashCode();
    private static final int VISIBILITY = "visibility".hashCode();
    private static final int GRAVITY = "gravity".hashCode();
    private static final int BACKGROUND = "background".hashCode();
    private static final int LAYOUT_WIDTH = "layoutWidth".hashCode();
    private static final int LAYOUT_HEIGHT = "layoutHeight".hashCode();
    private static final int LAYOUT_GRAVITY = "layoutGravity".hashCode();
    private static final int BORDER_RADIUS = "borderRadius".hashCode();
    private static final int BORDER_TOP_LEFT = "borderTopLeftRadius".hashCode();
    private static final int BORDER_TOP_RIGHT = "borderTopRightRadius".hashCode();
    private static final int BORDER_BOTTOM_LEFT = "borderBottomLeftRadius".hashCode();
    private static final int BORDER_BOTTOM_RIGHT = "borderBottomRightRadius".hashCode();

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected ViewBase mParent;
    protected String mName;
    protected String mAction;
    protected String mActionParam;
    protected boolean mAutoDL;
    /**
     * Nodes start visible (1) until a visibility attribute says otherwise.
     */
    protected int mVisibility = 1;
    protected int mGravity;
    protected int mBackground;
    /**
     * WRAP_CONTENT is negative, and setAttribute passes negative sizes through unconverted, so
     * WRAP_CONTENT and MATCH_PARENT keep their meaning.
     */
    protected int mLayoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int mLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int mLayoutGravity;
    /**
     * Default 1 means no scaling until onParseValueFinished stores the real factor.
     */
    protected float mScaleFactor = 1f;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;

    /**
     * The context must be non-null because rp2px asks it for its view manager.
     */
    public ViewBase(VafContext context, ViewCache viewCache) {
        mContext = context;
        mViewCache = viewCache;
    }

    public abstract View getNativeView();

    public String getAction() {
        return mAction;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    /**
     * A leaf matches only itself; a null name or any other name gives null.
     */
    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(mName) ? this : null;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            // 1 maps to VISIBLE, 2 to GONE, and any other value, including 0, to INVISIBLE.
            view.setVisibility(visibility == 1 ? View.VISIBLE : visibility == 2 ? View.GONE : View.INVISIBLE);
        }
    }

    /** Shown on screen: this node and all its parents are visible. */
    public boolean decideFinalVisibility() {
        // Recurses up the parent chain set by addTo and stops at a null parent. Example: this node
        // is 1 but its parent is 2, so the result is false.
        return mVisibility == 1 && (mParent == null || mParent.decideFinalVisibility());
    }

    /** Fills the node's background with the paint (a tiled bitmap shader). */
    public void setShaderPaint(final Paint paint) {
        View view = getNativeView();
        if (view != null) {
            // The drawable fills its whole bounds with the shared paint, and its alpha and color
            // filter setters change that paint, so any other user of the same Paint sees the
            // change.
            view.setBackground(new Drawable() {
                @Override
                public void draw(Canvas canvas) {
                    canvas.drawRect(getBounds(), paint);
                }

                @Override
                public void setAlpha(int alpha) {
                    paint.setAlpha(alpha);
                }

                @Override
                public void setColorFilter(ColorFilter filter) {
                    paint.setColorFilter(filter);
                }

                @Override
                public int getOpacity() {
                    return PixelFormat.TRANSLUCENT;
                }
            });
        }
    }

    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public boolean setAttribute(int key, String value) {
        if (key == NAME) {
            mName = value;
        } else if (key == ACTION) {
            mAction = value;
        } else if (key == ACTION_PARAM) {
            mActionParam = value;
        } else {
            // Returning false lets a subclass override handle keys this class does not know.
            return false;
        }
        return true;
    }

    public boolean setAttribute(int key, int value) {
        if (key == AUTO_DL) {
            mAutoDL = value != 0;
        } else if (key == VISIBILITY) {
            mVisibility = value;
        } else if (key == GRAVITY) {
            mGravity = value;
        } else if (key == BACKGROUND) {
            mBackground = value;
        } else if (key == LAYOUT_WIDTH) {
            // Example at density 2: a value of 100 dp becomes (int)(200 + 0.5) = 200 px, while -1
            // (MATCH_PARENT) is stored as -1.
            mLayoutWidth = value < 0 ? value : Utils.dp2px(value);
        } else if (key == LAYOUT_HEIGHT) {
            mLayoutHeight = value < 0 ? value : Utils.dp2px(value);
        } else if (key == LAYOUT_GRAVITY) {
            mLayoutGravity = value;
        } else if (key == BORDER_RADIUS) {
            // Sets all four corners at once; a later corner-specific key overrides only that
            // corner.
            mBorderTopLeftRadius = mBorderTopRightRadius = mBorderBottomLeftRadius = mBorderBottomRightRadius = Utils.dp2px(value);
        } else if (key == BORDER_TOP_LEFT) {
            mBorderTopLeftRadius = Utils.dp2px(value);
        } else if (key == BORDER_TOP_RIGHT) {
            mBorderTopRightRadius = Utils.dp2px(value);
        } else if (key == BORDER_BOTTOM_LEFT) {
            mBorderBottomLeftRadius = Utils.dp2px(value);
        } else if (key == BORDER_BOTTOM_RIGHT) {
            mBorderBottomRightRadius = Utils.dp2px(value);
        } else {
            return false;
        }
        return true;
    }

    public boolean setAttribute(int key, float value) {
        // No float attributes are common to all nodes, so the base always returns false.
        return false;
    }

    /**
     * Values are taken as pixels with no density step; only the width and height keys are
     * accepted.
     */
    public boolean setPXAttribute(int key, int value) {
        if (key == LAYOUT_WIDTH) {
            mLayoutWidth = value;
        } else if (key == LAYOUT_HEIGHT) {
            mLayoutHeight = value;
        } else {
            return false;
        }
        return true;
    }

    public boolean setRPAttribute(int key, int value) {
        return setRPAttribute(key, (float) value);
    }

    public boolean setRPAttribute(int key, float value) {
        // The view manager turns rp into px, and the result then goes through setPXAttribute, so
        // only width and height are accepted here too.
        return setPXAttribute(key, rp2px(value));
    }

    public int rp2px(int value) {
        return mContext.getViewManager().rp2px(value);
    }

    public int rp2px(float value) {
        return mContext.getViewManager().rp2px(value);
    }

    /** Called once all attributes are set; the factor scales the sizes. */
    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public void reset() {
    }

    /** Places this node's native view in its parent's group, by its layout size and gravity. */
    public void addTo(ViewBase parent, ViewGroup group) {
        mParent = parent;
        View view = getNativeView();
        if (view != null) {
            // FrameLayout params are built whatever the group's type, carrying the px size and the
            // converted layout gravity.
            group.addView(view, new FrameLayout.LayoutParams(mLayoutWidth, mLayoutHeight, toGravity(mLayoutGravity)));
        }
    }

    /** The engine's gravity flags (1 left, 2 right, 4 center x, 8 top, 16 bottom, 32 center y). */
    private static int toGravity(int flags) {
        // Example: flags 4 | 32 = 36 give CENTER_HORIZONTAL | CENTER_VERTICAL, which is CENTER;
        // flags 0 give UNSPECIFIED_GRAVITY, so FrameLayout places the child at its default
        // top-left.
        int gravity = 0;
        if ((flags & 1) != 0) gravity |= Gravity.LEFT;
        if ((flags & 2) != 0) gravity |= Gravity.RIGHT;
        if ((flags & 4) != 0) gravity |= Gravity.CENTER_HORIZONTAL;
        if ((flags & 8) != 0) gravity |= Gravity.TOP;
        if ((flags & 16) != 0) gravity |= Gravity.BOTTOM;
        if ((flags & 32) != 0) gravity |= Gravity.CENTER_VERTICAL;
        return gravity == 0 ? FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY : gravity;
    }
}
