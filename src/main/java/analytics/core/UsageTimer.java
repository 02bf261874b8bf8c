/*
 * Measures time on the elapsed-realtime clock and adds it to total, session, today and recent
 * counters. A lastTick of 0 marks the timer as stopped: start and resume set it, while pause and
 * stop first fold in the open interval and then clear it. Session, today and recent values are
 * written to KvStore after each accumulation.
 */
package analytics.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config2.KvStore;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import com.device.DeviceInfo;

public class UsageTimer {
    public long lastTick;
    public long totalSeconds;
    public long todaySeconds;

    public long recentSeconds;
    public long sessionSeconds;

    /**
     * 启动计时器
     */
    public void start() {
        lastTick = DeviceInfo.getElapsedRealtime();
    }

    /**
     * 暂停计时器
     */
    public void pause() {
        accumulateTime();
        lastTick = 0;
    }

    /**
     * 恢复计时器
     */
    public void resume() {
        lastTick = DeviceInfo.getElapsedRealtime();
    }

    /**
     * 停止计时器
     */
    public void stop() {
        accumulateTime();
        lastTick = 0;
    }

    /**
     * 累计使用时长（分配分区统计）
     */
    public void accumulateTime() {
        if (lastTick > 0) {
            long now = DeviceInfo.getElapsedRealtime();
            // Integer division drops partial seconds: 2,500 ms gives 2, and because lastTick is
            // reset to now afterwards, the leftover 500 ms is lost.
            long delta = (now - lastTick) / 1000;
            if (delta > 0) {
                totalSeconds += delta;
                sessionSeconds += delta;

                KvStore.putLong(StringDecoder2.decode(new byte[]{}, 185), sessionSeconds);

                if (isToday()) {
                    todaySeconds += delta;
                    KvStore.putLong(StringDecoder2.decode(new byte[]{}, 40), todaySeconds);
                }

                if (isRecentlyActive()) {
                    recentSeconds += delta;
                    KvStore.putLong(EncryptedStringDecoder.decryptBase64(new byte[]{}, 179), recentSeconds);
                }

            }
            // Resetting here keeps the next call from counting the same interval twice.
            lastTick = DeviceInfo.getElapsedRealtime();
        }
    }

    /**
     * 判断存储的日期是否为今天
     */
    public boolean isToday() {
        String last = KvStore.getString(StringDecoder2.decode(new byte[]{}, 39), "");
        String today = getTodayDate();
        return last.equals(today);
    }

    /**
     * 存储的时间戳是否在 24 小时以内
     */
    public boolean isRecentlyActive() {
        long last = KvStore.getLong(EncryptedStringDecoder.decryptBase64(new byte[]{}, 50), 0);
        long now = System.currentTimeMillis();
        // The default of 0 makes the gap huge and a future timestamp makes it negative, so both
        // return false; the limit is 86,400,000 ms.
        return (now - last) > 0 && (now - last) <= 24 * 60 * 60 * 1000;
    }

    /**
     * 获取今天日期
     */
    public final String getTodayDate() {
        SimpleDateFormat format = new SimpleDateFormat(EncryptedStringDecoder.decryptBase64(new byte[]{}, 2), Locale.CHINA);
        return format.format(new Date(System.currentTimeMillis()));
    }
}
