/*
 * A FrameLayout tagged with S1View that adds no behavior. Its three constructors chain down to the
 * three-argument one, so code creation and XML inflation both end in the same FrameLayout
 * constructor.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class FrameClickLayout extends FrameLayout implements S1View {
    private String tag = StringDecoder2.decode(new byte[]{-25}, 214);
    private String label = EncryptedStringDecoder.decode(new byte[]{}, 115);
    private String extra = EncryptedStringDecoder.decode(new byte[]{}, 185);

    public FrameClickLayout(@NonNull Context context) {
        // Chaining with null attributes and then style 0 leaves every default to FrameLayout
        // itself.
        this(context, null);
    }

    public FrameClickLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameClickLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
