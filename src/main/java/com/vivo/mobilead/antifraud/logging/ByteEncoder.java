/*
 * Static helpers for building and checking anti-fraud payloads: gzip plus Base64 packing, SHA-256
 * hex digests, permission checks against the context in AppContextHolder, and whole-file reads.
 * They share no state other than that context, and each call stands on its own.
 */
package com.vivo.mobilead.antifraud.logging;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.device.ReportInfo;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.GZIPOutputStream;

/** Encoding helpers of the anti-fraud module: gzip+Base64, digests, permission checks, file reads. */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    /** Base64 (no wrap) of the gzipped bytes. */
    public static String encode(byte[] data) throws IOException {
        // The gzip stream has to be closed before out.toByteArray(), because closing writes the
        // gzip trailer. The finally block closes it, and if write throws, the exception still
        // reaches the caller.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            closeQuietly(gzip);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The report as JSON. */
    public static Object encode(ReportInfo info) {
        return info.toJson();
    }

    /** Hex SHA-256 of the UTF-8 text. */
    public static String digest(String text) {
        try {
            // Each of the 32 hash bytes becomes two lowercase hex digits, so the result is 64
            // characters. A negative byte such as -1 is formatted as "ff".
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If SHA-256 cannot be used, the result falls back to the decimal String.hashCode of
            // the text, which is shorter and not hex.
            return String.valueOf(text.hashCode());
        }
    }

    /** Whether the app holds the permission. */
    public static boolean checkState(String permission) {
        Context context = AppContextHolder.context;
        // This gives false when no context has been stored yet, as well as when the permission is
        // not granted to this process's pid and uid.
        return context != null
                && context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static String readFile(File file) throws IOException {
        // The constructor throws before the try when the file is missing, so the caller gets
        // FileNotFoundException. Otherwise the whole file is decoded as UTF-8.
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * A null argument is ignored, and an IOException thrown by close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
