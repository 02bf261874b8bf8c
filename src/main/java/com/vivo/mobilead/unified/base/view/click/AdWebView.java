/*
 * A web view subclass that adds the S5View type to the shared web view; its one constructor
 * forwards the context and the enabled flag unchanged.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AdWebView extends CommonWebView implements S5View {
	private String labelB = EncryptedStringDecoder.decryptBase64(new byte[]{}, 34);
	private String labelD = StringDecoder2.decode(new byte[]{ 63 }, 11);
	private String labelE = EncryptedStringDecoder.decryptBase64(new byte[]{}, 21);


    public AdWebView(Context context, boolean enabled) {
        super(context, enabled);
    }
}
