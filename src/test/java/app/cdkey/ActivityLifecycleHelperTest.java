/*
 * Drives an ActivityLifecycleHelper through a whole Activity life by hand and checks the Lifecycle
 * state, the registered current Activity, and the hide-ad flag taken from a deep link.
 */
package app.cdkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.remote.config.PromoConfig;
import app.sdk.core.SdkInitializer;
import app.sdk.core.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleHelperTest {

    /**
     * The activity's Lifecycle is the helper's, so the helper's calls alone decide which state it
     * reports.
     */
    public static class GameActivity extends Activity implements LifecycleOwner {
        final ActivityLifecycleHelper helper = new ActivityLifecycleHelper(this);

        @Override
        public Lifecycle getLifecycle() {
            return helper.getLifecycle();
        }
    }

    @Test
    public void gameActivityForwardsItsLifeAndItsDeepLinkParametersAreKept() {
        // The activity is only built, not created, so the helper's lifecycle calls below are the
        // only ones it receives.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).get();
        ActivityLifecycleHelper helper = game.helper;
        // The promo target is set to this class's simple name so the helper treats this activity
        // as the game.
        PromoConfig.getInstance().setTarget(GameActivity.class.getSimpleName());

        helper.onCreate(null, game);
        helper.onStart();
        helper.onResume(game);
        assertEquals(Lifecycle.State.RESUMED, helper.getLifecycle().getCurrentState());
        // Resuming the game registers it as SdkManager's current activity.
        assertSame(game, SdkManager.instance().getCurrentActivity());

        // The deep link carries the hide-ad parameter set to 1 among its query parameters, plus an
        // extra.
        Intent link = new Intent(game, GameActivity.class)
                .setData(Uri.parse("game://open?level=3&" + SdkConfig.PARAM_HIDE_AD + "=1"))
                .putExtra("from", "push");
        // The flag starts at 0, so the change to 1 below can come only from handleIntent.
        assertEquals(0, SdkConfig.getInstance().getHideAdFlag());
        helper.handleIntent(game, link);
        // handleIntent keeps the very Intent object it was given, not a copy, as SdkInitializer's
        // last intent.
        assertSame(link, SdkInitializer.getLastIntent());
        assertEquals(1, SdkConfig.getInstance().getHideAdFlag());
        helper.onFocusChanged(true);

        helper.onPause(game);
        helper.onStop();
        helper.onDestroy();
        // After pause, stop and destroy the Lifecycle ends in DESTROYED.
        assertEquals(Lifecycle.State.DESTROYED, helper.getLifecycle().getCurrentState());
    }
}
