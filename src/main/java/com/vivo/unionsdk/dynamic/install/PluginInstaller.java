/*
 * Downloads a plugin package, saves it in the app's files directory and installs it, then reports
 * the outcome. downloadAndInstall streams the payload URL through DataLoader and copies the stream
 * to a file named after the payload's package. It then calls installFromFile, which reads the
 * archive metadata, checks the file digest against the payload and passes a PluginInfo to
 * PluginLoader. installFromFile returns an integer code: 0 success, -1 missing context or payload,
 * 3 unreadable archive, 2 no usable metadata number, 4 digest mismatch, 5 loader refusal. On a
 * failed install the plugin is deleted and the code is sent to StabilityReporter2.
 */
package com.vivo.unionsdk.dynamic.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;
import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.plugin.info.PluginInfo;
import com.vivo.unionsdk.plugin.update.remote.payload.PluginPayload;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.StreamLoadCallback;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PluginInstaller {

    public static int installFromFile(Context context, String pluginPath, PluginPayload pluginPayload) {
        return doInstallFromFile(context, pluginPath, pluginPayload);
    }

    private static int doInstallFromFile(Context context, String pluginPath, PluginPayload pluginPayload) {
        if (context == null || pluginPayload == null) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 34));
            return -1;
        }

        // Stays 0 unless the metadata yields a nonzero number; 0 is the rejection signal checked
        // after the try block.
        int foreignOsVersion = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(pluginPath, PackageManager.GET_META_DATA);
            if (packageInfo == null) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 81));
                return 3;
            }

            // If the archive carries no metadata bundle, metaData is null and this call throws, so
            // the catch turns it into code 2 instead of a crash.
            Object obj = packageInfo.applicationInfo.metaData.get(EncryptedStringDecoder.decode(new byte[]{}, 221));
            if (obj != null) {
                // With 0 as the fallback, a value that doesn't parse leaves the version at 0 and
                // the package is rejected with code 2.
                foreignOsVersion = Helpers.stringToInt(obj.toString(), 0);
            }
        } catch (Exception e) {
            LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 203), e);
            foreignOsVersion = 0;
        }

        if (foreignOsVersion == 0) {
            LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 113));
            return 2;
        }

        File pluginFile = new File(pluginPath);

        String plugin32Md5 = FileUtils.digest(pluginFile, StringDecoder2.decode(new byte[]{}, 100));
        // A payload with no expected digest is rejected like a mismatch; the comparison ignores
        // case, so upper- and lower-case hex strings both match.
        if (TextUtils.isEmpty(pluginPayload.fileMd5) || !pluginPayload.fileMd5.equalsIgnoreCase(plugin32Md5)) {
            LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 100));
            return 4;
        }

        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.priority = -1;
        // The name is a second digest of the same file, so identical bytes always produce the same
        // plugin name.
        pluginInfo.pluginName = FileUtils.digest(pluginFile, StringDecoder2.decode(new byte[]{}, 219));
        pluginInfo.packageName = pluginPayload.packageName;
        pluginInfo.versionCode = pluginPayload.versionCode;
        // The metadata number read from the archive becomes the plugin's minimum SDK version.
        pluginInfo.minSdkVersion = foreignOsVersion;
        // Holds the local file path here, not the remote address.
        pluginInfo.downloadUrl = pluginPath;

        boolean install = PluginLoader.installPlugin(context, pluginInfo);
        String message = StringDecoder2.decode(new byte[]{}, 227) + install;
        LOG.d(StringDecoder2.decode(new byte[]{}, 114), message);
        // Maps the loader's boolean to 0 on success or 5 on failure.
        return !install ? 5 : 0;
    }

    public static void downloadAndInstall(final Context context, final PluginPayload payload) {
        if (payload == null) {
            LOG.d(EncryptedStringDecoder.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 138));
            return;
        }

        String message = StringDecoder2.decode(new byte[]{}, 211) + payload.packageName;
        LOG.d(StringDecoder2.decode(new byte[]{}, 250), message);
        DataLoader.loadStream(payload.downloadUrl, 1, null, new StreamLoadCallback() {
            @Override
            public void onStreamLoaded(InputStream ins) {
                String versionCode;
                PluginInfo pluginInfo = new PluginInfo();
                pluginInfo.versionCode = payload.versionCode;
                pluginInfo.packageName = payload.packageName;
                pluginInfo.priority = -1;

                // Computed once so the start report and every result report use the same version
                // string.
                versionCode = String.valueOf(pluginInfo.versionCode);

                StabilityReporter2.reportInstallStart(context, String.valueOf(pluginInfo.versionCode));

                // The file name depends only on the package name, so a later download of the same
                // package writes to the same path.
                String pluginPath = context.getFilesDir().getAbsolutePath() + EncryptedStringDecoder.decode(new byte[]{}, 171) + payload.packageName;
                if (FileUtils.copyToFile(ins, new File(pluginPath), false)) {
                    int result = installFromFile(context, pluginPath, payload);
                    // Any nonzero code from installFromFile leads here; a failed delete is only
                    // logged, so the failure report below still runs.
                    if (result != 0) {
                        LOG.e(StringDecoder2.decode(new byte[]{}, 249), EncryptedStringDecoder.decode(new byte[]{}, 41));
                        try {
                            PluginLoader.deletePlugin(context, pluginInfo);
                        } catch (Exception e) {
                            LOG.e(StringDecoder2.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 141));
                        }
                        //插件安装失败
                        StabilityReporter2.reportInstallResult(context, 1, result, versionCode);

                    } else {
                        LOG.d(StringDecoder2.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 220));
                        //插件安装成功
                        StabilityReporter2.reportInstallResult(context, 0, result, versionCode);
                    }

                } else {
                    //下载插件失败
                    StabilityReporter2.reportInstallResult(context, 1, 1, versionCode);
                    // Reached when the stream couldn't be written to disk; it is reported with
                    // status 1 and code 1, a value installFromFile never returns.
                    LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 232), EncryptedStringDecoder.decode(new byte[]{}, 165));
                }
            }

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                // Load failures are only logged; reportInstallStart runs only inside
                // onStreamLoaded, so nothing is reported for them.
                LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 46));
            }
        }, null);
    }
}
