/*
 * Checks that ViewHelper.addTextLines, given null text, still adds one TextView with empty text to
 * the layout instead of adding nothing or throwing.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewHelperTest {
    @Test
    public void nullTextIsAddedAsAnEmptyLine() {
        LinearLayout layout = new LinearLayout(RuntimeEnvironment.getApplication());
        ViewHelper.addTextLines(null, layout);
        assertEquals(1, layout.getChildCount());
        assertEquals("", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
