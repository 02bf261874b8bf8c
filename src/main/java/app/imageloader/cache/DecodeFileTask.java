/*
 * Background Task that turns the cached file for one URL back into a bitmap. It looks up the file
 * path that ImageLoader's memory cache holds for the URL, decodes that file with BitmapFactory and
 * posts a DeliverBitmapRunnable to the main handler, which hands the bitmap to the callback. A
 * missing file, or any throwable while decoding, is reported through callback.onError directly
 * from doWork instead of being posted.
 */
package app.imageloader.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.task.Task;
import app.config2.Handlers;
import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class DecodeFileTask extends Task {
    public final ImageLoader imageLoader;
    public final ImageLoader.LoadCallback callback;
    public final String path;

    public DecodeFileTask(ImageLoader imageLoader, String str, ImageLoader.LoadCallback loadCallback) {
        this.imageLoader = imageLoader;
        this.path = str;
        this.callback = loadCallback;
    }

    @Override
    public void doWork() {
        // Only a path whose file still exists on disk is decoded; if the file is gone, the else
        // branch reports an error for this URL.
        if (new File((String) ImageLoader.getMemoryCache(this.imageLoader).get(this.path)).exists()) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder2.decode(new byte[]{}, 146));
                sb.append((String) ImageLoader.getMemoryCache(this.imageLoader).get(this.path));
                LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 130), sb.toString());
                Bitmap decodeFile = BitmapFactory.decodeFile((String) ImageLoader.getMemoryCache(this.imageLoader).get(this.path));
                StringBuilder sb1 = new StringBuilder();
                sb1.append(StringDecoder2.decode(new byte[]{}, 247));
                sb1.append(decodeFile == null);
                LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 193), sb1.toString());
                StringBuilder sb2 = new StringBuilder();
                sb2.append(StringDecoder2.decode(new byte[]{}, 110));
                sb2.append(decodeFile.getByteCount());
                sb2.append(StringDecoder2.decode(new byte[]{}, 21));
                sb2.append(ImageLoader.human((long) decodeFile.getByteCount()));
                LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 147), sb2.toString());
                // Success is posted so that onSuccess runs on the main thread, as it does for
                // downloaded bitmaps.
                if (decodeFile != null) {
                    Handlers.getMainHandler().post(new DeliverBitmapRunnable(DecodeFileTask.this, decodeFile));
                }
            } catch (Throwable th) {
                // Any throwable from reading the cache, decoding or logging becomes an error for
                // this path, and its stack trace is printed.
                ImageLoader.LoadCallback loadCallback = this.callback;
                loadCallback.onError(this.path, StringDecoder2.decode(new byte[]{}, 153));
                th.printStackTrace();
            }
        } else {
            ImageLoader.LoadCallback loadCallback2 = this.callback;
            loadCallback2.onError(this.path, EncryptedStringDecoder.decryptBase64(new byte[]{}, 252));
        }
    }


}
