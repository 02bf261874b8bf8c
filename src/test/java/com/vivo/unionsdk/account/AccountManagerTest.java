package com.vivo.unionsdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vivo.sdkplugin.dialog.ErrorDialogHelper;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.ui.DelegateActivity;
import com.vivo.unionsdk.utils.UrlHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.core.text.EncryptedStringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    /** A web page that the account asks the client for opens in the SDK's own page host, as its web page. */
    @Test
    public void pageAskedForOpensInTheSdksHost() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager.getInstance().openUrlInClient(caller, "https://passport.example.com/login", 0);
        Intent asked = shadowOf(caller).getNextStartedActivity();
        assertEquals(DelegateActivity.class.getName(), asked.getComponent().getClassName());
        DelegateActivity page = Robolectric.buildActivity(DelegateActivity.class, asked).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content.getChildAt(0) instanceof WebView);
    }

    /** A client page asked for by its link alone is the page that the link names: here the error dialog. */
    @Test
    public void pageAskedForByLinkOpensThePageTypeItNames() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> page = new HashMap<>();
        page.put(EncryptedStringDecoder.decode(new byte[]{}, 245), String.valueOf(DelegateActivity.TYPE_ERROR));
        JumpUtils.jumpToClientActivity(caller, UrlHelpers.appendParams("client://page", page), caller.getPackageName(), null);
        Robolectric.buildActivity(DelegateActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ErrorDialogHelper.ErrorDialog);
    }

    /** A client state that arrives after the client's reset released the controller's context is let go. */
    @Test
    public void connectAfterTheContextIsReleasedDoesNotCrash() {
        UnionSdkController.getInstance().init(RuntimeEnvironment.getApplication(), "app-id", false, new VivoConfigInfo());
        UnionSdkController.getInstance().releaseContext();
        UnionSdkController.getInstance().connectClient(0);
    }

    /** Two calls made while the service is not ready leave no wait dialog on screen once its time is up. */
    @Test
    public void twoCallsWhileTheServiceIsNotReadyLeaveNoWaitDialogBehind() {
        UnionSdkController.getInstance().releaseContext();
        UnionSdkController.getInstance().init(RuntimeEnvironment.getApplication(), "app-id", false, new VivoConfigInfo());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnionSdkController.getInstance().startLogin(game);
        ShadowLooper.idleMainLooper();
        UnionSdkController.getInstance().startLogin(game);
        ShadowLooper.idleMainLooper();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
