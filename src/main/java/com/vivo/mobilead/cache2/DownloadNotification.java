/*
 * Shows and clears the single download-progress notification, using the context from
 * ContextManager. Every showProgress call reuses the same notification id, so it updates the one
 * entry instead of adding another, and cancel removes that entry. Without a context, both calls do
 * nothing.
 */
package com.vivo.mobilead.cache2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.manager.ContextManager;

/** The progress notification of the APK download an ad started. */
public class DownloadNotification {
    private static final String CHANNEL_ID = "vivo_ad_download";
    private static final int NOTIFICATION_ID = 0x7ad;
    private static final DownloadNotification INSTANCE = new DownloadNotification();

    public static DownloadNotification getInstance() {
        return INSTANCE;
    }

    private NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showProgress(long percentage, String title) {
        Context context = ContextManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        NotificationManager manager = manager(context);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O onward, a notification must name a channel. Creating a channel that
            // already exists with the same id does not add a second one, so calling this on every
            // update is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setProgress(100, (int) percentage, false)
                .setOngoing(percentage < 100);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel() {
        Context context = ContextManager.getInstance().getContext();
        if (context != null) {
            manager(context).cancel(NOTIFICATION_ID);
        }
    }
}
