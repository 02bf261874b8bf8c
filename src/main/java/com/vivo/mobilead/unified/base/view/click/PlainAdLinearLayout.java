/*
 * A linear layout carrying the S3View type; it adds no drawing, layout or touch behavior, and its
 * single constructor forwards the context.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PlainAdLinearLayout extends LinearLayout implements S3View {
	private String labelC = EncryptedStringDecoder.decryptBase64(new byte[]{}, 87);
	private String labelD = EncryptedStringDecoder.decryptBase64(new byte[]{}, 21);
	private String labelE = StringDecoder2.decode(new byte[]{ 57 }, 12);


    public PlainAdLinearLayout(Context context) {
        super(context);
    }
}
