/*
 * Opens the update prompt on a plain Activity, accepts it to reach the restart dialog, and cancels
 * that dialog to check that the app keeps running.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.yh.wdslm.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test
    public void promptLeadsToTheRestartDialogAndCancelLeavesTheAppRunning() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog.showPrompt(activity);
        // Robolectric keeps the most recently shown AlertDialog, which is the prompt just opened.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(activity.getString(R.string.etp), shadowOf(prompt).getTitle().toString());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The restart dialog is opened through the main looper, so it appears only after the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(prompt, restart);
        assertEquals(activity.getString(R.string.riu), shadowOf(restart).getTitle().toString());
        // The restart dialog's message warns that the app's data will be cleared.
        assertTrue(shadowOf(restart).getMessage().toString().startsWith("The app's data will be cleared"));

        restart.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling closes the restart dialog and leaves the activity running.
        assertTrue(!restart.isShowing() && !activity.isFinishing());
    }
}
