package com.vivo.mobilead.unified.base.callback;

import android.content.Context;

import com.vivo.mobilead.unified.base.view.widget.AdWebView;

/** The object an ad page's scripts reach: it joins the page's web view to the app's listener. */
public class LightComponentsBridge {
    private final Context context;
    private final AdWebView webView;
    private final LightComponentsListener listener;

    public LightComponentsBridge(Context context, AdWebView webView, LightComponentsListener listener) {
        this.context = context;
        this.webView = webView;
        this.listener = listener;
    }
}
