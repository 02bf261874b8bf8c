/*
 * Checks PortalDetector's probe against loopback pages using the secondary instance, with
 * DownloadManager initialised on the application context first. One test points portalUrl at a
 * page that has been stopped and then at a live page, and expects no portal either way. After
 * runCheck the live page must be hit exactly once. The other test points portalUrl at a socket
 * that accepts connections and never replies, and expects a second connection, which comes from
 * the retry after a timeout.
 */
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

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PortalDetectorTest {

    @Test
    public void pageThatDoesNotAnswerAndPageThatAnswersAreNoPortal() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadManager.getInstance().init(context);
        PortalDetector detector = PortalDetector.getSecondaryInstance();
        ConnectivityCheckPageStub page = new ConnectivityCheckPageStub();
        // Takes the stub's URL and then stops the stub, leaving a URL whose port no longer
        // answers.
        String answering = page.url();
        page.stop();

        // nothing listens on the page's port any more: the probe fails, no portal is claimed
        detector.portalUrl = answering;
        assertFalse(detector.isCaptivePortal(context));

        page = new ConnectivityCheckPageStub();
        try {
            detector.portalUrl = page.url();
            // The hit is polled for rather than checked at once, so runCheck may return before the
            // probe arrives. Exactly one hit means a single probe when the page answers.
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

    @Test
    public void probeThatTimesOutIsTriedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadManager.getInstance().init(context);
        PortalDetector detector = PortalDetector.getSecondaryInstance();
        // a page that takes each request and never answers
        List<Socket> held = new ArrayList<>();
        // A port of 0 picks a free port, and the listen backlog is 10 on loopback.
        try (ServerSocket page = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            // The accept loop keeps each socket open without reading from it or writing to it, so
            // each probe waits until it times out. The list is synchronized because the test
            // thread also reads it.
            new Thread(() -> {
                try {
                    while (true) {
                        Socket socket = page.accept();
                        synchronized (held) {
                            held.add(socket);
                        }
                    }
                } catch (Exception e) {
                    // page closed
                }
            }).start();
            detector.portalUrl = "http://127.0.0.1:" + page.getLocalPort() + "/generate_204";
            detector.runCheck(context);
            // Waits up to 500 × 20 ms = 10 s for two connections: the first probe and its retry.
            for (int i = 0; i < 500 && held.size() < 2; i++) {
                Thread.sleep(20);
            }

            assertEquals(2, held.size());
        } finally {
            // Closing the held sockets releases any probe still waiting, after which the detector
            // must still report no portal.
            synchronized (held) {
                for (Socket socket : held) {
                    socket.close();
                }
            }
            assertFalse(detector.isCaptivePortal(context));
        }
    }
}
