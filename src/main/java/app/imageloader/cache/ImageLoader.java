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
    public LruCache<String, String> memoryCache = new LruCache<>(500);
    public ConcurrentHashMap<String, CopyOnWriteArraySet<LoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    public static String formateFileSize(long j) {
        DecimalFormat decimalFormat = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 177));
        String zeroText = StringDecoder2.decode(new byte[]{}, 251);
        if (j == 0) {
            return zeroText;
        } else if (j >= 1024) {
            StringBuilder sb;
            if (j < 1048576) {
                sb = new StringBuilder();
                sb.append(decimalFormat.format(((double) j) / 1024.0d));
                sb.append(StringDecoder2.decode(new byte[]{}, 209));
                return sb.toString();
            } else if (j >= 1073741824) {
                sb = new StringBuilder();
                sb.append(decimalFormat.format(((double) j) / 1.073741824E9d));
                sb.append(StringDecoder2.decode(new byte[]{}, 230));
                return sb.toString();
            } else {
                sb = new StringBuilder();
                sb.append(decimalFormat.format(((double) j) / 1048576.0d));
                sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 187));
                return sb.toString();
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(decimalFormat.format((double) j));
            sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 225));
            return sb.toString();
        }
    }

    public static String human(long j) {
        return formateFileSize(j);
    }

    // =============================================================
    // Singleton Pattern
    // =============================================================
    /**
     * Shared Instance
     *
     */
    public static ImageLoader sharedInstance() {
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
    public final void notifyBitmapLoaded(final String str, final Bitmap bitmap) {
        if (this.pendingCallbacks.containsKey(str)) {
            Handlers.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet copyOnWriteArraySet = (CopyOnWriteArraySet) ImageLoader.this.pendingCallbacks.get(str);
                    if (copyOnWriteArraySet != null && copyOnWriteArraySet.size() > 0) {
                        Iterator it = copyOnWriteArraySet.iterator();
                        while (it.hasNext()) {
                            LoadCallback loadCallback = (LoadCallback) it.next();
                            try {
                                Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (copy == null) {
                                    loadCallback.onError(str, StringDecoder2.decode(new byte[]{}, 135));
                                } else {
                                    loadCallback.onSuccess(str, copy);
                                }
                            } catch (Exception e) {
                                loadCallback.onError(str, EncryptedStringDecoder.decryptBase64(new byte[]{}, 90));
                            }
                        }
                        copyOnWriteArraySet.clear();
                        Bitmap source = bitmap;
                        if (source != null && !source.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    ImageLoader.this.removePending(str);
                }
            });
        }
    }

    public final void notifyError(final String str, final String str2) {
        if (this.pendingCallbacks.containsKey(str)) {
            Handlers.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet copyOnWriteArraySet = (CopyOnWriteArraySet) ImageLoader.this.pendingCallbacks.get(str);
                    if (copyOnWriteArraySet != null && copyOnWriteArraySet.size() > 0) {
                        Iterator it = copyOnWriteArraySet.iterator();
                        while (it.hasNext()) {
                            LoadCallback loadCallback = (LoadCallback) it.next();
                            loadCallback.onError(str, str2);
                        }
                        copyOnWriteArraySet.clear();
                    }
                    ImageLoader.this.removePending(str);
                }
            });
        }
    }

    public final void removePending(String str) {
        this.pendingCallbacks.remove(str);
    }

    // =============================================================
    // Disk Cache Engine
    // =============================================================
    public final void prepareDir(File file) {
        if (!file.exists()) {
            file.mkdirs();
        } else if (this.memoryCache.size() == 0) {
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File delete : listFiles) {
                    delete.delete();
                }
            }
        }
    }

    public final void saveToDisk(Context context, String str, byte[] bArr) {
        try {
            File dir = context.getDir(StringDecoder2.decode(new byte[]{}, 173), 0);
            prepareDir(dir);
            File file = new File(dir.getAbsolutePath(), Md5Util.md5(str));
            String writeTag = StringDecoder2.decode(new byte[]{}, 133);
            StringBuilder sb = new StringBuilder();
            sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 198));
            sb.append(file.getAbsolutePath());
            LogHelper.logInfo(writeTag, sb.toString());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bArr);
            String sizeTag = StringDecoder2.decode(new byte[]{}, 206);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder2.decode(new byte[]{}, 124));
            sb2.append(formateFileSize(file.length()));
            LogHelper.logInfo(sizeTag, sb2.toString());
            fileOutputStream.flush();
            fileOutputStream.close();
            this.memoryCache.put(str, file.getAbsolutePath());
        } catch (IOException e) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(StringDecoder2.decode(new byte[]{}, 4));
            sb3.append(e.getMessage());
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 26), sb3.toString());
        }
    }

    public final Bitmap compressAndCache(Context context, int i, String str, Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            if (bitmap.hasAlpha()) {
                LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 126), EncryptedStringDecoder.decryptBase64(new byte[]{}, 137));
                bitmap.compress(Bitmap.CompressFormat.PNG, i, byteArrayOutputStream);
                if (byteArrayOutputStream.toByteArray().length > 81920) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder2.decode(new byte[]{}, 113));
                    sb.append(formateFileSize((long) byteArrayOutputStream.toByteArray().length));
                    LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 34), sb.toString());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options);
                    options.inSampleSize = computeSampleSize(options, -1, 65536);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options);
                    byteArrayOutputStream.reset();
                    bitmap.compress(Bitmap.CompressFormat.PNG, i, byteArrayOutputStream);
                }
            } else {
                LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 155));
                int i2 = i;
                // Quality 90 always compresses once; after that, lower the quality while the output is too large.
                while ((byteArrayOutputStream.toByteArray().length > 81920 && i2 > 5) || i2 == 90) {
                    byteArrayOutputStream.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, i2, byteArrayOutputStream);
                    i2 -= 5;
                }
            }
            saveToDisk(context, str, byteArrayOutputStream.toByteArray());
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void writeCache(Context context, String str, byte[] bArr) {
        saveToDisk(context, str, bArr);
    }

    // =============================================================
    // Memory Cache Engine
    // =============================================================
    public static LruCache getMemoryCache(ImageLoader imageLoader) {
        return imageLoader.memoryCache;
    }

    public final boolean isCached(String str) {
        return this.memoryCache.get(str) != null && BitmapFactory.decodeFile(this.memoryCache.get(str)) != null;
    }

    public final void loadFromCache(String str, LoadCallback loadCallback) {
        LruCache<String, String> lruCache = this.memoryCache;
        if (lruCache == null || lruCache.get(str) == null) {
            loadCallback.onError(str, EncryptedStringDecoder.decryptBase64(new byte[]{}, 65));
        } else {
            TaskExecutor.getInstance().execute(new DecodeFileTask(this, str, loadCallback));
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
    public void load2(Context context, String url, LoadCallback callback) {
        startLoad(context, url, 2, callback);
    }

    /**
     * Serves the image from the disk cache, joins a running download of the same URL,
     * or downloads and decodes it.
     * @param context     The context.
     * @param str         The image URL.
     * @param loadCallback The callback.
     */
    public void doLoad(final Context context, String str, final LoadCallback loadCallback) {
        String str2;
        final String str4 = str;
        if (isCached(str)) {
            StringBuilder sb = new StringBuilder();
            sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 111));
            sb.append(str4);
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 182), sb.toString());
            loadFromCache(str4, loadCallback);
            return;
        }
        if (this.pendingCallbacks.containsKey(str)) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder2.decode(new byte[]{}, 246));
            sb2.append(str4);
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 118), sb2.toString());
            CopyOnWriteArraySet copyOnWriteArraySet = (CopyOnWriteArraySet) this.pendingCallbacks.get(str);
            if (copyOnWriteArraySet == null) {
                copyOnWriteArraySet = new CopyOnWriteArraySet();
            }
            copyOnWriteArraySet.add(loadCallback);
            return;
        }

        try {
            int lastIndexOf = str4.lastIndexOf(EncryptedStringDecoder.decryptBase64(new byte[]{}, 112)) + 1;
            if (lastIndexOf > 0) {
                String substring = str4.substring(lastIndexOf);
                if (needsEncoding(substring)) {
                    substring = URLEncoder.encode(substring, StringDecoder2.decode(new byte[]{}, 246));
                }
                StringBuilder sb4 = new StringBuilder();
                sb4.append(str4.substring(0, lastIndexOf));
                sb4.append(substring);
                str2 = sb4.toString();
            } else {
                str2 = str4;
            }
            final Request build = new Request.Builder().get().url(str2).build();

            StringBuilder sb5 = new StringBuilder();
            sb5.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 2));
            sb5.append(str4);
            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 3), sb5.toString());
            StringBuilder sb6 = new StringBuilder();
            sb6.append(StringDecoder2.decode(new byte[]{}, 233));
            sb6.append(str2);
            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 128), sb6.toString());
            CopyOnWriteArraySet copyOnWriteArraySet2 = new CopyOnWriteArraySet();
            copyOnWriteArraySet2.add(loadCallback);
            this.pendingCallbacks.put(str, copyOnWriteArraySet2);
            client.newCall(build).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException iOException) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder2.decode(new byte[]{}, 248));
                    sb.append(iOException.getMessage());
                    ImageLoader.this.notifyError(str, sb.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    byte[] bArr;
                    try {
                        bArr = response.body().bytes();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
                        BitmapFactory.decodeStream(byteArrayInputStream, null, options);
                        byteArrayInputStream.close();
                        int length = (bArr.length / 81920) - 1;
                        int computeSampleSize = ImageLoader.computeSampleSize(options, -1, 262144);
                        options.inSampleSize = computeSampleSize;
                        if (computeSampleSize > 1) {
                            length = (bArr.length / (computeSampleSize * computeSampleSize)) / 81920 - 1;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append(StringDecoder2.decode(new byte[]{}, 25));
                        sb.append(ImageLoader.human((long) bArr.length));
                        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 121), sb.toString());
                        if (length > 1) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(StringDecoder2.decode(new byte[]{}, 85));
                            sb2.append(options.inSampleSize);
                            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 217), sb2.toString());
                        }
                        options.inJustDecodeBounds = false;
                        if (computeSampleSize >= 2 || length >= 0) {
                            ByteArrayInputStream byteArrayInputStream2 = new ByteArrayInputStream(bArr);
                            Bitmap decodeStream = BitmapFactory.decodeStream(byteArrayInputStream2, null, options);
                            byteArrayInputStream2.close();
                            if (decodeStream != null) {
                                LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 151));
                                ImageLoader.this.compressAndCache(context, 90, str, decodeStream);
                                ImageLoader.this.notifyBitmapLoaded(str, decodeStream);
                                return;
                            }
                            ImageLoader.this.notifyError(str, StringDecoder2.decode(new byte[]{}, 21));
                            return;
                        } else {
                            LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 54), EncryptedStringDecoder.decryptBase64(new byte[]{}, 120));
                            ImageLoader.this.writeCache(context, str, bArr);
                        }

                        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 201) + ImageLoader.this.memoryCache.get(str));
                        File file = new File(ImageLoader.this.memoryCache.get(str));
                        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 149), file.exists() + EncryptedStringDecoder.decryptBase64(new byte[]{}, 176) + ImageLoader.this.memoryCache.get(str) + StringDecoder2.decode(new byte[]{}, 120) + file.getTotalSpace());
                        if (BitmapFactory.decodeFile(ImageLoader.this.memoryCache.get(str)) == null) {
                            LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 210), EncryptedStringDecoder.decryptBase64(new byte[]{}, 105));
                            ImageLoader.decodeBytes(bArr);
                        }

                        ByteArrayInputStream byteArrayInputStream32 = new ByteArrayInputStream(bArr);
                        Bitmap decodeStream2 = BitmapFactory.decodeStream(byteArrayInputStream32);
                        byteArrayInputStream32.close();
                        if (decodeStream2 != null) {
                            ImageLoader.this.notifyBitmapLoaded(str, decodeStream2);
                        } else {
                            Future future = Glide.with(context).asBitmap().load(str).submit();
                            Bitmap bitmap = null;
                            try {
                                bitmap = (Bitmap) future.get();
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                            if (bitmap != null) {
                                ImageLoader.this.notifyBitmapLoaded(str, bitmap);
                            } else {
                                ImageLoader.this.notifyError(str, StringDecoder2.decode(new byte[]{}, 21));
                            }
                        }
                    } catch (Throwable th2) {
                        th2.printStackTrace();
                        ImageLoader.this.notifyError(str, StringDecoder2.decode(new byte[]{}, 104) + th2.getMessage());
                    }
                }
            });
        } catch (Throwable th) {
            notifyError(str, StringDecoder2.decode(new byte[]{}, 179) + th.getMessage());
        }
    }

    // =============================================================
    // Helpers
    // =============================================================
    public boolean needsEncoding(String s) {
        return Pattern.compile(EncryptedStringDecoder.decryptBase64(new byte[]{}, 199)).matcher(s).find();
    }

    public static int calculateSampleSize(BitmapFactory.Options options, int i, int i2) {
        double d = (double) options.outWidth;
        double d2 = (double) options.outHeight;
        int ceil = i2 == -1 ? 1 : (int) Math.ceil(Math.sqrt((d * d2) / ((double) i2)));
        int min = i == -1 ? 128 : (int) Math.min(Math.floor(d / ((double) i)), Math.floor(d2 / ((double) i)));
        if (min < ceil) {
            return ceil;
        }
        if (i2 == -1 && i == -1) {
            return 1;
        } else if (i != -1) {
            return min;
        } else {
            return ceil;
        }
    }

    public static int computeSampleSize(BitmapFactory.Options options, int i, int i2) {
        int calculateSampleSize = calculateSampleSize(options, i, i2);
        if (calculateSampleSize <= 8) {
            int i2own = 1;
            while (i2own < calculateSampleSize) {
                i2own <<= 1;
            }
            calculateSampleSize = i2own;
        } else {
            calculateSampleSize = (calculateSampleSize + 7) / 8 * 8;
        }
        return calculateSampleSize;
    }

    // =============================================================
    // Callback Interface
    // =============================================================
    public interface LoadCallback {
        void onSuccess(String str, Bitmap bitmap);
        void onError(String str, String str2);
    }

    public static Bitmap decodeBytes(byte[] bArr) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
        Bitmap decodeStream = BitmapFactory.decodeStream(byteArrayInputStream, null, options);
        try {
            byteArrayInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return decodeStream;
    }

}
