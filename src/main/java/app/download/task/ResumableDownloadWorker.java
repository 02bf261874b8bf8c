/*
 * A WorkManager worker that reads a URL, folder, id, flags and file name from its input data,
 * downloads into that folder and turns the outcome into a Result: failure for missing input, retry
 * on IOException, success otherwise. download streams 8 KB chunks and posts a ProgressEvent on the
 * default EventBus whenever the whole percent changes, then a final one at 100. When the notify
 * flag is set it also keeps the notification in step.
 */
package app.download.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.notification.NotificationHelper;

/**
 * Downloads one file of DownloadManager2: an HTTP GET into dir/fileName, continued with a Range
 * request when the task is resumable and part of the file is there; posts a ProgressEvent on the
 * EventBus for every percent and keeps the notification up to date when the task asks for one.
 */
public class ResumableDownloadWorker extends Worker {
    /**
     * Used for both connecting and reading, so a stall longer than 15 s raises an IOException and
     * the work is retried.
     */
    private static final int TIMEOUT_MS = 15000;

    public ResumableDownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // the keys DownloadManager2.schedule writes the task under
        Data data = getInputData();
        String url = data.getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 7));
        String dir = data.getString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 78));
        long id = data.getLong(StringDecoder2.decode(new byte[]{}, 229), 0);
        boolean resumable = data.getBoolean(EncryptedStringDecoder.decryptBase64(new byte[]{}, 79), false);
        boolean notify = data.getBoolean(StringDecoder2.decode(new byte[]{}, 27), false);
        String fileName = data.getString(StringDecoder2.decode(new byte[]{}, 122));
        // Retrying cannot supply a missing field, so this fails outright.
        if (url == null || dir == null || fileName == null) {
            return Result.failure();
        }
        File file = new File(dir, fileName);
        try {
            download(url, file, id, resumable, notify ? NotificationHelper.getInstance(getApplicationContext()) : null);
            return Result.success();
        } catch (IOException e) {
            // A retry keeps the partial file, so a resumable task picks up from its length on the
            // next run.
            return Result.retry();
        }
    }

    private void download(String url, File file, long id, boolean resumable, NotificationHelper notification) throws IOException {
        // Only resumable tasks reuse bytes already on disk; otherwise the download starts from
        // zero and overwrites the file.
        long done = resumable && file.exists() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (done > 0) {
            connection.setRequestProperty("Range", "bytes=" + done + "-");
        }
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // A server may ignore Range and answer 200 with the whole body. The file is then
            // rewritten from the start and done is reset, so no bytes are doubled.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = connection.getContentLengthLong();
            // On a 206 the content length counts only the remaining part, so the bytes already
            // kept are added. For example, 400 kept and 600 sent gives 1000. An unknown length
            // (-1) leaves total at -1, and percent stays 0.
            long total = length < 0 ? -1 : length + done;
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // If mkdirs fails, opening the FileOutputStream throws an IOException and the work
                // is retried.
                parent.mkdirs();
            }
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // When WorkManager stops the work, this returns with no final event and no
                    // completion notice, and the partial file stays on disk.
                    if (isStopped()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // For example, 550 of 1000 bytes gives 55. Events are posted only when that
                    // number changes, so a resumed download starts reporting near its old percent.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        EventBus.getDefault().post(new ProgressEvent(id, percent, (int) total, file.getName()));
                        if (notification != null) {
                            notification.updateProgress(percent, file.getName());
                        }
                    }
                }
            }
            // The final event carries the bytes written as its size and is posted even when the
            // length was unknown.
            EventBus.getDefault().post(new ProgressEvent(id, 100, (int) done, file.getName()));
            if (notification != null) {
                notification.showDownloadComplete(file, file.getName());
            }
        } finally {
            // Runs on every path, the early return on stop included, so the connection is always
            // released.
            connection.disconnect();
        }
    }
}
