/*
 * Lays out its children in a frame whose size in one direction follows from the other through a
 * width-to-height ratio. Horizontal orientation fixes width at height times the ratio; vertical
 * fixes height at width divided by it. Ratio and orientation come from two styled attributes when
 * inflated from XML, or from the setters in code.
 */
package com.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yh.wdslm.vivo.R;

public class AspectRatioFrameLayout extends FrameLayout {

    private float aspectRatio = 0;
    /**
     * -1 matches neither LinearLayout constant, so a view built in code keeps the parent's specs
     * until setOrientation is called.
     */
    private int orientation = -1;


    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;

    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public AspectRatioFrameLayout(@NonNull Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.mn7, R.attr.hve});
        this.aspectRatio = typedArray.getFloat(0, 0);
        // A missing orientation attribute gives 0, which equals LinearLayout.HORIZONTAL, so width
        // is derived from height.
        this.orientation = typedArray.getInt(1, 0);
        typedArray.recycle();

    }

    public AspectRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == LinearLayout.HORIZONTAL) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (aspectRatio != 0) {
                // Example: height 300 and ratio 1.5 give an exact width of 450; the int cast drops
                // any fraction.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * aspectRatio), MeasureSpec.EXACTLY);
            }
        } else if (orientation == LinearLayout.VERTICAL) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (aspectRatio != 0) {
                // Example: width 1080 and ratio 1.5 give an exact height of 720.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY);
            }
        }
        //比例为0或方向未设置时沿用原测量规格
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
