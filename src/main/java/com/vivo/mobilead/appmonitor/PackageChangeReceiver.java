/*
 * Forwards each matching broadcast from the receiver that AppStateMonitor registers to the monitor
 * singleton.
 */
package com.vivo.mobilead.appmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.text.EncryptedStringDecoder;

public class PackageChangeReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        //解析intent获取具体事件
        if(intent.getAction() != null && intent.getAction().equals(EncryptedStringDecoder.decryptBase64(new byte[]{}, 58)) &&
                intent.getData() != null){
            // The data URI's scheme-specific part, the text after its colon, becomes the key
            // looked up in pending entries.
            AppStateMonitor.getInstance().onPackageAdded(intent.getData().getSchemeSpecificPart());
        }
    }
}
