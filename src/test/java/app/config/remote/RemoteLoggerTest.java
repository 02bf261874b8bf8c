/*
 * Posts lines through RemoteLogger to a local HTTP server and checks that they arrive in queue
 * order and that a line the server refuses is sent three times in all.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RemoteLoggerTest {

    @Test
    public void queuedLinesArePostedInOrderAndARefusedOneIsTriedThreeTimes() throws Exception {
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port on loopback, read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[256];
                // The whole request body is read, since one read call may not return it all.
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            String line = body.toString(StandardCharsets.UTF_8.name());
            received.add(line);
            // Lines starting with refused get HTTP 500, so the logger treats them as failed and
            // retries them; all others get 200.
            exchange.sendResponseHeaders(line.startsWith("refused") ? 500 : 200, -1);
            exchange.close();
        });
        server.start();
        try {
            RemoteLogger logger = RemoteLogger.obtain();
            // serverUrl is set on the shared logger before anything is queued, so every post goes
            // to this server.
            logger.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/log";
            logger.enqueue("refused line");
            logger.enqueue("crash line");
            // The refused line is tried three times before the next line is sent: the queue keeps
            // its order through the retries.
            for (String expected : new String[]{"refused line", "refused line", "refused line", "crash line"}) {
                assertEquals(expected, received.poll(10, TimeUnit.SECONDS));
            }
            // No fourth try and no other line arrives within 300 ms.
            assertNull(received.poll(300, TimeUnit.MILLISECONDS));
        } finally {
            server.stop(0);
        }
    }
}
