/*
 * Robolectric tests of WebViewActivity: each builds the activity with a URL extra, finds its
 * WebView by R.id.p_ and drives it through the shadow's recorded state. One test checks the loaded
 * URL and that the JavaScript bridge's reward call returns result code 2 with the reward JSON.
 * Another checks that a download dialog dismissed with back is replaced, not reused. The last
 * checks that a failed subresource load leaves the page loaded and the error layout hidden.
 */
package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.yh.wdslm.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void pageLoadsAndItsRewardCallEndsTheScreen() {
        // url, title and page kind share one hidden extra name, which reads back as ""
        Intent intent = new Intent().putExtra("", "https://pages.invalid/privacy");
        // setup() runs create, start and resume, so the page has already been loaded when the
        // shadow's last URL is read.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.p_);
        assertEquals("https://pages.invalid/privacy", shadowOf(page).getLastLoadedUrl());

        // The bridge is looked up by the name it was registered under, which reads back as the
        // same empty string as the extras.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(page).getJavascriptInterface("");
        bridge.giveReward("{\"coins\":5}");
        ShadowActivity shadow = shadowOf(activity);
        // Result code 2 and the exact JSON given to giveReward are what the caller of this screen
        // receives.
        assertEquals(2, shadow.getResultCode());
        assertEquals("{\"coins\":5}", shadow.getResultIntent().getStringExtra(""));
    }

    @Test
    public void downloadDialogLeftWithBackIsShownForTheNextDownload() {
        Intent intent = new Intent().putExtra("", "https://pages.invalid/privacy");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.p_);
        DownloadListener downloads = shadowOf(page).getDownloadListener();
        downloads.onDownloadStart("https://pages.invalid/a.apk", "", "", "", 1);
        Dialog first = ShadowDialog.getLatestDialog();
        // Back dismisses the first dialog; idling the main looper runs any dismiss handling posted
        // to it before the second download starts.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart("https://pages.invalid/b.apk", "", "", "", 1);
        Dialog second = ShadowDialog.getLatestDialog();
        // assertNotSame shows that a fresh dialog is built for the second download rather than the
        // dismissed one being shown again.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
    }

    @Test
    public void anImageThatFailsToLoadLeavesThePageShown() {
        Intent intent = new Intent().putExtra("", "https://pages.invalid/privacy");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.p_);
        // The anonymous request reports isForMainFrame false, so the error belongs to an image,
        // not the page; the null third argument is the WebResourceError.
        shadowOf(page).getWebViewClient().onReceivedError(page, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://pages.invalid/logo.png");
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        }, null);
        // The last loaded URL is still the page, so the error caused no reload and no switch to
        // another URL.
        assertEquals("https://pages.invalid/privacy", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
    }
}
