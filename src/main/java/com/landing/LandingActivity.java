/*
 * Shows the url that the intent carries in a full-screen WebView, or closes at once when the
 * intent carries none.
 */
package com.landing;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.text.EncryptedStringDecoder;

/** An ad's landing page: the url that the game hands over (the same extra key as AdBridge.openLandingPage). */
public class LandingActivity extends Activity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EncryptedStringDecoder.decryptBase64(new byte[0], 107));
        // A null or empty extra ends the screen before anything loads.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps back through the visited pages first, and leaves the screen only when there
        // is no history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
