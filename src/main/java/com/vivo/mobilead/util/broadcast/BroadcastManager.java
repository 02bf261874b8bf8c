/*
 * Keeps an app-wide map from action key to listeners, plus one dynamically registered broadcast
 * receiver that passes each incoming broadcast to the listeners whose action equals the message
 * key. Callers add listeners and then call startListening to register the receiver. Removing the
 * last listener or action unregisters the receiver, clears all state and drops the singleton.
 * While AppStateMonitor reports the app is in the background, matching messages are held in
 * pendingEvents, one per key, and replayed when the app returns to the foreground. refCount,
 * guarded to stay at 0 or 1, keeps registration and unregistration from repeating.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.appmonitor.AppStateMonitor;
import com.vivo.mobilead.manager.ContextManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * @brief 广播生命周期跟随APP
 */

public class BroadcastManager {

    /**
     * Volatile for the double-checked locking in getInstance. unregisterReceiver resets it to
     * null, so the next getInstance builds a fresh manager.
     */
    private volatile static BroadcastManager instance = null;

    /**
     * 保存注册了的所有监听
     */
    private Map<String, List<EventListener>> listeners;
    /**
     * 保存在APP处于后台时存储的EventMessage, key为EventMessage中的key
     */
    private Map<String, EventMessage> pendingEvents;
    /**
     * Stays at 0 or 1 because registerReceiver returns early at 1 and unregisterReceiver returns
     * early at 0. This pairs each registration with at most one unregistration.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);
    /**
     * Created on the first registerReceiver call and reused if this manager registers again.
     */
    private ActionReceiver receiver;

    private BroadcastManager() {
        // pendingEvents stays null until the first message arrives while the app is in the
        // background.
        listeners = new ConcurrentHashMap<>();
    }

