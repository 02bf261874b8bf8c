/*
 * Reads the channel string embedded in the running app's own installed package file on a worker
 * thread and hands it to a ChannelInfoCallback. readChannel wraps the context, the package name
 * and the callback in a ChannelReadTask and queues it. The task finds the package's source file,
 * picks a reader by the mode detected for that file, and reports the channel, or an empty string
 * on any failure.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.unionsdk.account.ReportConfig;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder;

public class ChannelLoader {
    /**
     * The caller's own package name is used, so only the running app's package file is read.
     */
    public static void readChannel(Context context, ChannelInfoCallback callback) {
        ChannelReadTask task = new ChannelReadTask(context, context.getPackageName(), callback);
        ThreadUtils.runOnWorkerThread(task);
    }

    public static class ChannelReadTask extends SafetyTask {

        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // Without a callback there is nowhere to deliver the result, so the package file is
            // not read at all.
            if (callback == null) {
                return;
            }
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
                File sourceFile = new File(ai.sourceDir);
                // The mode decides which reader's result is kept. Mode 1 switches to
                // V1ChannelReader and mode 2 to V2ChannelReader, while any other value keeps the
                // generic ChannelReaderUtil result read on the next line.
                int mode = ChannelReaderUtil.getMode(sourceFile, packageName);
                ChannalInfo wcd = ChannelReaderUtil.readChannel(sourceFile, packageName);
                if (mode == 1) {
                    wcd = V1ChannelReader.readChannel(sourceFile, packageName);
                } else if (mode == 2) {
                    wcd = V2ChannelReader.readChannl(sourceFile, packageName);
                }
                // An invalid read is logged only when ReportConfig is enabled, with the stored
                // exception if one was captured. The callback then gets "" rather than null.
                if (!wcd.isRight()) {
                    if (ReportConfig.getInstance().isEnabled()) {
                        if (wcd.mException != null) {
                            LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 231), wcd.mException);
                        } else {
                            LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 218));
                        }
                    }
                    callback.onReadResult("");
                    return;
                }
                String channal = wcd.getChannel();
                LOG.i(StringDecoder.decode(new byte[]{}, 5), EncryptedStringDecoder.decryptBase64(new byte[]{}, 142) + channal);
                callback.onReadResult(channal);
            } catch (Exception e) {
                LOG.e(EncryptedStringDecoder.decryptBase64(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 12), e);
                callback.onReadResult("");
            }
        }
    }
}
