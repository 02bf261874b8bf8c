/*
 * Deletes everything inside the app's cache and files folders, and inside the databases and
 * shared_prefs folders next to files; the four folders themselves remain.
 */
package app.config2;

import android.content.Context;

import java.io.File;

/** Wipes the app's cache, files, databases and shared preferences. */
public final class CacheCleaner {
    private CacheCleaner() {
    }

    public static void clearAll(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getFilesDir());
        File dataDir = context.getFilesDir().getParentFile();
        if (dataDir != null) {
            deleteChildren(new File(dataDir, "databases"));
            deleteChildren(new File(dataDir, "shared_prefs"));
        }
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            // Children are emptied first because File.delete fails on a non-empty folder. Its
            // result is ignored, so undeletable files stay without error.
            child.delete();
        }
    }
}
