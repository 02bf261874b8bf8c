/*
 * Queues file downloads as WorkManager jobs that run ResumableDownloadWorker, and sends their
 * progress back to per-task listeners. enqueue fills in a default file name and records per-url
 * flags. It then calls schedule, which derives a task id from a hash of the url, prepares the
 * destination folder, stores the request under that id, and enqueues unique work named and tagged
 * with the id. Progress arrives through the default EventBus on the main thread and goes to the
 * listener registered for the event's id. cancel and cancelTask stop work by the same id tag.
 */
package app.download.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;

import app.config2.LogHelper;
import app.config2.PrefsHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.notification.NotificationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {

    /**
     * Set lazily by getInstance; the Context passed on the first call is the one kept for the
     * singleton's lifetime.
     */
    public static DownloadManager2 instance;
    /**
     * Requests keyed by the task id computed in schedule; cancel scans the values to map a url
     * back to its id.
     */
    public HashMap<Long, TaskRequest> requests;
    /**
     * Keyed by url and filled in enqueue from the request's resumable flag; removed again in
     * cancel.
     */
    public HashMap<String, Boolean> allowMobileFlags;
    /**
     * Per-url notify flag; cancel reads it to decide whether the url's notification must be
     * dismissed.
     */
    public HashMap<String, Boolean> notifyFlags;
    /**
     * Listeners keyed by task id; onMessageEvent looks them up by the id carried in each
     * ProgressEvent.
     */
    public HashMap<Long, TaskListener> listeners;

    public Context context;

    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    /**
     * Registering with the default EventBus is what lets onMessageEvent receive posted
     * ProgressEvent objects.
     */
    public DownloadManager2(Context context) {
        this.context = context;
        requests = new HashMap<>();
        allowMobileFlags = new HashMap<>();
        notifyFlags = new HashMap<>();
        listeners = new HashMap<>();
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the id from schedule, or 0 for a null request; a missing or empty file name is
     * replaced by the current time in milliseconds as text.
     */
    public long enqueue(TaskRequest request) {
        long id = 0;
        if (request != null) {
            String url = TaskRequest.getUrl(request);
            allowMobileFlags.put(url, TaskRequest.isResumable(request));
            notifyFlags.put(url, TaskRequest.isNotify(request));
            if (TextUtils.isEmpty(TaskRequest.getFileName(request))) {
                request.setFileName(String.valueOf(System.currentTimeMillis()));
            }
            id = schedule(request);
        }
        return id;
    }

    public void cancel(String url) {
        // If no stored request has this url, taskId stays 0 and the work cancel below targets the
        // tag "0"; an IllegalArgumentException raised by any step is swallowed.
        try {
            // Look up the task id registered for this url; 0 if none matches
            long taskId = 0;
            if (requests != null) {
                for (long key : requests.keySet()) {
                    String checkUrl = TaskRequest.getUrl(requests.get(key));
                    if (!TextUtils.isEmpty(checkUrl)) {
                        if (url.equals(checkUrl)) {
                            taskId = key;
                            break;
                        }
                    }
                }
            }
            if (notifyFlags != null) {
                if (notifyFlags.containsKey(url)) {
                    // The notification is dismissed only when the request was created with notify
                    // set.
                    if (notifyFlags.get(url)) {
                        NotificationHelper.getInstance(context).cancelNotification(url);
                    }
                }
            }
            // The tag equals the id string added in schedule, so this stops every job of that
            // task.
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
            if (listeners != null) {
                if (listeners.containsKey(taskId)) {
                    listeners.remove(taskId);
                }
            }
            if (requests != null) {
                if (requests.containsKey(taskId)) {
                    requests.remove(taskId);
                }
            }
            if (allowMobileFlags != null) {
                if (allowMobileFlags.containsKey(url)) {
                    allowMobileFlags.remove(url);
                }
            }
            if (notifyFlags != null) {
                if (notifyFlags.containsKey(url)) {
                    notifyFlags.remove(url);
                }
            }

        } catch (IllegalArgumentException ignored) {
        }

    }

    /**
     * Builds and enqueues the work for one request and returns its id; enqueue calls it after
     * filling in the file name.
     */
    public final long schedule(TaskRequest request) {
        String fileName = TaskRequest.getFileName(request);
        String directory = TaskRequest.getDirectory(request);
        String url = TaskRequest.getUrl(request);
        String title = "";
        // The title, used as the subfolder name, is the url's part after the last separator only
        // when the url contains a fixed marker; otherwise it stays empty.
        if (url.indexOf(EncryptedStringDecoder.decryptBase64(new byte[]{}, 65)) != -1) {
            title = url.substring(url.lastIndexOf(StringDecoder2.decode(new byte[]{}, 17)) + 1);
        }
        // When the title contains a fixed substring, every match of a fixed pattern is removed
        // from it.
        if (title.contains(StringDecoder2.decode(new byte[]{}, 130))) {
            String pattern = EncryptedStringDecoder.decryptBase64(new byte[]{}, 30);
            title = title.replaceAll(pattern, "");
        }
        String prefix = StringDecoder2.decode(new byte[]{}, 251);
        LogHelper.logWarn(EncryptedStringDecoder.decryptBase64(new byte[]{}, 219), prefix + title);
        File destDir;
        // An empty directory on the request, the default, falls back to getCacheDirPath.
        if (!TextUtils.isEmpty(directory)) {
            destDir = new File(directory, title);
        } else {
            destDir = new File(getCacheDirPath(context), title);
        }
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        // The task id is derived from a hash of the url
        long id = (int) (NotificationHelper.getInstance(context).computeHash(url.getBytes()) & ~0L);
        // Rescheduling an id first cancels its work and drops its listener; the stored request is
        // then overwritten.
        if (requests.containsKey(id)) {
            cancelTask(id);
        }
        requests.put(id, request);
        // The input data hands the worker everything it needs: url, destination path, id,
        // resumable, priority, threads, notify, file name and mime type.
        Data data = new Data.Builder()
                .putString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 7), url)
                .putString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 78), destDir.getPath())
                .putLong(StringDecoder2.decode(new byte[]{}, 229), id)
                .putBoolean(EncryptedStringDecoder.decryptBase64(new byte[]{}, 79), TaskRequest.isResumable(request))
                .putInt(StringDecoder2.decode(new byte[]{}, 147), TaskRequest.getPriority(request))
                .putInt(StringDecoder2.decode(new byte[]{}, 117), TaskRequest.getThreads(request))
                .putBoolean(StringDecoder2.decode(new byte[]{}, 27), TaskRequest.isNotify(request))

                .putString(StringDecoder2.decode(new byte[]{}, 122), fileName)
                .putString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 143), TaskRequest.getMimeType(request))
                .build();
        // The tag and the unique work name are both the id, so cancelling by tag reaches this
        // work.
        OneTimeWorkRequest myWork = new OneTimeWorkRequest.Builder(ResumableDownloadWorker.class)
                .addTag(String.valueOf(id)).setInputData(data).build();
        // Under KEEP, if unfinished work with this name already exists, the new request is
        // discarded.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(id), ExistingWorkPolicy.KEEP, myWork);

        String uid = String.valueOf(id);
        // Saves the most recently scheduled id to preferences as text.
        PrefsHelper.putString(EncryptedStringDecoder.decryptBase64(new byte[]{}, 197),
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 128), uid);
        return id;
    }


    /**
     * Replaces any listener already set for the id; the id comes from enqueue's return value.
     */
    public void addListener(long taskId, TaskListener listener) {
        listeners.put(taskId, listener);
    }

    /**
     * Prefers the external cache directory and uses the internal one when getExternalCacheDir
     * returns null, then appends a fixed sub-path.
     */
    public final String getCacheDirPath(@NonNull Context context) {
        String root;
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            root = context.getCacheDir().getPath();
        } else {
            root = externalCacheDir.getPath();
        }
        root += StringDecoder2.decode(new byte[]{}, 70);
        return root;
    }

    /**
     * Invoked on the main thread, through onMessageEvent.
     */
    public interface TaskListener {
        void onProgress(ProgressEvent event);
    }

    /**
     * Unlike cancel, this leaves the stored request and the per-url flags in place.
     */
    public final void cancelTask(long taskId) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
        if (listeners != null) {
            if (listeners.containsKey(taskId)) {
                listeners.remove(taskId);
            }
        }
    }

    /**
     * Events whose id has no registered listener are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressEvent event) {
        if (event != null) {
            TaskListener l = listeners.get(event.getId());
            if (l != null) {
                l.onProgress(event);
            }
        }
    }

    /**
     * Settings for one download. Setters return this for chaining, and getters are static. The
     * defaults are an empty directory (meaning the cache), priority 1, one thread and an empty
     * mime type. fileName stays null until it is set or enqueue fills it.
     */
    public static class TaskRequest {

        public String fileName;
        public String directory = "";
        public String url;
        public boolean resumable;
        public boolean notify;
        public int priority = 1;
        public int threads = 1;
        public String mimeType = "";

        /**
         * schedule calls methods on url, so it must be non-null.
         */
        public TaskRequest(String url) {
            this.url = url;
        }


        public TaskRequest setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public TaskRequest setNotify(boolean notify) {
            this.notify = notify;
            return this;
        }

        public TaskRequest setThreads(int threads) {
            this.threads = threads;
            return this;
        }

        public TaskRequest setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public TaskRequest setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskRequest setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public static int getPriority(TaskRequest request) {
            return request.priority;
        }

        public static int getThreads(TaskRequest request) {
            return request.threads;
        }

        public static String getUrl(TaskRequest request) {
            return request.url;
        }

        public static String getFileName(TaskRequest request) {
            return request.fileName;
        }

        public static String getDirectory(TaskRequest request) {
            return request.directory;
        }

        public static String getMimeType(TaskRequest request) {
            return request.mimeType;
        }

        public static boolean isResumable(TaskRequest request) {
            return request.resumable;
        }

        public static boolean isNotify(TaskRequest request) {
            return request.notify;
        }
    }

}
