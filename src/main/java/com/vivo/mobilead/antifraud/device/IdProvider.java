package com.vivo.mobilead.antifraud.device;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.cell.BatteryInfo;
import com.vivo.mobilead.antifraud.cell.BuildInfo;
import com.vivo.mobilead.antifraud.cell.EmulatorDetector;
import com.vivo.mobilead.antifraud.cell.EnvironmentChecker;
import com.vivo.mobilead.antifraud.deviceid.VendorIdResolver;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

/** The device's identity: the phone maker's id, and the device payload of the server id request. */
public class IdProvider {
    /** Flag bit 0: the app runs in test mode. */
    public static final int FLAG_TEST = 1;
    /** Flag bit 1: the server's config is missing or turns the full payload off. */
    public static final int FLAG_NO_CONFIG = 2;
    private static final IdProvider INSTANCE = new IdProvider();

    public static IdProvider getInstance() {
        return INSTANCE;
    }

    /** The phone maker's device id, "" when none can be read. */
    public String getIdentifier() {
        return AppContextHolder.context == null ? "" : new VendorIdResolver(AppContextHolder.context).readDeviceId();
    }

    /** The request body: device facts, stored ids and the maker's id, as JSON; fewer build fields with FLAG_NO_CONFIG. */
    public String getIdentifier(int flags) {
        JSONObject body = new JSONObject();
        try {
            ReportInfo info = new ReportInfo();
            info.setOsVersion(Build.VERSION.RELEASE);
            info.setDeviceModel(Build.MODEL);
            if (VivoAntiFraud.option != null) {
                info.setAppId(VivoAntiFraud.option.getAppId());
                info.setOptionValue(VivoAntiFraud.option.getOptionValue());
            }
            DeviceIdCollector.getInstance().fillDeviceIds(info);
            body.put("info", info.toJson());
            body.put("build", new JSONObject(BuildInfo.collectBuildInfo((flags & FLAG_NO_CONFIG) == 0)));
            body.put("battery", new JSONObject(BatteryInfo.collectBatteryInfo()));
            body.put("env", EmulatorDetector.buildFingerprint(Build.DEVICE, Build.MODEL));
            body.put("emulator", EnvironmentChecker.isEmulator());
            body.put("vendorId", getIdentifier());
            body.put("test", (flags & FLAG_TEST) != 0);
        } catch (JSONException | RuntimeException e) {
            return "";
        }
        return body.toString();
    }
}