    public static BroadcastManager getInstance() {
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否存在监听
     *
     * @param action   绑定的key
     * @param listener 监听
     * @return 是否存在这个监听
     */
    public boolean hasListener(String action, EventListener listener) {
        // An empty action or a null listener returns false. Matching uses identity (==), not
        // equals, so an equal but distinct listener object is not found.
        if (!TextUtils.isEmpty(action) && listener != null) {
            if (listeners == null) {
                return false;
            }
            List<EventListener> listenerList = listeners.get(action);
            if (listenerList != null && listenerList.size() > 0) {
                for (EventListener l : listenerList) {
                    if (l == listener) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 添加监听
     */
    public void addListener(String action, EventListener listener) {
        if (!TextUtils.isEmpty(action) && listener != null) {
            if(listeners != null) {
                // Duplicates are not checked, so the same listener added twice is stored twice and
                // gets each event twice. Adding a listener does not register the receiver;
                // startListening must follow.
                if (listeners.containsKey(action)) {
                    List<EventListener> eventListeners = listeners.get(action);
                    if (eventListeners != null) {
                        eventListeners.add(listener);
                    }
                } else {
                    List<EventListener> eventListeners = new CopyOnWriteArrayList<>();
                    eventListeners.add(listener);
                    listeners.put(action, eventListeners);
                }
            }
        }
    }

    /**
     * 移除Action以及它相应的全部监听
     */
    public void removeAction(String action) {
        if (!TextUtils.isEmpty(action)) {
            if (listeners != null) {
                // Removing the last remaining action triggers unregisterReceiver, which tears down
                // the whole manager.
                if (listeners.containsKey(action)) {
                    // 移除某个onEvent
                    listeners.remove(action);
                    // 如果全部清除完了， 则移除广播
                    if (listeners.size() == 0) {
                        unregisterReceiver();
                    }
                }
            }
        }
    }

    /**
     * 移除单个监听
     */
    public void removeListener(EventListener listener) {
        if (listener != null) {
            if (listeners != null && listeners.size() > 0) {
                // The listener is removed from every action's list. ConcurrentHashMap iterators
                // are weakly consistent, so removing keys during this loop does not throw.
                // List.remove drops one occurrence, so a listener added twice to an action stays
                // registered once.
                for (Map.Entry<String, List<EventListener>> entry : listeners.entrySet()) {
                    if (entry != null) {
                        List<EventListener> value = entry.getValue();
                        if (value != null && value.size() > 0 && value.contains(listener)) {
                            value.remove(listener);
                            if (value.size() == 0) {
                                // 移除某个onEvent
                                listeners.remove(entry.getKey());
                                // 如果全部清除完了， 则移除广播
                                if (listeners.size() == 0) {
                                    unregisterReceiver();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 开始监听
     */
    public void startListening(String action) {
        if (!TextUtils.isEmpty(action)) {
            if (listeners != null) {
                // The receiver is registered only when the action already has listeners; otherwise
                // the call does nothing.
                if (listeners.containsKey(action)) {
                    registerReceiver();
                }
            }
        }
    }

    private void unregisterReceiver() {
        // 这里作为防护
        if (refCount.get() == 0) {
            return;
        }
        // The decrement comes before the teardown so that a repeated call stops at the guard
        // above.
        refCount.decrementAndGet();
        if (receiver != null) {
            if (ContextManager.getInstance().getContext() != null) {
                ContextManager.getInstance().getContext().unregisterReceiver(receiver);
            }
        }
        if (pendingEvents != null) {
            pendingEvents.clear();
        }
        // After this, getInstance returns a new manager with refCount 0 and no receiver, while
        // this object keeps its receiver field.
        instance = null;
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * 是在应用内部全局监听, 绑定生命周期为应用的广播管理器
     */
    private void registerReceiver() {
        // 这里作为防护
        if (refCount.get() == 1) {
            return;
        }
        // The filter holds a single action. ActionReceiver.onReceive also compares the intent
        // action against its own string before forwarding anything.
        refCount.incrementAndGet();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder2.decode(new byte[]{}, 210));
        if (receiver == null) {
            // Dispatches by message key. A message whose key has no listeners, or a null or empty
            // key, is dropped.
            receiver = new ActionReceiver(new EventListener() {
                @Override
                public void onEvent(EventMessage message) {
                    if (listeners != null && message != null && !TextUtils.isEmpty(message.getKey())) {
                        for (Map.Entry<String, List<EventListener>> entry : listeners.entrySet()) {
                            // In the background, a later message with the same key overwrites the
                            // earlier one. For example, type 1 then type 3 for key k leaves only
                            // the type 3 message, and on foreground each listener gets a
                            // synthesized 1, then 2, then the stored 3.
                            if (entry != null && message.getKey().equals(entry.getKey())) {
                                // 到达的时间APP如果处于后台，先将消息存入待定列表中，等待应用切换到前台时回调
                                if (AppStateMonitor.getInstance().isBackground()) {
                                    // 存入待定列表中
                                    // 如果发现主动监听后台事件， 相同事件会覆盖
                                    if (pendingEvents == null) {
                                        pendingEvents = new ConcurrentHashMap<>();
                                    }
                                    pendingEvents.put(message.getKey(), message);
                                } else {
                                    // 应用在前台时正常回调
                                    if (entry.getValue() != null && entry.getValue().size() > 0) {
                                        // Lists are always the CopyOnWriteArrayList created in
                                        // addListener, so this loop walks a snapshot. Listeners
                                        // added or removed inside onEvent do not change the
                                        // current delivery.
                                        for (EventListener l : entry.getValue()) {
                                            if (l != null) {
                                                l.onEvent(message);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        if (ContextManager.getInstance().getContext() != null) {
            // From API 33, a dynamically registered receiver needs an explicit export flag, and
            // RECEIVER_NOT_EXPORTED keeps other apps from sending to it. On older releases, the
            // package-derived permission limits senders to holders of that permission.
            if (Build.VERSION.SDK_INT >= 33) {
                ContextManager.getInstance().getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ContextManager.getInstance().getContext().registerReceiver(receiver, filter, ContextManager.getInstance().getContext().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }

        // The foreground callback replays every pending message to the current listeners of its
        // key.
        AppStateMonitor.getInstance().setListener(new AppStateMonitor.AppStateListener() {
            @Override
            public void onForeground() {
                if (pendingEvents != null) {
                    for (Map.Entry<String, EventMessage> entry : pendingEvents.entrySet()) {
                        if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                            if (listeners != null) {
                                if (listeners.get(entry.getKey()) != null && listeners.get(entry.getKey()).size() > 0) {
                                    for (EventListener listener : listeners.get(entry.getKey())) {
                                        EventMessage msg = entry.getValue();
                                        String key = entry.getKey();
                                        if (listener != null && msg != null && !TextUtils.isEmpty(key)) {
                                            // Types 1 to 3 replay the earlier steps in order
                                            // before the stored message. Any other type, such as 0
                                            // from an intent without the type extra, is not
                                            // delivered, but its key is still removed below.
                                            switch (msg.getType()) {
                                                case 1:
                                                    listener.onEvent(msg);
                                                    break;
                                                case 2:
                                                    listener.onEvent(new EventMessage(1, msg.getKey()));
                                                    listener.onEvent(msg);
                                                    break;
                                                case 3:
                                                    listener.onEvent(new EventMessage(1, msg.getKey()));
                                                    listener.onEvent(new EventMessage(2, msg.getKey()));
                                                    listener.onEvent(msg);
                                                    break;
                                            }
                                            // 发送完之后移除其实事件
                                            if (pendingEvents != null) {
                                                // The key is removed after the first listener is
                                                // served. msg was read from the iterated entry, so
                                                // the remaining listeners of the key still receive
                                                // it.
                                                pendingEvents.remove(key);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onBackground() {

            }
        });
    }

    /**
     * Static, so it holds no reference to the manager. It turns each matching intent into an
     * EventMessage and hands it to the wrapped listener.
     */
    public static class ActionReceiver extends BroadcastReceiver {
        private EventListener listener;

        public ActionReceiver(EventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // Intents with any other action are ignored.
                if (EncryptedStringDecoder.decryptBase64(new byte[]{}, 96).equals(action)) {
                    if (listener != null) {
                        EventMessage message = new EventMessage(intent);
                        listener.onEvent(message);
                    }
                }
            }
        }
    }
}
