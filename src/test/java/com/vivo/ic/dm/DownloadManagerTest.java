/*
 * Runs the download manager under Robolectric in three tests. The first downloads a local file URI
 * and polls queryDownloads until the record succeeds. It then checks the record's id, size, hint
 * and bytes, cancels, and checks that both the record and the file are gone. The second serves a
 * file from a loopback HTTP server and checks that a download whose name hint matches a file
 * already in the cache's downloads folder replaces that file's contents. The third checks that a
 * delayed post made from the helper thread has not run once the posting task returns. Both
 * download tests poll up to 250 times at 20 ms, about five seconds.
 */
package com.vivo.ic.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ic.dm.thread.ThreadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void startedDownloadEndsWithTheFileAndCancelRemovesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The cast keeps the low 8 bits, so the bytes repeat 0 to 255 (index 256 gives 0, 300
        // gives 44), and a reordered or cut-short copy fails the exact comparison below.
        byte[] content = new byte[20000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        File source = new File(context.getFilesDir(), "source.apk");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(content);
        }
        // init is given the application context before start, as in the second test.
        DownloadManager manager = DownloadManager.getInstance();
        manager.init(context);
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, source.toURI().toString());
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, "game.apk");

        // start returns the id that the queried record must carry.
        long id = manager.start(values);
        DownloadInfo info = null;
        // If success never comes, info keeps the last record polled and the status assertion fails
        // instead of the test hanging.
        for (int i = 0; i < 250; i++) {
            // get(0) assumes this download is the only record, and an empty list throws here.
            info = manager.queryDownloads(null, null, null).get(0);
            if (Downloads.Impl.isStatusSuccess(info.getStatus())) {
                break;
            }
            Thread.sleep(20);
        }

        assertEquals(id, info.getId());
        assertEquals(Downloads.Impl.STATUS_SUCCESS, info.getStatus());
        // The total must be the full 20000 bytes written, not a partial count.
        assertEquals(content.length, info.getTotalBytes());
        assertEquals("game.apk", info.getHint());
        // getFileName is the destination path the manager chose, and its contents must equal the
        // source exactly.
        assertArrayEquals(content, Files.readAllBytes(new File(info.getFileName()).toPath()));

        // The record and the file are both checked right after cancel with no wait, so cancel must
        // finish both removals before it returns.
        manager.cancel(id);
        List<DownloadInfo> left = manager.queryDownloads(null, null, null);
        assertTrue(left.isEmpty());
        assertTrue(!new File(info.getFileName()).exists());
    }

    @Test
    public void aNewDownloadWritesOverAnOlderFileOfItsName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] content = "the new game".getBytes();
        // a server that sends the rest of the file from the range's first byte
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/game.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // For a header of the form bytes=N- the substring from index 6 to just before the
            // trailing dash holds N, so "bytes=4-" gives 4. With no header the answer starts at 0.
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            // A ranged request gets 206 and any other gets 200, with the length set to the bytes
            // left: for the 12-byte content and from 4 that is 8.
            exchange.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
            exchange.getResponseBody().write(content, from, content.length - from);
            exchange.close();
        });
        server.start();
        // A three-byte file with the hint's name sits in cache/downloads before the start. If the
        // manager resumed from it with bytes=3-, only the last 9 bytes would arrive, so the
        // full-content check below tells an overwrite from a resume.
        File old = new File(new File(context.getCacheDir(), "downloads"), "old.apk");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), "old".getBytes());
        DownloadManager manager = DownloadManager.getInstance();
        manager.init(context);
        ContentValues values = new ContentValues();
        // The server was bound to port 0, so the system picked a free port, which is read back
        // here.
        values.put(Downloads.Impl.COLUMN_URI, "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, "old.apk");
        long id = manager.start(values);
        try {
            // Polling stops at success or after 250 tries, and get(0) again assumes this is the
            // only record.
            for (int i = 0; i < 250 && !Downloads.Impl.isStatusSuccess(manager.queryDownloads(null, null, null).get(0).getStatus()); i++) {
                Thread.sleep(20);
            }
            assertArrayEquals(content, Files.readAllBytes(old.toPath()));
        } finally {
            manager.cancel(id);
            server.stop(0);
        }
    }

    @Test
    public void delayedPostFromTheHelperThreadWaitsForItsDelay() throws Exception {
        AtomicBoolean ran = new AtomicBoolean();
        Runnable later = () -> ran.set(true);
        CountDownLatch posted = new CountDownLatch(1);
        // The delayed post is made from a task already running on the helper thread, and the latch
        // marks that postDelayedWithPriority has returned.
        ThreadHelper.post(() -> {
            ThreadHelper.postDelayedWithPriority(later, 60000, 5);
            posted.countDown();
        });

        // The test waits up to 5 s for the posting task. With a 60000 ms delay, the later task
        // must not have run by then.
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        assertFalse(ran.get());
        // Cancels the pending runnable so it cannot fire a minute later in the same process.
        ThreadHelper.cancel(later);
    }
}
