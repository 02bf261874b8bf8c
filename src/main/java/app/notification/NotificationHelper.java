/*
 * Posts and updates one low-importance, ongoing notification per file name. showNotification turns
 * the name into a numeric id, builds a plain or custom-layout notification, and records the id and
 * the builder under that name. updateProgress and showDownloadComplete look both up by the same
 * name, change the builder and re-post it with the same id. showDownloadComplete also stores a
 * File for getDownloadedFile, and cancelNotification clears those records. All state lives in
 * unsynchronized HashMaps on a shared instance.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.notification.NotificationClickReceiver;
import com.yh.wdslm.vivo.R;

import java.io.File;
import java.util.HashMap;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class NotificationHelper {

    /**
     * The manager comes from getSystemService with a decoded name and is cast to
     * NotificationManager; the context is kept for the builders that showNotification creates.
     */
    public NotificationHelper(Context context)
    {
        notificationManager = (NotificationManager) context.getSystemService(EncryptedStringDecoder.decryptBase64(new byte[]{},117));
        this.context = context;
        notificationIds = new HashMap<>();
        downloadedFiles = new HashMap<>();
    }

    /**
     * The first caller's context is the one kept; later arguments are ignored, and the null check
     * has no locking.
     */
    public static NotificationHelper getInstance(Context context)
    {
        if (null == instance) {
            instance = new NotificationHelper(context);
        }

        return instance;
    }

    // PJW/ELF-style rolling hash over the bytes
    public long computeHash(byte[] keyData)
    {
        // An empty array returns 0, and each byte is read as 0..255.
        long hash = 0;
        int length = keyData.length;

        for (int i = 0; i < length; i++) {
            hash = (hash << 4) + (keyData[i] & 0xff);
            // x holds any bits at position 28 or above; XORing it back clears them and folds them
            // into lower bits, so hash stays under 0x10000000. Example: "ab" gives 97, then
            // 97*16+98 = 1650, with x equal to 0 both times.
            long x = ~0xFFFFFFFL & hash;
            if (x != 0) {
                hash ^= (x >> 24) ^ x;
            }
        }

        return hash;
    }

    // notification 对应的 id
    public final int toNotificationId(String fileName)
    {
        // getBytes uses the default charset; equal names give equal ids, and different names can
        // collide.
        long id = computeHash(fileName.getBytes());
        // The hash is under 0x10000000, so the cast keeps it intact and non-negative; 0XFFFFFFFF
        // is int -1, which widens to all 64 bits set.
        return (int) (id & 0XFFFFFFFF);
    }

    /**
     * Builds the notification without posting it. The channel id, the PendingIntent request code
     * and the click extras all derive from id, and a tap broadcasts to NotificationClickReceiver.
     */
    public final NotificationCompat.Builder buildSimpleNotification(Context context, int id, String title, String text, String fileName, int icon, int type)
    {
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.setAction(EncryptedStringDecoder.decryptBase64(new byte[]{},6));
        intent.putExtra(EncryptedStringDecoder.decryptBase64(new byte[]{},21), type);
        intent.putExtra(EncryptedStringDecoder.decryptBase64(new byte[]{},72), id);
        intent.putExtra(StringDecoder2.decode(new byte[]{},14), fileName);

        // A distinct request code per id keeps each file's PendingIntent separate;
        // FLAG_UPDATE_CURRENT refreshes the extras of one already made for that id.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder;

        // Android 8.0 and later need a channel, so one is made per id with minimum importance and
        // no sound or vibration; recreating an existing channel only updates its name and
        // description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(String.valueOf(id), title,
                    NotificationManager.IMPORTANCE_MIN);
            mChannel.setDescription(text);
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);
            mChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(context, String.valueOf(id));
            builder.setContentTitle(title).setContentText(text).setSmallIcon(icon)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            icon))
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setDefaults(8)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true);
        } else {
            // Before 8.0 the channel id is ignored and priority LOW applies.
            builder = new NotificationCompat.Builder(context, String.valueOf(id));
            builder.setContentTitle(title).setContentText(text).setSmallIcon(icon)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setDefaults(8)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true)
                    .setOngoing(true);
        }

        return builder;
    }

    /**
     * Works like buildSimpleNotification, but the body is the notification_style layout showing
     * icon, title and text.
     */
    public final NotificationCompat.Builder buildCustomNotification(Context context, int id, String title, String text, String fileName, int icon,
            int type)
    {
        // Replaces the shared remoteViews field; the builder keeps its own reference through
        // setCustomContentView, which is read back later by getContentView.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.notification_icon, icon);
        remoteViews.setTextViewText(R.id.notification_title, title);
        remoteViews.setTextViewText(R.id.notification_text, text);

        NotificationCompat.Builder builder;

        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.setAction(StringDecoder2.decode(new byte[]{},12));
        intent.putExtra(StringDecoder2.decode(new byte[]{},29), type);
        intent.putExtra(EncryptedStringDecoder.decryptBase64(new byte[]{},113), id);
        intent.putExtra(EncryptedStringDecoder.decryptBase64(new byte[]{},154), fileName);

        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(String.valueOf(id), title,
                    NotificationManager.IMPORTANCE_MIN);
            mChannel.setDescription(text);
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);
            mChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(context, String.valueOf(id));
            builder.setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(icon)
                    .setWhen(System.currentTimeMillis())
                    .setChannelId(String.valueOf(id))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            icon))
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setCustomContentView(remoteViews).setContent(remoteViews)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setOngoing(true)
                    .setAutoCancel(true);
        } else {
            builder = new NotificationCompat.Builder(context, String.valueOf(id));
            builder.setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(icon)
                    .setWhen(System.currentTimeMillis())
                    .setChannelId(String.valueOf(id))
                    .setLargeIcon(
                            BitmapFactory.decodeResource(context.getResources(), icon))
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setCustomContentView(remoteViews).setContent(remoteViews)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setOngoing(true)
                    .setAutoCancel(true);
        }

        return builder;
    }

    /**
     * Does nothing if the manager was never obtained.
     */
    public void cancelNotificationById(int id)
    {
        if (null != notificationManager) {
            notificationManager.cancel(id);
            notificationIds.remove(String.valueOf(id));
        }
    }

    /**
     * style 2 builds the custom layout, style 3 reuses the builder field from the previous call,
     * and any other value gives the plain layout.
     */
    public void showNotification(String title, String text, String fileName, int type,
            int style)
    {
        // Without a name there is no key for later lookups, so nothing is posted.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        int id = toNotificationId(fileName);
        // Kept as text; updateProgress and cancelNotification parse it back with Integer.parseInt.
        notificationIds.put(fileName, String.valueOf(id));
        if (style == 2) {

            builder = buildCustomNotification(context, id, title, text, fileName, iconResId, type);

        } else if (style == 3) {
            // style 3 reuses the current builder
        } else {

            builder = buildSimpleNotification(context, id, title, text, fileName, iconResId, type);

        }

        // With style 3, one builder object ends up shared by several names.
        builders.put(fileName, builder);
        notification = builder.build();

        // 显示notification
        cancelNotificationById(id);
        // The cancel just before this makes it a freshly posted notification rather than an update
        // of an old one.
        notificationManager.notify(id, notification);
    }

    /**
     * Does nothing unless showNotification stored a builder for fileName; progress is out of 100.
     */
    public void updateProgress(int progress, String fileName)
    {
        // each file's notification is updated through its own builder and views
        NotificationCompat.Builder builder = builders.get(fileName);
        // Only custom-layout builders have a content view, so null here selects the plain path.
        RemoteViews remoteViews = builder == null ? null : builder.getContentView();
        if (notificationManager != null && builder != null) {
            // The RemoteViews is changed in place, and the build below picks up the shown bar and
            // the hidden text.
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.notification_progress, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.notification_text, View.GONE);
                remoteViews.setProgressBar(R.id.notification_progress, 100, progress, false);
            } else {
                // Example: 40 gives "40" plus a decoded suffix and a bar at 40 of 100; at 100 or
                // more the text becomes a fixed decoded message.
                builder.setContentText(progress + StringDecoder2.decode(new byte[]{},63));
                builder.setProgress(100, progress, false);
                if (progress >= 100) {
                    builder.setContentText(EncryptedStringDecoder.decryptBase64(new byte[]{},39));
                }

            }
            // Reusing the recorded id makes notify update the existing notification.
            String id = notificationIds.get(fileName);
            if (!TextUtils.isEmpty(id)) {
                Notification notification = builder.build();
                notificationManager.notify(Integer.parseInt(id), notification);
            }
        }
    }

    /**
     * Without a stored builder nothing changes and file is not recorded.
     */
    public void showDownloadComplete(File file, String fileName)
    {
        NotificationCompat.Builder builder = builders.get(fileName);
        RemoteViews remoteViews = builder == null ? null : builder.getContentView();
        if (notificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.notification_progress, View.GONE);
                remoteViews.setTextViewText(R.id.notification_title, EncryptedStringDecoder.decryptBase64(new byte[]{},192));
                remoteViews.setViewVisibility(R.id.notification_text, View.VISIBLE);
                remoteViews.setProgressBar(R.id.notification_progress, 100, 100, false);
            } else {
                builder.setContentText(StringDecoder2.decode(new byte[]{},126));
                builder.setProgress(100, 100, false);
            }
            // A decoded fallback id, replaced by the recorded one when present; it must parse as
            // an int.
            String id = EncryptedStringDecoder.decryptBase64(new byte[]{},74);
            if (null != notificationIds && !TextUtils.isEmpty(fileName) && notificationIds.containsKey(
                    fileName)) {
                id = notificationIds.get(fileName);
            }
            if (!TextUtils.isEmpty(id)) {
                Notification notification = builder.build();
                notificationManager.notify(Integer.parseInt(id), notification);
            }

            downloadedFiles.put(fileName, file);
        }
    }

    public File getDownloadedFile(String fileName)
    {
        return downloadedFiles.get(fileName);
    }

    /**
     * The downloaded-file entry is dropped even when no id was recorded.
     */
    public void cancelNotification(String fileName)
    {
        if (null != notificationManager) {
            String id = notificationIds.get(fileName);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.cancel(Integer.parseInt(id));
                notificationIds.remove(fileName);
            }
            downloadedFiles.remove(fileName);
        }
    }

    /**
     * Used for the small icon, the large icon and the custom layout's image.
     */
    public int iconResId = R.drawable.notification_icon;
    public NotificationManager notificationManager;
    /**
     * The last builder made by showNotification, reused by style 3.
     */
    public NotificationCompat.Builder builder;
    /**
     * Builders by file name; updates change these and rebuild them.
     */
    public HashMap<String, NotificationCompat.Builder> builders = new HashMap<>();
    public Notification notification;
    public RemoteViews remoteViews;
    public Context context;
    public HashMap<String, String> notificationIds;
    public HashMap<String, File> downloadedFiles;

    public static NotificationHelper instance;
}
