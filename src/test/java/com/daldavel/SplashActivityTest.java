/*
 * Tests SplashActivity opened for an ad id passed as an int extra: the ad is created through
 * AdManager2 and a native view is placed in NativeAdProxy under an id before the splash starts.
 * The first test follows a 15-second countdown to the close button and checks that closing
 * finishes the activity and closes the ad. The second checks that close still finishes the splash
 * when the manager holds no ad for its id.
 */
package com.daldavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ads.mediation.base.AdController2;
import ads.mediation.base.AdManager2;
import ads.mediation.base.NativeAdProxy;
import ads.video.view.FeedAdView;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void countdownRunsOutThenCloseEndsTheSplashAndItsAd() {
        AdManager2.getManager().createAd("{\"id\":\"7\"}");
        // The ad is read with getAd(7) only after the main looper has run, so its registration is
        // expected to happen in posted work.
        ShadowLooper.idleMainLooper();
        AdController2 ad = AdManager2.getManager().getAd(7);
        NativeAdProxy.getInstance().putNativeData(7, new FeedAdView(RuntimeEnvironment.getApplication(), ad));
        // the ad id's extra name is a hidden string, which reads back as ""
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("", 7)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, splash.countdownView.getVisibility());
        // The countdown starts at "15", which matches the 15 seconds of looper time advanced
        // below.
        assertEquals("15", splash.countdownView.getText().toString());
        assertEquals(View.GONE, splash.closeButton.getVisibility());

        // Advancing the main looper clock by 15 seconds runs every countdown tick; afterwards the
        // countdown is hidden and the close button shown.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.countdownView.getVisibility());
        assertEquals(View.VISIBLE, splash.closeButton.getVisibility());

        splash.closeButton.performClick();
        assertTrue(splash.isFinishing());
        // Closing the splash also moves the ad it showed to STATE_CLOSED.
        assertEquals(AdController2.STATE_CLOSED, ad.getState());
    }

    @Test
    public void closeEndsTheSplashEvenWhenItsAdIsGone() {
        AdManager2.getManager().createAd("{\"id\":\"8\"}");
        ShadowLooper.idleMainLooper();
        // the splash is opened for an id whose ad the manager no longer holds
        NativeAdProxy.getInstance().putNativeData(9, new FeedAdView(RuntimeEnvironment.getApplication(), AdManager2.getManager().getAd(8)));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("", 9)).setup().get();
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        splash.closeButton.performClick();
        assertTrue(splash.isFinishing());
    }
}
