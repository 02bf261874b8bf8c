/*
 * Keeps an app-wide clock that SNTP can correct. syncTime tries each host in turn on a
 * TaskExecutor task until one answers, then records the current boot-relative time together with
 * the corrected wall time. getCurrentDate adds the time elapsed since that moment. Until a sync
 * succeeds, baseTime stays 0 and the local wall clock is used.
 */
package app.config2;

import android.os.SystemClock;

import java.util.Date;

import app.core.text.EncryptedStringDecoder;
import app.task.TaskExecutor;

public class TimeUtils {
    public long baseTime;
    public long timeOffset;
    public boolean synced = false;
    public String[] hosts = {
    };

    public static TimeUtils instance;

    //单例
    public static TimeUtils getInstance() {
        if (instance == null) {
            instance = new TimeUtils();
        }
        return instance;
    }

    public static String TAG = "DNTimeUtils";

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public Date getCurrentDate() {
        final long sinceBoot = SystemClock.elapsedRealtime();
        // When unsynced, the elapsedRealtime terms cancel out and the result is the current wall
        // clock. When synced, with baseTime 5000 and timeOffset T, a call at sinceBoot 7000 gives
        // T + 2000.
        return baseTime == 0 ?
                new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + sinceBoot) :
                new Date(sinceBoot - baseTime + timeOffset);
    }

    public void syncTime() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SntpClient c = new SntpClient();
                for (String host : hosts) {
                    // A host that does not answer within 30000 ms is skipped; if no host answers,
                    // synced stays false, and an empty hosts array means the loop does nothing.
                    if (!c.requestTime(host, 30000)) continue;
                    long ntp_time = c.getNtpTime() + SystemClock.elapsedRealtime() - c.getElapsedRealtime();
                    long now = ntp_time / 1000;
                    LogHelper.logInfo(TAG, EncryptedStringDecoder.decryptBase64(new byte[]{}, 200) + now);
                    // baseTime and timeOffset are captured together, so getCurrentDate measures
                    // elapsed time from this instant.
                    baseTime = SystemClock.elapsedRealtime();
                    timeOffset = System.currentTimeMillis() + c.getClockOffset();
                    synced = true;
                    // Stops at the first host that answers.
                    break;
                }
            }
        });
    }
}
