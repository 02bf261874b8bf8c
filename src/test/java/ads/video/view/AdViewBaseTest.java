/*
 * Checks that releasing an AdViewBase that never got an ad model finishes without throwing.
 */
package ads.video.view;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdViewBaseTest {

    @Test
    public void aViewWithoutAnAdModelIsReleased() {
        AdViewBase view = new AdViewBase();
        view.release();
        // After release the view holds no tags.
        assertNull(view.getTags());
    }
}
