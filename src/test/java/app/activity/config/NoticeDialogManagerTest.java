package app.activity.config;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogManagerTest {
    /** The first pending notice id matches no config's version: nothing is shown. */
    @Test
    public void noticeIdWithoutConfigShowsNoDialog() {
        NoticeDialogManager manager = new NoticeDialogManager();
        AdConfig config = new AdConfig();
        config.setHost("notice-2");
        config.setVersion(2);
        // the server's notices as parseItems leaves them
        manager.items.put("notice-2", config);
        manager.finalIds = new Integer[]{5};
        manager.parsed = true;
        manager.showNext("{}");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
