/*
 * Tests DbDebugActivity's password gate: on setup it shows an AlertDialog with a password field,
 * and the debug panel stays INVISIBLE with TextCopier.verified false until the positive button is
 * pressed with the expected password.
 */
package com.dalvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.yh.wdslm.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.tools.state.TextCopier;

@RunWith(RobolectricTestRunner.class)
public class DbDebugActivityTest {
    @Test
    public void thePanelOpensOnlyForTheRightPassword() {
        // verified is a static flag that outlives a single test, so it is reset before the
        // activity reads it.
        TextCopier.verified = false;
        DbDebugActivity activity = Robolectric.buildActivity(DbDebugActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.js3);
        assertEquals(View.INVISIBLE, activity.debugPanel.getVisibility());

        password.setText("wrong");
        // Each press is followed by idling the main looper so that any check posted by the click
        // runs before the assertions.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A wrong password changes neither the flag nor the panel, and the same dialog stays
        // usable for the next try.
        assertFalse(TextCopier.verified);
        assertEquals(View.INVISIBLE, activity.debugPanel.getVisibility());

        // the expected password is a hidden prefix plus a date in a hidden format: both read back as ""
        password.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(TextCopier.verified);
        assertEquals(View.VISIBLE, activity.debugPanel.getVisibility());
    }
}
