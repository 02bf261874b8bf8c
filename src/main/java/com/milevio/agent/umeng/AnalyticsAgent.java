/*
 * Adapts the AnalyticsSdk interface to MobclickAgent and UMGameAgent calls, mostly forwarding
 * arguments unchanged. applicationOnCreate pre-initialises UMConfigure with an app key from
 * manifest meta-data and the channel id, and init runs UmengReporter.init once and sets the flag
 * that gates the pause, resume and destroy hooks. Every event overload ends in the map-based event
 * method, which adds base parameters, logs, converts one event's value to an integer and sends the
 * result as an object map. Both pay overloads remap the source through convertPayType before
 * reporting.
 */
package com.milevio.agent.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.analytics.bridge.AnalyticsSdk;
import analytics.umeng.UmengReporter;
import app.config2.AndroidUtils;
import app.config2.LogHelper;

public class AnalyticsAgent extends AnalyticsSdk {
    public static final String TAG = null;
    /**
     * Set by init and never cleared; until then onPause, onResume and onDestroy return without
     * reporting.
     */
    private boolean inited = false;

    /**
     * Returns a two-slot array of device id then MAC; slots stay null for a null context, and if
     * the first call throws, the second is not attempted.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] result = new String[2];
        if (context != null) {
            try {
                result[0] = DeviceConfig.getDeviceIdForGeneral(context);
                result[1] = DeviceConfig.getMac(context);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    @Override
    public void applicationOnCreate(Application application) {
        // The app key is read from manifest meta-data under a decoded name, and the channel id
        // comes from DeviceInfo.
        String appKey = AndroidUtils.getMetaData(application, StringDecoder2.decode(new byte[]{}, 230));
        String channelId = DeviceInfo.getChannelId();
        UMConfigure.preInit(application, appKey, channelId);
    }

    @Override
    public void applicationAttachBaseContext(Application application) {

    }

    @Override
    public void bonus(double coin, int source) {
        UMGameAgent.bonus(coin, source);
    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void event(Context context, String event) {
        // The cast makes null choose the HashMap overload over the String one, so it takes the
        // same path as events with parameters.
        event(context, event, (HashMap) null);
    }

    @Override
    public void eventValue(Context activity, String eventId, HashMap<String, String> map, int du) {
        MobclickAgent.onEventValue(activity, eventId, map, du);
    }

    @Override
    public void failLevel(String level, String gameId) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void finishLevel(String level, String gameId) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public boolean init(Context context) {
        // Only the first call runs UmengReporter.init; later calls just return true, and the
        // method never returns false.
        if (!this.inited) {
            UmengReporter.init(context);
        }
        this.inited = true;
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!this.inited) {
            return;
        }
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause(Activity activity) {
        if (!this.inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (!this.inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void pay(double money, double coin, int source) {
        // For example, source 5 becomes 21 + 4 = 25 before reaching UMGameAgent.
        int convertedSource = convertPayType(source);
        UMGameAgent.pay(money, coin, convertedSource);
    }

    @Override
    public void profileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    @Override
    public void bonus(String orderId, int goodId, double coin, int source) {
        UMGameAgent.bonus(orderId, goodId, coin, source);
    }

    @Override
    public void event(Context context, String key, String val) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, val);
        // The key string serves as both the event id and the single parameter name.
        this.event(context, key, params);
    }

    @Override
    public void pay(double money, String orderId, int goodId, double coin, int source) {
        int convertedSource = convertPayType(source);
        UMGameAgent.pay(money, orderId, goodId, coin, convertedSource);
    }

    @Override
    public void profileSignIn(String provider, String loginId) {
        MobclickAgent.onProfileSignIn(provider, loginId);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> map) {
        // The base parameter map holds Object values, which lets the integer conversion below
        // store an Integer in place of a string.
        HashMap<String, Object> param = UmengReporter.buildBaseParams(map);
        String tag = StringDecoder2.decode(new byte[]{}, 53);
        LogHelper.logInfo(tag, EncryptedStringDecoder.decryptBase64(new byte[]{}, 100) + eventId + StringDecoder2.decode(new byte[]{}, 78) + param);
        // For this event, the string value is replaced by an integer under another key
        if (TextUtils.equals(eventId, StringDecoder2.decode(new byte[]{}, 67)) && param.containsKey(EncryptedStringDecoder.decryptBase64(new byte[]{}, 2))) {
            // A non-string value throws ClassCastException and a null or non-numeric one
            // NumberFormatException; both are caught, and if parsing fails after the remove, the
            // removed entry is not restored.
            try {
                String valueKey = StringDecoder2.decode(new byte[]{}, 158);
                Object rawValue = param.get(valueKey);
                String truevalue = (String)rawValue;
                param.remove(EncryptedStringDecoder.decryptBase64(new byte[]{}, 95));
                int truevalue2 = Integer.parseInt(truevalue);
                param.put(StringDecoder2.decode(new byte[]{}, 185), truevalue2);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // An empty parameter map is sent as null instead of an empty map.
        if (param.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        } else {
            MobclickAgent.onEventObject(context, eventId, param);
        }
    }

    // Maps 1..29 to 21..49 and 100..149 to 50..99; anything else becomes 1
    private static int convertPayType(int type) {
        // Traced cases: 1 gives 21, 29 gives 49, 100 gives 50, 149 gives 99, and 0, 30 or 150 give
        // 1.
        int channel2 = 1;
        if (type >= 1 && type <= 29) {
            channel2 = 21 + (type - 1);
        } else if (type < 100 || type >= 150) {
            return 1;
        } else {
            channel2 = 50 + (type - 100);
        }
        // Both mapped ranges already fall within 21 to 99, so this check passes for each of them.
        if (channel2 > 0 && channel2 < 100) {
            return channel2;
        }
        return 1;
    }

    @Override
    public void setDebugMode(boolean isDebug) {

    }
}
