/*
 * A frame layout with no behavior of its own beyond carrying the S8View type; its constructors
 * follow the usual one-, two- and three-argument view chain.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PlainAdFrameLayout extends FrameLayout implements S8View {
	private String labelA = StringDecoder2.decode(new byte[]{ 42 }, 27);
	private String labelC = EncryptedStringDecoder.decryptBase64(new byte[]{}, 52);
	private String labelE = StringDecoder2.decode(new byte[]{ -82 }, 155);


    /**
     * Forwards null attributes, and the next constructor adds a default style of 0, so all three
     * constructors end in the same super call.
     */
    public PlainAdFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public PlainAdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlainAdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
