/*
 * A relative layout that adds only the S8View type and three label fields to RelativeLayout.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PlainAdRelativeLayout extends RelativeLayout implements S8View {
	private String labelA = EncryptedStringDecoder.decryptBase64(new byte[]{}, 206);
	private String labelC = StringDecoder2.decode(new byte[]{ -123 }, 182);
	private String labelE = StringDecoder2.decode(new byte[]{ 9 }, 60);

    /**
     * Both shorter constructors delegate downward, filling in null attributes and then a default
     * style of 0, so only the three-argument form calls the superclass.
     */
    public PlainAdRelativeLayout(Context context) {
        this(context, null);
    }

    public PlainAdRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlainAdRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
