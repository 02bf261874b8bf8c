package app.config4;

import com.device.DeviceInfo;

import java.util.HashMap;

/** Adds the common request params (package, channel, device) to an ad's params. */
public class QueryBuilder {

    public static void appendCommonParams(HashMap<String, String> params) {
        if (params == null) return;
        params.put("pkg", DeviceInfo.getAppPackageName());
        params.put("channel", DeviceInfo.getChannelId());
        params.put("brand", DeviceInfo.getBrandName());
        params.put("model", DeviceInfo.getDeviceName());
    }
}
