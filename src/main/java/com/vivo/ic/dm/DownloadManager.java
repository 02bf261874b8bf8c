/*
 * Keeps downloads as rows of a local SQLite table and runs each one as a Worker on
 * HandlerManager's executor. init(Context) must come first; before it, start returns -1, resume
 * and cancel do nothing, and queryDownloads returns an empty list. start inserts a pending row,
 * fills in a cache-directory path when none is given and launches a worker. pause flags the
 * running worker and writes the paused status; resume sets the row back to pending and launches a
 * new worker. Workers write progress and the final status into the same row, which queryDownloads
 * reads.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.ic.dm.config.ConfigManager;
import com.vivo.ic.dm.config.PortalDetector;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.HandlerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Download manager of the process. {@link #init(Context)} attaches the context its parts read.
 * Downloads are rows of a database (the columns of {@link Downloads.Impl}); each runs on a worker
 * of {@link HandlerManager}, into the file of its row, and goes on from the bytes it has after a pause.
 */
public final class DownloadManager {
    private static final String TABLE = "downloads";
    /**
     * Selection used for single-row reads, updates and deletes, with the id as its only argument.
     */
    private static final String WHERE_ID = Downloads.Impl._ID + "=?";
    private static volatile DownloadManager instance;
    private volatile Context context;
    private Database database;
    /**
     * Maps each download id to its running worker. pause and cancel reach the worker through this
     * map.
     */
    private final Map<Long, Worker> workers = new ConcurrentHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, so concurrent calls do not each build a helper. A new Database is made only
     * when none exists or the application context differs from the one already attached.
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (database == null || app != this.context) {
            database = new Database(app);
        }
        this.context = app;
        ConfigManager.getInstance().attachContext(app);
    }

    public boolean isInit() {
        return context != null;
    }

    /**
     * Adds a download (its values hold the columns of {@link Downloads.Impl}, at least the URI)
     * and starts it; its id, or -1 when the row could not be added.
     */
    public long start(ContentValues values) {
        if (!isInit()) {
            return -1L;
        }
        // Works on a copy, so the forced status and time do not change the caller's object.
        ContentValues row = new ContentValues(values);
        row.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_PENDING);
        row.put(Downloads.Impl.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        // insert returns -1 on failure. That value goes straight back to the caller and nothing is
        // started.
        long id = database.getWritableDatabase().insert(TABLE, null, row);
        if (id != -1L) {
            // Without a caller-given path, the file goes under cache/downloads, named by the hint.
            // When the hint is empty it is named by the row id: id 7 with no hint gives
            // cacheDir/downloads/7.
            if (!row.containsKey(Downloads.Impl._DATA)) {
                String name = row.getAsString(Downloads.Impl.COLUMN_FILE_NAME_HINT);
                File file = new File(new File(context.getCacheDir(), "downloads"), TextUtils.isEmpty(name) ? String.valueOf(id) : name);
                ContentValues data = new ContentValues();
                data.put(Downloads.Impl._DATA, file.getPath());
                update(id, data);
            }
            run(id);
        }
        return id;
    }

    public void pause(long id) {
        Worker worker = workers.get(id);
        if (worker != null) {
            // The flag stops the copy loop after its current buffer. The worker then skips its own
            // status write, so the paused status written below stays.
            worker.paused = true;
        }
        setStatus(id, Downloads.Impl.STATUS_PAUSED_BY_APP);
    }

    public void resume(long id) {
        // setStatus returns false when no row has this id, so a cancelled download is not
        // restarted.
        if (isInit() && setStatus(id, Downloads.Impl.STATUS_PENDING)) {
            run(id);
        }
    }

    /** Stops the download and removes it with its file. */
    public void cancel(long id) {
        if (!isInit()) {
            return;
        }
        // The worker leaves the map and is flagged, so its copy loop stops. Its row and file are
        // then deleted.
        Worker worker = workers.remove(id);
        if (worker != null) {
            worker.paused = true;
        }
        DownloadInfo info = query(id);
        if (info != null && info.getFileName() != null) {
            new File(info.getFileName()).delete();
        }
        database.getWritableDatabase().delete(TABLE, WHERE_ID, new String[]{String.valueOf(id)});
    }

    /** The downloads that the selection picks, in the given order (oldest first by default). */
    public List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        List<DownloadInfo> list = new ArrayList<>();
        if (!isInit()) {
            return list;
        }
        // A null sort order falls back to the id, which is insertion order. The null column list
        // selects every column, as DownloadInfo requires.
        Cursor cursor = database.getReadableDatabase().query(TABLE, null, selection, selectionArgs, null, null,
                sortOrder != null ? sortOrder : Downloads.Impl._ID);
        // The cursor is closed even when DownloadInfo throws on a row.
        try {
            while (cursor.moveToNext()) {
                list.add(new DownloadInfo(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private DownloadInfo query(long id) {
        List<DownloadInfo> list = queryDownloads(WHERE_ID, new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    private boolean update(long id, ContentValues values) {
        // Every update also stamps the modification time, so the progress writes of the copy loop
        // keep it current. It also mutates the caller's values object.
        values.put(Downloads.Impl.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        // True only when a row with this id exists.
        return database.getWritableDatabase().update(TABLE, values, WHERE_ID, new String[]{String.valueOf(id)}) > 0;
    }

    private boolean setStatus(long id, int status) {
        if (!isInit()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_STATUS, status);
        return update(id, values);
    }

    /**
     * A new worker replaces any earlier entry for the same id.
     */
    private void run(long id) {
        Worker worker = new Worker(id);
        workers.put(id, worker);
        HandlerManager.getInstance().execute(worker);
    }

    private final class Worker implements Runnable {
        private final long id;
        private volatile boolean paused;

        Worker(long id) {
            this.id = id;
        }

        @Override
        public void run() {
            try {
                DownloadInfo info = query(id);
                // A row deleted since scheduling, or a pause before the worker started, ends the
                // run without changing the status.
                if (info == null || paused) {
                    return;
                }
                // Behind a captive portal the row waits for the network and nothing is fetched.
                // resume(id) starts it again.
                if (PortalDetector.getInstance().isCaptivePortal(context)) {
                    setStatus(id, Downloads.Impl.STATUS_WAITING_FOR_NETWORK);
                    return;
                }
                setStatus(id, Downloads.Impl.STATUS_RUNNING);
                int status = download(info);
                // After a pause, the status that pause() wrote stays in place.
                if (!paused) {
                    setStatus(id, status);
                }
            } finally {
                // The two-argument remove only removes this worker. A newer worker started for the
                // same id by resume keeps its entry.
                workers.remove(id, this);
            }
        }

        /**
         * Copies the URI into the file (from the bytes this download already has, when the server sends the rest;
         * a file that it has no bytes of yet is an older one and is written over); the final status.
         */
        private int download(DownloadInfo info) {
            File file = new File(info.getFileName());
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // Continues only when the row has recorded progress. A 4096-byte file with
            // current_bytes 0 gives have 0, so the file is rewritten from its start.
            long have = file.exists() && info.getCurrentBytes() > 0 ? file.length() : 0L;
            try {
                // Opens with no proxy and mode 1; see ConnectionFactory.
                URLConnection connection = ConnectionFactory.getInstance().openConnection(new URL(info.getUri()), null, 1);
                if (have > 0) {
                    connection.setRequestProperty("Range", "bytes=" + have + "-");
                }
                boolean append = false;
                if (connection instanceof HttpURLConnection) {
                    int code = ((HttpURLConnection) connection).getResponseCode();
                    // HTTP codes from 400 to 599 become the row's status as they are, matching
                    // isStatusError. Codes of 600 or more are stored as the data error.
                    if (code >= 400) {
                        return code < 600 ? code : Downloads.Impl.STATUS_HTTP_DATA_ERROR;
                    }
                    // Only a 206 means the server honoured the Range header. A 200 restarts, and
                    // the file is overwritten from byte 0.
                    append = code == HttpURLConnection.HTTP_PARTIAL;
                }
                long length = connection.getContentLength();
                long done = append ? have : 0L;
                ContentValues progress = new ContentValues();
                // The total is the bytes kept plus the remaining length. For example, have 1000
                // with a 206 of length 500 gives 1500. An unknown length is stored as -1.
                progress.put(Downloads.Impl.COLUMN_TOTAL_BYTES, length < 0 ? -1L : done + length);
                update(id, progress);
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // The pause flag is checked before each read, so a pause takes effect after at
                    // most one more 8 KB buffer.
                    while (!paused && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Each buffer writes current_bytes and the time to the database, and a
                        // later resume reads this value.
                        progress.put(Downloads.Impl.COLUMN_CURRENT_BYTES, done);
                        update(id, progress);
                    }
                }
                if (paused) {
                    return Downloads.Impl.STATUS_PAUSED_BY_APP;
                }
                // On success the total becomes the bytes actually received, replacing -1 or a
                // header length that differed.
                progress.put(Downloads.Impl.COLUMN_TOTAL_BYTES, done);
                update(id, progress);
                return Downloads.Impl.STATUS_SUCCESS;
            } catch (IOException | RuntimeException e) {
                return Downloads.Impl.STATUS_HTTP_DATA_ERROR;
            }
        }
    }

    /**
     * Database at version 1. onUpgrade is empty, so raising the version keeps the existing table
     * as it is.
     */
    private static final class Database extends SQLiteOpenHelper {
        Database(Context context) {
            super(context, "ic_downloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The defaults give new rows total_bytes -1 (unknown) and current_bytes 0.
            db.execSQL("CREATE TABLE " + TABLE + " (" + Downloads.Impl._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Downloads.Impl.COLUMN_URI + " TEXT, " + Downloads.Impl.COLUMN_FILE_NAME_HINT + " TEXT, "
                    + Downloads.Impl._DATA + " TEXT, " + Downloads.Impl.COLUMN_STATUS + " INTEGER, "
                    + Downloads.Impl.COLUMN_TOTAL_BYTES + " INTEGER DEFAULT -1, "
                    + Downloads.Impl.COLUMN_CURRENT_BYTES + " INTEGER DEFAULT 0, "
                    + Downloads.Impl.COLUMN_LAST_MODIFICATION + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
