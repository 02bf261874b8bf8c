/*
 * File helpers: hashing a file to hex, copying a stream into a file, deleting recursively and
 * closing quietly. Errors are logged and come back as null or false rather than being thrown.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtils {

    /** The file's digest by that algorithm in hex, null when it can't be read. */
    public static String digest(File file, String algorithm) {
        // Reads in 8 KB chunks, so a large file is never held in memory whole.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Two lowercase hex digits per byte, leading zero kept: byte 0x0a becomes 0a, and
                // an MD5 digest gives 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LOG.e("FileUtils", "digest " + file, e);
            return null;
        }
    }

    /**
     * Creates missing parent directories and overwrites an existing dest. The output is always
     * closed; the input is closed only when closeInput is true.
     */
    public static boolean copyToFile(InputStream in, File dest, boolean closeInput) {
        OutputStream out = null;
        try {
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // A copy that fails partway leaves whatever was written in dest.
            return true;
        } catch (Exception e) {
            LOG.e("FileUtils", "copy to " + dest, e);
            return false;
        } finally {
            closeQuietly(out);
            if (closeInput) {
                closeQuietly(in);
            }
        }
    }

    /**
     * Depth first: children go before their directory, because a directory that is not empty can't
     * be deleted. listFiles returns null for a plain file, which ends the recursion. Failed
     * deletions are not reported.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Accepts null, and errors from close are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // nothing to do
        }
    }
}
