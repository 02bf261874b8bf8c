/*
 * Tests AdBridge's game-facing calls on a GameActivity that SdkManager holds as its current
 * activity, with a PayDialog listener collecting every ad response code sent back to the game. Ads
 * are described by JSON carrying an id and optionally a source name and type, and work the bridge
 * posts is run by idling the main looper before asserting. tearDown clears AdManager2's ads and
 * sources and the listener, because these live in singletons shared by all tests.
 */
package com.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ads.mediation.base.ActivityHost;
import ads.mediation.base.AdController2;
import ads.mediation.base.AdManager2;
import ads.mediation.base.BaseAdAdapter;
import ads.mediation.base.NativeAdProxy;
import ads.video.view.FeedAdView;
import app.sdk.core.SdkManager;
import game.host.GameActivity;
import lib.ads.core.manager.PayDialog;

/** The game's ad calls through AdBridge, and what comes back to the game. */
@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {

    /**
     * Codes reported through onAdResponse, in arrival order; JUnit builds a new instance, so a new
     * list, for each test.
     */
    private final List<Integer> codes = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Set as current activity so that ad views and started activities use this game screen.
        SdkManager.instance().setCurrentActivity(game);
        PayDialog.getInstance().setListener(new PayDialog.GameListener() {
            public void onAdResponse(int code, String content) {
                codes.add(code);
            }

            public void onAdError(String error) {
            }
        });
    }

    @After
    public void tearDown() {
        // The manager is a singleton, so ads and loaded sources from one test would otherwise be
        // seen by the next.
        AdManager2.getManager().ads.clear();
        AdManager2.getManager().adSources.clear();
        PayDialog.getInstance().setListener(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAdWhoseSourceIsNotLoadedFailsBackToTheGame() {
        // No adapter named "none" is loaded, so the ad is expected to end in STATE_FAILED with a
        // FAILED code sent to the game.
        AdBridge.removeAd("{\"id\":\"7\",\"source\":\"none\",\"type\":\"banner\"}");
        idle();
        assertEquals(AdController2.STATE_FAILED, AdBridge.getAdState(7));
        assertTrue(codes.contains(AdController2.AdEvent.FAILED.code));
    }

    @Test
    public void aLoadedNativeAdShowsAsACardInTheHost() {
        AdBridge.removeAd("{\"id\":\"9\",\"source\":\"none\"}");
        idle();
        // getAd(9) returns the ad created by the call above once the looper has run its posted
        // work.
        AdController2 ad = AdManager2.getManager().getAd(9);
        FeedAdView feed = new FeedAdView(game, ad);
        feed.setTitle("title");
        feed.setBitmap(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        final List<View> shown = new ArrayList<>();
        // showNativeAdView is expected to return true and, after idling, to hand the host exactly
        // one view, the card template.
        assertTrue(AdManager2.getManager().showNativeAdView(feed, new ActivityHost() {
            public void handleViewEvent(View view, String tag) {
                shown.add(view);
            }

            public Activity getActivity() {
                return game;
            }
        }));
        idle();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof ad.nativead.card.NativeAdTemplateView);
    }

    @Test
    public void showingSeveralAdsWhoseFirstIsNotRegisteredDoesNotCrash() {
        // Two ad JSON objects joined by "z"; neither id was created, so no code may reach the game
        // and nothing may throw within 200 ms of looper time.
        AdBridge.showAd("{\"id\":\"404\"}z{\"id\":\"405\"}");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(codes.isEmpty());
    }

    @Test
    public void theLandingPageOpensWithTheGamesUrl() {
        AdBridge.openLandingPage("http://localhost/landing");
        android.content.Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(com.landing.LandingActivity.class.getName(), started.getComponent().getClassName());
        // The URL is passed as a string extra whose name reads back as "".
        assertEquals("http://localhost/landing", started.getStringExtra(""));
    }

    /** An ad source as the ad-source config names one: it hands each ad it loads a native view. */
    public static class LoadingSource extends BaseAdAdapter {
        /**
         * "test" is the source name an ad's JSON must carry to be routed to this adapter.
         */
        public String getName() {
            return "test";
        }

        public void checkAD(AdController2 ad) {
        }

        @Override
        public void loadAD(AdController2 ad) {
            // Loading completes at once with a FeedAdView that has a null context, which the
            // manager is expected to keep as the ad's native data.
            ad.notifyAdLoaded(new FeedAdView(null, ad));
        }
    }

    @Test
    public void anAdItsSourceLoadsIsKeptAndReportedToTheGame() {
        // The adapter is loaded by class name, so it needs its public no-argument constructor.
        AdManager2.getManager().loadAdSource(LoadingSource.class.getName());
        AdBridge.removeAd("{\"id\":\"5\",\"source\":\"test\",\"type\":\"\"}");
        idle();
        assertEquals(AdController2.STATE_LOADED, AdBridge.getAdState(5));
        assertTrue(codes.contains(AdController2.AdEvent.LOADED.code));
        // The loaded view is stored in NativeAdProxy under the ad's id, 5.
        assertTrue(NativeAdProxy.getInstance().getNativeData(5) instanceof FeedAdView);
    }
}
