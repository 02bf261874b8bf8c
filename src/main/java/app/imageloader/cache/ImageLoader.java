/*
 * Downloads images over HTTP, shrinks large ones, stores their encoded bytes as files in a private
 * app directory and delivers bitmaps through LoadCallback. An LruCache maps each URL to its file
 * path, so a later load of a cached URL decodes that file in a DecodeFileTask instead of
 * downloading again. While a download runs, its URL stays in pendingCallbacks, and further
 * requests for it add their callback to the same set. Completion goes through notifyBitmapLoaded
 * or notifyError, which post to the main handler, answer each waiting callback and then drop the
 * URL.
 */
package app.imageloader.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import app.cache.InstanceRegistry;
import app.config2.Handlers;
import app.config2.LogHelper;
import app.config2.Md5Util;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.task.TaskExecutor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader extends InstanceRegistry {
    public OkHttpClient client = new OkHttpClient();
    /**
     * Values are absolute file paths, not bitmaps; with LruCache's default size of one per entry,
     * up to 500 URLs are kept. Eviction drops only the mapping and leaves the file on disk.
     */
    public LruCache<String, String> memoryCache = new LruCache<>(500);
    /**
     * A key is present from the moment doLoad starts a download until the posted delivery runnable
     * finishes; concurrent collections are used because network, main and caller threads all touch
     * it.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<LoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Picks a band by comparing against 1024, 1048576 (1024 squared) and 1073741824 (1024 cubed),
     * divides by that power, formats the quotient with the decoded pattern and appends the band's
     * suffix. For example, 1536 bytes lands in the second band and formats 1536 / 1024.0 = 1.5;
     * exactly 0 returns a fixed text, and negative counts fall into the lowest band unchanged.
     */
    public static String formateFileSize(long byteCount) {
        DecimalFormat decimalFormat = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 177));
        String zeroText = StringDecoder2.decode(new byte[]{}, 251);
        if (byteCount == 0) {
            return zeroText;
        } else if (byteCount >= 1024) {
            StringBuilder sb;
            if (byteCount < 1048576) {
                sb = new StringBuilder();
                sb.append(decimalFormat.format(((double) byteCount) / 1024.0d));
                sb.append(StringDecoder2.decode(new byte[]{}, 209));
                return sb.toString();
            } else if (byteCount >= 1073741824) {
                sb = new StringBuilder();
                sb.append(decimalFormat.format(((double) byteCount) / 1.073741824E9d));
                sb.append(StringDecoder2.decode(new byte[]{}, 230));
                return sb.toString();
            } else {
                sb = new StringBuilder();
                sb.append(decimalFormat.format(((double) byteCount) / 1048576.0d));
                sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 187));
                return sb.toString();
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(decimalFormat.format((double) byteCount));
            sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 225));
            return sb.toString();
        }
    }

    public static String human(long byteCount) {
        return formateFileSize(byteCount);
    }

    // =============================================================
    // Singleton Pattern
    // =============================================================
    /**
     * Shared Instance
     *
     */
    public static ImageLoader sharedInstance() {
        // Casts the registry's instance for this class; the caches and pending map are fields, so
        // only callers sharing this one object see each other's entries.
        return (ImageLoader) getInstance(ImageLoader.class);
    }

    /**
     * Constructor.
     */
    @Deprecated
    public ImageLoader() {
        // The cache created here is not kept.
        new LruCache<>(500);
    }

    // =============================================================
    // Task Handlers Callback
    // =============================================================
    public final void notifyBitmapLoaded(final String url, final Bitmap bitmap) {
        // The key check only skips posting when nothing waits; the set is read again inside the
        // runnable, so callbacks that joined between the post and its run are answered too. Each
        // callback gets its own mutable RGB_565 copy because the source is recycled after the
        // loop; a null copy or an exception turns into onError for that callback alone, and the
        // loop goes on.
        if (this.pendingCallbacks.containsKey(url)) {
            Handlers.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet callbacks = (CopyOnWriteArraySet) ImageLoader.this.pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        Iterator it = callbacks.iterator();
                        while (it.hasNext()) {
                            LoadCallback loadCallback = (LoadCallback) it.next();
                            try {
                                Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (copy == null) {
                                    loadCallback.onError(url, StringDecoder2.decode(new byte[]{}, 135));
                                } else {
                                    loadCallback.onSuccess(url, copy);
                                }
                            } catch (Exception e) {
                                loadCallback.onError(url, EncryptedStringDecoder.decryptBase64(new byte[]{}, 90));
                            }
                        }
                        // The source is recycled only after every waiting callback has its copy,
                        // so callbacks must keep the copy and never the bitmap passed in here.
                        callbacks.clear();
                        Bitmap source = bitmap;
                        if (source != null && !source.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    // Runs even when the set was empty or missing, so the next doLoad for this URL
                    // checks the disk cache and otherwise starts a fresh download.
                    ImageLoader.this.removePending(url);
                }
            });
        }
    }

    /**
     * Same hand-off as notifyBitmapLoaded without bitmaps: the set is read on the main thread,
     * every waiting callback gets the same message, and the URL is then removed.
     */
    public final void notifyError(final String url, final String message) {
        if (this.pendingCallbacks.containsKey(url)) {
            Handlers.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet callbacks = (CopyOnWriteArraySet) ImageLoader.this.pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        Iterator it = callbacks.iterator();
                        while (it.hasNext()) {
                            LoadCallback loadCallback = (LoadCallback) it.next();
                            loadCallback.onError(url, message);
                        }
                        callbacks.clear();
                    }
                    ImageLoader.this.removePending(url);
                }
            });
        }
    }

    public final void removePending(String url) {
        this.pendingCallbacks.remove(url);
    }

    // =============================================================
    // Disk Cache Engine
    // =============================================================
    public final void prepareDir(File file) {
        // A missing directory is created; an existing one is emptied only while the URL map holds
        // no entries, such as on this loader's first save, since files are found only through that
        // map. Only entries directly inside the directory are deleted.
        if (!file.exists()) {
            file.mkdirs();
        } else if (this.memoryCache.size() == 0) {
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File cachedFile : listFiles) {
                    cachedFile.delete();
                }
            }
        }
    }

    /**
     * Writes into a private app directory (mode 0) under the MD5 of the URL, so one URL always
     * maps to one file name and a repeat save overwrites it. The stream is flushed and closed
     * before the URL is mapped to the path; on IOException the message is logged and no mapping is
     * added, so isCached keeps treating the URL as uncached.
     */
    public final void saveToDisk(Context context, String url, byte[] imageBytes) {
        try {
            File dir = context.getDir(StringDecoder2.decode(new byte[]{}, 173), 0);
            prepareDir(dir);
            File file = new File(dir.getAbsolutePath(), Md5Util.md5(url));
            String writeTag = StringDecoder2.decode(new byte[]{}, 133);
            StringBuilder sb = new StringBuilder();
            sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 198));
            sb.append(file.getAbsolutePath());
            LogHelper.logInfo(writeTag, sb.toString());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(imageBytes);
            String sizeTag = StringDecoder2.decode(new byte[]{}, 206);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder2.decode(new byte[]{}, 124));
            sb2.append(formateFileSize(file.length()));
            LogHelper.logInfo(sizeTag, sb2.toString());
            fileOutputStream.flush();
            fileOutputStream.close();
            this.memoryCache.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(StringDecoder2.decode(new byte[]{}, 4));
            sb3.append(e.getMessage());
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 26), sb3.toString());
        }
    }

    /**
     * Uses PNG for bitmaps with alpha and JPEG otherwise, stores the result through saveToDisk and
     * returns the bitmap that was compressed, which differs from the argument only when a large
     * PNG was resampled. The 81920-byte (80 KiB) limit drives both branches.
     */
    public final Bitmap compressAndCache(Context context, int quality, String url, Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            if (bitmap.hasAlpha()) {
                LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 126), EncryptedStringDecoder.decryptBase64(new byte[]{}, 137));
                // PNG is lossless, so the quality argument has no effect here; only resampling can
                // shrink the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);
                if (byteArrayOutputStream.toByteArray().length > 81920) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder2.decode(new byte[]{}, 113));
                    sb.append(formateFileSize((long) byteArrayOutputStream.toByteArray().length));
                    LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 34), sb.toString());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options);
                    // The PNG bytes are read for bounds only, then decoded again aiming at 65536
                    // pixels. For a 1000×1000 image, sqrt(1000000 / 65536) ≈ 3.9 rounds up to 4,
                    // giving 250×250 = 62500 pixels in RGB_565, which has no alpha channel.
                    options.inSampleSize = computeSampleSize(options, -1, 65536);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options);
                    byteArrayOutputStream.reset();
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);
                }
            } else {
                LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 155));
                int jpegQuality = quality;
                // Quality 90 always compresses once; after that, lower the quality while the output is too large.
                while ((byteArrayOutputStream.toByteArray().length > 81920 && jpegQuality > 5) || jpegQuality == 90) {
                    byteArrayOutputStream.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, byteArrayOutputStream);
                    jpegQuality -= 5;
                }
            }
            saveToDisk(context, url, byteArrayOutputStream.toByteArray());
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void writeCache(Context context, String url, byte[] imageBytes) {
        saveToDisk(context, url, imageBytes);
    }

    // =============================================================
    // Memory Cache Engine
    // =============================================================
    public static LruCache getMemoryCache(ImageLoader imageLoader) {
        return imageLoader.memoryCache;
    }

    /**
     * A URL counts as cached only if it has a path and that file decodes, so a deleted or
     * unreadable file sends doLoad back to the network.
     */
    public final boolean isCached(String url) {
        return this.memoryCache.get(url) != null && BitmapFactory.decodeFile(this.memoryCache.get(url)) != null;
    }

    public final void loadFromCache(String url, LoadCallback loadCallback) {
        LruCache<String, String> cache = this.memoryCache;
        // With no mapping the callback gets onError at once on the calling thread; otherwise
        // decoding moves to a DecodeFileTask on the shared TaskExecutor.
        if (cache == null || cache.get(url) == null) {
            loadCallback.onError(url, EncryptedStringDecoder.decryptBase64(new byte[]{}, 65));
        } else {
            TaskExecutor.getInstance().execute(new DecodeFileTask(this, url, loadCallback));
        }
    }

    /**
     * Loads the image from cache if available, otherwise starts download.
     * @param context The context.
     * @param url     The image URL.
     * @param type    Not used.
     * @param callback The callback.
     */
    public void startLoad(Context context, String url, int type, LoadCallback callback) {
        doLoad(context, url, callback);
    }

    /**
     * Loads the image with type 2.
     * @param context  The context.
     * @param url      The image URL.
     * @param callback The callback.
     */
    public void load(Context context, String url, LoadCallback callback) {
        startLoad(context, url, 2, callback);
    }

    /**
     * Serves the image from the disk cache, joins a running download of the same URL,
     * or downloads and decodes it.
     * @param context     The context.
     * @param url         The image URL.
     * @param loadCallback The callback.
     */
    public void doLoad(final Context context, String url, final LoadCallback loadCallback) {
        String requestUrl;
        final String rawUrl = url;
        // Order matters: the disk cache is checked first, then pendingCallbacks, and only then
        // does a download start, so a URL that passes isCached never reaches the network and an
        // in-flight URL is fetched once.
        if (isCached(url)) {
            StringBuilder sb = new StringBuilder();
            sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 111));
            sb.append(rawUrl);
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 182), sb.toString());
            loadFromCache(rawUrl, loadCallback);
            return;
        }
        // Joining adds this callback to the set already being served; the notify runnables read
        // the set when they run, so it is answered with the others.
        if (this.pendingCallbacks.containsKey(url)) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder2.decode(new byte[]{}, 246));
            sb2.append(rawUrl);
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 118), sb2.toString());
            CopyOnWriteArraySet callbacks = (CopyOnWriteArraySet) this.pendingCallbacks.get(url);
            if (callbacks == null) {
                callbacks = new CopyOnWriteArraySet();
            }
            callbacks.add(loadCallback);
            return;
        }

        CopyOnWriteArraySet newCallbacks = new CopyOnWriteArraySet();
        newCallbacks.add(loadCallback);
        // The URL is registered before the request is built or sent, so later calls for it join
        // this download; the failure paths below end in notifyError, which answers the callback
        // and removes the key.
        this.pendingCallbacks.put(url, newCallbacks);
        try {
            // Only the part after the last occurrence of the decoded separator is percent-encoded,
            // and only when needsEncoding matches it. If the separator is absent, lastIndexOf
            // gives -1, the start becomes 0 and the URL is used unchanged; a separator at index 20
            // keeps characters 0 to 20 and encodes from index 21 on.
            int lastSegmentStart = rawUrl.lastIndexOf(EncryptedStringDecoder.decryptBase64(new byte[]{}, 112)) + 1;
            if (lastSegmentStart > 0) {
                String lastSegment = rawUrl.substring(lastSegmentStart);
                if (needsEncoding(lastSegment)) {
                    lastSegment = URLEncoder.encode(lastSegment, StringDecoder2.decode(new byte[]{}, 246));
                }
                StringBuilder sb4 = new StringBuilder();
                sb4.append(rawUrl.substring(0, lastSegmentStart));
                sb4.append(lastSegment);
                requestUrl = sb4.toString();
            } else {
                requestUrl = rawUrl;
            }
            final Request request = new Request.Builder().get().url(requestUrl).build();

            StringBuilder sb5 = new StringBuilder();
            sb5.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 2));
            sb5.append(rawUrl);
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 3), sb5.toString());
            StringBuilder sb6 = new StringBuilder();
            sb6.append(StringDecoder2.decode(new byte[]{}, 233));
            sb6.append(requestUrl);
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 128), sb6.toString());
            // enqueue returns at once; OkHttp runs these callbacks on a background thread, so the
            // decoding, compression, file writes and the blocking Glide wait below all happen off
            // the main thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException iOException) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder2.decode(new byte[]{}, 248));
                    sb.append(iOException.getMessage());
                    ImageLoader.this.notifyError(url, sb.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    byte[] imageBytes;
                    try {
                        imageBytes = response.body().bytes();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(imageBytes);
                        BitmapFactory.decodeStream(byteArrayInputStream, null, options);
                        byteArrayInputStream.close();
                        // length counts 81920-byte blocks minus one, so it is negative below 80
                        // KiB. The sample size aims at 262144 pixels: 2000×1500 gives sqrt(3000000
                        // / 262144) ≈ 3.38, rounded to 4, decoded at 500×375. With a sample size
                        // above 1, length uses the bytes divided by its square: 2000000 / 16 =
                        // 125000, / 81920 = 1, minus 1 gives 0.
                        int length = (imageBytes.length / 81920) - 1;
                        int sampleSize = ImageLoader.computeSampleSize(options, -1, 262144);
                        options.inSampleSize = sampleSize;
                        if (sampleSize > 1) {
                            length = (imageBytes.length / (sampleSize * sampleSize)) / 81920 - 1;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append(StringDecoder2.decode(new byte[]{}, 25));
                        sb.append(ImageLoader.human((long) imageBytes.length));
                        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 121), sb.toString());
                        if (length > 1) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(StringDecoder2.decode(new byte[]{}, 85));
                            sb2.append(options.inSampleSize);
                            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 217), sb2.toString());
                        }
                        options.inJustDecodeBounds = false;
                        // The sampled route is taken when the image exceeds the pixel target or
                        // the body is at least 81920 bytes (length ≥ 0 at sample size 1); anything
                        // smaller on both counts is stored as downloaded and decoded at full size
                        // below.
                        if (sampleSize >= 2 || length >= 0) {
                            ByteArrayInputStream byteArrayInputStream2 = new ByteArrayInputStream(imageBytes);
                            Bitmap sampledBitmap = BitmapFactory.decodeStream(byteArrayInputStream2, null, options);
                            byteArrayInputStream2.close();
                            if (sampledBitmap != null) {
                                LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 151));
                                // Compression must finish before notifyBitmapLoaded, because the
                                // posted delivery recycles sampledBitmap after copying it for each
                                // callback.
                                ImageLoader.this.compressAndCache(context, 90, url, sampledBitmap);
                                ImageLoader.this.notifyBitmapLoaded(url, sampledBitmap);
                                return;
                            }
                            // A null decode means BitmapFactory could not read the bytes, so every
                            // waiter gets an error and nothing is written to disk.
                            ImageLoader.this.notifyError(url, StringDecoder2.decode(new byte[]{}, 21));
                            return;
                        } else {
                            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 54), EncryptedStringDecoder.decryptBase64(new byte[]{}, 120));
                            ImageLoader.this.writeCache(context, url, imageBytes);
                        }

                        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 201) + ImageLoader.this.memoryCache.get(url));
                        File file = new File(ImageLoader.this.memoryCache.get(url));
                        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 149), file.exists() + EncryptedStringDecoder.decryptBase64(new byte[]{}, 176) + ImageLoader.this.memoryCache.get(url) + StringDecoder2.decode(new byte[]{}, 120) + file.getTotalSpace());
                        if (BitmapFactory.decodeFile(ImageLoader.this.memoryCache.get(url)) == null) {
                            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 210), EncryptedStringDecoder.decryptBase64(new byte[]{}, 105));
                            ImageLoader.decodeBytes(imageBytes);
                        }

                        ByteArrayInputStream byteArrayInputStream32 = new ByteArrayInputStream(imageBytes);
                        Bitmap fullBitmap = BitmapFactory.decodeStream(byteArrayInputStream32);
                        byteArrayInputStream32.close();
                        if (fullBitmap != null) {
                            ImageLoader.this.notifyBitmapLoaded(url, fullBitmap);
                        } else {
                            // When BitmapFactory cannot decode the bytes, Glide loads the URL
                            // separately; get() blocks this thread until Glide finishes, and any
                            // failure there is printed and treated as no bitmap.
                            Future future = Glide.with(context).asBitmap().load(url).submit();
                            Bitmap bitmap = null;
                            try {
                                bitmap = (Bitmap) future.get();
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                            if (bitmap != null) {
                                ImageLoader.this.notifyBitmapLoaded(url, bitmap);
                            } else {
                                ImageLoader.this.notifyError(url, StringDecoder2.decode(new byte[]{}, 21));
                            }
                        }
                    } catch (Throwable th2) {
                        th2.printStackTrace();
                        ImageLoader.this.notifyError(url, StringDecoder2.decode(new byte[]{}, 104) + th2.getMessage());
                    }
                }
            });
        } catch (Throwable th) {
            // Catches failures while building or enqueueing the request, such as a URL that
            // Request.Builder rejects, so the callback registered above still gets an error and
            // the key is cleared.
            notifyError(url, StringDecoder2.decode(new byte[]{}, 179) + th.getMessage());
        }
    }

    // =============================================================
    // Helpers
    // =============================================================
    public boolean needsEncoding(String s) {
        return Pattern.compile(EncryptedStringDecoder.decryptBase64(new byte[]{}, 199)).matcher(s).find();
    }

    /**
     * lowerBound is the smallest factor bringing width×height under maxNumOfPixels; upperBound is
     * the largest keeping both sides at least minSideLength, and -1 disables either limit. The
     * result is never below lowerBound. With minSideLength -1, as both callers here pass, a
     * 4000×3000 image and a 65536 cap give ceil(sqrt(12000000 / 65536)) = ceil(13.53) = 14.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double width = (double) options.outWidth;
        double height = (double) options.outHeight;
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt((width * height) / ((double) maxNumOfPixels)));
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(width / ((double) minSideLength)), Math.floor(height / ((double) minSideLength)));
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else if (minSideLength != -1) {
            return upperBound;
        } else {
            return lowerBound;
        }
    }

    /**
     * Rounds the raw factor up: values up to 8 go to the next power of two (3 becomes 4, 5 becomes
     * 8), larger ones to the next multiple of 8 (14 becomes 16, 17 becomes 24). A raw 0, which
     * zero dimensions produce, comes out as 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int sampleSize = calculateSampleSize(options, minSideLength, maxNumOfPixels);
        if (sampleSize <= 8) {
            int roundedSize = 1;
            while (roundedSize < sampleSize) {
                roundedSize <<= 1;
            }
            sampleSize = roundedSize;
        } else {
            sampleSize = (sampleSize + 7) / 8 * 8;
        }
        return sampleSize;
    }

    // =============================================================
    // Callback Interface
    // =============================================================
    public interface LoadCallback {
        /**
         * Receives either a private RGB_565 copy from notifyBitmapLoaded or the bitmap
         * DecodeFileTask decoded from the cached file, in both cases on the main handler.
         */
        void onSuccess(String url, Bitmap bitmap);
        void onError(String url, String message);
    }

    /**
     * Plain full-resolution decode of a byte array; returns null when BitmapFactory cannot read
     * the data.
     */
    public static Bitmap decodeBytes(byte[] imageBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(imageBytes);
        Bitmap bitmap = BitmapFactory.decodeStream(byteArrayInputStream, null, options);
        try {
            byteArrayInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
