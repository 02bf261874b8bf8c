/*
 * Shows a full-screen WebView page inside an activity delegate that drives login and payment
 * flows. onCreate builds the layout and configures the WebView. It then reads an action type and a
 * start URL from the params map, and loadUrl attaches a JavaScript bridge only when that URL
 * passes isTrustedUrl. The WebViewClient updates currentUrl as the page navigates, and each
 * guarded bridge method re-checks currentUrl before touching the account, cookie or payment
 * managers. On destroy, handleCloseAction reports a failed login or finishes a pending payment,
 * depending on actionType.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionHelper;
import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.account.AccountCookieManager;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.payment.PayManager;
import com.vivo.unionsdk.ui.BaseActivityDelegate;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class WebDialog extends BaseActivityDelegate {
    
    private WebView webView;
    private TextView hintView;
    private ProgressBar progressBar;
    private String url;
    /**
     * Stays false unless onCreate parses a true value from params; when true, a back press with no
     * page history left kills the whole process before default handling.
     */
    private boolean killProcessOnExit = false;
    /**
     * Set by the login bridge callback before it finishes the page, so handleCloseAction in
     * onDestroy does not report a failure for a login that succeeded.
     */
    private boolean loggedIn;
    /**
     * Written on the UI thread by loadUrl and the WebViewClient callbacks, and read by JsBridge
     * methods, which WebView calls on its own background thread; volatile makes the latest write
     * visible there.
     */
    private volatile String currentUrl;
    /**
     * Stays -1 until setActionType parses a value; handleCloseAction treats 0 as login and 1 as
     * payment, and any other value makes closing report nothing.
     */
    private int actionType = -1;
    /**
     * Deferred clear request set by the bridge's clearHistory with a nonzero argument, then
     * consumed and reset in doUpdateVisitedHistory.
     */
    private boolean needClearHistory;
    
    public WebDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onCreate()  {
        super.onCreate();
        // Must run before initView calls setContentView, because Android rejects window features
        // requested after content is set.
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        initWebView();
        // The action type is parsed before the first load, so handleCloseAction sees it even if
        // loading is skipped because the URL is empty or untrusted.
        setActionType(mParams.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 207)));
        loadUrl(mParams.get(StringDecoder2.decode(new byte[]{}, 16)));
        // The default of false is replaced only when this param is present and non-empty;
        // Boolean.parseBoolean yields true only for "true" in any letter case, so "yes" gives
        // false.
        if (!TextUtils.isEmpty(mParams.get(StringDecoder2.decode(new byte[]{}, 59)))) {
            killProcessOnExit = Boolean.parseBoolean(mParams.get(EncryptedStringDecoder.decryptBase64(new byte[]{}, 68)));
        }
    }

    private void initView() {
        // ADJUST_RESIZE shrinks the window while the keyboard is open, keeping focused page inputs
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RelativeLayout relativeLayout = new RelativeLayout(mActivity);
        webView = new WebView(mActivity);
        relativeLayout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        hintView = new TextView(mActivity);
        // The hint fills the parent and sits above the WebView, and its white background hides the
        // replacement page loaded after an error.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(hintView, params);
        String hintStr = EncryptedStringDecoder.decryptBase64(new byte[]{}, 71);
        hintView.setText(hintStr);
        hintView.setBackgroundColor(Color.WHITE);
        hintView.setGravity(Gravity.CENTER);
        // Stays hidden until onReceivedError shows it for a failed main-frame load.
        hintView.setVisibility(View.GONE);
        // While the hint is visible, every touch is consumed so the page beneath gets none, and
        // lifting the finger hides the hint and reloads; while it is hidden, returning false lets
        // the WebView handle touches normally.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (WebDialog.getHintView(WebDialog.this).getVisibility() != View.VISIBLE) {
                    return false;
                }
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    WebDialog.getHintView(WebDialog.this).setVisibility(View.GONE);
                    if (getWebView(WebDialog.this) != null) {
                        getWebView(WebDialog.this).reload();
                    }
                }
                return true;
            }
        });

        // A horizontal bar 2 dp tall, placed at the top-left by RelativeLayout's default;
        // onPageStarted shows it, onProgressChanged fills it, and onPageFinished hides it.
        progressBar = new ProgressBar(mActivity,  null, android.R.attr.progressBarStyleHorizontal);
        relativeLayout.addView(progressBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mActivity, 2.0F)));
        
        mActivity.setContentView(relativeLayout);
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for page script to reach the JsBridge added in loadUrl.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(StringDecoder2.decode(new byte[]{}, 170));
        // 设置缓存路径
        settings.setAppCachePath(mActivity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        // 禁止保存密码
        settings.setSavePassword(false);
        // 开启应用缓存
        settings.setAppCacheEnabled(true);
        // This later call replaces the LOAD_DEFAULT set above, so pages are fetched without using
        // the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 禁止横向滚动条
        webView.setHorizontalScrollBarEnabled(false);
        // 禁止纵向滚动条
        webView.setVerticalScrollBarEnabled(false);
        // Three named interfaces are removed before anything is added, so only the bridge that
        // loadUrl adds for a trusted URL is exposed.
        webView.removeJavascriptInterface(EncryptedStringDecoder.decryptBase64(new byte[]{}, 68));
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 52));
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 83));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing here, after the new entry is recorded, drops every earlier entry, so
                // back cannot return past the current page; resetting the flag first limits it to
                // one clear per request.
                if (isNeedClearHistory(WebDialog.this) && getWebView(WebDialog.this) != null) {
                    setNeedClearHistory(WebDialog.this, false);
                    getWebView(WebDialog.this).clearHistory();
                }
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String msg = StringDecoder2.decode(new byte[]{}, 57) + url;
                LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 103), msg);
                getProgressBar(WebDialog.this).setVisibility(View.GONE);
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recording the URL at page start also covers loads that never pass through
                // shouldOverrideUrlLoading, so bridge checks judge the page that is actually
                // loading.
                currentUrl = url;
                getProgressBar(WebDialog.this).setVisibility(View.VISIBLE);
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL returns false, which leaves the navigation to the WebView's default
                // handling.
                if (url == null) {
                    return false;
                }
                String msg1 = EncryptedStringDecoder.decryptBase64(new byte[]{}, 255) + url;
                LOG.d(StringDecoder2.decode(new byte[]{}, 201), msg1);
                // URLUtil.isNetworkUrl matches http and https URLs; untrusted ones are dropped by
                // returning true without loading, and trusted ones are loaded here explicitly.
                if (URLUtil.isNetworkUrl(url)) {
                    // Uses UrlChecker, which is a separate check from this class's own
                    // isTrustedUrl that guards the bridge.
                    if (!UrlChecker.isTrustedUrl(url)) {
                        LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 220), EncryptedStringDecoder.decryptBase64(new byte[]{}, 193));
                        return true;
                    }
                    currentUrl = url;
                    String pageUrl = view.getUrl();
                    String msg2 = EncryptedStringDecoder.decryptBase64(new byte[]{}, 204) + pageUrl;
                    LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 87), msg2);
                    // With no current page URL the target loads plainly; otherwise an extra header
                    // carries UrlHelpers.getPureUrl of the current page, and any exception while
                    // building it falls back to a plain load.
                    if (TextUtils.isEmpty(pageUrl)) {
                        view.loadUrl(url);
                    } else {
                        Map<String, String> additionalHttpHeaders = new HashMap<>();
                        try {
                            String pureUrl = UrlHelpers.getPureUrl(view.getUrl());
                            additionalHttpHeaders.put(StringDecoder2.decode(new byte[]{}, 22), pureUrl);
                            view.loadUrl(url, additionalHttpHeaders);
                        } catch (Exception e) {
                            LOG.d(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 2), e);
                            view.loadUrl(url);
                        }
                    }
                    // Returning true tells the WebView this code already started the load, so it
                    // does not load the URL a second time.
                    return true;
                }
                // Non-network schemes are handed to other apps. BROWSABLE plus a null component
                // and selector keep the intent implicit, so the system resolves the target from
                // the URI. A failure, such as no matching activity, is only logged, and true is
                // still returned so the WebView never loads the scheme itself.
                String action = EncryptedStringDecoder.decryptBase64(new byte[]{}, 60);
                try {
                    Uri parse = Uri.parse(url);
                    Intent intent = new Intent(action, parse);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    getPageActivity(WebDialog.this).startActivity(intent);
                } catch (Exception e) {
                    String msg = e.getMessage();
                    LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 157), msg);
                }
                return true;
            }
            

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // only the page's own error replaces it; a failed image or script leaves it shown
                if (!request.isForMainFrame()) {
                    return;
                }
                // The failed page is replaced with a decoded URL and covered by the hint; the tap
                // handler in initView later hides the hint and reloads the WebView.
                String about = EncryptedStringDecoder.decryptBase64(new byte[]{}, 51);
                view.loadUrl(about);
                getHintView(WebDialog.this).setVisibility(View.VISIBLE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100, matching ProgressBar's default maximum
                // of 100.
                getProgressBar(WebDialog.this).setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to Helpers.openByBrowser. If the download URL is the page's
                // own URL, as when a navigation led straight to a file, goBack returns the WebView
                // to the previous page.
                Helpers.openByBrowser(getRootActivity(WebDialog.this), url);
                if (TextUtils.equals(url, getWebView(WebDialog.this).getUrl())) {
                    getWebView(WebDialog.this).goBack();
                }
            }
        });
        
    }
    
    /**
     * Empty URLs are ignored. An untrusted URL removes a named interface and returns without
     * loading. A trusted URL gets the bridge, a fixed extra param, and cookies set for the final
     * URL before loading, so the first request already carries them. After onDestroy the WebView
     * is null and nothing loads.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isTrustedUrl(url)) {
            if (webView != null) {
                webView.removeJavascriptInterface(EncryptedStringDecoder.decryptBase64(new byte[]{}, 20));
            }
            return;
        }
        if (webView != null) {
            webView.addJavascriptInterface(new JsBridge(), EncryptedStringDecoder.decryptBase64(new byte[]{}, 171));
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 79));
            // The stored URL includes the appended param; the logout bridge method reuses it to
            // re-apply common cookies.
            this.url = UrlHelpers.appendParams(url, params);
            CookieHelper.setCommonCookies(mActivity, this.url);
            currentUrl = this.url;
            webView.loadUrl(this.url);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Page history is unwound first; only when nothing is left to go back to does the press
        // reach the process kill and the default handling.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            // 返回true, 回退到上一级页面而不关闭界面
            return true;
        }
        if (killProcessOnExit) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Runs before teardown, so a login or payment outcome is reported however the page was
        // closed.
        handleCloseAction();
        if (webView != null) {
            // The WebView is detached from its parent before destroy and then nulled, so a later
            // loadUrl and the bridge's null checks skip it.
            webView.clearHistory();
            webView.removeAllViews();
            ViewParent parent = webView.getParent();
            ((ViewGroup) parent).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void initOrientation() {
        //️设置竖屏
        try {
            // Orientation is requested only when it differs, and any exception is logged so the
            // page still opens.
            if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            String msg = StringDecoder2.decode(new byte[]{}, 101) + e.getMessage();
            LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 90), msg);
        }
    }

    //️处理支付和登录结果
    private void handleCloseAction() {
        // Example: for a login page (actionType 0) closed before the login callback, the result 1
        // is reported with no params; for a payment page (actionType 1), an in-progress payment is
        // finished.
        if (actionType == 0) {
            if (!loggedIn) {
                //️用户关闭登录页面,登录失败
                AccountManager.getInstance().onLoginResult(1, null, -1);
            }
        } else if (actionType == 1) {
            if (PayManager.getInstance().isPaying()) {
                PayManager.getInstance().finishPay(mActivity);
            }
        }
    }
    
    /**
     * A null or empty action leaves actionType at -1. "1" yields 1, while non-numeric or
     * out-of-int-range text throws NumberFormatException, which is logged and also leaves -1.
     */
    private void setActionType(String action) {
        try {
            if (!TextUtils.isEmpty(action)) {
                actionType = Integer.valueOf(action);
            }
        } catch (NumberFormatException e) {
            String msg = e.toString();
            LOG.i(StringDecoder2.decode(new byte[]{}, 135), msg);
        }
    }

    /**
     * 提供给网页调用的接口, 仅在当前页面地址可信时执行
     */
    public class JsBridge {
        
        public JsBridge() {
        }

        @JavascriptInterface
        public void onVivoAccountLogin(String params) {
            try {
                if (!checkTrustedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }
                // Set before any other step, so the finish posted below cannot reach
                // handleCloseAction while the flag still reads false.
                loggedIn = true;
                String cookie = CookieHelper.getCookie(params);
                PluginParams pluginParams = CookieHelper.parseOrderInfo(params);
                AccountManager.getInstance().setAccountInfo(pluginParams);
                PluginRegistry.getInstance().registerPlugin(getPackageName(WebDialog.this), pluginParams, null);
                // Bridge calls arrive on a background thread, so the success report with code 0,
                // the pay config load and finish are posted to the UI thread.
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountManager.getInstance().onLoginResult(0, pluginParams, -1);
                        PayManager.getInstance().loadPayConfig(params);
                        WebDialog.this.finish();
                    }
                });
                // The cookie is saved on a worker thread, with no ordering against the UI task
                // above.
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountCookieManager.getInstance(getActivity(WebDialog.this)).saveAccountCookie(pluginParams, cookie);
                    }
                });
            } catch (Throwable e) {
                StabilityReporter.getInstance().reportException(e, true);
            }
        }
        
        @JavascriptInterface
        public void onVivoAccountLogout(int type) {
            try {
                if (!checkTrustedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }
                // Only type 1 acts: it clears cookies through clearAllCookie, which re-checks
                // trust, then re-applies common cookies for the stored page URL; other types do
                // nothing.
                if (type == 1) {
                    //️清除cookies
                    clearAllCookie();
                    if (getWebView(WebDialog.this) != null) {
                        CookieHelper.setCommonCookies(getHostActivity(WebDialog.this), getUrl(WebDialog.this));
                    }
                }
            } catch (Throwable e) {
                StabilityReporter.getInstance().reportException(e, true);
            }
        }
        
        @JavascriptInterface
        public void doAntiAddiction(String cardNum, boolean isCN) {
            // Logging happens before the trust check, so it records calls from untrusted pages
            // too.
            LOG.i(StringDecoder2.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 20));
            try {
                if (!checkTrustedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }
                // Passes the application context rather than the activity, so the helper does not
                // hold this page's activity.
                AntiAddictionHelper.getInstance().doAntiAddiction(getAppActivity(WebDialog.this).getApplicationContext(), cardNum, isCN);
            } catch (Throwable e) {
                StabilityReporter.getInstance().reportException(e, true);
            }
        }
        
        @JavascriptInterface
        public void restartPay(String params, String log) {
            try {
                if (!checkTrustedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }
                LOG.d(StringDecoder2.decode(new byte[]{}, 8), EncryptedStringDecoder.decryptBase64(new byte[]{}, 81) + params + EncryptedStringDecoder.decryptBase64(new byte[]{}, 137) + log);
                // Finishes the current payment through PayManager on the page's activity.
                PayManager.getInstance().finishPay(getContextActivity(WebDialog.this));
            } catch (Throwable e) {
                StabilityReporter.getInstance().reportException(e, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String params) {
            try {
                if (!checkTrustedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }
                CookieHelper.updateCookies(getOwnerActivity(WebDialog.this), params);
            } catch (Throwable e) {
                StabilityReporter.getInstance().reportException(e, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 92));
                if (!checkTrustedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }
                CookieHelper.clearAllCookies();
            } catch (Throwable e) {
                StabilityReporter.getInstance().reportException(e, true);
            }
        }

        @JavascriptInterface
        public void clearHistory(int forceClear) {
            try {
                if (!checkTrustedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }
                if (forceClear == 0) {
                    if (getWebView(WebDialog.this) != null) {
                        getWebView(WebDialog.this).post(new Runnable(){
                            @Override
                            public void run() {
                                getWebView(WebDialog.this).clearHistory();
                            }
                        });
                    }
                } else {
                    // 在下次更新访问记录时再清除
                    setNeedClearHistory(WebDialog.this,true);
                }
            } catch (Throwable e) {
                StabilityReporter.getInstance().reportException(e, true);
            }
        }

        @JavascriptInterface
        public void onPayResult(final int result, String orderNumber, String msg) {
            try {
                if (!checkTrustedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }
                PayManager.getInstance().setPayResult(result, orderNumber, msg);
            } catch (Throwable e) {
                StabilityReporter.getInstance().reportException(e, true);
            }
        }

        @JavascriptInterface
        public void close() {
            WebDialog.this.finish();
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!checkTrustedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return;
                }
                Helpers.killCurrentProcess();
            } catch (Throwable e) {
                StabilityReporter.getInstance().reportException(e, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                if (!checkTrustedUrl(WebDialog.this, getCurrentUrl(WebDialog.this))) {
                    return "";
                }
                return UnionSdkController.getInstance().getOpenId();
            } catch (Throwable e) {
                StabilityReporter.getInstance().reportException(e, true);
            }
            return "";
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    private boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        String[] trustedUrls = {};
        Uri uri = Uri.parse(url);
        if (uri.getUserInfo() != null) {
            return false;
        }
        String host = uri.getHost();
        String msg = EncryptedStringDecoder.decryptBase64(new byte[]{}, 209) + host;
        LOG.d(EncryptedStringDecoder.decryptBase64(new byte[]{}, 59), msg);
        if (host.contains(StringDecoder2.decode(new byte[]{}, 189))) {
            return false;
        }
        for (int i = 0; i < trustedUrls.length; i++) {
            if (host.endsWith(trustedUrls[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static accessors used by the anonymous classes and JsBridge; the Activity getters below all
     * return the same mActivity, and the setters return the value they assign.
     */
    public static WebView getWebView(WebDialog webDialog) {
        return webDialog.webView;
    }
       
    public static TextView getHintView(WebDialog webDialog) {
        return webDialog.hintView;
    }
       
    public static ProgressBar getProgressBar(WebDialog webDialog) {
        return webDialog.progressBar;
    }
       
    public static Activity getPageActivity(WebDialog webDialog) {
        return webDialog.mActivity;
    }
       
    public static Activity getAppActivity(WebDialog webDialog) {
        return webDialog.mActivity;
    }
       
    public static String getCurrentUrl(WebDialog webDialog) {
        return webDialog.currentUrl;
    }
       
    public static Activity getRootActivity(WebDialog webDialog) {
        return webDialog.mActivity;
    }
       
    public static Activity getContextActivity(WebDialog webDialog) {
        return webDialog.mActivity;
    }
       
    public static String setCurrentUrl(WebDialog webDialog, String url) {
        return webDialog.currentUrl = url;
    }

    public static boolean checkTrustedUrl(WebDialog webDialog, String url) {
        return webDialog.isTrustedUrl(url);
    }
       
    public static Activity getActivity(WebDialog webDialog) {
        return webDialog.mActivity;
    }
       
    public static String getUrl(WebDialog webDialog) {
        return webDialog.url;
    }
       
    public static String getPackageName(WebDialog webDialog) {
        return webDialog.mPackageName;
    }
       
    public static boolean isNeedClearHistory(WebDialog webDialog) {
        return webDialog.needClearHistory;
    }
       
    public static boolean setNeedClearHistory(WebDialog webDialog, boolean needClearHistory) {
        return webDialog.needClearHistory = needClearHistory;
    }
       
    public static boolean setLoggedIn(WebDialog webDialog, boolean loggedIn) {
        return webDialog.loggedIn = loggedIn;
    }
       
    public static Activity getHostActivity(WebDialog webDialog) {
        return webDialog.mActivity;
    }
       
    public static Activity getOwnerActivity(WebDialog webDialog) {
        return webDialog.mActivity;
    }
}
