/*
 * Checks NotificationHelper's download notifications against Robolectric's NotificationManager:
 * showing one, updating its progress, keeping one notification per file, cancelling on click and
 * opening a finished file through a content URI. Each test sets notificationManager on the
 * singleton itself, and the @After step clears instance so the next test gets a new helper.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    @Test
    public void clickOnTheNotificationCancelsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        NotificationHelper helper = NotificationHelper.getInstance(context);
        // the service is looked up by a hidden name, which finds nothing here
        assertNull(helper.notificationManager);
        // The later checks read notifications from this same manager, so the helper must post
        // through it.
        helper.notificationManager = manager;

        helper.showNotification("Download", "game.apk", "game.apk", 1, 1);
        // One notification for one file.
        assertEquals(1, shadowOf(manager).size());
        helper.updateProgress(50, "game.apk");

        PendingIntent click = manager.getActiveNotifications()[0].getNotification().contentIntent;
        // Sending the contentIntent does what a tap does; idling the main looper lets the
        // resulting work run before the count is read.
        click.send();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(manager).size());
    }

    @After
    public void forgetTheHelper() {
        // getInstance hands back the cached helper; nulling it keeps one test's manager and
        // notifications from reaching the next test.
        NotificationHelper.instance = null;
    }

    private NotificationHelper helperWithManager(Context context) {
        NotificationHelper helper = NotificationHelper.getInstance(context);
        helper.notificationManager = context.getSystemService(NotificationManager.class);
        return helper;
    }

    @Test
    public void twoDownloadsAtOnceKeepTheirOwnNotifications() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationHelper helper = helperWithManager(context);
        helper.showNotification("Download a", "a.apk", "a.apk", 1, 1);
        helper.showNotification("Download b", "b.apk", "b.apk", 1, 1);

        helper.updateProgress(50, "a.apk");
        // The id comes from toNotificationId on the file name; a's title shows that b's
        // notification did not replace a's and that updating a's progress kept its title.
        Notification a = shadowOf(helper.notificationManager).getNotification(helper.toNotificationId("a.apk"));
        assertEquals("Download a", a.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void clickOnACompletedDownloadOpensItsFileThroughTheAppsProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationHelper helper = helperWithManager(context);
        File file = new File(context.getCacheDir(), "game.apk");
        // A real three-byte file in the cache directory gives the completion notification
        // something to open.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        helper.showNotification("Download", "game.apk", "game.apk", 1, 1);
        helper.showDownloadComplete(file, "game.apk");

        helper.notificationManager.getActiveNotifications()[0].getNotification().contentIntent.send();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The scheme is checked to be content, so the file is handed over as a provider URI and
        // not as a file: path.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("content", open.getData().getScheme());
    }
}
