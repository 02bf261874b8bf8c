/*
 * Installs, loads and removes a downloaded plugin archive whose path is held in info.downloadUrl.
 * installPlugin verifies the archive, extracts its native libraries into a per-package directory
 * under the app's files dir, marks the info enabled and registers it. createClassLoader builds a
 * class loader over the archive, using dex and native-library directories under a base directory.
 * deletePlugin removes a base directory and the archive. Each method names its base directory from
 * the files dir and info.packageName.hashCode().
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.client2.FallbackClassLoader;
import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.plugin.info.PluginInfo;
import com.vivo.unionsdk.plugin.info.PluginManager;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.util.Set;

import guard.text.internal.codec.impl.StringCipher;
import app.core.text.StringDecoder;

public class PluginLoader {

    public static boolean installPlugin(Context context, PluginInfo info) {
        if (!verifyPlugin(info)) {
            return false;
        }
        try {
            // An already enabled plugin is accepted without re-extracting, but verification runs
            // first, so a changed archive is rejected even then.
            if (info.enabled) {
                return true;
            }
            final String nativeLibraryDir = context.getFilesDir().getAbsolutePath() + StringCipher.decode(new byte[]{}, 125) + info.packageName.hashCode();
            final String nativeLibrarySubDir = nativeLibraryDir + StringCipher.decode(new byte[]{}, 103);
            PluginExtractor.extractPlugin(context, info.downloadUrl, nativeLibrarySubDir);

            // enabled is set only after extraction succeeds, so a failed extraction leaves the
            // plugin to be extracted again on the next install.
            info.enabled = true;
            PluginManager.getInstance(context).register(info);
            return true;
        } catch (Exception e) {
            StabilityReporter.getInstance().report(e, false);
        }
        return false;
    }

    public static ClassLoader createClassLoader(Context context, PluginInfo info) {
        final PackageInfo packageInfo = context.getPackageManager().
                getPackageArchiveInfo(info.downloadUrl, PackageManager.GET_META_DATA);
        // Meta-data entries whose key has a fixed prefix are copied into the SDK config before the
        // class loader is built.
        final Bundle bundle = packageInfo.applicationInfo.metaData;
        if (bundle != null) {
            final Set<String> keySet = bundle.keySet();
            for (String s : keySet) {
                if (!TextUtils.isEmpty(s) && s.startsWith(StringCipher.decode(new byte[]{}, 116))) {
                    SdkClientManager.getInstance().putConfig(s, bundle.getString(s));
                }
            }
        }
        SdkClientManager.getInstance().putConfig(StringCipher.decode(new byte[]{}, 200), info.downloadUrl);
        final String nativeLibraryDir = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 172) + info.packageName.hashCode();
        final String dexPath = nativeLibraryDir + StringCipher.decode(new byte[]{}, 59);
        final String nativeLibraryPath = nativeLibraryDir + StringCipher.decode(new byte[]{}, 57);
        new File(nativeLibraryPath).mkdirs();

        // The constructor receives the loader of the framework Context class, and setParentLoader
        // then passes this class's own loader; how lookups are split between them is decided by
        // FallbackClassLoader.
        FallbackClassLoader loader = new FallbackClassLoader(info.downloadUrl,
                nativeLibraryPath,
                dexPath,
                Context.class.getClassLoader());

        loader.setParentLoader(PluginLoader.class.getClassLoader());
        return loader;
    }

    public static void deletePlugin(Context context, PluginInfo info) {
        final String nativeLibraryDir = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 180) + info.packageName.hashCode();
        //删除插件
        FileUtils.delete(new File(nativeLibraryDir));
        //删除插件压缩包
        FileUtils.delete(new File(info.downloadUrl));
    }

    private static boolean verifyPlugin(PluginInfo info) {
        if (info == null) {
            return false;
        }
        File file = new File(info.downloadUrl);
        // only plugins of type 1 with a version code above 4771 are accepted
        boolean compatible = 1 == info.pluginType && 4771 < info.versionCode;
        if (!compatible) {
            LOG.e(StringCipher.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 122));
            return false;
        }

        // The archive's digest is compared with info.pluginName, so that field must carry the
        // expected digest for the plugin to pass.
        String digest = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 48));
        if (!TextUtils.equals(digest, info.pluginName)) {
            LOG.e(StringDecoder.decode(new byte[]{}, 55), StringCipher.decode(new byte[]{}, 249) + info.pluginName
                    + StringDecoder.decode(new byte[]{}, 154)
                    + digest);
            return false;
        }
        // As the last check, the SHA-256 of the archive's signing certificate must equal one fixed
        // value; each failed check logs and returns false before any later check runs.
        final String signatureSha256 = Helpers.getSignatureSha256(info.downloadUrl);
        if (!StringCipher.decode(new byte[]{}, 250).equals(signatureSha256)) {
            LOG.e(StringDecoder.decode(new byte[]{}, 165), StringCipher.decode(new byte[]{}, 129) + signatureSha256);
            return false;
        }
        return true;
    }
}
