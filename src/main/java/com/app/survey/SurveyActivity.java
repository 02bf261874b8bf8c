/*
 * Hosts a web page and reports to AdCallbackHolder whether that page's script sent one particular
 * result. onCreate binds the WebView, reads the target URL from the launching Intent, then
 * configures and loads it; with no URL it shows a locale-dependent toast and finishes. The page
 * calls JsBridge.showDescription, which sets answered and forwards true or false. onPause forwards
 * false while answered is still false, so leaving before a matching answer counts as a negative
 * response.
 */
package com.app.survey;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.yh.wdslm.vivo.R;

import app.cdkey.AdCallbackHolder;
import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class SurveyActivity extends AppCompatActivity {

    public WebView webView;
    public String url;
    public String dialogTitle = StringDecoder2.decode(new byte[]{}, 190);
    /**
     * Written by the JavaScript bridge and read in onPause; onCreate sets it to false again after
     * setup.
     */
    public boolean answered = false;

    /**
     * 绑定布局中控件
     */
    public final void bindViews() {
        webView = findViewById(R.id.g47);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach showDescription through the object name returned here.
        webView.addJavascriptInterface(new JsBridge(), EncryptedStringDecoder.decryptBase64(new byte[]{}, 61));
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true); // 适应屏幕大小
        webView.getSettings().setLoadWithOverviewMode(true);

        //API 21 起允许混合内容加载
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(0);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(true);
        }
        // finish() does not return from this method, so without a URL the WebViewClient below is
        // still installed.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            // The toast text depends on whether the device locale's language equals the code from
            // StringDecoder2, compared ignoring case.
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 225))) {
                Toast.makeText(SurveyActivity.this, EncryptedStringDecoder.decryptBase64(new byte[]{}, 159), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SurveyActivity.this, StringDecoder2.decode(new byte[]{}, 98), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Loads a further string into the view each time a page finishes, including pages
                // reached through navigation.
                view.loadUrl(StringDecoder2.decode(new byte[]{}, 106));
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        //初始化各个控件
        bindViews();
        //获取传入的url
        url = getIntent().getStringExtra(EncryptedStringDecoder.decryptBase64(new byte[]{}, 20));
        //设置WebView参数
        setupWebView();
        answered = false;

    }

    /**
     * 页面暂停时若未作答则回调 false
     */
    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so each pause before a matching answer sends another false; after
        // one, this sends nothing.
        if (!answered) {
            AdCallbackHolder.getInstance().notifyResponse(false);
        }
    }

    public final class JsBridge {

        @JavascriptInterface
        public void showDescription(String result) {
            // Logs the URL and result first, then counts only an exact match of the decoded value
            // as an answer; any other string clears answered and sends false, so a later pause
            // reports false again.
            LogHelper.logInfo(dialogTitle, StringDecoder2.decode(new byte[]{}, 134) + url + StringDecoder2.decode(new byte[]{}, 110) + result);
            if (result.equals(StringDecoder2.decode(new byte[]{}, 69))) {
                answered = true;
                AdCallbackHolder.getInstance().notifyResponse(true);
            } else {
                answered = false;
                AdCallbackHolder.getInstance().notifyResponse(false);
            }
        }
    }
}
