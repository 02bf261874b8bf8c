/*
 * Tracks which activities are alive and whether the app is in the foreground, and uses that to
 * show an InstalledAppDialog for a package queued with addPendingEntry and later reported
 * installed. Lifecycle callbacks on the main thread keep a stack of activity simple names, the
 * current activity and the background flag, and forward each switch to the listener and
 * ForegroundManager. Queue and receiver work runs on a private HandlerThread: addPendingEntry
 * records packages, registerInstallReceiver registers one PackageChangeReceiver, and
 * onPackageAdded picks an installed entry for showPendingEntry, which builds the dialog on the
 * main thread. registerLifecycleCallbacks must run first, because receiver registration, label
 * lookup and dialogs all need a current activity.
 */
package com.vivo.mobilead.appmonitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.ForegroundManager;
import com.vivo.mobilead.util.InstalledAppDialog;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AppStateMonitor {

    private static final String TAG = StringDecoder2.decode(new byte[]{}, 24);

    public interface AppStateListener {
        void onForeground();

        void onBackground();
    }

    private AppStateListener listener;
    private boolean isBackground = false; // 当前是否处于后台模式
    private Activity currentActivity; // 当前栈顶的Activity
    private InstalledAppDialog currentHelper; // 当前的弹窗
    private AtomicInteger registerCount = new AtomicInteger(0); // 注册次数
    private PackageChangeReceiver receiver; // 包名的广播注册器
    /**
     * A negative value passed to setTimeoutMillis is ignored, so this never goes below zero.
     */
    private long timeoutMillis = 300000; // 超时时间(默认：5分钟)
    private boolean enabled = true; // 是否可用
    private Handler mainHandler = new Handler(Looper.getMainLooper()); // 处理于主线程里面的队列事件
    /**
     * Starts at 0, so the first install after startup always passes the timeout check in
     * onPackageAdded.
     */
    private long lastTriggerTime; // 上一次弹出窗口的时间戳

    /**
     * Returns an empty string rather than null when no activity has been recorded.
     */
    public String getTopActivityName() {
        if (activityStack.isEmpty()) {
            return "";
        }
        return activityStack.getLast();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public boolean isForeground() {
        return !isBackground;
    }

    /**
     * Holds simple class names in creation order, with the most recently created last. A name is
     * stored once, so two live instances of one class share a single entry.
     */
    private final LinkedList<String> activityStack = new LinkedList<>();

    /**
     * Returns an empty string when there is no current activity or the package lookup throws, and
     * showPendingEntry treats that as "do not show".
     */
    private String getAppLabel(String packageName) {
        String appName = "";
        if (currentActivity == null) {
            return appName;
        }
        PackageManager pm = currentActivity.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0); // 0: 不获取额外信息
            if (appInfo != null) {
                appName = pm.getApplicationLabel(appInfo).toString(); // 获取应用名称
            }
        } catch (Exception ignored) {
        }
        return appName;
    }


    // 实现 ActivityLifecycleCallbacks 回调
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Any open dialog is dismissed whenever any activity is destroyed, not only the one
            // that showed it.
            if (currentHelper != null) {
                currentHelper.dismiss();
                currentHelper = null;
            }
            removeActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only a pause of the top activity counts as going to the background, so switching
            // between this app's own activities does not report a background state.
            if (isTopActivity(activity)) {
                isBackground = true;
                if (listener != null) {
                    listener.onBackground();
                } // 切换到后台
                ForegroundManager.getInstance().onBackground();
                ForegroundManager.getInstance().setForeground(!isBackground());
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Every resume marks the app as foreground, and the resumed activity becomes the one
            // used for contexts and dialogs.
            isBackground = false;
            if (listener != null) {
                listener.onForeground();
            } // 切换到前台
            ForegroundManager.getInstance().onForeground();
            ForegroundManager.getInstance().setForeground(!isBackground());

            currentActivity = activity;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    };

    /**
     * Treats an empty stack or an unreadable class name as top, so the pause callback then reports
     * background. Otherwise the activity's simple name is compared with the last stored name.
     */
    public boolean isTopActivity(Activity activity) {
        if (activityStack.size() == 0) {
            return true;
        }
        if (activity == null || activity.getClass() == null ||
                TextUtils.isEmpty(activity.getClass().getSimpleName()))
            return true;
        return activity.getClass().getSimpleName().equals(activityStack.get(activityStack.size() - 1));
    }

    public LinkedList<String> getActivityStack() {
        return activityStack;
    }

    private void addActivity(Activity activity) {
        if (activity == null || activity.getClass() == null ||
                TextUtils.isEmpty(activity.getClass().getSimpleName())) return;
        String activityName = activity.getClass().getSimpleName();
        // Skipping names already present keeps the stack free of duplicates, but a re-created
        // activity keeps its old position.
        if (!activityStack.contains(activityName)) {
            activityStack.add(activityName);
        }
    }

    private void removeActivity(Activity activity) {
        if (activity == null || activity.getClass() == null ||
                TextUtils.isEmpty(activity.getClass().getSimpleName()))
            return;
        String activityName = activity.getClass().getSimpleName();
        activityStack.remove(activityName);
    }

    /**
     * Keyed by package name and kept in insertion order, which decides which installed entry
     * onPackageAdded shows first. It is touched only from tasks posted to workerHandler.
     */
    private LinkedHashMap<String, AppLaunchEntry> pendingEntries = new LinkedHashMap<>();


    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first loaded, which happens on the first getInstance call.
         */
        private static final AppStateMonitor INSTANCE = new AppStateMonitor();

        public static AppStateMonitor getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }


    public static AppStateMonitor getInstance() {
        return SingletonHolder.getInstance();
    }


    private HandlerThread workerThread = new HandlerThread(EncryptedStringDecoder.decryptBase64(new byte[]{}, 92));
    private Handler workerHandler;

    private AppStateMonitor() {
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

    }

    // 注册生命周期监听
    public void registerLifecycleCallbacks(Application application) {
        if (application == null) return;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void setListener(AppStateListener appStateListener) {
        this.listener = appStateListener;
    }


    /**
     * Needs the current activity for its application context. Bringing the count back to zero lets
     * a later registerInstallReceiver register again.
     */
    public void unregisterInstallReceiver() {
        if (currentActivity == null) return;
        if (registerCount.get() > 0) {
            registerCount.decrementAndGet();
            try {
                currentActivity.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                LogUtil.error(TAG, StringDecoder2.decode(new byte[]{}, 117));
            }
        }
    }

    public void registerInstallReceiver() {
        // These checks run on the caller's thread, while the count check below runs on the worker
        // thread.
        if(!enabled || currentActivity == null) return;
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The count stays at 1 while a receiver is held, so repeated calls register only
                // one receiver.
                if (registerCount.get() == 0) {
                    registerCount.incrementAndGet();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(EncryptedStringDecoder.decryptBase64(new byte[]{}, 69));
                    intentFilter.addDataScheme(StringDecoder2.decode(new byte[]{}, 206));
                    receiver = new PackageChangeReceiver();
                    try {
                        // On API 26 and later the overload taking the RECEIVER_EXPORTED flag is
                        // used; older releases use the two-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            currentActivity.getApplicationContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
                        }else{
                            currentActivity.getApplicationContext().registerReceiver(receiver, intentFilter);
                        }
                    }catch (Exception e){
                        LogUtil.error(StringDecoder2.decode(new byte[]{}, 157), EncryptedStringDecoder.decryptBase64(new byte[]{}, 210));
                    }
                }
            }
        });
    }

    public void setTimeoutMillis(long timeoutMillis) {
        // A value of 0 lets each install trigger a dialog as long as the clock has advanced since
        // the last one.
        if(timeoutMillis < 0) return;
        this.timeoutMillis = timeoutMillis;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addPendingEntry(String packageName) {
        if (!enabled) {
            return;
        }
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if(TextUtils.isEmpty(packageName)) return;
                AppLaunchEntry entry = pendingEntries.get(packageName);
                // An existing entry is kept as is, so a repeated call leaves its createTime and
                // its place in the queue unchanged.
                if (entry == null) {
                    entry = new AppLaunchEntry();
                    entry.setPackageName(packageName);
                    entry.setCreateTime(System.currentTimeMillis());
                    entry.setInstalled(false);
                    pendingEntries.put(packageName, entry);
                }
            }
        });
    }


    /**
     * Only called from worker-thread tasks, which are the only code touching pendingEntries.
     */
    private void removePendingEntry(String key) {
        if (TextUtils.isEmpty(key)) return;
        pendingEntries.remove(key);
    }


    public void onPackageAdded(String packageName) {
        // 在工作线程中进行操作
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(packageName)) return;
                AppLaunchEntry entry = pendingEntries.get(packageName);
                // Packages that were never queued are ignored.
                if (entry == null) return;
                entry.setInstalled(true);
                boolean flag = System.currentTimeMillis() - lastTriggerTime > timeoutMillis;
                // If the app is in the background or a dialog was shown within timeoutMillis, the
                // entry stays queued as installed and can be shown by a later install event.
                if(!isForeground() || !flag) {
                    return;
                }
                try{
                    // Walks entries oldest first and shows the first installed one that is at most
                    // 10 minutes old, which need not be the package that just arrived. For
                    // example, with A installed 12 minutes after queuing and B installed 2 minutes
                    // after, A is dropped and B is shown.
                    Iterator<Map.Entry<String, AppLaunchEntry>> iterator = pendingEntries.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, AppLaunchEntry> centry = iterator.next();
                        AppLaunchEntry item = centry.getValue();
                        if(!item.isInstalled()) {
                            continue;
                        }
                        String key = centry.getKey();
                        // Once the map has been changed the old iterator can no longer be
                        // advanced, so each path after this removal either takes a fresh iterator
                        // or breaks out.
                        removePendingEntry(key);
                        // 1. 检查是否超时
                        if (System.currentTimeMillis() - item.getCreateTime() > 600000) {
                            // 超过10分钟的跳转弹窗拉新就不要激活了
                            // 条目已从map中移除，重新遍历
                            iterator = pendingEntries.entrySet().iterator();
                            continue;
                        }
                        // Stamped before the dialog is posted, so the next dialog waits at least
                        // timeoutMillis even if this one ends up not showing.
                        lastTriggerTime = System.currentTimeMillis(); // 更新时间戳
                        showPendingEntry(key);
                        break;
                    }
                }catch (Exception e){
                    String errMsg = StringDecoder2.decode(new byte[]{}, 130) + e.getMessage();
                    LogUtil.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 20), errMsg);
                }
                // The receiver is unregistered only once every queued entry has been consumed;
                // uninstalled entries keep it registered.
                int validEntrySize = pendingEntries.size();
                if(validEntrySize == 0) {
                    unregisterInstallReceiver(); // 取消注册
                }
            }
        });

    }

    public void showPendingEntry(String packageName) {
        if(currentActivity == null) return;
        // Posted to the main thread because the dialog is UI and the label lookup reads
        // currentActivity.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try{
                    String appName = getAppLabel(packageName);
                    if(TextUtils.isEmpty(appName)) return;
                    // Dismissing the previous dialog first keeps at most one dialog referenced by
                    // currentHelper.
                    if(currentHelper != null) {
                        currentHelper.dismiss();
                    }
                    currentHelper = new InstalledAppDialog(currentActivity);
                    currentHelper.show(packageName, appName);
                }catch (Exception e){
                    LogUtil.error(StringDecoder2.decode(new byte[]{}, 88), EncryptedStringDecoder.decryptBase64(new byte[]{}, 61));
                }
            }
        });
    }
}
