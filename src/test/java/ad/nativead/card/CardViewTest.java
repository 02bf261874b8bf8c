/*
 * Builds ad cards from parsed feed ads on a real GameActivity and checks how BannerView sizes and
 * dismisses itself and how NativeAdTemplateView stacks its frames.
 */
package ad.nativead.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.mediation.base.AdController2;
import ads.video.view.FeedAdView;
import app.sdk.core.SdkManager;
import game.host.GameActivity;

/** The ad card views and where they place their parts. */
@RunWith(RobolectricTestRunner.class)
public class CardViewTest {

    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The card code reaches the activity through SdkManager, so it is registered before any
        // card is built.
        SdkManager.instance().setCurrentActivity(game);
    }

    /**
     * Fails the test at once if the JSON does not parse, so a later assertion never runs on an
     * unparsed ad.
     */
    private FeedAdView feed(String json) {
        AdController2 ad = new AdController2();
        assertTrue(ad.parse(json));
        return new FeedAdView(game, ad);
    }

    @Test
    public void aCardTooTallForTheScreenBelowItsTopMarginIsShortenedToFit() {
        // the size and margin names are hidden strings, so one value (300 px) stands for all four
        BannerView card = new BannerView(game, feed("{\"id\":\"1\",\"\":\"300\",\"placeId\":\"card\",\"layout\":\"x\"}"));
        // The expected height is derived from the test screen, so this test holds at any display
        // size the runner picks.
        int screenHeight = game.getResources().getDisplayMetrics().heightPixels;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) card.getLayoutParams();
        assertEquals(300, lp.topMargin);
        // With a 300 px top margin the card keeps only the screen height below it: on a 470 px
        // screen, 470 − 300 = 170 px.
        assertEquals(screenHeight - 300, lp.height);
        assertEquals(300, lp.width);
    }

    @Test
    public void aCardWhoseTopMarginIsBelowTheScreenIsNotShown() {
        // A top margin of 1000 px lies below the test screen, so no part of the card could be
        // shown.
        FeedAdView feed = feed("{\"id\":\"3\",\"\":\"1000\",\"placeId\":\"card\",\"layout\":\"x\"}");
        new BannerView(game, feed);
        // The card refuses itself by marking the feed's ad model failed; the constructor itself
        // does not throw.
        assertEquals(AdController2.STATE_FAILED, feed.getAdModel().getState());
    }

    @Test
    public void aTapOnTheCloseButtonDismissesTheCard() {
        BannerView card = new BannerView(game, feed("{\"id\":\"4\",\"\":\"300\",\"placeId\":\"card\",\"layout\":\"x\"}"));
        // A DOWN and an UP at the same point, 50 ms apart, make a tap that the close button's
        // touch handling sees as a click.
        long now = SystemClock.uptimeMillis();
        card.closeButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        card.closeButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Dismissing removes every child view from the card, which stays in existence with zero
        // children.
        assertEquals(0, card.getChildCount());
    }

    @Test
    public void theTemplatesBackgroundLiesBehindItsContent() {
        NativeAdTemplateView card = new NativeAdTemplateView(game, feed("{\"id\":\"2\"}"));
        // A lower child index is drawn first, so the background must sit at a smaller index than
        // the main frame to lie behind it.
        assertTrue(card.wrapperFrame.indexOfChild(card.backgroundView) < card.wrapperFrame.indexOfChild(card.mainFrame));
    }
}
