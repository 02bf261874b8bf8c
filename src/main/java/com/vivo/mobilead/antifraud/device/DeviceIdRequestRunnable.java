/*
 * Sets its callback as the module's current server id callback. With a non-empty
 * ConfigRegistry.lastResponse and force false, it answers at once with the manager's id. Otherwise
 * it runs a fresh request from DeviceIdManager.
 */
package com.vivo.mobilead.antifraud.device;

import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.report.ConfigRegistry;

/** Asks for the server device id: the known one at once unless forced, else a new request. */
public class DeviceIdRequestRunnable implements Runnable {
    private final DeviceIdManager manager;
    private final boolean force;
    private final VivoAntiFraud.IDeviceIdCallback callback;

    public DeviceIdRequestRunnable(DeviceIdManager manager, boolean force, VivoAntiFraud.IDeviceIdCallback callback) {
        this.manager = manager;
        this.force = force;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Set before either branch, so later readers of the module's callback get this one. A null
        // callback clears the previous one.
        VivoAntiFraud.setServerIdCallback(callback);
        // Forcing skips the known answer. So does an empty or null last response, which means no
        // request has succeeded yet.
        if (!force && !TextUtils.isEmpty(ConfigRegistry.lastResponse)) {
            if (callback != null) {
                callback.onSuccess(manager.getDeviceId());
            }
            return;
        }
        DeviceIdManager.getRequest(manager).execute();
    }
}
