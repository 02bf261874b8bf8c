/*
 * Checks DisplayCutoutHelper on a screen without a notch: hasNotch is false and getSafeInsets
 * equals the visible frame, both for a fully set-up Activity and for one that has only run
 * onCreate, before its window is attached. With no notch the chosen strategy is the plain
 * CutoutProvider.
 */
package app.display.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayCutoutHelperTest {
    @Test
    public void screenWithoutNotchKeepsTheWholeVisibleFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(DisplayCutoutHelper.hasNotch(activity));
        Rect visible = DisplayCutoutHelper.INSTANCE.getVisibleFrame(activity);
        assertEquals(visible, DisplayCutoutHelper.getSafeInsets(activity));
        // assertSame on the class, not instanceof, so a subclass of CutoutProvider would fail
        // here.
        assertSame(CutoutProvider.class, DisplayCutoutHelper.INSTANCE.getStrategy().getClass());
    }

    @Test
    public void beforeTheWindowIsAttachedThereIsNoNotch() {
        // create() alone stops before the Activity is resumed, so its window is not yet attached.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertFalse(DisplayCutoutHelper.hasNotch(activity));
        Rect visible = DisplayCutoutHelper.INSTANCE.getVisibleFrame(activity);
        assertEquals(visible, DisplayCutoutHelper.getSafeInsets(activity));
    }
}
