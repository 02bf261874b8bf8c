/*
 * Caches the device's OAID, VAID and a vendor type number behind one lazily created instance. When
 * the manufacturer matches either of two decoded strings, the getters read values through
 * DeviceInfo using the stored context. On other devices they start MdidSdkHelper, whose listener
 * is a dynamic proxy that fills the cached fields later. So a getter may return null or empty at
 * first and a value on a later call. setContext should run before the getters, because they pass
 * along whatever context is stored.
 */
package com.vivo.mobilead.identifier;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.deviceid.listener.IdentifierCallback;
import com.vivo.mobilead.deviceid.listener.ListenerRegistry;
import com.vivo.mobilead.provider.DeviceInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import sdk.logging.SdkLog;

public class IdentifierManager {
    private static volatile IdentifierManager instance;
    private String oaid;
    private String vaid;
    private boolean supported;
    private Context context;
    /**
     * -1 means not yet resolved. getVendorType only replaces it on matching vendors, so on other
     * devices it stays -1 for good.
     */
    private int vendorType = -1;

    /**
     * 回调
     */
    private IdentifierCallback callback = new IdentifierCallback() {
        @Override
        public void onSuccess(String oaid) {
            supported = true;
            IdentifierManager.this.oaid = oaid;
        }

        @Override
        public void onFailure(Exception exception) {
            supported = false;
        }
    };

    /**
     * 是否开始初始化
     */
    private volatile boolean initStarted = false;

    private IdentifierManager() {
    }

    /**
     * 是否为支持的厂商
     *
     * @return true/false
     */
    private static boolean isSupportedVendor() {

        // An empty manufacturer is rejected at once. Otherwise the lower-cased name matches if it
        // contains the first string or starts with the second.
        boolean isSupported = false;
        String manufacturer = Build.MANUFACTURER;

        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }

        if (manufacturer.toLowerCase().contains(StringDecoder2.decode(new byte[]{}, 193))
                || manufacturer.toLowerCase().startsWith(EncryptedStringDecoder.decryptBase64(new byte[]{}, 105))) {
            isSupported = true;
        }
        return isSupported;
    }

    /**
     * 获取OAID
     */
    public String getOaid() {
        // Only a null or empty oaid triggers a lookup. On a non-matching vendor initSdk returns at
        // once while a start is pending, and this call returns the current value.
        if (TextUtils.isEmpty(oaid)) {
            if (isSupportedVendor()) {
                oaid = DeviceInfo.getOaid(context);
            } else {
                initSdk(context);
            }
        }
        return oaid;
    }

    /**
     * 获取VAID
     */
    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            if (isSupportedVendor()) {
                vaid = DeviceInfo.getVaid(context);
            } else {
                initSdk(context);
            }
        }
        return vaid;
    }

    public int getVendorType() {
        // Once readVendorType gives 0, 1 or 2, that value is cached and never read again.
        if (vendorType == -1) {
            if (isSupportedVendor()) {
                vendorType = readVendorType(context);
            }
        }
        return vendorType;
    }

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static IdentifierManager getInstance() {
        if (instance == null) {
            synchronized (IdentifierManager.class) {
                if (instance == null) {
                    instance = new IdentifierManager();
                }
            }
        }
        return instance;
    }

    public void initSdk(Context context) {

        if (this.initStarted) {
            return;
        }

        try {
            this.initStarted = true;

            try {
                // If any probed class is absent, Class.forName throws and InitSdk is never called.
                // The catch below then resets the flag and logs.
                Class.forName(EncryptedStringDecoder.decryptBase64(new byte[]{}, 174));
                Class.forName(EncryptedStringDecoder.decryptBase64(new byte[]{}, 176));
                Class.forName(EncryptedStringDecoder.decryptBase64(new byte[]{}, 225));
                MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Every listener method lands here. With one argument that argument is
                        // checked, with two the second is checked, and any other count only resets
                        // the flag.
                        if (args != null) {
                            if (args.length == 1) {
                                handleSupplier(args[0]);
                            } else if (args.length == 2) {
                                handleSupplier(args[1]);
                            }
                        }
                        // Reset after any callback so a later empty getter can start the SDK
                        // again.
                        IdentifierManager.this.initStarted = false;
                        return null;
                    }

                    private void handleSupplier(Object supplier) {
                        if (supplier instanceof IdSupplier) {
                            IdSupplier idSupplier = (IdSupplier) supplier;
                            try {
                                // Exceptions from the supplier are swallowed. If getVAID throws,
                                // oaid has already been updated.
                                IdentifierManager.this.oaid = idSupplier.getOAID();
                                IdentifierManager.this.vaid = idSupplier.getVAID();
                            } catch (Throwable throwable) {
                            }
                        }
                    }
                }));
            } catch (Throwable e) {
                this.initStarted = false;
                SdkLog.log(StringDecoder2.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 81));
            }
            // Runs even when SDK setup failed, because the inner catch does not leave the outer
            // try.
            ListenerRegistry.register(context, this.callback);
        } catch (Exception e2) {
        }

    }

    public void setContext(Context context) {
        // A null context, or one with no application context, is ignored and the earlier context
        // is kept.
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        this.context = context;
    }

    /**
     * 根据设备信息返回类型：1、0，否则为2
     */
    private int readVendorType(Context context) {
        try {
            String deviceIds = DeviceInfo.getStatus(context);
            // A status equal to the first constant gives 1 and the second gives 0. Anything else,
            // including null or an exception, gives 2.
            if (EncryptedStringDecoder.decryptBase64(new byte[]{}, 239).equals(deviceIds)) {
                return 1;
            } else if (EncryptedStringDecoder.decryptBase64(new byte[]{}, 28).equals(deviceIds)) {
                return 0;
            }
        } catch (Exception e) {
            return 2;
        }
        return 2;
    }
}
