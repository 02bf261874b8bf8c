/*
 * Runs one ad's app download and install. It starts or resumes the download through
 * DownloadManager, reacts to status callbacks in onStatusUpdate and handleStatus, hands the
 * finished file to the system installer, and shows each phase as text on every registered
 * BaseClickView on the main thread. The shared state is the status code, installState (0 idle, 1
 * installer launched, 2 installed) and downloadId, which worker-pool tasks read and write. After
 * installApk, the outcome is settled by whichever comes first of the install listener, a second
 * button click or a 15-minute timeout. Each report method fires at most once per handler through
 * volatile flags.
 */
package com.vivo.mobilead.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.provider.FileProviderUtil;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.appmonitor.AppStateMonitor;
import com.vivo.mobilead.manager.ContextManager;
import com.vivo.mobilead.manager.InstallSettingManager;
import com.vivo.mobilead.unified.base.view.BaseClickView;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.DeviceInfoUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class AppDownloadHandler {
    /**
     * Stays null when the constructor receives null, and then every field copied from its app info
     * also stays null.
     */
    private AdModel adModel;
    private String pkgName;
    private String label;
    private String title;
    private String url;
    /**
     * Set by enqueueDownload or by the lookup in startDownload, then used by pause, resume and
     * cancel on worker threads.
     */
    private long downloadId;

    /**
     * Copy-on-write, so main-thread loops over the views can run while other threads add or clear
     * entries.
     */
    private final CopyOnWriteArrayList<BaseClickView> views = new CopyOnWriteArrayList<>();
    /**
     * Counts retry attempts after a failed checksum. Only cancelDownload sets it back to 0.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);
    /**
     * Starts at 190, the value isPending and getButtonState treat as not yet started.
     */
    private int status = 190;
    /**
     * The guards stop onStatusUpdate from repeating the same action. setStatusAndRefresh clears
     * the pause, downloading and start guards.
     */
    private final AtomicBoolean successGuard = new AtomicBoolean(false);
    private final AtomicBoolean pauseGuard = new AtomicBoolean(false);
    private final AtomicBoolean downloadingGuard = new AtomicBoolean(false);
    private final AtomicBoolean startGuard = new AtomicBoolean(false);

    private int installState = 0;
    /**
     * Defaults that are passed to the reporters until onStatusUpdate stores the values from a real
     * callback.
     */
    private int reason = 9;
    private int stateCode = 1;
    /**
     * One-shot flags for the three report methods at the end of the file. No shown code resets
     * them.
     */
    private volatile boolean pendingReport = false;
    private volatile boolean pendingCancel = false;
    private volatile boolean pendingResume = false;

    private String deviceInfo;

    // Re-enqueues the download up to four times, then gives up and resets.
    private SafeRunnable retryTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // incrementAndGet returns 1 through 4 on the first four runs, which re-enqueue. The
            // fifth run gives up, and its cancelDownload call sets the counter back to 0 for any
            // later cycle.
            if (retryCounter.incrementAndGet() <= 4) {
                retryEnqueue();
            } else {
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (BaseClickView clickView : views) {
                            clickView.setInstallText(EncryptedStringDecoder.decryptBase64(new byte[]{}, 100));
                        }
                        showToast(label);
                    }
                });
                // Going back to 190 with views cleared and the receiver released leaves the
                // handler as if the download had never started.
                status = 190;
                cancelDownload();
                views.clear();
                InstallReceiverManager.getInstance().release(url);
            }
        }
    };

    /**
     * Called for this url by InstallReceiverManager. It removes the pending timeout first so the
     * install outcome is not settled a second time.
     */
    private InstallReceiverManager.InstallListener installReceiver = new InstallReceiverManager.InstallListener() {
        @Override
        public void onReceive(Context context, Intent intent) {
            status = 190;
            ThreadUtils2.removeMainCallbacks(timeoutTask);
            onInstallFinished();
        }
    };

    public AppDownloadHandler(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        this.adModel = adModel;
        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null) {
            pkgName = appInfo.getPackageName();
            title = appInfo.getTitle();
            label = appInfo.getLabel();
            url = appInfo.getDownloadUrl();
        }
        // Captured once and sent with the download reports.
        this.deviceInfo = DeviceInfoUtil.getInfo();
    }

    public boolean isPending() {
        return status == 190;
    }

    public void onButtonClick() {
        // First click on a validly cached, finished file launches the installer. A click while
        // installState is 1 settles the outcome at once, the same way timeoutTask does.
        if (isAppInstalled(status) && installState == 0) {
            installApk();
        } else if (installState == 1) {
            status = 190;
            ThreadUtils2.removeMainCallbacks(timeoutTask);
            InstallReceiverManager.getInstance().removeListener(url);
            boolean isInstalled = AppUtils.isAppInstalled(ContextManager.getInstance().getContext(), pkgName);
            if (isInstalled) {
                onInstallFinished();
            } else {
                resetDownload();
            }
        }
    }

    /**
     * Fires 15 minutes after installApk unless it was removed before. It checks whether the
     * package is present: if so it marks the install finished, otherwise it resets to idle and
     * reports a failed install.
     */
    private Runnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            status = 190;
            ThreadUtils2.removeMainCallbacks(timeoutTask);
            InstallReceiverManager.getInstance().removeListener(url);
            boolean isInstalled = AppUtils.isAppInstalled(ContextManager.getInstance().getContext(), pkgName);
            if (isInstalled) {
                onInstallFinished();
            } else {
                resetDownload();
            }
        }
    };

    private void scheduleTimeout() {
        // 900000 ms is 15 minutes.
        ThreadUtils2.postDelayedOnMainThread(timeoutTask, 900000L);
    }

    /**
     * Builds the request from decoded column names: package name, a fixed entry, a file name
     * encoded from the url, a mode value of 3, and the url. Any exception is swallowed, and
     * downloadId then keeps its previous value.
     */
    private void enqueueDownload() {
        try {
            ContentValues values = new ContentValues();
            String pkgNameKey = StringDecoder2.decode(new byte[]{}, 215);
            values.put(pkgNameKey, pkgName);
            String constKey = EncryptedStringDecoder.decryptBase64(new byte[]{}, 250);
            String constValue = EncryptedStringDecoder.decryptBase64(new byte[]{}, 92);
            values.put(constKey, constValue);
            String fileNameKey = EncryptedStringDecoder.decryptBase64(new byte[]{}, 93);
            values.put(fileNameKey, DownloadCacheUtil.encodeKey(url));
            String modeKey = StringDecoder2.decode(new byte[]{}, 253);
            values.put(modeKey, 3);
            String urlKey = EncryptedStringDecoder.decryptBase64(new byte[]{}, 131);
            values.put(urlKey, url);
            downloadId = DownloadManager.getInstance().start(values);
        } catch (Exception ignored) {
        }
    }

    /**
     * Used before Android N. It passes the file path, with a decoded prefix, straight to the
     * intent.
     */
    private void openUrl(Context context, String url) {
        Intent intent = new Intent(EncryptedStringDecoder.decryptBase64(new byte[]{}, 180));
        intent.setDataAndType(Uri.parse(EncryptedStringDecoder.decryptBase64(new byte[]{}, 239) + url),
                EncryptedStringDecoder.decryptBase64(new byte[]{}, 174));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * From Android N on, a raw file URI cannot be handed to another app. The file is shared
     * through a FileProvider URI, using an authority built from the host package name plus a
     * decoded suffix, and the installer gets temporary read permission.
     */
    public void installApkFile(Context context, String path) {
        Uri uri = FileProviderUtil.getUriForFile(context, context.getPackageName() + StringDecoder2.decode(new byte[]{}, 10), new File(path));
        Intent intent = new Intent(EncryptedStringDecoder.decryptBase64(new byte[]{}, 211));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, EncryptedStringDecoder.decryptBase64(new byte[]{}, 68));
        context.startActivity(intent);
    }

    public void showToast(String toastMsg) {
        Context context = ContextManager.getInstance().getContext();
        // Shows nothing for an empty message or when no context is available. showErrorToast below
        // follows the same rule but puts its decoded text in front of the message instead of after
        // it.
        if (!TextUtils.isEmpty(toastMsg) && context != null) {
            Toast.makeText(context, toastMsg + StringDecoder2.decode(new byte[]{}, 9), Toast.LENGTH_SHORT).show();
        }
    }

    public void showErrorToast(String toastMsg) {
        Context context = ContextManager.getInstance().getContext();
        if (!TextUtils.isEmpty(toastMsg) && context != null) {
            Toast.makeText(context, EncryptedStringDecoder.decryptBase64(new byte[]{}, 111) + toastMsg, Toast.LENGTH_SHORT).show();
        }
    }

    public void pauseDownload() {
        // Does nothing once the cached file is complete and passes the checksum check, because
        // there is nothing left to pause.
        boolean isAppInstalled = isAppInstalled(status);
        if (isAppInstalled) {
            return;
        }
        ThreadUtils2.runOnWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    public void resumeDownload() {
        boolean isAppInstalled = isAppInstalled(status);
        if (isAppInstalled) {
            return;
        }
        ThreadUtils2.runOnWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        // Sends the reason most recently stored by onStatusUpdate.
        AdReporter.reportResume(adModel, reason, deviceInfo);
    }

    /**
     * Runs when the finished file fails its checksum. It records the given status, cancels the
     * download, deletes the cached file, and schedules retryTask 15 seconds later on a background
     * thread.
     */
    public void cancelWithTimeout(int status1) {
        status = status1;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseClickView cv : views) {
                    cv.setInstallText(StringDecoder2.decode(new byte[]{}, 24));
                }
                DownloadNotification.getInstance().cancel();
            }
        });
        DownloadManager.getInstance().cancel(downloadId);
        DownloadCacheUtil.deleteCache(url);
        ThreadUtils2.postDelayedOnBackgroundThread(retryTask, 15000L);
    }

    public void cancelDownload() {
        // Clearing the counter here gives every new cancel-and-retry cycle its full four attempts.
        retryCounter.set(0);
        ThreadUtils2.runOnWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotification.getInstance().cancel();
            }
        });
    }

    /**
     * Completion handler. The checksum check is skipped when adModel or its app info is null. On a
     * failed check it calls cancelWithTimeout(495) and returns before status1 is stored.
     */
    public void handleStatus(int status1) {
        if (adModel != null) {
            AdAppInfo appInfo = adModel.getAppInfo();
            if (appInfo != null) {
                if (!DownloadCacheUtil.isCacheValid(ContextManager.getInstance().getContext(), url, appInfo.getChecksum())) {
                    cancelWithTimeout(495);
                    return;
                }
            }
        }
        DownloadCacheUtil.trimCache();
        status = status1;
        // Despite the local name, this reads the auto-install setting. When that setting is off,
        // the file waits for the user's click in onButtonClick.
        boolean isDownloadFinished = InstallSettingManager.getInstance().isAutoInstall();
        if (isDownloadFinished) {
            installApk();
        }
        // Called after a success too, so the manager entry and the progress notification are
        // cleared while the cached file stays.
        cancelDownload();
    }

    public void retryEnqueue() {
        ThreadUtils2.runOnWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                enqueueDownload();
            }
        });
    }

    public void installApk() {
        try {
            // Status is set before the other steps. If any later step throws, the exception is
            // swallowed and the remaining steps are skipped. For example, a failed startActivity
            // leaves installState at 1 with no listener and no timeout registered.
            status = 200;
            String fpath = DownloadCacheUtil.getCacheFilePath(ContextManager.getInstance().getContext(), url);
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (BaseClickView cv : views) {
                        cv.setInstallText(StringDecoder2.decode(new byte[]{}, 144));
                    }
                }
            });
            AdReporter.reportInstallStart(adModel);
            installState = 1;
            // Android N is the cutoff where installApkFile's content URI replaces openUrl's raw
            // path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApkFile(ContextManager.getInstance().getContext(), fpath);
            } else {
                openUrl(ContextManager.getInstance().getContext(), fpath);
            }
            // The listener is keyed by url, which is also the key used by removeListener and
            // release elsewhere in this class.
            InstallReceiverManager.getInstance().registerReceiver();
            InstallReceiverManager.getInstance().addListener(url, installReceiver);
            AppStateMonitor.getInstance().addPendingEntry(pkgName);
            AppStateMonitor.getInstance().registerInstallReceiver();
            scheduleTimeout();
        } catch (Exception ignored) {
        }
    }

    /**
     * With installState at 2, getButtonState returns 7 while the status still counts as success.
     * The cached file is deleted off the main thread and a success result (1) is reported.
     */
    private void onInstallFinished() {
        installState = 2;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseClickView cv : views) {
                    cv.setInstallText(StringDecoder2.decode(new byte[]{}, 28));
                }
            }
        });
        ThreadUtils2.runOnWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadCacheUtil.deleteCache(url);
            }
        });
        AdReporter.reportInstallResult(adModel, 1);
        // Clearing the views before release means later UI updates from this handler reach no
        // buttons.
        views.clear();
        InstallReceiverManager.getInstance().release(url);
    }

    /**
     * Sets installState back to 0, so the next click on a still-valid file launches the installer
     * again. The report sends result 0.
     */
    private void resetDownload() {
        installState = 0;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseClickView cv : views) {
                    cv.setInstallText(StringDecoder2.decode(new byte[]{}, 146));
                }
            }
        });
        AdReporter.reportInstallResult(adModel, 0);
        views.clear();
        InstallReceiverManager.getInstance().release(url);
    }

    public void setStatusAndNotify(final int status1) {
        status = status1;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseClickView cv : views) {
                    cv.setInstallText(EncryptedStringDecoder.decryptBase64(new byte[]{}, 44));
                }
            }
        });
        // Reports the download status with the captured device info.
        AdReporter.reportDownloadStatus(adModel, deviceInfo);
    }

    public void setStatusAndRefresh(final int status1) {
        // Clearing the guards re-arms onStatusUpdate, so the next callback can pause, resume or
        // start again.
        startGuard.set(false);
        pauseGuard.set(false);
        downloadingGuard.set(false);
        status = status1;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // status1 is the value captured at the call, while the pause branch reads the
                // field when the runnable runs. Statuses that are neither 192 nor paused leave the
                // button text unchanged.
                if (status1 == 192) {
                    for (BaseClickView cv : views) {
                        cv.setInstallText(StringDecoder2.decode(new byte[]{}, 78));
                    }
                } else {
                    if (Downloads.Impl.isStatusPause(status)) {
                        for (BaseClickView cv : views) {
                            cv.setInstallText(EncryptedStringDecoder.decryptBase64(new byte[]{}, 152));
                        }

                    }
                }
            }
        });
    }

    public void addView(BaseClickView view) {
        if (view == null) { return; }
        // Ignores duplicates so that each button gets each text update once.
        boolean contained = views.contains(view);
        if (contained) {
            return;
        }
        views.add(view);
    }

    /**
     * Remove a view
     */
    public void removeView(BaseClickView view) {
        if (view == null) { return; }
        views.remove(view);
    }

    public void release() {
    }

    public void updateProgress(final long progressed, final long bytesTotal) {
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseClickView cv : views) {
                    // Views already showing one particular decoded text keep it. All others get
                    // the progress text on each update.
                    String curText = cv.getText().toString();
                    boolean check = EncryptedStringDecoder.decryptBase64(new byte[]{}, 45).equals(curText);
                    if (!check) {
                        cv.setInstallText(StringDecoder2.decode(new byte[]{}, 174));
                    }
                }
                // A non-positive total skips the notification and avoids division by zero. For
                // example, 30 of 120 bytes gives 30*100/120 = 25 percent.
                if (bytesTotal <= 0) { return; }
                long percentage = progressed * 100L / bytesTotal;
                DownloadNotification.getInstance().showProgress(percentage, title);
            }
        });
    }

    public void onStatusUpdate(int reason, int stateCode) {
        // Branches on the stored status, not on the arguments. The arguments are only stored as
        // reason and stateCode for later reports.
        if (Downloads.Impl.isStatusSuccess(status)) {
            boolean isGuarded = successGuard.get();
            if (!isGuarded) {
                successGuard.set(true);
                // The guard is cleared right after this synchronous call, so it blocks only
                // re-entry during installApk, not later callbacks.
                installApk();
                successGuard.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(status)) {
            boolean isGuarded = pauseGuard.get();
            if (!isGuarded) {
                pauseGuard.set(true);
                this.reason = reason;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            // Reason 14 lets a running download continue. Any other reason pauses it once, until
            // setStatusAndRefresh clears the guard.
            if (reason != 14) {
                boolean isGuarded = downloadingGuard.get();
                if (!isGuarded) {
                    downloadingGuard.set(true);
                    pauseDownload();
                }
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (BaseClickView cv : views) {
                        cv.setInstallText(EncryptedStringDecoder.decryptBase64(new byte[]{}, 158));
                    }
                }
            });
        } else {
            // Covers 190 and every other status not matched above. The download is started once,
            // and the reason and stateCode are kept for reportDownloadBegin.
            boolean isGuarded = startGuard.get();
            if (!isGuarded) {
                startGuard.set(true);
                this.reason = reason;
                startDownload();
                this.stateCode = stateCode;
            }
        }
    }

    public void startDownload() {
        ThreadUtils2.runOnWorkerPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // -1 means no existing download was found for this package and url. A found id is
                // resumed and the buttons show the 192 label. A missing one is enqueued fresh, and
                // the label is shown through showErrorToast.
                downloadId = DownloadCacheUtil.findDownloadId(pkgName, url);
                if (downloadId != -1L) {
                    resumeDownload();
                    setStatusAndRefresh(192);
                } else {
                    enqueueDownload();
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToast(label);
                        }
                    });
                }
            }
        });
    }

    /**
     * Despite the name, this does not query the package manager. It is true only when the cached
     * file passes the checksum check and status1 counts as success. It is false when adModel or
     * its app info is null.
     */
    public boolean isAppInstalled(int status1) {
        boolean isCacheValid = adModel != null
                && adModel.getAppInfo() != null
                && DownloadCacheUtil.isCacheValid(ContextManager.getInstance().getContext(), url, adModel.getAppInfo().getChecksum());
        return isCacheValid && Downloads.Impl.isStatusSuccess(status1);
    }

    /**
     * Maps state to a button code. On success, installState 2, 1 and 0 give 7, 6 and 4. Error
     * gives 5 and pause gives 2. A running download gives 3, and 190 or any unrecognized status
     * gives 1.
     */
    public int getButtonState() {
        boolean isFinished = Downloads.Impl.isStatusSuccess(status);
        if (isFinished) {
            if (installState == 2) {
                return 7;
            } else if (installState == 1) {
                return  6;
            } else if (installState == 0) {
                return 4;
            }
            return 1;
        }
        boolean isDownloadFailed = Downloads.Impl.isStatusError(status);
        if (isDownloadFailed) {
            return 5;
        }
        boolean isPause = Downloads.Impl.isStatusPause(status);
        if (isPause) {
            return 2;
        }
        boolean isRunning = Downloads.Impl.isDownloading(status);
        return (status == 190 || !isRunning) ? 1 : 3;
    }

    /**
     * True when idle (190), paused or finished.
     */
    public boolean canStart() {
        return status == 190 || Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Fires only on the first call for this handler. It uses the reason and stateCode stored by
     * onStatusUpdate, or the defaults 9 and 1 if none were stored.
     */
    public void reportDownloadBegin() {
        boolean b = pendingReport;
        if (b) {
            return;
        }
        pendingReport = true;
        AdReporter.reportDownloadStart(adModel, reason, stateCode, deviceInfo);
    }

    /**
     * Reports a failed result (0) with the caller's reason, at most once.
     */
    public void reportCancel(int reason) {
        boolean b = pendingCancel;
        if (b) {
            return;
        }
        pendingCancel = true;
        AdReporter.reportDownloadResult(adModel, 0, reason, deviceInfo);
    }

    /**
     * Guarded by pendingResume. It reports success (1) with reason -1, at most once.
     */
    public void reportDownloadEnd() {
        boolean b = pendingResume;
        if (b) { return; }
        pendingResume = true;
        AdReporter.reportDownloadResult(adModel, 1, -1, deviceInfo);
    }

}
