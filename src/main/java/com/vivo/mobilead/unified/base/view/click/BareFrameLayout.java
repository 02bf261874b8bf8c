/*
 * A FrameLayout marked with the S9View interface that adds no behavior of its own. Its only
 * constructor takes just a Context, so the view is built in code rather than inflated from XML
 * attributes.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.core.text.EncryptedStringDecoder;

public class BareFrameLayout extends FrameLayout implements S9View {
    private String label = EncryptedStringDecoder.decode(new byte[]{}, 102);
    private String extra = EncryptedStringDecoder.decode(new byte[]{}, 236);
    private String note = EncryptedStringDecoder.decode(new byte[]{}, 198);

   public BareFrameLayout(@NonNull Context context) {
        super(context);
    }
}
