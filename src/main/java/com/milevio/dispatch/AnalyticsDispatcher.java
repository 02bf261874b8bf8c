/*
 * Fans out app, activity, level, payment and event calls to a list of AnalyticsSdk plugins that
 * are discovered from XML config lines read through AssetExtractor. applicationAttachBaseContext
 * has to run first, because it calls loadPlugins, which fills the listener list that almost every
 * other method loops over in registration order. Several methods also pass a behavior event to
 * AppManager through recordBehaviorEvent, which probes AppManager once and remembers whether it
 * can be used. init sends its launch events at most once per object and uses a KvStore int flag to
 * add an extra event on first run.
 */
package com.milevio.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import analytics.core.AppManager;
import app.analytics.bridge.AnalyticsSdk;
import app.cache.InstanceRegistry;
import app.config2.AssetExtractor;
import app.config2.KvStore;
import app.config2.SessionTimer;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.model.client.ApiClient;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Callers reach the shared object through getInstance, which casts whatever InstanceRegistry holds
 * for this class; the listener list and both state flags live on that one object.
 */
public class AnalyticsDispatcher extends InstanceRegistry {

    /**
     * Filled only by loadPluginClass, so it stays empty until applicationAttachBaseContext or a
     * direct loadPluginClass call; until then the forwarding methods reach no plugin.
     */
    private final List<AnalyticsSdk> listeners = new ArrayList<>();

