/*
 * Immutable snapshot of one downloads-table row, read from the cursor's current position when it
 * is built.
 */
package com.vivo.ic.dm;

import android.database.Cursor;

/** One download as {@link DownloadManager#queryDownloads} reads it. */
public class DownloadInfo {
    private final long id;
    private final String uri;
    private final String hint;
    private final String fileName;
    private final int status;
    private final long totalBytes;
    private final long currentBytes;
    private final long lastMod;

    /**
     * Looks each column up by name, so getColumnIndexOrThrow throws IllegalArgumentException if
     * the cursor lacks one. The query must therefore select every column, as queryDownloads does
     * with its null projection. The cursor is neither moved nor closed here.
     */
    DownloadInfo(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.Impl._ID));
        uri = cursor.getString(cursor.getColumnIndexOrThrow(Downloads.Impl.COLUMN_URI));
        hint = cursor.getString(cursor.getColumnIndexOrThrow(Downloads.Impl.COLUMN_FILE_NAME_HINT));
        fileName = cursor.getString(cursor.getColumnIndexOrThrow(Downloads.Impl._DATA));
        status = cursor.getInt(cursor.getColumnIndexOrThrow(Downloads.Impl.COLUMN_STATUS));
        // This is -1 while the server's length is unknown, which is the table default. A
        // successful download later sets it to the bytes actually written.
        totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.Impl.COLUMN_TOTAL_BYTES));
        currentBytes = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.Impl.COLUMN_CURRENT_BYTES));
        lastMod = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.Impl.COLUMN_LAST_MODIFICATION));
    }

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getHint() {
        return hint;
    }

    /** Path of the downloaded file. */
    public String getFileName() {
        return fileName;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    /** Milliseconds of the last change. */
    public long getLastMod() {
        return lastMod;
    }
}
