/*
 * Lazily created singleton that gives callers one entry point to the stats layer. Its getters read
 * KvStore values under decoded key prefixes, and each returns a fixed default when nothing is
 * stored. forwardEvent, setListener and setEventWhitelist simply delegate to the EventDispatcher
 * singleton.
 */
package analytics.core;

import java.util.ArrayList;
import java.util.HashMap;

import app.config2.KvStore;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class StatsFacade {
    public static StatsFacade instance;

    public static StatsFacade getInstance() {
        if (instance == null) {
            instance = new StatsFacade();
        }
        return instance;
    }

    /**
     * 事件监听器接口
     */
    public interface EventListener {
        void onEvent(String eventName, HashMap<String, String> params);
    }

    /**
     * 读取带前缀键的布尔标记，默认 false
     */
    public boolean getFlag(String key) {
        String prefixedKey = EncryptedStringDecoder.decryptBase64(new byte[]{}, 223) + key;
        return KvStore.getBoolean(prefixedKey, false);
    }

    /**
     * 读取带前缀键的计数，默认 0
     */
    public int getCount(String key) {
        return KvStore.getInt(StringDecoder2.decode(new byte[]{}, 26) + key, 0);
    }

    /**
     * 读取带前缀键的 long 统计值，默认 -1
     */
    public long getLongStat(String key) {
        // Defaults to -1 rather than 0, so callers can tell a stored zero from a missing value.
        return KvStore.getLong(EncryptedStringDecoder.decryptBase64(new byte[]{}, 192) + key, -1);
    }

    /**
     * 获取统计的整数值
     */
    public int getIntStat(String key) {
        return KvStore.getInt(EncryptedStringDecoder.decryptBase64(new byte[]{}, 170) + key, 0);
    }

    /**
     * 分发事件到Dispatcher
     */
    public void forwardEvent(String event, HashMap<String, String> params) {
        // The event is counted and handed to the listener only if the dispatcher's name and null
        // checks pass; otherwise this call does nothing beyond logging.
        EventDispatcher.getInstance().dispatchEvent(event, params);
    }

    /**
     * 设置全局事件监听器
     */
    public void setListener(EventListener listener) {
        EventDispatcher.getInstance().setListener(listener);
    }

    /**
     * 设置事件白名单
     */
    public void setEventWhitelist(ArrayList<String> eventWhitelist) {
        EventDispatcher.getInstance().setEventWhitelist(eventWhitelist);
    }
}
