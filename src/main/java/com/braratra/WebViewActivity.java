/*
 * Hosts a WebView that shows either an HTML string loaded from a config-selected asset entry or a
 * URL passed in the launching Intent; if neither is available it shows a toast and finishes.
 * PageClient switches a loading view and an error layout as pages start, finish or fail, sharing
 * the error_page flag with the title's retry listener. ChromeClient handles script alerts,
 * progress, titles and file-chooser requests; a chooser request parks its callback in
 * filepathCallback until onActivityResult delivers and clears it. DownloadHandler asks for
 * confirmation before queuing a download, and JsBridge lets page script set the activity result or
 * close it. The clients, download listener and bridge are attached only when no HTML string was
 * loaded.
 */
package com.braratra;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yh.wdslm.vivo.R;

import java.math.BigDecimal;
import java.util.List;

import app.config2.AssetExtractor;
import app.config2.ConfigStore;
import app.config2.LogHelper;
import app.config2.StringCodec;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.download.task.DownloadManager2;
import app.model.parcel.ParcelableRecord;
import app.sdk.core.SdkManager;

public class WebViewActivity extends Activity {
    public WebView webView;
    /**
     * Last load progress reported by ChromeClient.onProgressChanged, in the 0 to 100 range WebView
     * reports.
     */
    public int progress;
    public RelativeLayout errorLayout;
    public TextView title;
    /**
     * Set to 1 by either onReceivedError overload and reset to 0 only by the title click retry, so
     * onPageFinished keeps showing the error layout until then.
     */
    public int error_page = 0;
    /**
     * HTML text taken from the config asset. When it is non-empty, onCreate loads it directly and
     * skips attaching the page and chrome clients.
     */
    public String url_html = "";
    public View loadingView = null;
    /**
     * Pending chooser callback, set in onShowFileChooser and cleared in onActivityResult after a
     * value has been delivered.
     */
    public ValueCallback<Uri[]> filepathCallback;
    /**
     * Request code passed to startActivityForResult in openFileChooser and matched again in
     * onActivityResult.
     */
    private final int FILECHOOSER_RESULTCODE = 0x9001;

