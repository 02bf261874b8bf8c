package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdModel;

import org.json.JSONObject;

/**
 * The web client of an ad's page: http(s) links load in the page (or in a browser when asked);
 * other schemes (deep links, the store) open their app.
 */
public class AdWebViewClient extends WebViewClient {
    private final Context context;
    private final boolean openInBrowser;

    public AdWebViewClient(Context context, WebView webView, Object host, JSONObject webViewParams,
                           boolean openInBrowser, AdModel adModel) {
        this.context = context;
        this.openInBrowser = openInBrowser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        if (web && !openInBrowser) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException ignored) {
        }
        return true;
    }
}
