/*
 * Keeps a download cache bounded and maps cache keys to file paths. trimCache and
 * cleanExpiredCache first query every download from the download manager. They cancel and delete
 * entries past a count limit, and cleanExpiredCache also removes entries past an age limit. Both
 * remember the file names of the downloads that remain, then list a cache directory, split its
 * files by a name suffix, and delete files not tied to a remembered download while a group holds
 * more than five. getCacheFilePath, isCacheValid, deleteCache and findDownloadId all build on
 * encodeKey, so changing that encoding breaks the link to files already written.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.ContextManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class DownloadCacheUtil {
    /**
     * Enforces only the count limit, with no regard to age.
     */
    public static void trimCache() {
        try {
            int limit = 5;
            int attempt = 1;
            int first = 0;
            // Raw list of file names of downloads that survive the count limit; directory files
            // matching one of these are skipped by both pruning loops.
            ArrayList knownFiles = new ArrayList();
            List<DownloadInfo> listQueryDownloads = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (listQueryDownloads != null && listQueryDownloads.size() > 0) {
                Iterator<DownloadInfo> it = listQueryDownloads.iterator();
                while (it.hasNext()) {
                    knownFiles.add(it.next().getFileName());
                }
                // Keep at most five downloads; the oldest ones are cancelled and their files removed.
                while (listQueryDownloads.size() > 5) {
                    // remove(0) takes the head of the list in the order the query returned it, and
                    // the loop runs until five remain, e.g. eight entries lead to three cancels.
                    DownloadInfo removed = listQueryDownloads.remove(0);
                    DownloadManager.getInstance().cancel(removed.getId());
                    deleteFile(removed.getFileName());
                    // A second path, the file name with a fixed suffix appended, is deleted as
                    // well.
                    deleteFile(removed.getFileName() + EncryptedStringDecoder.decode(new byte[]{}, 101));
                    // Dropped from knownFiles so the directory pass below may delete its files.
                    knownFiles.remove(removed.getFileName());
                }
            }
            Context context = ContextManager.getInstance().getContext();
            if (context != null) {
                // The default location is under the app cache dir; below API 24 the external
                // storage path replaces it, and if that lookup throws the cache-dir path stays.
                File file = new File(context.getCacheDir() + EncryptedStringDecoder.decode(new byte[]{}, 72));
                if (Build.VERSION.SDK_INT < 24) {
                    try {
                        file = new File(Environment.getExternalStorageDirectory().getPath() + EncryptedStringDecoder.decode(new byte[]{}, 169) + EncryptedStringDecoder.decode(new byte[]{}, 199));
                    } catch (Exception ignored) {
                    }
                }
                // listFiles returns null when the directory is missing or unreadable, which the
                // check below turns into a no-op.
                File[] files = file.listFiles();
                List<String> otherPaths = new ArrayList<>();
                List<String> markedPaths = new ArrayList<>();
                if (files != null && files.length > 0) {
                    int fileIndex = first;
                    while (fileIndex < files.length) {
                        String path = files[fileIndex].getPath();
                        if (!TextUtils.isEmpty(path)) {
                            // Files are split by a fixed name suffix, and the two groups are
                            // pruned separately, each against the limit of five.
                            if (path.endsWith(EncryptedStringDecoder.decode(new byte[]{}, 171))) {
                                markedPaths.add(path);
                            } else {
                                otherPaths.add(path);
                            }
                        }
                        fileIndex++;
                    }
                    int markedSize = markedPaths.size();
                    // a file of a known download stays; the next one is looked at
                    int kept = first;
                    // kept is the index of the next candidate: a deletion shifts the list left so
                    // kept stays put, and a known file advances it. The loop runs at most
                    // markedSize - 1 times, so with 7 unknown marked files it deletes 2 and stops
                    // at 5; if all are known, nothing is deleted.
                    for (int index = 1; markedPaths.size() > limit && index < markedSize; index += 1) {
                        // A fixed substring is stripped before the lookup, and the stripped path
                        // is what gets deleted, not the listed one.
                        String strippedPath = markedPaths.get(kept).replace(EncryptedStringDecoder.decode(new byte[]{}, 214), "");
                        if (!knownFiles.contains(strippedPath)) {
                            new File(strippedPath).delete();
                            markedPaths.remove(kept);
                        } else {
                            kept++;
                        }
                    }
                    int otherSize = otherPaths.size();
                    kept = first;
                    // attempt starts at 1, so at most otherSize - 1 paths are examined; e.g. 6
                    // unknown files lose one and 5 remain.
                    while (otherPaths.size() > limit && attempt < otherSize) {
                        String otherPath = otherPaths.get(kept);
                        if (!knownFiles.contains(otherPath)) {
                            new File(otherPath).delete();
                            otherPaths.remove(otherPath);
                        } else {
                            kept++;
                        }
                        attempt += 1;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Passes selectionArg as the only element of the query's second argument. It returns the id of
     * the first entry whose hint equals encodeKey(key), alone or with a fixed suffix, and -1 for
     * an empty argument, no match or any exception.
     */
    public static long findDownloadId(String selectionArg, String key) {
        if (TextUtils.isEmpty(selectionArg)) {
            return -1L;
        }
        try {
            List<DownloadInfo> listQueryDownloads = DownloadManager.getInstance().queryDownloads(null, new String[]{selectionArg}, null);
            if (listQueryDownloads == null || listQueryDownloads.size() <= 0) {
                return -1L;
            }
            Iterator<DownloadInfo> it = listQueryDownloads.iterator();
            while (it.hasNext()) {
                DownloadInfo next = it.next();
                // Both forms are tested per entry before moving on, so the first matching entry in
                // query order decides.
                if (encodeKey(key).equals(next.getHint())) {
                    return next.getId();
                }
                StringBuilder sb = new StringBuilder();
                sb.append(encodeKey(key));
                sb.append(EncryptedStringDecoder.decode(new byte[]{}, 191));
                if (sb.toString().equals(next.getHint())) {
                    return next.getId();
                }
            }
        } catch (Exception ignored) {
        }
        return -1L;
    }

    /**
     * Returns "" when context is null or key is empty; otherwise the cache-dir path, a fixed
     * separator and the encoded key. Below API 24 the external-storage form is returned instead,
     * and the cache-dir path is used only if building that one throws.
     */
    public static String getCacheFilePath(Context context, String key) {
        String path = "";
        if (context != null && !TextUtils.isEmpty(key)) {
            path = context.getCacheDir() + StringDecoder2.decode(new byte[]{}, 11) + encodeKey(key);
            if (Build.VERSION.SDK_INT < 24) {
                try {
                    return Environment.getExternalStorageDirectory().getPath() + EncryptedStringDecoder.decode(new byte[]{}, 215) + StringDecoder2.decode(new byte[]{}, 200) + encodeKey(key);
                } catch (Exception ignored) {
                }
            }
        }
        return path;
    }

    // Turns a key into a Base64 file name; on failure the fallback value is returned.
    public static String encodeKey(String key) {
        // Fallback returned when encoding throws, e.g. a null key fails on getBytes.
        String encoded = StringDecoder2.decode(new byte[]{}, 89);
        try {
            // getBytes uses the platform default charset, and NO_WRAP keeps the Base64 text on one
            // line for use in a path. The fixed suffix is appended only if encoding succeeded.
            encoded = new String(Base64.encode(key.getBytes(), Base64.NO_WRAP), EncryptedStringDecoder.decode(new byte[]{}, 232));
            encoded = encoded + StringDecoder2.decode(new byte[]{}, 132);
        } catch (Exception ignored) {
        }
        return encoded;
    }

    /**
     * Accepts sizes strictly within ten KB of the expectation: for expectedSizeKb 100, 91 to 109
     * KB pass and 90 or 110 fail. The size is bytes floored by 1024, and a missing file fails the
     * exists check.
     */
    public static boolean isCacheValid(Context context, String key, long expectedSizeKb) {
        if (context != null && !TextUtils.isEmpty(key)) {
            String cacheFilePath = getCacheFilePath(context, key);
            File file = new File(cacheFilePath);
            long sizeKb = file.length() / 1024;
            if (file.exists() && sizeKb > expectedSizeKb - 10 && sizeKb < expectedSizeKb + 10) {
                return true;
            }
        }
        return false;
    }

    /**
     * Targets the path getCacheFilePath computes now, so it hits the file only when API level and
     * encoding match those used to write it.
     */
    public static void deleteCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            new File(getCacheFilePath(ContextManager.getInstance().getContext(), key)).delete();
        } catch (Exception ignored) {
        }
    }

    /**
     * Ignores empty paths and drops the result of delete, so a missing file is not treated as an
     * error.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            new File(path).delete();
        } catch (Exception ignored) {
        }
    }

    /**
     * Same flow as trimCache with an age check first; only downloads newer than the cutoff enter
     * knownFiles.
     */
    public static void cleanExpiredCache() {
        try {
            int limit = 5;
            int attempt = 1;
            int first = 0;
            ArrayList knownFiles = new ArrayList();
            List<DownloadInfo> listQueryDownloads = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (listQueryDownloads != null && listQueryDownloads.size() > 0) {
                Iterator<DownloadInfo> it = listQueryDownloads.iterator();
                while (it.hasNext()) {
                    DownloadInfo next = it.next();
                    // Downloads untouched for more than two days are cancelled and removed.
                    if (System.currentTimeMillis() - next.getLastMod() > 172800000) {
                        DownloadManager.getInstance().cancel(next.getId());
                        deleteFile(next.getFileName());
                        deleteFile(next.getFileName() + EncryptedStringDecoder.decode(new byte[]{}, 231));
                    } else {
                        knownFiles.add(next.getFileName());
                    }
                }
                // Expired entries stay in listQueryDownloads, so they still count toward the limit
                // of five here.
                while (listQueryDownloads.size() > 5) {
                    DownloadInfo removed = listQueryDownloads.remove(0);
                    DownloadManager.getInstance().cancel(removed.getId());
                    deleteFile(removed.getFileName());
                    deleteFile(removed.getFileName() + EncryptedStringDecoder.decode(new byte[]{}, 179));
                    knownFiles.remove(removed.getFileName());
                }
            }
            Context context = ContextManager.getInstance().getContext();
            if (context != null) {
                File file = new File(context.getCacheDir() + EncryptedStringDecoder.decode(new byte[]{}, 91));
                if (Build.VERSION.SDK_INT < 24) {
                    try {
                        file = new File(Environment.getExternalStorageDirectory().getPath() + EncryptedStringDecoder.decode(new byte[]{}, 58) + StringDecoder2.decode(new byte[]{}, 181));
                    } catch (Exception ignored) {
                    }
                }
                File[] files = file.listFiles();
                List<String> otherPaths = new ArrayList<>();
                List<String> markedPaths = new ArrayList<>();
                if (files != null && files.length > 0) {
                    int fileIndex = first;
                    while (fileIndex < files.length) {
                        String path = files[fileIndex].getPath();
                        if (!TextUtils.isEmpty(path)) {
                            if (path.endsWith(StringDecoder2.decode(new byte[]{}, 133))) {
                                markedPaths.add(path);
                            } else {
                                otherPaths.add(path);
                            }
                        }
                        fileIndex++;
                    }
                    int markedSize = markedPaths.size();
                    // a file of a known download stays; the next one is looked at
                    int kept = first;
                    for (int index = 1; markedPaths.size() > limit && index < markedSize; index += 1) {
                        String strippedPath = markedPaths.get(kept).replace(EncryptedStringDecoder.decode(new byte[]{}, 223), "");
                        if (!knownFiles.contains(strippedPath)) {
                            new File(strippedPath).delete();
                            markedPaths.remove(kept);
                        } else {
                            kept++;
                        }
                    }
                    int otherSize = otherPaths.size();
                    kept = first;
                    // attempt was set once at the top and is still 1, so at most otherSize - 1
                    // paths are examined.
                    while (otherPaths.size() > limit && attempt < otherSize) {
                        String otherPath = otherPaths.get(kept);
                        if (!knownFiles.contains(otherPath)) {
                            new File(otherPath).delete();
                            otherPaths.remove(otherPath);
                        } else {
                            kept++;
                        }
                        attempt += 1;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Pauses each reported download by id; an exception ends the remaining pauses without notice.
     */
    public static void pauseAllDownloads() {
        try {
            List<DownloadInfo> listQueryDownloads = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (listQueryDownloads == null || listQueryDownloads.size() <= 0) {
                return;
            }
            Iterator<DownloadInfo> it = listQueryDownloads.iterator();
            while (it.hasNext()) {
                DownloadManager.getInstance().pause(it.next().getId());
            }
        } catch (Exception ignored) {
        }
    }
}
