/*
 * A text node backed by a TextView. Both setAttribute forms try the base class first, so its keys
 * win, and only then handle the text keys; setPXAttribute does the reverse for textSize. The
 * nested builder draws text with a fixed line height.
 */
package com.vivo.advv.vaf.virtualview.view.text;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A text node: attributes text, textColor, textSize, clickable. */
public class NativeText extends NativeViewBase {
    private static final int TEXT = "text".hashCode();
    private static final int TEXT_COLOR = "textColor".hashCode();
    private static final int TEXT_SIZE = "textSize".hashCode();
    private static final int CLICKABLE = "clickable".hashCode();

    private final TextView textView;
    private boolean clickable;

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        textView = new TextView(context.forViewConstruction());
        __mNative = textView;
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /** Marked clickable by the template. */
    public boolean isClickable() {
        return clickable;
    }

    /** Clickable through an action of its own. */
    public boolean isClick2() {
        // mAction comes from the base class; any non-empty action counts, whatever the clickable
        // attribute says.
        return !TextUtils.isEmpty(mAction);
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (super.setAttribute(key, value)) {
            return true;
        }
        if (key == TEXT) {
            textView.setText(value);
            return true;
        }
        return false;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        if (super.setAttribute(key, value)) {
            return true;
        }
        if (key == TEXT_COLOR) {
            textView.setTextColor(value);
        } else if (key == TEXT_SIZE) {
            // The template value counts as dp and is converted to pixels by Utils.dp2px before
            // being set in pixel units.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(value));
        } else if (key == CLICKABLE) {
            // Any non-zero value means true.
            clickable = value != 0;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setPXAttribute(int key, int value) {
        // Handled before the base class; the value is set as pixels with no conversion.
        if (key == TEXT_SIZE) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
            return true;
        }
        return super.setPXAttribute(key, value);
    }

    /** Text whose every line is the given height. */
    public static class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder {
        public void setContent(CharSequence text, final float lineHeight) {
            // Both the old text and the old spans are dropped, so repeated calls do not stack
            // line-height spans.
            clear();
            clearSpans();
            append(text);
            setSpan(new LineHeightSpan() {
                @Override
                public void chooseHeight(CharSequence t, int start, int end, int spanStart, int v, Paint.FontMetricsInt fm) {
                    // Example: lineHeight 50, ascent -30 and descent 10 give extra 10, descent 15,
                    // ascent -35 and a height of 50. An odd extra puts the larger half above. A
                    // negative extra shrinks the line: 35 gives extra -5, descent 8 and ascent
                    // -27.
                    int extra = Math.round(lineHeight) - (fm.descent - fm.ascent);
                    fm.descent += extra / 2;
                    fm.ascent -= extra - extra / 2;
                    // Top and bottom match ascent and descent, so no extra font padding changes
                    // the line height.
                    fm.top = fm.ascent;
                    fm.bottom = fm.descent;
                }
            }, 0, length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NativeText(context, viewCache);
        }
    }
}
