/*
 * Sends one id request on a RepeatingTask. First it fills the request's body and app key from its
 * suppliers, then builds a RequestFactory from the app key and the app id and secret in the
 * options, and finally hands the body bytes to a new NetworkClient. The reply goes to the
 * request's callback.
 */
package com.vivo.mobilead.antifraud.device;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.net.NetworkClient;
import com.vivo.mobilead.antifraud.net.RequestFactory;
import com.vivo.mobilead.antifraud.thread.RepeatingTask;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public final class IdRequestTask extends RepeatingTask {
    private DeviceIdManager.IdRequest request;

    public IdRequestTask(DeviceIdManager.IdRequest request, boolean enabled, int threadType, boolean atFront, long delayMillis, boolean removePrevious) {
        super(enabled, threadType, false, 0L, false);
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            // A missing supplier leaves the earlier value in place.
            if (DeviceIdManager.IdRequest.getInfoSupplier(request) != null) {
                DeviceIdManager.IdRequest current = request;
                DeviceIdManager.IdRequest.setRequestKey(current,
                        DeviceIdManager.IdRequest.getInfoSupplier(current).getRequestParams());
            }
            if (DeviceIdManager.IdRequest.getKeySupplier(request) != null) {
                DeviceIdManager.IdRequest current = request;
                DeviceIdManager.IdRequest.setAppKey(current,
                        DeviceIdManager.IdRequest.getKeySupplier(current).getKey());
            }
            RequestFactory requestFactory = RequestFactory.create(DeviceIdManager.IdRequest.getAppKey(request),
                    VivoAntiFraud.option.getAppId(), VivoAntiFraud.option.getSecret());
            // The flag passed to send records whether the body contains a constant marker. A null
            // body throws here and nothing is sent.
            boolean contains = DeviceIdManager.IdRequest.getRequestKey(request)
                    .contains(StringDecoder2.decode(new byte[]{}, 36));
            new NetworkClient().setRequestFactory(requestFactory)
                    .send(DeviceIdManager.IdRequest.getRequestKey(request)
                    .getBytes(EncryptedStringDecoder.decryptBase64(new byte[]{}, 206)), contains,
                    null, request.callback);
        } catch (Exception exception) {
        }
    }
}
