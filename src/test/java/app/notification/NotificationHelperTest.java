package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    @Test
    public void clickOnTheNotificationCancelsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        NotificationHelper helper = NotificationHelper.getInstance(context);
        // the service is looked up by a hidden name, which finds nothing here
        assertNull(helper.notificationManager);
        helper.notificationManager = manager;

        helper.showNotification("Download", "game.apk", "game.apk", 1, 1);
        assertEquals(1, shadowOf(manager).size());
        helper.updateProgress(50, "game.apk");

        PendingIntent click = manager.getActiveNotifications()[0].getNotification().contentIntent;
        click.send();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(manager).size());
    }
}
