/*
 * Covers the web fallback that the SDK uses when no game-service app is installed, along with its
 * DelegateActivity page host. openPage starts a DelegateActivity whose JumpUtils params hold a
 * single key and value. The page tests take the WebView as the first child of the content view's
 * first child. Other tests check that the public start stops at its interface-name check, that the
 * web client's exit dialog reports each choice, and that an untrusted cashier address is not
 * loaded and gets no bridge or account data.
 */
package com.vivo.unionsdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.client.UnionSdkImpl;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cookie.WebDialog;
import com.vivo.unionsdk.ui.DelegateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/** No game-service app on the device: the SDK falls back to its web client. Its own sandbox, so the SDK starts afresh. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vivo.unionsdk.open.web")
public class UnionSdkWebTest {
    /** The keys WebDialog reads its URL and its action (0 login, 1 pay) under. */
    private static final String URL_KEY = StringDecoder2.decode(new byte[]{}, 16);
    /**
     * Both keys, like the bridge name used below, are whatever the decoder calls return.
     */
    private static final String ACTION_KEY = EncryptedStringDecoder.decryptBase64(new byte[]{}, 207);
    private Activity game;

    /**
     * Same pump as the client test: fifteen rounds of 100 ms on the main looper's clock plus a 20
     * ms real sleep.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void sdkStartStopsAtItsInterfaceNameCheck() {
        // the interface names the SDK checks its own classes against are hidden strings: the check fails
        try {
            // The test passes only when a RuntimeException's top frame is verifyInterfaceNames. A
            // throw from elsewhere fails the assertEquals, and a normal return reaches the
            // AssertionError.
            VivoUnionSDK.initSdk(RuntimeEnvironment.getApplication(), "app-id", new VivoConfigInfo());
        } catch (RuntimeException stopped) {
            assertEquals("verifyInterfaceNames", stopped.getStackTrace()[0].getMethodName());
            return;
        }
        throw new AssertionError("the SDK started");
    }

    private static ActivityController<DelegateActivity> openPage(String key, String value) {
        // The params go in as a HashMap, which is Serializable, so the page can read them back
        // from the intent extra.
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DelegateActivity.class)
                .putExtra(JumpUtils.EXTRA_PARAMS, params);
        // setup runs create, start and resume, so the page has built its views before a test
        // inspects them.
        return Robolectric.buildActivity(DelegateActivity.class, intent).setup();
    }

    @Test
    public void exitDialogReportsCancelThenConfirm() throws Exception {
        // the web client that the SDK falls back to when no game-service app answers
        UnionSdkImpl web = new UnionSdkImpl();
        HashMap<String, String> config = new HashMap<>();
        new VivoConfigInfo().appendToMap(config);
        web.initSdk(RuntimeEnvironment.getApplication(), "app-id", config, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
            }
        }, null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        VivoExitCallback callback = new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onExitCancel() {
                answers.add("cancel");
            }
        };
        // Each exit shows its own dialog, and the test answers the latest one: negative the first
        // time, positive the second. The idle then lets any posted callbacks run before the order
        // is checked.
        web.exit(game, callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        web.exit(game, callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[cancel, confirm]", answers.toString());
    }

    @Test
    public void webPageRejectsAnUntrustedUrl() {
        // getLastLoadedUrl stays null only if the WebView was never asked to load anything.
        DelegateActivity page = openPage(URL_KEY, "https://cashier.example.com/pay").get();
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertNull(shadowOf(web).getLastLoadedUrl());
        // The bridge is not attached under the decoder-named interface for a page that is not
        // trusted.
        assertNull(shadowOf(web).getJavascriptInterface(EncryptedStringDecoder.decryptBase64(new byte[]{}, 171)));
    }

    @Test
    public void untrustedPageGetsNeitherTheLinkNorTheAccountId() {
        // The controller is initialised first, so an empty finger code below reflects the page's
        // treatment rather than an uninitialised controller.
        UnionSdkController.getInstance().init(RuntimeEnvironment.getApplication(), "app-id", false, new VivoConfigInfo());
        DelegateActivity page = openPage(URL_KEY, "https://cashier.example.com/pay").get();
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // the link is taken over, so the WebView does not load the untrusted page
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example.com/"));
        // WebDialog is read through its private delegate field; JsBridge is an inner class, so it
        // is created from that instance.
        WebDialog dialog = ReflectionHelpers.getField(page, "delegate");
        assertEquals("", dialog.new JsBridge().getFingerCode());
    }

    @Test
    public void anImageThatFailsToLoadLeavesThePageShown() {
        DelegateActivity page = openPage(URL_KEY, "https://cashier.example.com/pay").get();
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // a request of a sub-resource: every question about it, isForMainFrame too, answers false
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        // The error argument itself is null, since the request alone decides how the client
        // reacts.
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null);
        // No load was issued, so the failure did not replace the page with an error page.
        assertNull(shadowOf(web).getLastLoadedUrl());
    }
}
