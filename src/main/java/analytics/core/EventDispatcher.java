/*
 * Lazily created singleton that counts events in KvStore and forwards whitelisted ones to a
 * registered listener. dispatchEvent proceeds only for one specific collection name with non-null
 * params. It first runs recordCount and then recordCountIfChanged, each of which reads a key from
 * params and increments a stored int under a prefixed key. It then calls the listener if the
 * collection is whitelisted. setListener and setEventWhitelist ignore null input, and the
 * whitelist setter also ignores empty input, so once set these values can only be replaced.
 */
package analytics.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.config2.KvStore;
import app.config2.LogHelper;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class EventDispatcher {
    /**
     * Created on the first getInstance call; StatsFacade reaches the dispatcher only through
     * getInstance.
     */
    public static EventDispatcher instance;
    public StatsFacade.EventListener listener;
    public ArrayList<String> eventWhitelist; // 事件白名单集合

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    /**
     * 设置事件监听器，传入为空时保留原监听器
     */
    public void setListener(StatsFacade.EventListener listener) {
        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 9), EncryptedStringDecoder.decryptBase64(new byte[]{}, 188) + listener);
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * 设置允许回调监听器的事件白名单，传入为空时保留原列表
     * @param list 事件名列表
     */
    public void setEventWhitelist(ArrayList<String> list) {
        LogHelper.logInfo(StringDecoder2.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 125) + list);
        // An empty list is ignored just like null, so a whitelist that has been set cannot be
        // cleared this way.
        if (list != null && list.size() > 0) {
            this.eventWhitelist = list;
        }
    }

    /**
     * 事件类型非空且不等于排除值时，累加该键对应的计数
     */
    public final void recordCountIfChanged(HashMap<String,String> params) {
        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 220), EncryptedStringDecoder.decryptBase64(new byte[]{}, 171) + params);
        String key = params.get(StringDecoder2.decode(new byte[]{}, 2));
        String event = params.get(StringDecoder2.decode(new byte[]{}, 110));

        // Skips counting when the event value is missing, empty, or equal to one decoded excluded
        // value.
        if (!TextUtils.isEmpty(event) &&
                !StringDecoder2.decode(new byte[]{}, 181).equals(event)) {

            // A missing key concatenates as the text null, so all such params share one counter; a
            // fresh counter reads 0 and is stored as 1.
            int count = KvStore.getInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 166) + key, 0);
            count++;
            KvStore.putInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 236) + key, count);
        }
    }

    /**
     * 事件分发
     * 名称匹配且参数非空时记录计数；
     * 名称在白名单中且监听器存在时回调监听器
     */
    public void dispatchEvent(final String collection, final HashMap<String, String> params) {
        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 75) + collection + StringDecoder2.decode(new byte[]{}, 217) + params);
        // Because collection must equal this one constant, the whitelist check below passes only
        // if that same name is in the list.
        if (StringDecoder2.decode(new byte[]{}, 198).equals(collection) && params != null) {
            // 记录事件计数
            recordCount(params);
            recordCountIfChanged(params);

            // 白名单命中且监听器存在时回调
            if (eventWhitelist != null && eventWhitelist.contains(collection) && listener != null) {
                listener.onEvent(collection, params);
            }
        }
    }

    /**
     * 记录事件计数
     */
    public final void recordCount(HashMap<String,String> params) {
        LogHelper.logInfo(EncryptedStringDecoder.decryptBase64(new byte[]{}, 95), EncryptedStringDecoder.decryptBase64(new byte[]{}, 154) + params);
        String key = params.get(StringDecoder2.decode(new byte[]{}, 239));
        int value = KvStore.getInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 36) + key, 0);
        value += 1;
        KvStore.putInt(StringDecoder2.decode(new byte[]{}, 231) + key, value);
    }
}