    public class PageClient extends WebViewClient {
        public PageClient() {
            super();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 220),
                    EncryptedStringDecoder.decode(new byte[]{}, 104));
            // The loading view is hidden on every finish, including the finish of the error page
            // loaded by onReceivedError.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // onPageStarted hides the error layout for every load, including the error page
            // itself, so it is shown again here while the error flag is latched.
            if (error_page == 1 && errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 191),
                    EncryptedStringDecoder.decode(new byte[]{}, 142));
            // errorLayout is dereferenced without a null check here, unlike the other callbacks.
            errorLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Older error callback with a plain error code. The framework calls it for main-frame
         * failures, so it needs no frame check.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 121),
                    EncryptedStringDecoder.decode(new byte[]{}, 85) + description);
            // Latches the error state. Only a retry through the title click clears it.
            error_page = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // Issues two loads in a row, the second with a concatenated address. When this client
            // is attached in onCreate, view and webView are the same instance.
            if (view != null) {
                view.loadUrl(EncryptedStringDecoder.decode(new byte[]{}, 16));
                String errorPageUrl = EncryptedStringDecoder.decode(new byte[]{}, 246)
                        + StringDecoder2.decode(new byte[]{}, 193);
                webView.loadUrl(errorPageUrl);
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Newer callback that also fires for subresources such as images or scripts. The frame
         * check below ignores those, so a failed image does not replace the page.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 131),
                    StringDecoder2.decode(new byte[]{}, 244) + error);
            if (!request.isForMainFrame()) {
                return;
            }
            error_page = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder2.decode(new byte[]{}, 0));
                String errorPageUrl = EncryptedStringDecoder.decode(new byte[]{}, 26)
                        + StringDecoder2.decode(new byte[]{}, 54);
                webView.loadUrl(errorPageUrl);
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 75),
                    EncryptedStringDecoder.decode(new byte[]{}, 155));
            // Any navigation attempt hides a visible error layout before the URL is classified.
            errorLayout.setVisibility(View.GONE);
            // URLs with either decoded prefix return false, so the WebView loads them itself. Any
            // other URL is handed to an external activity.
            if (url.startsWith(StringDecoder2.decode(new byte[]{}, 89))
                    || url.startsWith(StringDecoder2.decode(new byte[]{}, 40))) {
                return false;
            }
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 58), uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public class ChromeClient extends WebChromeClient {
        public ChromeClient() {
            super();
        }

        @Override
        public boolean onJsAlert(WebView view, final String url, final String message, final JsResult result) {
            LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 21),
                    StringDecoder2.decode(new byte[]{}, 105) + message);

            // The dialog text is chosen by device language: the defaults apply when the language
            // matches the decoded code, and the alternates otherwise. The positive button has no
            // listener, so it only dismisses.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            String title = EncryptedStringDecoder.decode(new byte[]{}, 44);
            String positive_str = StringDecoder2.decode(new byte[]{}, 83);
            if (!getResources().getConfiguration().locale.getLanguage()
                    .equalsIgnoreCase(EncryptedStringDecoder.decode(new byte[]{}, 12))) {
                title = StringDecoder2.decode(new byte[]{}, 51);
                positive_str = EncryptedStringDecoder.decode(new byte[]{}, 88);
            }
            b.setTitle(title).setMessage(message).setPositiveButton(positive_str,
                    null);

            // Every key, including back, is consumed. Together with setCancelable(false), this
            // leaves the positive button as the only way to close the dialog.
            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
                    LogHelper.logVerbose(StringDecoder2.decode(new byte[]{}, 146),
                            StringDecoder2.decode(new byte[]{}, 63) + keyCode
                                    + EncryptedStringDecoder.decode(new byte[]{}, 98) + keyEvent);
                    return true;
                }
            });
            b.setCancelable(false);
            b.create().show();
            // The alert is confirmed right away, so the page script resumes without waiting for
            // the user to press the button.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 74),
                    EncryptedStringDecoder.decode(new byte[]{}, 7) + newProgress);
            progress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String webTitle) {
            super.onReceivedTitle(view, webTitle);
            LogHelper.logDebug(StringDecoder2.decode(new byte[]{}, 107),
                    StringDecoder2.decode(new byte[]{}, 62) + webTitle);
            // The page title is used only when the Intent extra read here is null or empty, so a
            // title supplied by the caller is never overwritten.
            Intent data = getIntent();
            String stitle = data.getStringExtra(EncryptedStringDecoder.decode(new byte[]{}, 251));
            TextView tv_title = (TextView) findViewById(R.id.xuf);
            if (stitle == null || stitle.length() == 0) {
                tv_title.setText(webTitle);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 136),
                    StringDecoder2.decode(new byte[]{}, 20));

            // Any earlier pending callback is replaced. Returning true tells WebView that the
            // callback will be answered later, from onActivityResult.
            WebViewActivity.this.filepathCallback = filePathCallback;
            WebViewActivity.this.openFileChooser();
            return true;
        }
    }

    /**
     * This is to open file chooser in WebView.
     */
    public final void openFileChooser() {
        // Builds an Intent from a decoded action, category and MIME type, then wraps it in the
        // system chooser with a decoded title.
        Intent i = new Intent(EncryptedStringDecoder.decode(new byte[]{}, 94));
        i.addCategory(StringDecoder2.decode(new byte[]{}, 53));
        i.setType(EncryptedStringDecoder.decode(new byte[]{}, 136));
        startActivityForResult(Intent.createChooser(i, EncryptedStringDecoder.decode(new byte[]{}, 132)),
                FILECHOOSER_RESULTCODE);
    }


    /**
     * Sets up views and WebSettings, picks the content source from Intent extras and config, then
     * wires the retry, the clients and the layout tweaks.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkg_name = this.getPackageName();
        setContentView(R.layout.kco);

        loadingView = findViewById(R.id.duk);
        errorLayout = (RelativeLayout) findViewById(R.id.k2i);
        title = (TextView) findViewById(R.id.je3);
        // The error layout starts hidden and appears only after a main-frame load failure.
        errorLayout.setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.dlw);
        // The layout's own text is kept when the language matches the decoded code and replaced
        // otherwise.
        if (tv != null) {
            String language = getResources().getConfiguration().locale.getLanguage();
            if (!language.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 132))) {
                tv.setText(EncryptedStringDecoder.decode(new byte[]{}, 209));
            }
        }
        webView = (WebView) findViewById(R.id.p_);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowContentAccess(true);
        // File access is allowed, but pages loaded from file URLs cannot read other file URLs.
        ws.setAllowFileAccess(true);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadWithOverviewMode(true);
        ws.setDisplayZoomControls(false);
        int apiLevel = Build.VERSION.SDK_INT;
        // setMixedContentMode exists only from Lollipop and setSafeBrowsingEnabled only from O,
        // hence the API guards.
        if (apiLevel >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (apiLevel >= Build.VERSION_CODES.O) {
            ws.setSafeBrowsingEnabled(true);
        }

        Intent data = getIntent();
        // target2 drives three choices below: portrait lock, which config key is read, and whether
        // the back button is removed.
        String url = data.getStringExtra(StringDecoder2.decode(new byte[]{}, 213));
        String target2 = data.getStringExtra(EncryptedStringDecoder.decode(new byte[]{}, 58));
        String title = data.getStringExtra(StringDecoder2.decode(new byte[]{}, 130));
        if (target2 != null && target2.equals(StringDecoder2.decode(new byte[]{}, 210))) {
            // Any exception from the orientation request is swallowed, so the page still loads.
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception exception) {
                // ignore on purpose
            }
        }
        // Built-in zoom is enabled only for two specific title values. Any other title, or none,
        // disables it.
        if (!TextUtils.isEmpty(title) &&
                (title.equals(StringDecoder2.decode(new byte[]{}, 211))
                        || title.equals(StringDecoder2.decode(new byte[]{}, 243)))) {
            ws.setBuiltInZoomControls(true);
        } else {
            ws.setBuiltInZoomControls(false);
        }

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // no text zoom adjustment in landscape
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(title) && (title.equals(EncryptedStringDecoder.decode(new byte[]{}, 161)))) {
                // Scales text by screen width against an 860-pixel design width, capped at 1.0
                // before multiplying. For example, 720 px gives 0.8372, rounded to 0.84, times 230
                // is 193.2, truncated to 193. 1080 px gives 1.26, capped to 1.0, so 230.
                float width = getResources().getDisplayMetrics().widthPixels;
                //取实际宽度和设计宽度的最小缩放比例（避免放大情况）
                double scale = Math.min(new BigDecimal(width / 860.0F).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(), 1.0);
                int scale_result = (int) (scale * 230.0);
                ws.setTextZoom(scale_result);
            }
        }

        url_html = "";
        try {
            String configName;
            // Only two target2 values map to a config key. Anything else leaves configName empty
            // and skips the asset lookup.
            if (TextUtils.equals(EncryptedStringDecoder.decode(new byte[]{}, 23), target2)) {
                configName = StringDecoder2.decode(new byte[]{}, 50);
            } else if (TextUtils.equals(EncryptedStringDecoder.decode(new byte[]{}, 82), target2)) {
                configName = EncryptedStringDecoder.decode(new byte[]{}, 28);
            } else {
                configName = "";
            }
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 180),
                    StringDecoder2.decode(new byte[]{}, 90) + configName);
            if (!TextUtils.isEmpty(configName)) {
                ConfigStore configStore = ConfigStore.getInstance(this);
                String filePathConfig = configStore.getValue(configName);
                LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 5),
                        StringDecoder2.decode(new byte[]{}, 168) + filePathConfig);
                SdkManager sdkManager = SdkManager.instance();
                // The config value is used as a path, and the entries are loaded with SdkManager's
                // context rather than this activity.
                List<String> list = AssetExtractor.loadEntries(sdkManager.getContext(), "", filePathConfig);
                if (list != null && list.size() > 0) {
                    url_html = list.get(0);
                    // Outside load mode 3, the first entry is decoded twice with StringCodec. If
                    // that decoding throws, url_html keeps the raw first entry, because it was
                    // assigned just before.
                    if (AssetExtractor.getLoadMode() != 3) {
                        url_html = StringCodec.decodeString(StringCodec.decodeString(list.get(0)));
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        LogHelper.logInfo(EncryptedStringDecoder.decode(new byte[]{}, 230),
                EncryptedStringDecoder.decode(new byte[]{}, 136) + url_html.length());
        // Priority order is the HTML string, then the url extra, then a toast and finish. The
        // loading view is hidden by hand here because no PageClient is attached on this path to
        // hide it.
        if (!TextUtils.isEmpty(url_html)) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // Uses an empty base URL, a decoded MIME type and encoding, and a null history URL.
            webView.loadDataWithBaseURL("", url_html, StringDecoder2.decode(new byte[]{}, 121),
                    StringDecoder2.decode(new byte[]{}, 57), null);
        } else if (url != null) {
            webView.loadUrl(url);
        } else {
            String language = getResources().getConfiguration().locale.getLanguage();
            String url_tip = "";
            if (language.equalsIgnoreCase(EncryptedStringDecoder.decode(new byte[]{}, 30))) {
                url_tip = StringDecoder2.decode(new byte[]{}, 26);
            } else {
                url_tip = StringDecoder2.decode(new byte[]{}, 64);
            }
            Toast.makeText(this, url_tip, Toast.LENGTH_SHORT).show();
            // finish() does not end onCreate, so the remaining setup still runs. With url null,
            // the title retry later does nothing.
            finish();
        }
        LogHelper.logWarn(EncryptedStringDecoder.decode(new byte[]{}, 45),
                EncryptedStringDecoder.decode(new byte[]{}, 144) + url);
        final String initialUrl = url;
        // this.title is the TextView field, because the local String title shadows it. Each click
        // fades the header in and, when a URL exists, clears the error flag and reloads the
        // initial URL as a retry.
        this.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0F, 1.0F);
                animator.setDuration(300);
                animator.start();

                if (webView != null) {
                    WebViewActivity.this.errorLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(initialUrl)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        error_page = 0;
                        webView.loadUrl(initialUrl);
                    }
                }
            }
        });
        // On the HTML-string path, the WebView runs with default clients, so the loading and error
        // views are not driven by callbacks and page script has no JsBridge.
        if (TextUtils.isEmpty(url_html)) {
            webView.setWebViewClient(new PageClient());
            webView.setWebChromeClient(new ChromeClient());
            webView.setDownloadListener(new DownloadHandler());
            webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decode(new byte[]{}, 78));
        }
        // The caller's title is shown immediately. onReceivedTitle fills this view only when the
        // extra is empty.
        if (title != null) {
            TextView pageTitle = (TextView) findViewById(R.id.xuf);
            pageTitle.setText(title);
        }
        // Any non-null target2 removes the back button and stretches the WebView to fill the space
        // below R.id.dfw with zero margins, but only if the button exists in the layout.
        if (target2 != null) {
            ImageButton back = (ImageButton) findViewById(R.id.f_3);
            if (back != null) {
                ViewGroup parent = (ViewGroup) back.getParent();
                if (parent != null) {
                    parent.removeView(back);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.dfw);
                layoutParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(layoutParams);
            }
        }
    }

    public void onCloseButtonClick(View view) {
        // The close button and the back key both end up in finish() through onBackPressed.
        onBackPressed();
    }

    public void onFreegetButtonClick(View view) {
        // Result code 2 is the same code giveReward uses, but this call sets no data Intent.
        int resultCode = 2;
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity and never steps back through WebView history.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogHelper.logDebug(EncryptedStringDecoder.decode(new byte[]{}, 191),
                EncryptedStringDecoder.decode(new byte[]{}, 126) + requestCode
                        + EncryptedStringDecoder.decode(new byte[]{}, 98));
        // Only RESULT_OK with the chooser request code delivers a Uri. The array holds one
        // element, which is null if the returned Intent has no data.
        if (resultCode == RESULT_OK) {
            if (requestCode != FILECHOOSER_RESULTCODE || null == filepathCallback) {
                return;
            }
            Uri result = intent == null ? null : intent.getData();
            filepathCallback.onReceiveValue(new Uri[]{result});
        } else if (resultCode == RESULT_CANCELED) {
            if (null == filepathCallback) {
                return;
            } else {
                filepathCallback.onReceiveValue(null);
            }
        } else {
            // Other result codes return before the clear below, so the pending callback is kept.
            return;
        }
        // The callback is dropped after one delivery so a later result cannot answer the same
        // request twice.
        filepathCallback = null;
    }

    /**
     * Shows at most one confirmation dialog at a time. dlg is non-null while one is open and is
     * reset by every button and by cancel.
     */
    public class DownloadHandler implements DownloadListener {
        public Dialog dlg;
        public String url;

        public DownloadHandler() {
        }

        @Override
        public void onDownloadStart(String url2, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showDownloadDialog(url2);
        }

        public final void showDownloadDialog(String url2) {
            // url is updated even while a dialog is open. If two downloads start before the user
            // answers, the single dialog's confirm queues the second URL.
            this.url = url2;
            if (this.dlg == null) {
                String str_cn = EncryptedStringDecoder.decode(new byte[]{}, 244);
                String str_message = StringDecoder2.decode(new byte[]{}, 151);
                String str_btn_yes = StringDecoder2.decode(new byte[]{}, 62);
                String str_btn_no = StringDecoder2.decode(new byte[]{}, 249);
                if (!getResources().getConfiguration().locale.getLanguage()
                        .equalsIgnoreCase(EncryptedStringDecoder.decode(new byte[]{}, 26))) {
                    str_cn = StringDecoder2.decode(new byte[]{}, 84);
                    str_message = EncryptedStringDecoder.decode(new byte[]{}, 59);
                    str_btn_yes = StringDecoder2.decode(new byte[]{}, 165);
                    str_btn_no = EncryptedStringDecoder.decode(new byte[]{}, 16);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this).setTitle(str_cn).setMessage(str_message).setPositiveButton(str_btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadHandler.this.enqueueDownload(DownloadHandler.this.url);
                        DownloadHandler.this.dlg = null;
                    }
                }).setNegativeButton(str_btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadHandler.this.dlg = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DownloadHandler.this.dlg = null;
                    }
                });
                this.dlg = builder.show();
                // Touches outside the dialog are ignored. The back key still cancels it, and the
                // cancel listener then clears dlg.
                this.dlg.setCanceledOnTouchOutside(false);
            }
        }

        public final void enqueueDownload(String url2) {
            // Of the record's fields, only path and title feed the TaskRequest; the title is
            // chosen by device language.
            ParcelableRecord download = new ParcelableRecord();
            download.width = 0;
            download.height = 0;
            download.columns = 1;
            download.title = getResources().getConfiguration().locale.getLanguage()
                    .equalsIgnoreCase(EncryptedStringDecoder.decode(new byte[]{}, 169))
                    ? StringDecoder2.decode(new byte[]{}, 202)
                    : EncryptedStringDecoder.decode(new byte[]{}, 250);
            download.path = url2;
            download.pages = 0;
            DownloadManager2 manager2 = DownloadManager2.getInstance(WebViewActivity.this);
            DownloadManager2.TaskRequest request = new DownloadManager2.TaskRequest(download.path);
            request.setFileName(download.title);
            // The MIME type is a decoded prefix followed by the current time in milliseconds, so
            // each request carries a different value.
            request.setMimeType(StringDecoder2.decode(new byte[]{}, 236) + System.currentTimeMillis());
            manager2.enqueue(request);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to onBackPressed, so it always finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();//返回上个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Methods exposed to page script under a decoded name. WebView calls them on its own thread,
     * not the main thread.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void jumpTo(String url) {
            Intent intent = new Intent();
            intent.putExtra(EncryptedStringDecoder.decode(new byte[]{}, 44), url);
            int resultCode = 3;
            // This sets the result without finishing. The caller receives code 3 with the URL only
            // once the activity later closes, unless another setResult overwrites it first.
            setResult(resultCode, intent);
        }

        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }

        @JavascriptInterface
        public void giveReward(String json) {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 128), json);
            int resultCode = 2;
            // Result code 2 carries the script's JSON text. As with jumpTo, it reaches the caller
            // when the activity finishes, and a later setResult replaces it.
            setResult(resultCode, intent);
        }
    }
}
