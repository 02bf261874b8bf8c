package com.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.ad.provider.FileProviderUtil;

import java.io.File;

import app.core.text.StringDecoder2;
import app.notification.NotificationHelper;

/**
 * Click on a download notification: cancels it and opens the downloaded file, if there is one.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // the file name goes under the same key that NotificationHelper.buildSimpleNotification writes
        String fileName = intent.getStringExtra(StringDecoder2.decode(new byte[]{},14));
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        NotificationHelper helper = NotificationHelper.getInstance(context);
        File file = helper.getDownloadedFile(fileName);
        helper.cancelNotification(fileName);
        if (file != null && file.exists()) {
            // the file goes to the other app as a content URI of the app's provider, which grants it the read
            Intent open = new Intent(Intent.ACTION_VIEW, FileProviderUtil.getUriForFile(context, context.getPackageName(), file));
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(open);
            } catch (Exception ignored) {
                // no app opens this file type
            }
        }
    }
}
