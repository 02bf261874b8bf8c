/*
 * A LinearLayout tagged with S1View that adds no behavior. Its three constructors funnel into the
 * three-argument form, so the view can be created in code or inflated from XML alike.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class LinearClickLayout extends LinearLayout implements S1View {
    private String tag = EncryptedStringDecoder.decode(new byte[]{}, 93);
    private String label = EncryptedStringDecoder.decode(new byte[]{}, 54);
    private String extra = StringDecoder2.decode(new byte[]{-98}, 170);

    public LinearClickLayout(Context context) {
        this(context, null);
    }

    public LinearClickLayout(Context context, @Nullable AttributeSet attrs) {
        // Passing 0 as the default style means no theme style attribute is applied beyond what
        // LinearLayout uses itself.
        this(context, attrs, 0);
    }

    public LinearClickLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
