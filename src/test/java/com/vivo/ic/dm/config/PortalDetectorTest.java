package com.vivo.ic.dm.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.stub.ConnectivityCheckPageStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PortalDetectorTest {

    @Test
    public void pageThatDoesNotAnswerAndPageThatAnswersAreNoPortal() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadManager.getInstance().init(context);
        PortalDetector detector = PortalDetector.getSecondaryInstance();
        ConnectivityCheckPageStub page = new ConnectivityCheckPageStub();
        String answering = page.url();
        page.stop();

        // nothing listens on the page's port any more: the probe fails, no portal is claimed
        detector.portalUrl = answering;
        assertFalse(detector.isCaptivePortal(context));

        page = new ConnectivityCheckPageStub();
        try {
            detector.portalUrl = page.url();
            detector.runCheck(context);
            for (int i = 0; i < 250 && page.hits() == 0; i++) {
                Thread.sleep(20);
            }
            assertEquals(1, page.hits());
            assertFalse(detector.isCaptivePortal(context));
        } finally {
            page.stop();
        }
    }
}
