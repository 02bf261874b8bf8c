package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.yh.wdslm.vivo.R;

import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import util.DensityUtils;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    private float minTextSize = 4;
    private float maxTextSize = 10;
    private float margin = 6;
    private int availableWidth;

    public AutoSizeTextView(Context context) {
        this(context, null);
        readAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        minTextSize = DensityUtils.dpToPx(context, 8);
        maxTextSize = DensityUtils.dpToPx(context, 14);
        margin = DensityUtils.dpToPx(context, 6);

        if(attrs!=null) {
            TypedArray set = context.obtainStyledAttributes(attrs, new int[]{R.attr.c72, R.attr.oma, R.attr.pa6});
            minTextSize = set.getDimension(2, minTextSize);
            maxTextSize = set.getDimension(1, maxTextSize);
            margin = set.getDimension(0, margin);
            set.recycle();
        }
    }

    public int measureTextWidth(Paint paint, String text) {

        int totalWidth = 0;
        if (text != null && text.length() > 0) {
            int length = text.length();
            float widths[] = new float[length];
            paint.getTextWidths(text, widths);
            for (int i = 0; i < length; i++) {
                int ceilWidth = (int) Math.ceil(widths[i]);
                totalWidth = totalWidth + ceilWidth;
            }
        }

        return totalWidth;
    }

    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {

        float currentTextSize = getTextSize();
        int textWidth = measureTextWidth(getPaint(), getText().toString());
        if (textWidth > availableWidth) {
            float scaleRatio = ((float) textWidth / currentTextSize);
            currentTextSize = availableWidth / scaleRatio;
        }

        if (currentTextSize < minTextSize) {
            currentTextSize = minTextSize;
        }
        if (currentTextSize > maxTextSize) {
            currentTextSize = maxTextSize;
        }
        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 224), EncryptedStringDecoder.decryptBase64(new byte[]{}, 255) + currentTextSize);
        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 44) + maxTextSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    public void setmMargin(float margin) {
        this.margin = margin;
    }

    public void setmMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setmMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

}
