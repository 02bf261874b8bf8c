/*
 * A frame layout that adds only the S14View type and three label fields; its one constructor
 * passes the context to FrameLayout.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S14View;

import app.core.text.StringDecoder2;

public class PlainAdFrameLayoutS14 extends FrameLayout implements S14View {
	private String labelA = StringDecoder2.decode(new byte[]{ 49 }, 0);
	private String labelC = StringDecoder2.decode(new byte[]{ -83 }, 158);
	private String labelD = StringDecoder2.decode(new byte[]{ -41 }, 227);



    public PlainAdFrameLayoutS14(@NonNull Context context) {
        super(context);
    }
}
