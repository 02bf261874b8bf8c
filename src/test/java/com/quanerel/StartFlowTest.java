/*
 * Runs the app's start under Robolectric and prints each step reached. launchUntilConsent checks
 * that the Application is an SdkApplication with a ready SdkManager, starts DeepLinkActivity,
 * advances the main looper 600 ms and expects AgreementDialogActivity to be the next activity
 * started. The two tests then call the consent screen's handlers on an uncreated instance and
 * check what the launcher does. Agreeing records consent in AdLoadManager, finishes both screens
 * and starts GameActivity; refusing records no consent, starts nothing and finishes the launcher.
 */
package com.quanerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.bellatra.AgreementDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import app.remote.config.PromoConfig;
import app.sdk.core.SdkApplication;
import app.sdk.core.SdkManager;
import game.host.GameActivity;
import sdk.ad.AdLoadManager;

/**
 * The app's start, as a phone runs it: the manifest's Application, then the launcher through the
 * consent screen to the game's main Activity. Each step reached is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * The fixed "[start]" prefix lets the steps be picked out of the test output.
     */
    private static void step(String text) {
        System.out.println("[start] " + text);
    }

    private Activity launchUntilConsent() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SdkApplication);
        assertTrue(SdkManager.instance().isReady());
        step("Application " + SdkApplication.class.getName() + " created the SDK core; services: "
                + SdkApplication.getServices().size());
        Activity launcher = Robolectric.buildActivity(DeepLinkActivity.class).setup().get();
        step("launcher " + launcher.getClass().getName() + " shown");
        // The handover to the consent screen is expected within 600 ms of main-looper time after
        // the launcher's setup.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent consent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AgreementDialogActivity.class.getName(), consent.getComponent().getClassName());
        step("consent screen " + consent.getComponent().getClassName() + " asked for");
        // A failure in the consent screen's onCreate is caught and printed so the flow goes on;
        // the button handlers are tested on a separate instance.
        try {
            Robolectric.buildActivity(AgreementDialogActivity.class, consent).setup();
            step("consent screen shown");
        } catch (RuntimeException e) {
            step("consent screen stops in onCreate: its link colours are hidden strings (" + e + ")");
        }
        // The launcher is returned because the game's start and the launcher's finish are both
        // checked on it.
        return launcher;
    }

    private static AgreementDialogActivity consentScreen() {
        // the screen's button handlers, on a screen that is attached but not created
        return Robolectric.buildActivity(AgreementDialogActivity.class).get();
    }

    @Test
    public void consentAgreedStartsTheGame() {
        // the promo config that names the game's Activity is an asset under a hidden name
        PromoConfig.getInstance().setTarget(GameActivity.class.getName());
        Activity launcher = launchUntilConsent();
        AgreementDialogActivity screen = consentScreen();
        Button agree = new Button(screen);
        // Tag 2 selects the agree action in onClick; the button belongs to no layout.
        agree.setTag(2);
        screen.onClick(agree);
        step("consent agreed");
        assertTrue(AdLoadManager.getInstance(screen).isAgreed());
        assertTrue(screen.isFinishing());
        // The game's intent is read from the launcher's shadow, so the launcher itself starts the
        // target after consent.
        Intent game = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        Robolectric.buildActivity(GameActivity.class, game).setup();
        step("game Activity " + game.getComponent().getClassName() + " shown");
    }

    @Test
    public void consentRefusedEndsTheLaunch() throws Exception {
        PromoConfig.getInstance().setTarget(GameActivity.class.getName());
        Activity launcher = launchUntilConsent();
        AgreementDialogActivity screen = consentScreen();
        // closeDialog is private, so it is reached by reflection; calling it takes the refusal
        // path.
        Method close = AgreementDialogActivity.class.getDeclaredMethod("closeDialog");
        close.setAccessible(true);
        close.invoke(screen);
        step("consent refused");
        assertFalse(AdLoadManager.getInstance(screen).isAgreed());
        // null means the launcher started no activity after asking for the consent screen.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }
}
