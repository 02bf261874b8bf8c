/*
 * Keeps a process-wide store of downloaded resources on disk, filed under keys made by hashing
 * each caller's key, and reads them back as files, bytes, bitmaps or size information. initCaches
 * must run first: it opens three DiskCache instances with different size limits, plus a plain
 * directory whose file paths are tracked in an in-memory LruCache that deletes evicted files.
 * Writers either copy an InputStream into a chosen DiskCache through putInCache or unzip it into
 * the directory through putInFile. Every reader hashes the key the same way, so the same raw key
 * must be used to store and to fetch. Most failures are logged and reported as null, false, -1, 1
 * or an empty string rather than thrown.
 */
package com.vivo.mobilead.cache3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.BitmapLoadTask;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class ResourceCache {

    private static final String TAG = EncryptedStringDecoder.decryptBase64(new byte[]{}, 10);
    /**
     * Opened by initCaches with a 20 * 1024 * 1024 = 20971520 byte limit and read by most getters;
     * it stays null if opening failed, which several readers check before use.
     */
    private DiskCache mainCache;
    /**
     * Opened with a 10 MB limit; it stays null if initCaches was not run or its directory could
     * not be created.
     */
    private DiskCache secondaryCache;
    private DiskCache tertiaryCache;
    //磁盘缓存索引
    private LruCache<String, String> pathIndex;
    //磁盘缓存目录
    private File cacheDir;

    public static String getTag() {
        return TAG;
    }

    /**
     * Holder idiom: the instance is built when InstanceHolder is first loaded, and JVM class
     * initialisation ensures only one is made even under concurrent first calls.
     */
    public static class InstanceHolder {
        private static final ResourceCache mResourceCache = new ResourceCache();

        public static ResourceCache getInstance() {
            return mResourceCache;
        }
    }

    public static ResourceCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public boolean putInTertiary(String key, InputStream value) {
        return putInCache(tertiaryCache, key, value);
    }

    /**
     * Returns true at once when the hashed key is already indexed, without reading the stream, so
     * the caller still owns and must close it. Otherwise it unzips into cacheDir/hash and records
     * the path only on success. Any exception, including an index or directory left unset by
     * initCaches, yields false.
     */
    public boolean putInFile(String key, InputStream inputStream) {
        try {
            key = hashKey(key);
            String filePath = pathIndex.get(key);
            if (!TextUtils.isEmpty(filePath)) {
                return true;
            }
            filePath = cacheDir.getAbsolutePath().concat(File.separator).concat(key);
            boolean saveResult = FileUtils2.unzip(filePath, inputStream);
            if (saveResult) {
                // Adding a 51st path evicts the least recently used one, and the eviction hook
                // deletes that file asynchronously.
                pathIndex.put(key, filePath);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Looks only in mainCache at value index 0; any exception is logged and null returned.
     */
    public File getFile(String key) {
        DiskCache.Snapshot snapshot = null;
        try {
            key = hashKey(key);
            return mainCache.getFile(key, 0);
        } catch (Exception e) {
            LogUtil.w(TAG, EncryptedStringDecoder.decryptBase64(new byte[]{}, 208) + e.getMessage());
        } finally {
            DiskCache.closeSnapshot(snapshot);
        }
        return null;
    }

    /**
     * Checks the in-memory index first, then probes the disk for a file named by the hash and
     * re-registers it, so a file that is on disk but not indexed is found again. Returns "" when
     * neither has it; cacheDir must already be set by initCaches.
     */
    public String getFilePath(String key) {
        key = hashKey(key);
        String filePath = pathIndex.get(key);
        if (!TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        filePath = cacheDir.getAbsolutePath().concat(File.separator).concat(key);
        File file = new File(filePath);
        if (file.exists()) {
            filePath = file.getAbsolutePath();
            pathIndex.put(key, filePath);
            return filePath;
        }
        return "";
    }

    /**
     * Produces the name under which every cache stores an entry: a lowercase hex digest of the
     * key's default-charset bytes, or the decimal String.hashCode (which can be negative, such as
     * "-1234") if the digest fails. A null or empty key gives "".
     */
    public String hashKey(String key) {
        if (TextUtils.isEmpty(key)) return "";
        String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 177));
            digest.update(key.getBytes());
            cacheKey = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        } catch (Exception e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    public boolean containsInSecondary(String key) {
        return existsIn(secondaryCache, key);
    }

    public boolean containsInMain(String key) {
        return existsIn(mainCache, key);
    }

    public boolean containsInTertiary(String key) {
        return existsIn(tertiaryCache, key);
    }

    private ResourceCache() {
    }

    /**
     * Type numbers 1 to 3 fill mainCache, secondaryCache and tertiaryCache, and 4 sets up cacheDir
     * and pathIndex. For type 4 the last argument is an entry count, not bytes. valueCount 1 gives
     * each entry one value, which is why every reader uses index 0. Calling this again reopens and
     * replaces the fields.
     */
    public void initCaches(Context context) {
        openCache(1, context, StringDecoder2.decode(new byte[]{}, 127), 1, 1, 20 * 1024 * 1024);
        openCache(2, context, StringDecoder2.decode(new byte[]{}, 229), 1, 1, 10 * 1024 * 1024);
        openCache(3, context, EncryptedStringDecoder.decryptBase64(new byte[]{}, 179), 1, 1, 10 * 1024 * 1024);
        openCache(4, context, EncryptedStringDecoder.decryptBase64(new byte[]{}, 198), 1, 1, 50);
    }

    public boolean putInMain(String key, InputStream value) {
        return putInCache(mainCache, key, value);
    }

    /**
     * Reads the whole mainCache entry into memory. A missing entry makes snapshot null, and the
     * resulting exception is caught and logged, so the method returns null. The buffer is sized to
     * the stored length (a 3000-byte entry gives a 3000-byte buffer), and reads repeat until end
     * of stream. A zero-length entry skips the loop and returns an empty array.
     */
    public byte[] getBytes(String key) {
        DiskCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        ByteArrayOutputStream arrayOutputStream = null;
        try {
            key = hashKey(key);
            snapshot = mainCache.get(key);
            inputStream = snapshot.getInputStream(0);
            if (inputStream != null) {
                arrayOutputStream = new ByteArrayOutputStream();
                final int length = (int) snapshot.getLength(0);
                int len;
                byte[] buffer = new byte[length];
                inputStream.mark(length);
                while (length > 0 && (len = inputStream.read(buffer, 0, length)) != -1) {
                    arrayOutputStream.write(buffer, 0, len);
                }
                arrayOutputStream.flush();
                return arrayOutputStream.toByteArray();
            }
        } catch (Exception e) {
            LogUtil.w(TAG, EncryptedStringDecoder.decryptBase64(new byte[]{}, 115) + e.getMessage());
        } finally {
            DiskCache.closeSnapshot(snapshot);
            if (arrayOutputStream != null) {
                try {
                    arrayOutputStream.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 175) + e.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 46) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * With an empty key or no mainCache, the callback is invoked right away on the calling thread
     * with null. Otherwise a BitmapLoadTask receives reqWidth and runs on the worker pool.
     */
    public void loadAsync(String key, int reqWidth, LoadCallback callback) {
        if (TextUtils.isEmpty(key) || mainCache == null) {
            if (callback != null) {
                callback.onResult(key, null);
            }
            return;
        }
        ThreadUtils2.runOnWorkerPool(new BitmapLoadTask(key, reqWidth, callback));
    }

    /**
     * The directory name is appended to the app cache path with no separator added, so any
     * separator must come from dirName. mkdir creates only the last level. If the directory still
     * does not exist, nothing is assigned and the matching field stays null; type numbers other
     * than 1 to 4 do nothing.
     */
    private void openCache(int cacheType, Context context, String dirName, int appVersion, int valueCount, long maxSize) {
        String cachePath = context.getCacheDir().getAbsolutePath() + dirName;
        final File cacheDir = new File(cachePath);
        if (!cacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.mkdir();
        }
        if (cacheDir.exists()) {
            try {
                if (cacheType == 1) {
                    mainCache = DiskCache.open(cacheDir, appVersion, valueCount, maxSize);
                } else if (cacheType == 2) {
                    secondaryCache = DiskCache.open(cacheDir, appVersion, valueCount, maxSize);
                } else if (cacheType == 3) {
                    tertiaryCache = DiskCache.open(cacheDir, appVersion, valueCount, maxSize);
                } else if (cacheType == 4) {
                    this.cacheDir = cacheDir;
                    // entryRemoved also fires when put replaces a key or remove is called, but the
                    // file is deleted only when evicted is true, so re-putting the same key keeps
                    // the file.
                    pathIndex = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            LogUtil.w(ResourceCache.getTag(), key + StringDecoder2.decode(new byte[]{}, 33) + oldValue + EncryptedStringDecoder.decryptBase64(new byte[]{}, 126) + newValue);
                            if (evicted) {
                                FileUtils2.deleteAsync(oldValue);
                            }
                        }
                    };
                    // Rebuilds the index from files left by earlier runs, whose names are the
                    // hashed keys. With 60 files, the first 10 added are evicted and deleted. A
                    // null result from listFiles ends in the generic catch below.
                    final File[] files = cacheDir.listFiles();
                    for (File file : files) {
                        pathIndex.put(file.getName(), file.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                LogUtil.w(TAG, EncryptedStringDecoder.decryptBase64(new byte[]{}, 77) + e.getMessage());
            } catch (Exception e) {
                LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 1) + e.getMessage());
            }
        }
    }

    /**
     * Sets inJustDecodeBounds, so only the image header is parsed and no pixels are allocated.
     * Returns {width, height}, which BitmapFactory sets to -1 for undecodable data. Returns null
     * when the entry is missing or on error.
     */
    public int[] getBitmapSize(String key) {
        if (TextUtils.isEmpty(key)) return null;
        if (mainCache == null) {
            LogUtil.w(TAG, EncryptedStringDecoder.decryptBase64(new byte[]{}, 217));
            return null;
        }
        DiskCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            key = hashKey(key);
            snapshot = mainCache.get(key);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                return new int[]{options.outWidth, options.outHeight};
            }
        } catch (Exception e) {
            LogUtil.w(TAG, EncryptedStringDecoder.decryptBase64(new byte[]{}, 171) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 234) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 113) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Reports whatever available() gives for a freshly opened snapshot stream, not the length
     * stored in the cache. Returns -1 for an empty key, no cache, a missing entry or an error.
     */
    public int getStreamSize(String key) {
        if (TextUtils.isEmpty(key)) return -1;
        DiskCache.Snapshot snapshot = null;
        InputStream in = null;
        try {
            if (mainCache != null) {
                snapshot = mainCache.get(hashKey(key));
                if (snapshot != null) {
                    in = snapshot.getInputStream(0);
                    if (in != null) {
                        return in.available();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder2.decode(new byte[]{}, 112) + e.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(in, snapshot);
            } catch (Exception e) {
                LogUtil.e(TAG, StringDecoder2.decode(new byte[]{}, 156) + e.getMessage());
            }
        }
        return -1;
    }

    public boolean putInSecondary(String key, InputStream inputStream) {
        return putInCache(secondaryCache, key, inputStream);
    }

    /**
     * Stores under the hashed key and returns true only after commit. If edit returns null nothing
     * is written and the result stays false, though flush still runs. The finally block closes
     * both buffered streams, which also closes the caller's input stream.
     */
    public boolean putInCache(DiskCache diskCache, String key, InputStream inputStream) {
        if (diskCache == null) {
            LogUtil.w(TAG, EncryptedStringDecoder.decryptBase64(new byte[]{}, 133));
            return false;
        }
        boolean result = false;
        DiskCache.Editor editor = null;
        OutputStream ops = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bin = null;
        key = hashKey(key);
        try {
            editor = diskCache.edit(key);
            if (editor != null) {
                ops = editor.newOutputStream(0);
                bos = new BufferedOutputStream(ops, 8 * 1024);
                bin = new BufferedInputStream(inputStream, 8 * 1024);
                int bufferSize;
                // Copies one byte at a time through 8 * 1024 = 8192-byte buffers; bufferSize
                // actually holds a single byte value from 0 to 255.
                while ((bufferSize = bin.read()) != -1) {
                    bos.write(bufferSize);
                }
                bos.flush();
                // bos is flushed first so every byte reaches the editor's stream before the entry
                // is committed.
                editor.commit();
                result = true;
            }
            diskCache.flush();
        } catch (IOException e) {
            LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 14) + e.getMessage());
            if (editor != null) {
                try {
                    // On an I/O failure the edit is aborted, so no partial entry is published
                    // under this key.
                    editor.abort();
                } catch (Exception e2) {
                    LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 64) + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 226) + e.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(bos);
                IoUtils.closeQuietly(bin);
            } catch (Exception e) {
                LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 34) + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Builds a path only when the entry exists; otherwise returns "". The path joins the app cache
     * directory, fixed segments and the hashed URL.
     */
    public String getTertiaryCachePath(Context context, String url) {
        String path = "";
        if (containsInTertiary(url)) {
            try {
                path = context.getCacheDir().getAbsolutePath() + StringDecoder2.decode(new byte[]{}, 207) + StringDecoder2.decode(new byte[]{}, 26) + hashKey(url) + StringDecoder2.decode(new byte[]{}, 252);
            } catch (Exception e) {
                LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 170) + e.getMessage());
            }
        }
        return path;
    }

    public String getSecondaryCachePath(Context context, String url) {
        String path = "";
        if (containsInSecondary(url)) {
            try {
                path = context.getCacheDir().getAbsolutePath() + EncryptedStringDecoder.decryptBase64(new byte[]{}, 37) + StringDecoder2.decode(new byte[]{}, 34) + hashKey(url) + StringDecoder2.decode(new byte[]{}, 26);
            } catch (Exception e) {
                LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 58) + e.getMessage());
            }
        }
        return path;
    }

    /**
     * A non-null snapshot means a readable entry exists. It is closed at once, so this check does
     * not keep the entry's files open.
     */
    public boolean existsIn(DiskCache diskCache, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (diskCache == null) {
            LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 209));
            return false;
        }
        DiskCache.Snapshot snapshot = null;
        try {
            key = hashKey(key);
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            snapshot = diskCache.get(key);
            if (snapshot != null) {
                return true;
            }
        } catch (IOException e) {
            LogUtil.w(TAG, EncryptedStringDecoder.decryptBase64(new byte[]{}, 170) + e.getMessage());
        } catch (Exception e) {
            LogUtil.w(TAG, EncryptedStringDecoder.decryptBase64(new byte[]{}, 172) + e.getMessage());
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 147) + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Returns null, not an empty list, for null or empty input. Otherwise it keeps, in order and
     * with duplicates, each URL that mainCache lacks.
     */
    public ArrayList<String> filterUncached(ArrayList<String> urlList) {
        if (urlList == null || urlList.isEmpty()) return null;
        ArrayList<String> uncached = new ArrayList<>();
        for (String url : urlList) {
            if (!containsInMain(url)) {
                uncached.add(url);
            }
        }
        return uncached;
    }

    /**
     * Decodes at full resolution. Returns null when the key is empty, mainCache is unset, the
     * entry is missing, the data cannot be decoded, or an error occurs.
     */
    public Bitmap getBitmap(String key) {
        if (TextUtils.isEmpty(key)) return null;
        if (mainCache == null) {
            LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 100));
            return null;
        }
        DiskCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            key = hashKey(key);
            snapshot = mainCache.get(key);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 220) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, EncryptedStringDecoder.decryptBase64(new byte[]{}, 226) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 239) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Reads only the stored image's bounds and computes how many times it exceeds the requested
     * size. A 1000x600 image asked for at 300x200 gives floor(3.33)=3 and floor(3.0)=3, so 3. If
     * exactly one requested side is 0, that axis contributes 1, so the minimum and the result are
     * 1. An image smaller than requested gives 0, which also returns 1.
     */
    public int getSampleSize(String key, float reqWidth, float reqHeight) {
        if (TextUtils.isEmpty(key)) return 1;
        if (reqWidth == 0 && reqHeight == 0) return 1;
        if (mainCache == null) {
            LogUtil.w(TAG, EncryptedStringDecoder.decryptBase64(new byte[]{}, 237));
            return 1;
        }
        DiskCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            key = hashKey(key);
            snapshot = mainCache.get(key);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                final int scaleX = reqWidth == 0 ? 1 : (int) Math.floor(options.outWidth / reqWidth);
                final int scaleY = reqHeight == 0 ? 1 : (int) Math.floor(options.outHeight / reqHeight);
                // Taking the smaller factor keeps both decoded dimensions at or above the
                // requested ones.
                final int sampleSize = Math.min(scaleX, scaleY);
                if (sampleSize > 1) {
                    return sampleSize;
                }
            }
        } catch (Exception e) {
            LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 232) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 98) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, EncryptedStringDecoder.decryptBase64(new byte[]{}, 127) + e.getMessage());
                }
            }
        }
        return 1;
    }

    //获取缩略图，压缩
    public Bitmap getScaledBitmap(String key, int sampleSize) {
        if (TextUtils.isEmpty(key)) return null;
        if (mainCache == null) {
            LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 253));
            return null;
        }
        DiskCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            key = hashKey(key);
            snapshot = mainCache.get(key);
            if (snapshot != null) {
                if (sampleSize > 1) {
                    inputStream = snapshot.getInputStream(0);
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } else {
                    inputStream = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            LogUtil.w(TAG, EncryptedStringDecoder.decryptBase64(new byte[]{}, 3) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 31) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, EncryptedStringDecoder.decryptBase64(new byte[]{}, 31) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Unlike loadAsync, it returns early only when a callback is present. With a null callback the
     * task is still scheduled, even for an empty key or an unset mainCache.
     */
    public void loadBitmapAsync(String key, int sampleSize, LoadCallback callback) {
        if ((TextUtils.isEmpty(key) || mainCache == null) && callback != null) {
            callback.onResult(key, null);
            return;
        }
        ThreadUtils2.runOnWorkerPool(new BitmapLoadTask(key, sampleSize, callback));
    }

    /**
     * Masking with 0xFF treats each byte as unsigned, and single digits are zero-padded, so the
     * output has two characters per byte. A byte of -1 gives "ff", and 10 gives "0a".
     */
    private String toHex(byte[] digest) {
        if (digest == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            String hex = Integer.toHexString(0xFF & digest[i]);
            if (hex.length() == 1) sb.append('0');
            sb.append(hex);
        }
        return sb.toString();
    }
}
