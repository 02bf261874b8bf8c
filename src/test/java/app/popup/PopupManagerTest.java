package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.yh.wdslm.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.sdk.core.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {
    // the guide dialog on the top Activity, sized to 80% of the narrow side; a tap closes it
    @Test
    public void guideDialogOnTheTopActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.instance().setCurrentActivity(activity); // the core singleton may hold an earlier test's app
        PopupManager manager = PopupManager.getInstance();
        manager.showDialog();
        assertTrue(manager.dialog.isShowing());
        int narrow = Math.min(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
        assertEquals((int) (narrow * 0.8f), manager.dialog.getWindow().getAttributes().width);

        TextView text = (TextView) ((android.view.ViewGroup) manager.dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.popup_toast), text.getText().toString());
        text.performClick();
        assertFalse(manager.dialog.isShowing());
        // with no remote value the popup waits its default delay
        assertEquals(20000, manager.getDelay());
    }
}
