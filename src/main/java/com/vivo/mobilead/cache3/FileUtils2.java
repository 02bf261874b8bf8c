/*
 * Extracts a zip stream into a destination folder and rejects any entry whose path would leave
 * that folder. Any IOException deletes the destination folder and returns false. The input stream
 * is left for the caller to close. deleteAsync passes the same recursive delete to
 * ThreadUtils2.runOnWorkerPool.
 */
package com.vivo.mobilead.cache3;

import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unzips a downloaded bundle into its folder; deletes a folder off the caller's thread. */
public final class FileUtils2 {
    private FileUtils2() {
    }

    public static boolean unzip(String destDir, InputStream inputStream) {
        File dest = new File(destDir);
        ZipInputStream zip = new ZipInputStream(inputStream);
        try {
            byte[] buffer = new byte[8192];
            // The trailing separator stops a sibling from passing the prefix test. For example,
            // with a destination of /a/b, the entry "../b2/x" resolves to /a/b2/x/, which does not
            // start with /a/b/.
            String destPath = dest.getCanonicalPath() + File.separator;
            boolean any = false;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!(out.getCanonicalPath() + File.separator).startsWith(destPath)) {
                    // Throwing here lands in the catch, so one escaping entry deletes the whole
                    // folder, including files extracted before it.
                    throw new IOException("Entry outside destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here because a zip can list a file before its
                // directory entry, or leave the directory entry out.
                out.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    int n;
                    // zip.read returns -1 at the end of the current entry, so only that entry's
                    // bytes reach this file.
                    while ((n = zip.read(buffer)) != -1) {
                        fos.write(buffer, 0, n);
                    }
                } finally {
                    IoUtils.closeQuietly(fos);
                }
                any = true;
            }
            // The result is false for an empty zip or one that holds only directories, even though
            // nothing failed.
            return any;
        } catch (IOException e) {
            delete(dest);
            return false;
        }
    }

    public static void deleteAsync(final String path) {
        ThreadUtils2.runOnWorkerPool(new Runnable() {
            @Override
            public void run() {
                delete(new File(path));
            }
        });
    }

    /**
     * The delete is depth-first, because File.delete fails on a non-empty folder. listFiles
     * returns null for plain files, and failed deletes are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
