/*
 * Builds a map of report parameters and sends it through DataLoader.request to one of two
 * endpoints, chosen by whether reportNum is 0. The parameters include product name, a
 * session-style device id, timestamps, package and platform versions, target, account alias,
 * optional channel params and device identifiers. reportEvent calls fillParams, which fills the
 * shared fields and then calls fillDeviceIds last. A lazily created singleton holds the
 * application context, the cached device id and a Handler on its own started HandlerThread.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.AbilityChecker;
import com.vivo.unionsdk.account.ReportConfig;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.l.PreferenceIdReader;
import com.vivo.unionsdk.l.VaidIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder;

public class DeviceInfoReporter {
    /**
     * Created once by getInstance under the class lock and never cleared afterwards.
     */
    private static DeviceInfoReporter instance;
    /**
     * Filled once in the static block; if the first entry fillDeviceIds reads from the map is in
     * this list, no device ids are added.
     */
    private static final List<String> blockedValues;
    /**
     * Cache for getDeviceId; it stays null or empty until the first lookup succeeds.
     */
    private String deviceId;
    private Context appContext;


    /**
     * Bound to the looper of the thread started in the constructor, so work posted through
     * getHandler runs on that background thread.
     */
    private Handler handler;


    private DeviceInfoReporter(Context context) {
        this.appContext = context;
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 113));
        // The thread is started before getLooper is called, because getLooper returns null for a
        // thread that is not alive.
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    static {
        ArrayList<String> blocked = new ArrayList<>();
        blocked.add(EncryptedStringDecoder.decryptBase64(new byte[]{}, 164));
        blocked.add(StringDecoder.decode(new byte[]{}, 114));
        blocked.add(EncryptedStringDecoder.decryptBase64(new byte[]{}, 193));
        blocked.add(StringDecoder.decode(new byte[]{}, 130));
        blocked.add(StringDecoder.decode(new byte[]{}, 74));
        blocked.add(EncryptedStringDecoder.decryptBase64(new byte[]{}, 80));
        blocked.add(StringDecoder.decode(new byte[]{}, 129));
        blocked.add(EncryptedStringDecoder.decryptBase64(new byte[]{}, 195));
        blocked.add(EncryptedStringDecoder.decryptBase64(new byte[]{}, 117));
        blocked.add(EncryptedStringDecoder.decryptBase64(new byte[]{}, 156));
        blocked.add(EncryptedStringDecoder.decryptBase64(new byte[]{}, 188));
        blocked.add(StringDecoder.decode(new byte[]{}, 117));
        blockedValues = blocked;
    }

    /**
     * Synchronization makes concurrent first calls create a single instance. Only the application
     * context is kept, so a passed Activity is not retained, and the context argument of later
     * calls is ignored.
     */
    public static synchronized DeviceInfoReporter getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoReporter(context.getApplicationContext());
        }
        return instance;
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * reportNum both picks the endpoint (0 versus any other value) and is written into the map by
     * fillParams as its decimal string. The caller's map is filled in place before the request is
     * made.
     */
    public static void reportEvent(HashMap<String, String> params, Context context, int reportNum, String packageName, String target, String accountAliasValue, boolean needChannelParams) {
        fillParams(params, context, reportNum, packageName, target, accountAliasValue, needChannelParams);
        DataLoader.request(reportNum == 0 ? StringDecoder.decode(new byte[]{}, 200) :
                        EncryptedStringDecoder.decryptBase64(new byte[]{}, 13), params, null,
                null);
    }

    /**
     * Lookup order is the field cache, then the session id held by AbilityChecker, then a new
     * random UUID. The UUID is handed back through setSessionId, so later calls and later
     * instances reuse it instead of generating another.
     */
    public String getDeviceId() {
        String id = this.deviceId;
        if (TextUtils.isEmpty(id)) {
            id = AbilityChecker.getInstance(this.appContext).getSessionId();
            this.deviceId = id;
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                this.deviceId = id;
                AbilityChecker.getInstance(this.appContext).setSessionId(id);
            }
        }
        return id;
    }

    private static void fillParams(HashMap<String, String> params, Context context, int reportNum, String packageName, String target, String accountAliasValue, boolean isNeedChannelParams) {
        if (params == null) {
            params = new HashMap<>();
        }
        // With no target given, a plugin registered for packageName supplies both target and
        // account alias. Without such a plugin, only target is replaced by the caller package and
        // the passed alias is kept.
        if (TextUtils.isEmpty(target)) {
            PluginParams pluginParams = PluginRegistry.getInstance().findPluginByPackage(packageName);
            if (pluginParams != null) {
                target = pluginParams.getTarget();
                accountAliasValue = pluginParams.getAccountIdAlias();
            } else {
                target = PluginRegistry.getInstance().getCallerPackage();
            }
        }
        String name = Device.getProductName();
        params.put(StringDecoder.decode(new byte[]{}, 4), name);
        String deviceId = getInstance(context).getDeviceId();
        params.put(StringDecoder.decode(new byte[]{}, 2), deviceId);
        // The two time entries come from separate currentTimeMillis calls: one as epoch
        // milliseconds, one as Date.toString text.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        params.put(StringDecoder.decode(new byte[]{}, 10), timeStamp);
        String time = StringDecoder.decode(new byte[]{}, 86);
        // A failure building the date entry is only logged, so the remaining fields are still
        // filled.
        try {
            params.put(time, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable th) {
            LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 39), th.toString());
        }
        String packageVersion = Helpers.formatPackageVersion(context);
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 163), packageVersion);
        String type = String.valueOf(reportNum);
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 145), type);
        params.put(StringDecoder.decode(new byte[]{}, 6), packageName);
        params.put(StringDecoder.decode(new byte[]{}, 174), EncryptedStringDecoder.decryptBase64(new byte[]{}, 158));
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 48), target);
        params.put(StringDecoder.decode(new byte[]{}, 69), accountAliasValue);
        // The app version code is added only while ReportConfig is enabled; concatenating with ""
        // turns the number into a string.
        if (ReportConfig.getInstance().isEnabled()) {
            String appVersion = "" + Helpers.getAppVersionCode(context, EncryptedStringDecoder.decryptBase64(new byte[]{}, 40));
            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 252), appVersion);
        }
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder.decode(new byte[]{}, 188), sdkVersion);
        // The value is a fixed prefix joined to the version reported by DynamicClientManager.
        String sdk = EncryptedStringDecoder.decryptBase64(new byte[]{}, 166) + DynamicClientManager.getInstance().getSdkVersion();
        params.put(StringDecoder.decode(new byte[]{}, 62), sdk);
        if (isNeedChannelParams) {
            String channelParams = ChannelInfoLoader.getInstance().getChannelParams();
            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 99), channelParams);
        }
        // Device ids are added after all other entries.
        fillDeviceIds(params, context);
    }

    public static void fillDeviceIds(HashMap<String, String> params, Context context) {
        String deviceOaidValue = params.get(StringDecoder.decode(new byte[]{}, 180));
        // Values in the blocked list skip the device id collection entirely.
        if (!TextUtils.isEmpty(deviceOaidValue) && blockedValues.contains(deviceOaidValue)) {
            LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 51), EncryptedStringDecoder.decryptBase64(new byte[]{}, 219));
            return;
        }
        String prefVaid = params.get(StringDecoder.decode(new byte[]{}, 215));
        // The second early return applies when the first value equals either of two constants and
        // the second entry is empty.
        if ((TextUtils.equals(deviceOaidValue, EncryptedStringDecoder.decryptBase64(new byte[]{}, 197)) || TextUtils.equals(deviceOaidValue, EncryptedStringDecoder.decryptBase64(new byte[]{}, 234))) && TextUtils.isEmpty(prefVaid)) {
            LOG.i(EncryptedStringDecoder.decryptBase64(new byte[]{}, 42), EncryptedStringDecoder.decryptBase64(new byte[]{}, 189));
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // API level 28 and above is Android 9 or newer; below it, no id info is requested at all.
        if (sdkInt >= 28) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if (idInfo != null) {
                String vaid = idInfo.getVaid();
                params.put(StringDecoder.decode(new byte[]{}, 4) ,
                        vaid);
                // The second id comes from getVaidValue only when idInfo is a VaidIdInfo.
                // Otherwise, or when that value is empty, it falls back to PreferenceIdReader with
                // "" as default.
                if (!(idInfo instanceof VaidIdInfo)) {
                    prefVaid = "";
                } else {
                    prefVaid = ((VaidIdInfo) idInfo).getVaidValue();
                }
                if (TextUtils.isEmpty(prefVaid)) {
                    prefVaid = new PreferenceIdReader(context).getValue(StringDecoder.decode(new byte[]{}, 81), "");
                }
                params.put(StringDecoder.decode(new byte[]{}, 86), prefVaid);
            } else {
                // Without id info, two entries are set to empty strings instead of being left
                // absent.
                params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 72), "");
                params.put(StringDecoder.decode(new byte[]{}, 0 ), "");
            }
        }
        if (context != null) {
            // IMEI is read only when this default-preferences flag is true (default false) and the
            // API level is below 29, which is Android 10.
            boolean readImei = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(EncryptedStringDecoder.decryptBase64(new byte[]{}, 225), false);
            sdkInt = Build.VERSION.SDK_INT;
            if (readImei && sdkInt < 29) {
                String imei = Device.getImei(context);
                params.put(StringDecoder.decode(new byte[]{}, 60), imei);
            }
        }
    }
}
