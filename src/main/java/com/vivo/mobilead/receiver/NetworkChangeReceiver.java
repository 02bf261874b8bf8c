/*
 * Restarts the ad controller, first resetting and then starting it, on the first network broadcast
 * that finds a connection.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.AdController;
import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * @Description: 网络状态监听广播
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * This is set only after a connected broadcast, so broadcasts seen while offline keep the
     * receiver armed. It is never cleared, so later reconnects are ignored by this instance.
     */
    private boolean handled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.info(StringDecoder2.decode(new byte[]{}, 223), EncryptedStringDecoder.decryptBase64(new byte[]{}, 179));
        if (handled) {
            //避免多次回调
            LogUtil.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 48));
            return;
        }
        // The type is read using ContextManager's context, not the broadcast's context. Only a
        // non-zero type triggers the restart.
        int connectionType = NetworkUtil.getConnectionType(ContextManager.getInstance().getContext());
        if (connectionType != 0) {
            LogUtil.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 121));
            handled = true;
            AdController.getInstance().reset();
            AdController.getInstance().start();
        }
    }
}
