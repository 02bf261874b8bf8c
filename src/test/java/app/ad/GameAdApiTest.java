/*
 * Drives GameAdApi's static reward flow by hand, calling its success and failure callbacks
 * directly, and checks that each reward request reaches its listener with exactly one outcome.
 */
package app.ad;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.core.RewardListener;
import app.ad.listener.AdErrorListener;
import game.host.GameActivity;

/** The game's reward video: asked for through GameAdApi, answered by the game's ad layer. */
@RunWith(RobolectricTestRunner.class)
public class GameAdApiTest {

    @Test
    public void eachRewardRequestHearsOneOutcome() {
        final List<String> outcomes = new ArrayList<>();
        RewardListener listener = new RewardListener() {
            public void onReward(boolean reward, String posName) {
                outcomes.add(reward + " " + posName);
            }
        };
        // GameAdApi is initialised on a real GameActivity before any video is asked for.
        GameAdApi.init(Robolectric.buildActivity(GameActivity.class).setup().get());
        GameAdApi.showRewardVideo(listener, "level2");
        GameAdApi.onRewardSuccess("level2");
        // A second success for the same request must not reward again; the list keeps one entry
        // for it.
        GameAdApi.onRewardSuccess("level2");
        GameAdApi.showRewardVideo(listener, "shop");
        // A failure reaches the same listener with false, and the failure text arrives in the
        // place-name argument.
        GameAdApi.onRewardFailed("no ad");
        assertEquals(Arrays.asList("true level2", "false no ad"), outcomes);
    }

    @Test
    public void aWatchedVideoRewardsEvenWithAnErrorListenerSet() {
        final List<String> outcomes = new ArrayList<>();
        // The static listeners are set directly, with no video requested first, to test the
        // success path alone.
        GameAdApi.errorListener = new AdErrorListener() {
            public void onAdError(Integer code) {
                outcomes.add("error " + code);
            }
        };
        GameAdApi.rewardListener = new RewardListener() {
            public void onReward(boolean reward, String posName) {
                outcomes.add(reward + " " + posName);
            }
        };
        GameAdApi.onRewardSuccess("level3");
        // errorListener is static, so it is cleared before the assertion and cannot leak into
        // later tests.
        GameAdApi.errorListener = null;
        // The video was watched, so the error listener set alongside hears nothing.
        assertEquals(Arrays.asList("true level3"), outcomes);
    }
}
