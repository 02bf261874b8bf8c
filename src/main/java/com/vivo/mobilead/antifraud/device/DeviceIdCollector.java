/*
 * Collects and persists a device identifier across several stores, some in app-private shared
 * preferences and some as files under the external storage root. init builds one IdSource per
 * store. saveId writes a value to the context-salted preferences and the encoded file.
 * fillDeviceIds and the getters read the stores back. Every store goes through BaseIdStore, which
 * wraps reads and writes in a per-store fair read/write lock, turns failures into an empty
 * default, and ignores empty writes. File stores are further gated by a state check and an
 * excluded-items set from the global option, and they never overwrite a file that already exists.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.logging.ByteEncoder;
import com.vivo.mobilead.antifraud.logging.StringUtils2;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class DeviceIdCollector {

    /**
     * Created lazily by getInstance, which checks for null, then rechecks inside a class-level
     * lock so that concurrent first calls build only one collector.
     */
    private static DeviceIdCollector instance;
    /**
     * Returned as the empty result by the stores and getters whenever a source is missing, locked,
     * excluded or fails.
     */
    private static String defaultValue = "";

    private DeviceIdCollector() {
    }

    public static DeviceIdCollector getInstance() {
        if (instance == null) {
            synchronized (DeviceIdCollector.class) {
                if (instance == null) {
                    instance = new DeviceIdCollector();
                }
            }
        }
        return instance;
    }

    /**
     * Tries each source in list order and returns the first non-empty value. A source that throws
     * is skipped rather than ending the search, and the result is "" when nothing yields a value.
     */
    private static String firstNonEmpty(List<IdSource> list) {
        for (IdSource source : list) {
            try {
                String value = source.read();
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (Throwable ignored) {
            }
        }
        return "";
    }

    /**
     * The six sources stay null until init assigns them. If a constructor in init throws, that
     * source and every source after it in init stay null.
     */
    private IdSource contextSource;
    private IdSource encodedFileSource;
    private IdSource fallbackSource;
    private IdSource listSource;
    private IdSource packageSource;
    private IdSource externalSource;

    /**
     * Reads every source without a null check, so this needs a completed init or it throws on the
     * first unset source. The last field is filled by getFirstAvailableId, which reads three of
     * the sources a second time.
     */
    public final void fillDeviceIds(ReportInfo reportInfo) {
        reportInfo.setContextId(contextSource.read());
        reportInfo.setEncodedId(encodedFileSource.read());
        reportInfo.setFallbackId(fallbackSource.read());
        reportInfo.setListId(listSource.read());
        reportInfo.setPackageId(packageSource.read());
        reportInfo.setExternalId(externalSource.read());
        reportInfo.setFirstAvailableId(getFirstAvailableId());
    }

    /**
     * Only the context and encoded-file stores are written. An empty value is dropped by the base
     * write, and the encoded store wraps the value before it reaches that check.
     */
    public final void saveId(String value) {
        if (contextSource != null) {
            contextSource.write(value);
        }
        if (encodedFileSource != null) {
            encodedFileSource.write(value);
        }
    }

    /**
     * The initString is the salt for the context preferences and the base string for the encoded
     * file. The authId names both file stores. Calling init again replaces every source with a new
     * instance.
     */
    public final synchronized void init(String authId, String initString) {
        try {
            contextSource = new ContextPrefsSource(initString);
            encodedFileSource = new EncodedFileSource(initString, authId);
            fallbackSource = new FallbackPrefsSource();
            listSource = new ListPathSource();
            packageSource = new PackageNameSource();
            externalSource = new ExternalPathSource(authId);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the encoded file contents as they are stored, because EncodedFileSource does not
     * override doRead.
     */
    public final synchronized String getEncodedId() {
        if (encodedFileSource == null) return defaultValue;
        return encodedFileSource.read();
    }

    /**
     * Reads in a fixed priority: context preferences, then package-derived preferences, then
     * fallback preferences. For example, if the context store is empty and the package store holds
     * "abc", the method returns "abc" and does not consult the fallback. It returns "" when all
     * three are empty or unset.
     */
    public final synchronized String getFirstAvailableId() {
        List<IdSource> list = new ArrayList<>();
        if (contextSource != null) list.add(contextSource);
        if (packageSource != null) list.add(packageSource);
        if (fallbackSource != null) list.add(fallbackSource);
        for (IdSource source : list) {
            String value = source.read();
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    public final synchronized String getContextId() {
        if (contextSource == null) return defaultValue;
        return contextSource.read();
    }

    /**
     * A store that can persist one identifier and return it. BaseIdStore implementations return an
     * empty or null value instead of throwing.
     */
    public interface IdSource {
        void write(String value);

        String read();
    }

    /**
     * The preference file name and key are decoded once, when the class loads.
     */
    public static final class SharedPrefsSource extends PrefsStore {

        private static final String prefName = StringUtils2.decodeString(
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 89)
        );
        private static final String keyName = StringUtils2.decodeString(
                StringDecoder2.decode(new byte[]{}, 51)
        );

        @Override
        public final String getPrefName() {
            return prefName;
        }

        @Override
        public final String getKey() {
            return keyName;
        }
    }

    /**
     * Unlike SharedPrefsSource, this class decodes its names again on every call, and PrefsStore
     * reads and writes call both getters each time.
     */
    public static final class FallbackPrefsSource extends PrefsStore {

        private FallbackPrefsSource() {
        }

        @Override
        public final String getPrefName() {
            return StringUtils2.decodeString(
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 134)
            );
        }

        @Override
        public final String getKey() {
            return StringUtils2.decodeString(
                    EncryptedStringDecoder.decryptBase64(new byte[]{}, 209)
            );
        }
    }

    /**
     * A single path, relative to the external storage root. FileStore joins it to that root when
     * reading and writing.
     */
    public static final class ListPathSource extends FileStore {

        private static final String basePath = StringUtils2.decodeString(
                StringDecoder2.decode(new byte[]{}, 46)
        );
        private List<String> paths = new ArrayList<>();

        public ListPathSource() {
            paths.add(basePath);
        }

        @Override
        public final List<String> getFilePaths() {
            return paths;
        }
    }

    /**
     * Decodes the stored value on read but passes it through unchanged on write.
     */
    public static final class PackageNameSource extends PrefsStore {

        private static final String suffix = StringUtils2.decodeString(
                StringDecoder2.decode(new byte[]{}, 208)
        );

        private PackageNameSource() {
        }

        // Preference file and key are both derived from the package name.
        @Override
        public final String getPrefName() {
            // Without an application context the name is null, so PrefsStore reads return null and
            // writes are skipped.
            Context context = AppContextHolder.context;
            if (context == null) return null;
            return ByteEncoder.digest(context.getPackageName() + suffix);
        }

        @Override
        public final String getKey() {
            return getPrefName();
        }

        /**
         * A null or empty stored value returns the empty default. Otherwise the value is decoded
         * with the same digest that names the preference file, which couples decoding to the
         * current package name.
         */
        @Override
        public final String doRead() {
            String value = super.doRead();
            if (TextUtils.isEmpty(value)) return defaultValue;
            return SMSDK.decodeId(value, getPrefName());
        }
    }

    public static final class ContextPrefsSource extends PrefsStore {

        /**
         * The digest serves as both the preference file name and the key. It stays null when there
         * is no context or the digest throws, and then reads return null and writes do nothing.
         */
        private String value;

        public ContextPrefsSource(String salt) {
            Context context = AppContextHolder.context;
            if (context == null) return;
            try {
                value = ByteEncoder.digest(
                        salt +
                                EncryptedStringDecoder.decryptBase64(
                                        new byte[]{}, 0)
                                + context.getPackageName()
                );
            } catch (Exception ignored) {
            }
        }

        @Override
        public final String getPrefName() {
            return value;
        }

        @Override
        public final String getKey() {
            return value;
        }
    }

    public static final class ExternalPathSource extends FileStore {
        /**
         * Five roots. The constructor joins each one to the prefixed file name, giving five
         * candidate paths that FileStore treats as relative to the external root.
         */
        private static final String[] rootDirs = {
                "",
                StringUtils2.decodeString(
                        StringDecoder2.decode(
                                new byte[]{}, 190
                        )
                ),
                StringUtils2.decodeString(
                        EncryptedStringDecoder.decryptBase64(
                                new byte[]{}, 247
                        )
                ),
                StringUtils2.decodeString(
                        StringDecoder2.decode(
                                new byte[]{}, 225
                        )
                ),
                StringUtils2.decodeString(
                        EncryptedStringDecoder.decryptBase64(
                                new byte[]{}, 40
                        )
                ),
        };

        private static final String namePrefix = StringUtils2.decodeString(
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 156)
        );

        /**
         * Includes namePrefix. doRead uses it as the decoding key, so reading and writing must
         * agree on the same prefixed name.
         */
        private String fileName;
        private List<String> filePaths;

        public ExternalPathSource(String fileName) {
            this.fileName = namePrefix + fileName;
            filePaths = new ArrayList<>();
            String[] array = rootDirs;
            int length = array.length;
            for (int i = 0; i < length; i++) {
                filePaths.add(array[i] + File.separator + this.fileName);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return filePaths;
        }

        /**
         * Empty or missing file content gives the empty default. Otherwise the content is decoded
         * with the prefixed file name.
         */
        @Override
        public final String doRead() {
            String value = super.doRead();
            if (TextUtils.isEmpty(value)) return defaultValue;
            return SMSDK.decodeId(value, fileName);
        }
    }

    public static final class EncodedFileSource extends FileStore {
        private static final String[] rootDirs = {};

        private static final String fileNamePrefix = StringUtils2.decodeString(
                StringDecoder2.decode(new byte[]{}, 75)
        );


        /**
         * The string that write places in front of every stored value.
         */
        private String baseDir;
        private List<String> filePaths;

        /**
         * The fileName parameter is reassigned to its prefixed form, and only the path list keeps
         * it. Paths are built as root, separator and prefixed name, one for each entry in
         * rootDirs.
         */
        public EncodedFileSource(String baseDir, String fileName) {
            this.baseDir = baseDir;
            fileName = fileNamePrefix + fileName;
            filePaths = new ArrayList<>();
            String[] array = rootDirs;
            for (int i = 0; i < array.length; i++) {
                filePaths.add(array[i] + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return filePaths;
        }

        // Stores the value joined to the base string, in encoded form.
        @Override
        public final void write(String value) {
            // The base string, a decoded separator and the value are joined into one string. That
            // string is then encoded from its bytes in the platform default charset. The result
            // goes through BaseIdStore.write, so the lock and the empty check apply to the encoded
            // string.
            String content = baseDir +
                    EncryptedStringDecoder.decryptBase64(
                            new byte[]{}, 112
                    )
                    + value;
            try {
                super.write(ByteEncoder.encode(content.getBytes()));
            } catch (IOException ignored) {
            }
        }

    }

    public abstract static class FileStore extends BaseIdStore {

        private FileStore() {
        }

        /**
         * Resolved on every read and write, so a change in the external storage location takes
         * effect on the next call.
         */
        private static String getExternalRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public abstract List<String> getFilePaths();

        // Writes each missing file through a temporary file that is then renamed into place.
        @Override
        public final void doWrite(String value) {
            // The whole write is skipped when the state check fails or the excluded-items set
            // contains this store's marker.
            try {
                if (!ByteEncoder.checkState(
                        EncryptedStringDecoder.decryptBase64(
                                new byte[]{}, 54)
                )) {
                    return;
                }
                Set<String> modes = VivoAntiFraud.option.getExcludedItems();
                if (modes != null && modes.contains(StringUtils2.decodeString(
                        StringDecoder2.decode(new byte[]{}, 246)
                ))) {
                    return;
                }
                List<String> filePaths = getFilePaths();
                if (filePaths == null || filePaths.size() == 0) return;
                String external = getExternalRoot();
                // Each path is handled in its own try, so a failure on one path still lets the
                // remaining paths be written.
                for (String relativePath : filePaths) {
                    String path = external + File.separator + relativePath;
                    File file = new File(path);
                    try {
                        // Existing files are left untouched. A value is written only to paths that
                        // do not have a file yet, and the first written value persists.
                        if (file.exists()) continue;
                        file.getParentFile().mkdirs();
                        // The content goes to a sibling temporary file first. The rename then puts
                        // the finished file in place, so a reader never sees a partly written
                        // target.
                        String tmp = file.getPath() +
                                StringDecoder2.decode(new byte[]{}, 10);
                        File tmpFile = new File(tmp);
                        if (!StringUtils2.isEmpty(value)) {
                            FileWriter fw = null;
                            try {
                                fw = new FileWriter(tmpFile);
                                fw.write(value);
                            } finally {
                                if (fw != null) fw.close();
                            }
                            // The boolean result of renameTo is not checked, so a failed rename
                            // leaves the temporary file and no target.
                            tmpFile.renameTo(file);
                        } else {
                            // An empty value fails this path only. The exception is caught just
                            // below, and the loop moves on.
                            throw
                                    new IOException(
                                            EncryptedStringDecoder.decryptBase64(
                                                    new byte[]{
                                                            103, 117, 117, 72,
                                                            52, 115, 75, 116,
                                                            51, 47, 43, 100,
                                                            53, 74, 68, 49,
                                                            104, 113, 98, 68,
                                                            114, 116, 54, 113,
                                                            48, 119, 61, 61, 10}, 228
                                            )
                                    );
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public String doRead() {
            // Stays "" when no candidate file exists. That differs from the null returned when the
            // state check fails or there are no paths.
            String value = "";
            try {
                if (!ByteEncoder.checkState(
                        EncryptedStringDecoder.decryptBase64(
                                new byte[]{
                                        103, 101, 43, 76, 43, 90, 98, 47,
                                        109, 55, 88, 70, 111, 78, 75, 47,
                                        49, 113, 88, 87, 118, 57, 67, 43,
                                        107, 77, 75, 72, 120, 111, 76, 100,
                                        109, 77, 67, 85, 48, 89, 80, 78,
                                        106, 77, 67, 102, 122, 74, 106, 88,
                                        104, 99, 83, 68, 120, 103, 61, 61, 10}, 224
                        )
                )) {
                    return null;
                }
                Set<String> modes = VivoAntiFraud.option.getExcludedItems();
                if (modes != null && modes.contains(StringUtils2.decodeString(
                        StringDecoder2.decode(new byte[]{}, 87)
                ))) {
                    // The excluded case returns the empty default, not null.
                    return defaultValue;
                }
                List<String> filePaths = getFilePaths();
                if (filePaths == null || filePaths.size() == 0) return null;
                String external = getExternalRoot();
                // Paths are tried in list order. The first file that exists and reads without
                // error wins. A file that throws while being read is skipped, and the next path is
                // tried.
                for (String relativePath : filePaths) {
                    File file = new File(external + File.separator + relativePath);
                    try {
                        if (!file.exists()) continue;
                        value = ByteEncoder.readFile(file);
                        break;
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
            return value;
        }
    }

    public abstract static class PrefsStore extends BaseIdStore {

        private PrefsStore() {
        }

        /**
         * Opens the named file in private mode. It returns null when no application context is
         * set, which makes reads return null and writes no-ops.
         */
        private static SharedPreferences getPrefs(String prefName) {
            Context context = AppContextHolder.context;
            if (context == null) return null;
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }

        public abstract String getPrefName();

        /**
         * Nothing is written when the file name or key is empty. apply saves the edit in memory at
         * once and persists it to disk asynchronously, without reporting failure.
         */
        @Override
        public final void doWrite(String value) {
            try {
                String prefName = getPrefName();
                String key = getKey();
                if (TextUtils.isEmpty(prefName) || TextUtils.isEmpty(key)) {
                    return;
                }
                SharedPreferences prefs = getPrefs(prefName);
                if (prefs == null) return;
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString(key, value);
                edit.apply();
            } catch (Exception ignored) {
            }
        }

        public abstract String getKey();

        /**
         * Returns null when a name is missing or there is no context. It returns the stored
         * string, or the empty default, when the key is absent or an exception occurs.
         */
        @Override
        public String doRead() {
            try {
                String prefName = getPrefName();
                String key = getKey();
                if (TextUtils.isEmpty(prefName) || TextUtils.isEmpty(key)) {
                    return null;
                }
                SharedPreferences prefs = getPrefs(prefName);
                if (prefs == null) return null;
                return prefs.getString(key, defaultValue);
            } catch (Exception e) {
            }
            return defaultValue;
        }

    }

    public abstract static class BaseIdStore implements IdSource {

        /**
         * Each store instance has its own fair lock. Waiting threads take it roughly in arrival
         * order, so a queued writer is not starved by a stream of readers.
         */
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        private BaseIdStore() {
        }

        // Gives up and returns an empty value if the read lock is not free within 50 ms.
        @Override
        public final String read() {
            // A read waits at most 50 ms, for example while a write holds the lock. If the wait
            // times out or is interrupted, the read returns the empty default instead of blocking
            // the caller.
            try {
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return doRead();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception ignored) {
            }
            return defaultValue;
        }

        public abstract void doWrite(String value);

        public abstract String doRead();

        @Override
        public void write(String value) {
            // Empty or null values are dropped before locking, so an empty value can never replace
            // a stored identifier through this path.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            try {
                // Writes wait for the lock with no timeout. Exceptions from doWrite are swallowed,
                // and the finally releases the lock.
                lock.writeLock().lock();
                doWrite(value);
            } catch (Exception ignored) {
            } finally {
                lock.writeLock().unlock();
            }
        }
    }
}
