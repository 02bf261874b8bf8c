/*
 * Wraps a DiskLruCache that is bounded by maxSize and holds valueCount values per key. Reads go
 * through Snapshot, and writes go through Editor, which has to be committed or aborted. getFile
 * gives direct access to a committed value's file. The wrappers only forward calls, and null
 * results from the cache are passed on as null.
 */
package com.vivo.mobilead.cache3;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A size-bounded disk cache (DiskLruCache), plus the file of a value and a quiet snapshot close. */
public class DiskCache {
    private final DiskLruCache cache;

    private DiskCache(DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskCache(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    public Snapshot get(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        // The result is null when the key has no readable committed entry.
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    public Editor edit(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        // The result is null when another edit of the same key is in progress.
        return editor == null ? null : new Editor(editor);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    /** The file that holds value {@code index} of a committed entry (directory/key.index), or null when there is none. */
    public File getFile(String key, int index) {
        // This uses DiskLruCache's naming for committed values. For example, key "abc" with index
        // 0 maps to directory/abc.0. The method does not check whether the file is being rewritten
        // at that moment.
        File file = new File(cache.getDirectory(), key + "." + index);
        return file.exists() ? file : null;
    }

    /**
     * A null snapshot is ignored. Closing a snapshot releases its input streams.
     */
    public static void closeSnapshot(Snapshot snapshot) {
        if (snapshot != null) {
            snapshot.close();
        }
    }

    public static class Snapshot implements Closeable {
        private final DiskLruCache.Snapshot snapshot;

        Snapshot(DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        public long getLength(int index) {
            return snapshot.getLength(index);
        }

        @Override
        public void close() {
            snapshot.close();
        }
    }

    /**
     * Until commit or abort is called, the key stays locked for other edits.
     */
    public static class Editor {
        private final DiskLruCache.Editor editor;

        Editor(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
