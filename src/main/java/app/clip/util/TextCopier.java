/*
 * Copies the DeviceInfo device code to the system clipboard as plain text labelled "device".
 */
package app.clip.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.device.DeviceInfo;

/**
 * Puts the device code on the clipboard (for support requests).
 */
public class TextCopier {

    public static void copy(Context context) throws Exception {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws rather than returning quietly, so the caller learns that nothing was copied.
        if (clipboard == null) {
            throw new IllegalStateException("no clipboard");
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("device", DeviceInfo.getDeviceCode()));
    }
}
