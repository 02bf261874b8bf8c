/*
 * Checks that BaseAdDialog delivers onShow to a listener set after construction. An anonymous
 * subclass supplies a ClickableLayout as targetView and no detail views; a click on adView, with
 * the main looper idled afterwards, must call the listener exactly once.
 */
package com.vivo.ad.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.vivo.mobilead.unified.base.view.click.ClickableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAdDialogTest {

    @Test
    public void aShowListenerSetAfterConstructionHearsTheAdBadgesPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the activity and the position id "pos-1" are given; the other references are null
        // and the last argument is 0.
        BaseAdDialog dialog = new BaseAdDialog(activity, null, null, null, "pos-1", null, null, 0) {
            public void initViews() {
                targetView = new ClickableLayout(getContext());
            }

            public void initDetailViews() {
            }
        };
        final List<String> heard = new ArrayList<>();
        dialog.setShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface d) {
                heard.add("show");
            }
        });
        // The click on adView opens the page named in the test; idling runs whatever the click
        // posts before the check.
        dialog.adView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show]", heard.toString());
    }
}
