/*
 * Checks native express ads from three sources, each made by NativeExpressAdBase.create on a fresh
 * Robolectric activity. Every test records listener calls in the events list and keeps the view
 * from onAdReady in ready, which tapAd and the click callback both read. A click is accepted only
 * for the same view that became ready. TT and GDT ads load through loadAd and are checked by their
 * child view, while the VIVO ad loads from an AdModel through load. A GDT load without a position
 * id must fail with code 402116.
 */
package com.vivo.mobilead.unified.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.constant.AdSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A native express ad of each source: ready with the source's view, and a tap on it is the ad's click. */
@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdTest {
    /**
     * JUnit makes a new instance for each test method, so these fields start fresh in every test.
     */
    private final List<String> events = new ArrayList<>();
    private VivoNativeExpressView ready;

    private NativeExpressAdBase create(int source, String positionId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The source type picks the ad implementation, and the builder takes the position id.
        NativeExpressAdBase ad = NativeExpressAdBase.create(source, activity, new AdParams.Builder(positionId).build());
        ad.setListener(new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView view) {
                ready = view;
                events.add("ready");
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                events.add("failed " + error.getCode());
            }

            @Override
            public void onAdShow(VivoNativeExpressView view) {
                events.add("show");
            }

            @Override
            public void onAdClick(VivoNativeExpressView view) {
                // The clicked view must be the very view that onAdReady gave.
                assertSame(ready, view);
                events.add("click");
            }

            @Override
            public void onAdClose(VivoNativeExpressView view) {
                events.add("close");
            }
        });
        return ad;
    }

    /** Taps the source's own view inside the express view. */
    private void tapAd() {
        // Clicks the first child, which is the source's own view, and idles the main looper so the
        // click callback runs before the check.
        ready.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ttSourceShowsTheSdksRenderedAd() {
        // ready is read right after loadAd with no looper idle, so onAdReady must fire during the
        // load. The TT child shows the position id as its text.
        create(AdSource.Type.TT, "tt-pos").loadAd();
        assertEquals("tt-pos", ((TextView) ready.getChildAt(0)).getText().toString());
        tapAd();
        assertEquals("[ready, click]", events.toString());
    }

    @Test
    public void gdtSourceShowsTheSdksAdView() {
        create(AdSource.Type.GDT, "gdt-pos").loadAd();
        // The GDT view must be the express view's single child.
        assertEquals(1, ready.getChildCount());
        tapAd();
        assertEquals("[ready, click]", events.toString());
    }

    @Test
    public void gdtSourceWithoutPositionFails() {
        create(AdSource.Type.GDT, "").loadAd();
        // The failure must be the only event, with no ready and no click.
        assertEquals("[failed 402116]", events.toString());
    }

    @Test
    public void ownSourceShowsTheBiddingAd() throws Exception {
        AdModel adModel = new AdModel(new JSONObject("{\"adId\":\"a1\",\"material\":{\"title\":\"Ad title\"}}"));
        // load takes the model and 0, and the ready callback is awaited by idling the main looper.
        create(AdSource.Type.VIVO, "vivo-pos").load(adModel, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad title", ((TextView) ready.getChildAt(0)).getText().toString());
        // Here the click is on the express view itself rather than on its child, and it must still
        // report one click.
        ready.performClick();
        assertEquals("[ready, click]", events.toString());
    }
}