    /**
     * Parses each config line as its own XML document and keeps the text of the first matching
     * element. An IOException, parser setup error or SAXException stops the remaining lines, but
     * class names already collected are still loaded, because the loading loop sits outside the
     * try.
     */
    private void loadPlugins(Context context) {
        List<String> classNames = new ArrayList<>();
        try {
            // The config name comes from ApiClient text looked up by a decoded key.
            String configName = ApiClient.shared().getText(EncryptedStringDecoder.decryptBase64(new byte[]{}, 61));
            List<String> configContents = AssetExtractor.readConfigLines(context, configName);
            // A null or empty result means no plugins, and the method returns before loading
            // anything.
            if (configContents == null || configContents.size() == 0) {
                return;
            }

            for (String content : configContents) {
                DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
                try {
                    // These calls turn off external entity expansion; a parser that rejects a
                    // feature throws, and the catch lets parsing go on with its defaults.
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                    // feature not supported by this parser
                }
                DocumentBuilder builder  = factory.newDocumentBuilder();
                // getBytes uses the platform default charset to turn the line back into bytes for
                // the parser.
                InputStream is = new ByteArrayInputStream(content.getBytes());
                Document xml = builder.parse(is);

                Element rootElement = xml.getDocumentElement();
                if (rootElement != null) {
                    // Only the first element with the decoded tag name is read; item(0) gives null
                    // when there is none, and that line is skipped.
                    Element node = (Element) rootElement.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 127)).item(0);
                    // This removes duplicates across lines: lines naming A, B, A yield [A, B], so
                    // each class is instantiated once per call.
                    if (node != null && !classNames.contains(node.getTextContent())) {
                        classNames.add(node.getTextContent());
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        for (String className : classNames) {
            loadPluginClass(className, context);
        }
    }

    /**
     * Public, so other code can register a plugin directly. A null name is ignored, a class that
     * does not implement AnalyticsSdk is skipped, and any exception (class not found, no
     * accessible no-arg constructor) is swallowed. There is no duplicate check here, so passing
     * the same name twice adds two instances.
     */
    public void loadPluginClass(String clzName, Context context) {
        if (clzName == null) {
            return;
        }

        ClassLoader loader = this.getClass().getClassLoader();
        try {
            Class<?> base = AnalyticsSdk.class;
            Class<?> clz = loader.loadClass(clzName);
            if (base.isAssignableFrom(clz)) {
                AnalyticsSdk listener = (AnalyticsSdk) clz.newInstance();
                listeners.add(listener);
            }
        } catch (Exception ignored) {
            // ignored
        }
    }

    public static AnalyticsDispatcher getInstance() {
        return (AnalyticsDispatcher) InstanceRegistry.getInstance(AnalyticsDispatcher.class);
    }
    /**
     * -1 means not yet probed, 0 means the probe failed, and 1 means AppManager is usable. After a
     * failure the state stays 0, so behavior events are dropped for the rest of the object's life.
     */
    private int     initState = -1;
    public void    recordBehaviorEvent(String eventid, HashMap<String,String> params) {
        if (initState == -1) {
            initState = 0;
            try {
                AppManager.getInstance();
                initState = 1;
            } catch (Throwable error) {
                error.printStackTrace();
            }
        }

        if (initState == 1) {
            AppManager.getInstance().keyBehaviorEvent(eventid, params);
        }
    }

    /**
     * Lifecycle calls have no try, so an exception from one listener skips the later ones and
     * reaches the caller, unlike crashUpload, realTimeUpload and the map event overload.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsSdk listener : listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsSdk listener : listeners) {
            listener.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsSdk listener : listeners) {
            listener.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsSdk listener : listeners) {
            listener.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsSdk listener : listeners) {
            listener.onResume(activity);
        }
    }

    /**
     * Each call rereads the config and appends fresh instances, so calling it twice leaves two of
     * each plugin; the base parameter is not passed on.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        loadPlugins(application);
        for (AnalyticsSdk listener : listeners) {
            listener.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsSdk listener : listeners) {
            listener.applicationOnCreate(application);
        }
    }

    public void bonus(double coinAmount, int coinType) {
        for (AnalyticsSdk listener : listeners) {
            listener.bonus(coinAmount, coinType);
        }
    }

    public void bonus(String bonusTypeId, int amount, double unitPrice, int coinType) {
        for (AnalyticsSdk listener : listeners) {
            listener.bonus(bonusTypeId, amount, unitPrice, coinType);
        }
    }

    public void buy(String itemId, int amount, double unitPrice) {
        for (AnalyticsSdk listener : listeners) {
            listener.buy(itemId, amount, unitPrice);
        }
    }

    /**
     * The catch covers the whole loop: a throwing listener skips the ones after it, but the error
     * never reaches the caller.
     */
    public void crashUpload(String crashReason, HashMap<String, Object> properties) {
        try {
            for (AnalyticsSdk listener : listeners) {
                listener.crashUpload(crashReason, properties);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    /**
     * Keys with the decoded prefix get timing params and go through the map overload, so they
     * reach listeners' map-based event, not the key-only one. Other keys go to the key-only method
     * and a behavior event with null params.
     */
    public void event(Context context, String key) {
        if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder2.decode(new byte[]{}, 143))) {
            HashMap<String, String> params = new HashMap<>();

            int rt = SessionTimer.sharedInstance().getElapsedSeconds();
            // Elapsed seconds are capped at 40: with rt = 75, the capped field gets "40" and a
            // marker field is added; with rt = 12, only a different field gets "12".
            if (rt > 40) {
                params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 134), 40 + "");
                params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 115));
            } else {
                params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 68), rt + "");
            }

            // The uncapped seconds are always sent as well, so rt = 75 still yields "75" here.
            params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 118), rt + "");

            event(context, key, params);
        } else {
            for (AnalyticsSdk listener : listeners) {
                listener.event(context, key);
            }
            recordBehaviorEvent(key, null);
        }
    }

    /**
     * A null value falls back to the key-only overload, so listeners never receive a null value
     * string; the behavior event gets a one-entry map of key to value.
     */
    public void event(Context context, String key, String value) {
        if (value == null) {
            event(context, key);
            return;
        }
        for (AnalyticsSdk listener : listeners) {
            listener.event(context, key, value);
        }
        HashMap<String, String> params = new HashMap<>(1);
        params.put(key, value);
        recordBehaviorEvent(key, params);
    }
    /**
     * Values become strings through String.valueOf, with null kept as null. Each listener and the
     * behavior recorder gets its own copy, so changes made by one don't reach the others. Null
     * params throw inside the try, so nothing is sent.
     */
    public void event(Context context, String key, Map<String, ?> params) {
        try {
            HashMap<String, String> value = new HashMap<>();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                value.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
            for (AnalyticsSdk listener : listeners) {
                listener.event(context, key, new HashMap<>(value));
            }
            recordBehaviorEvent(key, new HashMap<>(value));
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    /**
     * Passes the caller's map as is and sends no behavior event.
     */
    public void eventValue(Context context, String key, HashMap<String, String> value, int acc) {
        for (AnalyticsSdk listener : listeners) {
            listener.eventValue(context, key, value, acc);
        }
    }
    public void failLevel(String level, String errReason) {
        for (AnalyticsSdk listener : listeners) {
            listener.failLevel(level, errReason);
        }
        // The behavior event id is a decoded prefix plus the level, for example prefix + "3" for
        // level "3".
        recordBehaviorEvent(StringDecoder2.decode(new byte[]{}, 108) + level, null);
    }

    public void finishLevel(String level, String reason) {
        for (AnalyticsSdk listener : listeners) {
            listener.finishLevel(level, reason);
        }
        recordBehaviorEvent(EncryptedStringDecoder.decryptBase64(new byte[]{}, 33) + level, null);
    }

    /**
     * Never reset, so only the first init call on this object has any effect.
     */
    private boolean initialized = false;
    /**
     * Listeners present at the first call are the only ones initialized; a call made before
     * plugins load initializes none.
     */
    public void init(Context context) {
        if (!initialized) {
            initialized = true;

            for (AnalyticsSdk listener : listeners) {
                listener.init(context);
            }

            // The flag is read under one decoded key and written under another; the extra event is
            // sent whenever the read returns 0.
            int isFirstTime = KvStore.getInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 140), 0);
            if (isFirstTime == 0) {
                KvStore.putInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 193), 1);
                event(context, StringDecoder2.decode(new byte[]{}, 23));
            }

            // Sent on the first init call of every run, after the first-run event when there is
            // one.
            event(context, StringDecoder2.decode(new byte[]{}, 98));
        }
    }

    /**
     * Adds four DeviceInfo fields to the caller's map in place, or to a new map when params is
     * null, and passes that same map to every listener. It sends no behavior event.
     */
    public void limitedEvent(Context context, String eventId, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 223), DeviceInfo.getWifiSsid());
        params.put(StringDecoder2.decode(new byte[]{}, 107), DeviceInfo.getMusicVolume()+"");
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 18), DeviceInfo.getChargerType()+"");
        params.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 230), DeviceInfo.getBatteryLevel()+"");
        for (AnalyticsSdk listener : listeners) {
            listener.event(context, eventId, params);
        }
    }

    public void onPageEnd(String pageName) {
        for (AnalyticsSdk listener : listeners) {
            listener.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (AnalyticsSdk listener : listeners) {
            listener.onPageStart(pageName);
        }
    }

    public void pay(double cash, double virtualAmount, int coinType) {
        for (AnalyticsSdk listener : listeners) {
            listener.pay(cash, virtualAmount, coinType);
        }
    }

    public void pay(double cash, String source, int coinType, double virtualAmount, int platform) {
        for (AnalyticsSdk listener : listeners) {
            listener.pay(cash, source, coinType, virtualAmount, platform);
        }
    }

    public void profileSignIn(String accountId) {
        for (AnalyticsSdk listener : listeners) {
            listener.profileSignIn(accountId);
        }
    }

    public void profileSignIn(String accountId, String accountType) {
        for (AnalyticsSdk listener : listeners) {
            listener.profileSignIn(accountId, accountType);
        }
    }

    public void profileSignOff() {
        for (AnalyticsSdk listener : listeners) {
            listener.profileSignOff();
        }
    }

    /**
     * Listener errors are caught as in crashUpload; the params map is shared, not copied.
     */
    public void realTimeUpload(String eventId, HashMap<String, Object> params) {
        try {
            for (AnalyticsSdk listener : listeners) {
                listener.realTimeUpload(eventId, params);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public void setAccountId(String accountId) {
        for (AnalyticsSdk listener : listeners) {
            listener.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> key) {
        for (AnalyticsSdk listener : listeners) {
            listener.setFirstLaunchEvent(context, key);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (AnalyticsSdk listener : listeners) {
            listener.setOpenGLContext(gl);
        }
    }

    /**
     * Like the level methods, this also records a behavior event made of a decoded prefix plus the
     * number.
     */
    public void setPlayerLevel(int level) {
        for (AnalyticsSdk listener : listeners) {
            listener.setPlayerLevel(level);
        }
        recordBehaviorEvent(StringDecoder2.decode(new byte[]{}, 67) + level, null);
    }

    public void startLevel(String level) {
        for (AnalyticsSdk listener : listeners) {
            listener.startLevel(level);
        }
        recordBehaviorEvent(EncryptedStringDecoder.decryptBase64(new byte[]{}, 251) + level, null);
    }

    public void trackCommonParameter(Map<String, Object> commonParams) {
        for (AnalyticsSdk listener : listeners) {
            listener.trackCommonParameter(commonParams);
        }
    }

    public void trackCustomParameter(String key) {
        for (AnalyticsSdk listener : listeners) {
            listener.trackCustomParameter(key);
        }
    }

    public void use(String itemId, int amount, double price) {
        for (AnalyticsSdk listener : listeners) {
            listener.use(itemId, amount, price);
        }
    }
}
