/*
 * Runs BaseAdAdapter and AdManager2 on ads that no agent can serve and checks which outcome codes
 * reach the game's PayDialog listener.
 */
package ads.mediation.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lib.ads.core.manager.PayDialog;

/** The ad layer's jobs, with the outcomes that reach the game through PayDialog. */
@RunWith(RobolectricTestRunner.class)
public class AdMediationTest {

    /**
     * Every outcome code the game hears is appended here in arrival order, so codes.get(0) is the
     * first report.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void listen() {
        PayDialog.getInstance().setListener(new PayDialog.GameListener() {
            public void onAdResponse(int code, String content) {
                codes.add(code);
            }

            public void onAdError(String error) {
            }
        });
    }

    @After
    public void stopListening() {
        // PayDialog is a singleton, so the listener is removed to keep this test's list from
        // hearing other tests' ads.
        PayDialog.getInstance().setListener(null);
    }

    @Test
    public void anAdTypeNoAgentTakesIsReportedToTheGame() {
        // An empty checkAD leaves loading to BaseAdAdapter's own path, so the outcome comes only
        // from its routing.
        BaseAdAdapter source = new BaseAdAdapter() {
            public String getName() {
                return "source";
            }

            public void checkAD(AdController2 ad) {
            }
        };
        AdController2 ad = new AdController2();
        // The JSON gives the ad an id and a source but no type, so no agent takes it.
        assertTrue(ad.parse("{\"id\":\"3\",\"source\":\"banner\"}"));
        source.loadAD(ad);
        assertEquals(AdController2.STATE_FAILED, ad.getState());
        // Besides the failed state, the game is told through an ERROR code as its first report.
        assertEquals(AdController2.AdEvent.ERROR.code, (int) codes.get(0));
    }

    @Test
    public void aLoadWithADelayRunsOnceTheDelayHasPassed() {
        BaseAdAdapter source = new BaseAdAdapter() {
            public String getName() {
                return "source";
            }

            public void checkAD(AdController2 ad) {
            }
        };
        AdController2 ad = new AdController2();
        assertTrue(ad.parse("{\"id\":\"4\",\"source\":\"banner\"}"));
        // Idling the main looper for 2 s moves Robolectric's clock past the delay, so the delayed
        // load runs and fails.
        source.setDelayLoadAdTime(1);
        source.loadAD(ad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(AdController2.STATE_FAILED, ad.getState());
    }

    @Test
    public void showingSeveralAdsWhoseFirstIsNotRegisteredDoesNotCrash() {
        // Two ad JSON objects are joined by a z; neither id was registered.
        AdManager2.getManager().showAd("{\"id\":\"404\"}z{\"id\":\"405\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // An ad that was never registered reports nothing to the game, and the second entry is
        // still reached without a crash.
        assertTrue(codes.isEmpty());
    }
}
