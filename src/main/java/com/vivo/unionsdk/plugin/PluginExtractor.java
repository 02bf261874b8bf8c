/*
 * Copies native libraries out of a plugin archive into a directory, choosing which CPU ABI to use.
 * extractPlugin creates the target directory and asks findSupportedAbis for candidate ABIs.
 * extractForAbis then tries each candidate in order until extractEntries reports success for one.
 * Candidates are the ABIs that the host app's own APK packages libraries for and that the device
 * supports, kept in the device's preference order.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import guard.text.internal.codec.impl.StringCipher;
import app.core.text.StringDecoder;

/**
 * 插件释放类
 */
public class PluginExtractor {

    public static void extractPlugin(Context context, String pluginArchive, String extractDir) throws IOException {
        File pluginDir = new File(extractDir);
        pluginDir.mkdirs();

        ArrayList<String> supportedAbis = findSupportedAbis(context);
        extractForAbis(pluginArchive, pluginDir, supportedAbis);
    }


    /**
     * Opens the archive once and reuses it for each attempt; if no ABI succeeds, it returns
     * without raising an error.
     */
    private static void extractForAbis(String pluginArchive, File tempDir, ArrayList<String> supportedAbis) throws IOException {
        try (ZipFile zipFile = new ZipFile(pluginArchive)) {
            for (String abi : supportedAbis) {
                boolean ok = extractEntries(zipFile, abi, tempDir);
                if (ok) {
                    LOG.d(StringCipher.decode(new byte[]{}, 210), StringCipher.decode(new byte[]{}, 169) + abi);
                    return;
                }
            }
        }
    }

    private static ArrayList<String> findSupportedAbis(Context context) throws IOException {

        ArrayList<String> pluginAbis = new ArrayList<>();
        // Reads the host app's installed APK, not the plugin archive, and takes the middle part of
        // each matching entry name that splits into exactly three parts, adding each ABI once.
        try (ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.startsWith(StringDecoder.decode(new byte[]{}, 77)) && name.endsWith(StringCipher.decode(new byte[]{}, 17))) {
                    String[] split = name.split(StringDecoder.decode(new byte[]{}, 160));
                    if (split.length == 3 && !pluginAbis.contains(split[1])) {
                        pluginAbis.add(split[1]);
                    }
                }
            }
        }
        LOG.d(StringCipher.decode(new byte[]{}, 235), StringCipher.decode(new byte[]{}, 211) + pluginAbis);

        ArrayList<String> appAbis = new ArrayList<>();
        // API 21 and above report a preference-ordered list; older releases expose only a primary
        // ABI and an optional secondary one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            appAbis.add(Build.CPU_ABI);
            final String cpuAbi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(cpuAbi2)) {
                appAbis.add(cpuAbi2);
            }
        }
        LOG.d(StringCipher.decode(new byte[]{}, 173), StringCipher.decode(new byte[]{}, 102) + appAbis);

        ArrayList<String> resultAbis = new ArrayList<>();
        // Iterating device ABIs rather than plugin ABIs keeps the device's preference order; e.g.
        // device [arm64-v8a, armeabi-v7a] with packaged [armeabi-v7a, x86] gives [armeabi-v7a].
        for (String abi : appAbis) {
            if (pluginAbis.contains(abi)) {
                resultAbis.add(abi);
            }
        }
        // With no overlap, a single fixed fallback ABI is returned, so the caller always gets at
        // least one candidate.
        if (resultAbis.isEmpty()) {
            resultAbis.add(StringDecoder.decode(new byte[]{}, 78));
        }
        LOG.d(StringCipher.decode(new byte[]{}, 195), StringCipher.decode(new byte[]{}, 178) + resultAbis);
        return resultAbis;

    }

    /**
     * Returns true when the archive has no library entries at all, or when at least one library
     * for this ABI was copied; it returns false only when libraries exist but none match this ABI.
     */
    private static boolean extractEntries(ZipFile zipFile, String abi, File extractDir) throws IOException {
        LOG.d(StringDecoder.decode(new byte[]{}, 14), StringCipher.decode(new byte[]{}, 48) + abi);
        byte[] buf = null;
        boolean hasSo = false;
        final String filePrefix = StringDecoder.decode(new byte[]{}, 141) + abi + StringCipher.decode(new byte[]{}, 22);
        final Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            // Relies on entries being ordered by name: entries before 'l' are skipped, and the
            // first one after 'l' ends the scan, so only names starting with 'l' are examined.
            if (name.charAt(0) < 'l') {
                continue;
            }

            if (name.charAt(0) > 'l') {
                break;
            }

            // Once one entry with the library prefix has been seen, hasSo stays true and later
            // entries skip this check, going straight to the suffix and ABI-prefix filter.
            if (!hasSo && !name.startsWith(StringCipher.decode(new byte[]{}, 35))) {
                continue;
            }

            hasSo = true;

            if (!name.endsWith(StringDecoder.decode(new byte[]{}, 9)) || !name.startsWith(filePrefix)) {
                continue;
            }

            // buf is allocated only on the first matching entry, so a non-null buf at the end
            // shows that something was extracted.
            if (buf == null) {
                LOG.d(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 211) + abi);
                buf = new byte[8192];
            }

            // Only the file name is kept, so libraries are written flat into extractDir whatever
            // their path inside the archive.
            String libName = name.substring(name.lastIndexOf('/') + 1);
            final File destinationFile = new File(extractDir, libName);
            LOG.d(StringCipher.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 162) + entry.getName() + StringDecoder.decode(new byte[]{}, 167) + abi);
            InputStream inputStream = zipFile.getInputStream(entry);
            FileUtils.copyToFile(inputStream, destinationFile, true);
        }
        if (!hasSo) {
            LOG.d(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 23));
            return true;
        }
        return buf != null;
    }

}
