/*
 * Checks PromoConfig with only its defaults: createView gives a bare ImageView when asked for
 * black, or a splash layout whose background image has a drawable, and showInfoDialog shows a
 * dialog with the fixed title that its confirm button closes. SdkManager is initialized with the
 * Activity's Application before loadConfig runs.
 */
package app.remote.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yh.wdslm.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.sdk.core.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class PromoConfigTest {
    // without the promo asset the defaults stand; the splash view and the info dialog are built from them
    @Test
    public void splashViewAndInfoDialogFromTheDefaultConfig() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SdkManager singleton is not reset here, so it may carry state from earlier tests;
        // init is called again with this Application.
        SdkManager.instance().init(activity.getApplication());
        PromoConfig config = PromoConfig.getInstance();
        config.loadConfig(activity);

        // true selects the black view, a plain ImageView.
        View black = config.createView(activity, true);
        assertTrue(black instanceof ImageView);

        View splash = config.createView(activity, false);
        // A non-null drawable shows the default config supplied a splash image.
        assertNotNull(((ImageView) splash.findViewById(R.id.splash_background)).getDrawable());

        config.showInfoDialog(activity, "first line\nsecond line");
        // The dialog is found through ShadowDialog, since showInfoDialog returns no reference to
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.info_dialog_title), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
    }
}
