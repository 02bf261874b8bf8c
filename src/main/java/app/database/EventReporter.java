/*
 * Buffers analytics events in two SQLite stores and uploads them as gzip-compressed JSON batches.
 * The store behind reportHelper is filled by insertRecord and insertEvents and drained by
 * flushReports. The store behind eventHelper is filled by insertPending and cacheEvents and
 * drained by uploadPending, which is gated by canReport and the uploading flag. Each drain reads
 * the rows, deletes them before posting, and writes the batch back into a store when the post
 * fails or the reply's code is not 200. initHelpers must run before the stores can be used, and a
 * 200 reply in uploadPending is passed to applyConfig.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;

import com.device.DeviceInfo;
import app.config2.KvStore;
import app.config2.LogHelper;
import app.config2.StringConstants;
import app.config2.TimeUtils;
import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;
import app.device2.EventTracker;
import app.device2.PayloadFactory;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.network.ConfigCache;
import app.network.HttpClient;
import app.task.TaskExecutor;
import app.sdk.core.SdkManager;
import app.timing.TimeState;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventReporter {
    /**
     * Created lazily by getInstance; the worker runnables call back into this same object, so all
     * of them share the two helpers and the uploading flag.
     */
    public static EventReporter instance;

    /**
     * Pending-event store: written by insertPending and cacheEvents, read by uploadPending,
     * emptied by clearSent and counted by countRecords.
     */
    public SecondaryDatabaseHelper eventHelper;
    /**
     * Report store: written by insertRecord and insertEvents, read by flushReports and emptied by
     * deleteRecordsById.
     */
    public AppDatabaseHelper reportHelper;
    // upload state
    public int uploading = 0;


    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * Each helper is built only while its field is null, so repeated calls keep the existing
     * helpers. Until this runs, the insert and delete methods log and return, and canReport
     * reports blocked because eventHelper is null.
     */
    public void initHelpers(Context context) {
        if (eventHelper == null) {
            eventHelper = new SecondaryDatabaseHelper(context, EncryptedStringDecoder.decode(new byte[]{}, 136), null, 1);
        }

        if (reportHelper == null) {
            reportHelper = new AppDatabaseHelper(context, EncryptedStringDecoder.decode(new byte[]{}, 153), null, 1);
        }

    }

    /**
     * Each of the three string values is copied from res into KvStore only while the stored value
     * is empty, so the first non-empty value received sticks and later replies never overwrite it.
     * Empty values in res are ignored.
     */
    public void applyConfig(JSONObject res) {

        LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 83));

        if (TextUtils.isEmpty(KvStore.getString(StringConstants.VALUE_6, ""))) {
            String app = res.optString(EncryptedStringDecoder.decode(new byte[]{}, 24));
            if (!TextUtils.isEmpty(app)) {
                KvStore.putString(StringConstants.VALUE_6, app);
                LogHelper.d(StringDecoder2.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 209) + app);
            }
        }

        if (TextUtils.isEmpty(KvStore.getString(StringConstants.VALUE_5, ""))) {
            String app = res.optString(StringDecoder2.decode(new byte[]{}, 56));
            if (!TextUtils.isEmpty(app)) {
                KvStore.putString(StringConstants.VALUE_5, app);
                LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 173), EncryptedStringDecoder.decode(new byte[]{}, 108) + app);
            }
        }

        if (TextUtils.isEmpty(KvStore.getString(StringConstants.VALUE_7, ""))) {
            String app = res.optString(EncryptedStringDecoder.decode(new byte[]{}, 10));
            if (!TextUtils.isEmpty(app)) {
                KvStore.putString(StringConstants.VALUE_7, app);
                LogHelper.d(StringDecoder2.decode(new byte[]{}, 152), EncryptedStringDecoder.decode(new byte[]{}, 228) + app);
            }
        }

        // A session is stored only when ConfigCache has none saved and the reply carries both a
        // non-empty id and a non-empty token. In that case an int flag is set to 1, the session is
        // saved with 0 as its third argument, and a boolean flag is set to true.
        if (!ConfigCache.getInstance().hasSavedSession()) {
            String userId = res.optString(EncryptedStringDecoder.decode(new byte[]{}, 196));
            String userToken = res.optString(StringDecoder2.decode(new byte[]{}, 43));
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userToken)) {
                KvStore.putInt(StringDecoder2.decode(new byte[]{}, 66), 1);
                SdkManager.instance().saveUserSession(userId, userToken, 0);
                KvStore.putBoolean(EncryptedStringDecoder.decode(new byte[]{}, 11), true);
                LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 13) + userToken + EncryptedStringDecoder.decode(new byte[]{}, 200) + userId);
            }
        }

    }

    /**
     * 手动提交事件，并立即发起上报请求
     */
    public void submitEvent(final String eventName, final Map<String, Object> properties) {
        // The body runs on TaskExecutor, so this method returns at once and the payload building,
        // network post and any database write happen off the caller's thread.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject reData = PayloadFactory.getInstance().createPayload();
                    reData.put(EncryptedStringDecoder.decode(new byte[]{}, 105), DeviceInfo.getInstance().getAdIdFromStore());
                    reData.put(StringDecoder2.decode(new byte[]{}, 90), DeviceInfo.getInstance().getCarrierName());
                    reData.put(StringDecoder2.decode(new byte[]{}, 94), TimeUtils.getInstance().getCurrentDate().getTime());
                    reData.put(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 76));
                    // The event name is put into the caller's own map, so the caller sees the
                    // extra key afterwards. The map must accept puts; if it does not, the
                    // exception ends the run in the catch below.
                    properties.put(StringDecoder2.decode(new byte[]{}, 175), eventName);
                    // The payload from createPayload must already hold an array under this key. If
                    // it does not, getJSONArray throws and the event is neither sent nor stored.
                    reData.getJSONArray(StringDecoder2.decode(new byte[]{}, 62)).put(new JSONObject(properties));

                    String json = reData.toString();
                    LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 246), EncryptedStringDecoder.decode(new byte[]{}, 116) + json);

                    // The JSON text is gzip-compressed by ConfigCache and posted to the URL it
                    // returns.
                    byte[] data = ConfigCache.getInstance().gzip(json);
                    String tks = ConfigCache.getInstance().getServerUrl();
                    HttpResponse response = HttpClientManager.getInstance().postBytesAsString(tks, data);

                    // The value from getUrl() is treated as the reply body and parsed as JSON
                    // below.
                    String responseContent = response.getUrl();
                    LogHelper.d(StringDecoder2.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 198) + tks + EncryptedStringDecoder.decode(new byte[]{}, 66) + responseContent);

                    // The reply body is parsed only when the string form of getTimeout() equals
                    // this constant. Otherwise the event goes straight to the pending store.
                    if (StringDecoder2.decode(new byte[]{}, 186).equals(String.valueOf(response.getTimeout()))) {
                        JSONObject jo = new JSONObject(responseContent);
                        int code = jo.optInt(EncryptedStringDecoder.decode(new byte[]{}, 3));
                        String msg = jo.optString(StringDecoder2.decode(new byte[]{}, 2));
                        // A body code of 200 ends the run with a log line. Any other code,
                        // including a missing one (optInt yields 0), stores the event with
                        // insertPending so that uploadPending retries it.
                        if (200 == code) {
                            LogHelper.d(StringDecoder2.decode(new byte[]{}, 247),
                                    EncryptedStringDecoder.decode(new byte[]{}, 110) + code + StringDecoder2.decode(new byte[]{}, 208) + msg);
                        } else {
                            // The stored text comes from the properties map, which now also holds
                            // the event name under the key added above.
                            EventReporter.getInstance().insertPending(eventName, new JSONObject(properties).toString());
                            LogHelper.d(StringDecoder2.decode(new byte[]{}, 178),
                                    EncryptedStringDecoder.decode(new byte[]{}, 1) + code + EncryptedStringDecoder.decode(new byte[]{}, 252) + msg);
                        }
                    } else {
                        EventReporter.getInstance().insertPending(eventName, new JSONObject(properties).toString());
                        LogHelper.d(StringDecoder2.decode(new byte[]{}, 231), EncryptedStringDecoder.decode(new byte[]{}, 26));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 106), EncryptedStringDecoder.decode(new byte[]{}, 63) + e);
                }
            }
        });
    }

    /**
     * 将事件逐条写入上报数据库
     */
    public final void insertEvents(JSONArray array) {
        LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 34), EncryptedStringDecoder.decode(new byte[]{}, 18));

        try {
            // Every element is stored through insertRecord under the same fixed id string. An
            // element that is not an object makes getJSONObject throw and stops the loop. Elements
            // stored before it stay in the table, and the ones after it are skipped.
            for (int i = 0; i < array.length(); i++) {

                JSONObject jo = array.getJSONObject(i);
                insertRecord(EncryptedStringDecoder.decode(new byte[]{}, 77), jo.toString());

            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 32),
                    StringDecoder2.decode(new byte[]{}, 12) + e);
        }
    }

    /**
     * 计算事件缓存表中的事件数
     *
     * @return 缓存事件总数
     */
    public synchronized int countRecords() {
        // Returns column 0 of the query's first row from the pending store. Any failure returns
        // -1, including a null eventHelper, whose exception is caught here. The method shares the
        // instance monitor with uploadPending.
        Cursor cursor = null;
        try {
            SQLiteDatabase database = eventHelper.getWritableDatabase();
            cursor = database.rawQuery(StringDecoder2.decode(new byte[]{}, 135), null);
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Throwable e) {
            LogHelper.w(EncryptedStringDecoder.decode(new byte[]{}, 132),
                    EncryptedStringDecoder.decode(new byte[]{}, 245) + e.getMessage());
            return -1;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * 解析事件
     */
    public JSONObject parseEvent(String eventStr) {
        // Stays null when eventStr is not valid JSON, and in that case null is what the caller
        // puts into its batch.
        JSONObject je = null;
        try {
            je = new JSONObject(eventStr);

            // The timestamp is converted only when this source field is 0. An absent field also
            // reads as 0 through optInt.
            int src = je.optInt(EncryptedStringDecoder.decode(new byte[]{}, 243));
            if (src == 0) {
                long loseTime = je.optLong(StringDecoder2.decode(new byte[]{}, 75));
                long nowTime = SystemClock.elapsedRealtime();

                // The stored value is an elapsed-realtime stamp and is mapped onto the current
                // date. Example: loseTime 50,000, elapsed now 80,000 and current time 1,000,000
                // give 1,000,000 − (80,000 − 50,000) = 970,000. A stamp that is zero or negative,
                // or not below the current uptime, is left unconverted.
                if (loseTime > 0 && loseTime < nowTime) {
                    // 将开机时间换算为当前时间戳
                    long ts = TimeUtils.getInstance().getCurrentDate().getTime() - (nowTime - loseTime);
                    je.put(StringDecoder2.decode(new byte[]{}, 164), ts);
                }
            }

            // These two keys are removed whatever the source value, so events that are parsed and
            // written back no longer carry them.
            je.remove(StringDecoder2.decode(new byte[]{}, 163));
            je.remove(StringDecoder2.decode(new byte[]{}, 83));

            return je;
        } catch (Throwable e) {
            e.printStackTrace();
            LogHelper.w(EncryptedStringDecoder.decode(new byte[]{}, 140),
                    EncryptedStringDecoder.decode(new byte[]{}, 196) + e);
        }
        // Returns null when parsing failed. If a later step threw, it returns the object as far as
        // it had been changed.
        return je;
    }

    /**
     * 是否允许实时上报事件
     *
     * @return false表示可以上报事件
     */
    public boolean canReport() {
        // 上报进行中
        if (1 == uploading) {
            // The checks run in order: upload in progress, network, clock sync, device info, then
            // the database helper. The first that fails returns true, meaning blocked.
            LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 77));
            return true;
        }

        // 网络不可用
        if (!ConfigCache.getInstance().isNetworkAvailable(EventTracker.getInstance().appContext)) {
            LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 164),
                    StringDecoder2.decode(new byte[]{}, 4));
            return true;
        }

        // 未同步时间
        if (!TimeUtils.getInstance().synced) {
            // A time sync is started as a side effect, but this call still reports blocked.
            // Uploading waits for a later call that finds synced set.
            TimeUtils.getInstance().syncTime();

            LogHelper.d(StringDecoder2.decode(new byte[]{}, 212),
                    StringDecoder2.decode(new byte[]{}, 20));
            return true;
        }

        long nowTime = System.currentTimeMillis();
        // A lastUpdate of 0 means device info has never been refreshed. In that case an empty
        // carrier name or ad ID blocks the upload.
        long updateTime = TimeState.getInstance().lastUpdate;

        // 未获取到设备信息
        if (0 == updateTime) {
            if (TextUtils.isEmpty(DeviceInfo.getInstance().getCarrierName()) || TextUtils.isEmpty(DeviceInfo.getInstance().getAdIdFromStore())) {
                LogHelper.d(StringDecoder2.decode(new byte[]{}, 133),
                        StringDecoder2.decode(new byte[]{}, 204) + updateTime + StringDecoder2.decode(new byte[]{}, 238));
                return true;
            }
        } else if (nowTime - updateTime <= 60000) {
            // 设备信息更新一分钟内仍为空
            if (TextUtils.isEmpty(DeviceInfo.getInstance().getCarrierName()) || TextUtils.isEmpty(DeviceInfo.getInstance().getAdIdFromStore())) {
                // Example: with the last update 30,000 ms ago and an empty carrier name, the
                // upload is blocked. At 90,000 ms ago this branch is skipped and the upload goes
                // ahead with the empty value. A lastUpdate later than the current time also gives
                // a difference below 60,000 and lands here.
                LogHelper.d(StringDecoder2.decode(new byte[]{}, 215),
                        EncryptedStringDecoder.decode(new byte[]{}, 122));
                return true;
            }
        }

        // This check comes last, so the earlier checks, including the sync call, still run before
        // initHelpers has been called.
        if (null == eventHelper) {
            LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 118),
                    EncryptedStringDecoder.decode(new byte[]{}, 27));
            return true;
        }

        return false;
    }

    /**
     * 插入一条待上报的事件记录到数据库
     */
    public void insertRecord(String eventId, String event) {
        LogHelper.d(StringDecoder2.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 69) + eventId);

        // Without the report helper the record is dropped after the log line.
        if (null == reportHelper) {
            LogHelper.d(StringDecoder2.decode(new byte[]{}, 72),
                    EncryptedStringDecoder.decode(new byte[]{}, 223));
            return;
        }

        try {
            SQLiteDatabase database = reportHelper.getWritableDatabase();
            // eventId and event are passed as bind arguments to the constant statement. A failure
            // is logged and the record is not stored.
            database.execSQL(StringDecoder2.decode(new byte[]{}, 140),
                    new String[]{eventId, event});
        } catch (Throwable e) {
            e.printStackTrace();
            LogHelper.w(EncryptedStringDecoder.decode(new byte[]{}, 165), e.getMessage());
        }
    }

    /**
     * 插入一条缓存事件记录到数据库
     */
    public void insertPending(String eventId, String event) {
        LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 233) + eventId);

        // Without the pending helper the event is dropped after the log line.
        if (null == eventHelper) {
            LogHelper.d(StringDecoder2.decode(new byte[]{}, 184), EncryptedStringDecoder.decode(new byte[]{}, 239));
            return;
        }

        try {
            SQLiteDatabase database = eventHelper.getWritableDatabase();
            // Same bind-argument insert as insertRecord, but into the pending store.
            database.execSQL(StringDecoder2.decode(new byte[]{}, 152),
                    new String[]{eventId, event});
        } catch (Throwable e) {
            e.printStackTrace();
            LogHelper.w(EncryptedStringDecoder.decode(new byte[]{}, 233), e.getMessage());
        }
    }

    /**
     * 删除已缓存的事件
     */
    public void clearSent(String idList) {
        // Without the pending helper nothing is deleted, and the rows stay in the table to be read
        // again.
        if (null == eventHelper) {
            LogHelper.d(StringDecoder2.decode(new byte[]{}, 60),
                    StringDecoder2.decode(new byte[]{}, 193));
            return;
        }

        try {
            SQLiteDatabase database = eventHelper.getWritableDatabase();

            // idList is spliced into the SQL text between two constant pieces and not bound.
            // uploadPending passes its row ids joined by a separator with the last separator
            // removed.
            database.execSQL(EncryptedStringDecoder.decode(new byte[]{}, 231) + idList + EncryptedStringDecoder.decode(new byte[]{}, 162));
            LogHelper.d(StringDecoder2.decode(new byte[]{}, 208),
                    StringDecoder2.decode(new byte[]{}, 252) + idList + StringDecoder2.decode(new byte[]{}, 182));
        } catch (Throwable e) {
            e.printStackTrace();
            LogHelper.w(StringDecoder2.decode(new byte[]{}, 170), e.getMessage());
        }
    }

    /**
     * 将缓存的事件上报
     */
    public synchronized void uploadPending() {
        // The canReport check and the setting of uploading both happen while holding the instance
        // monitor, so two concurrent uploadPending calls cannot both start a batch from a cleared
        // flag.
        if (canReport()) {
            return;
        }

        // The flag is set before the task is posted. The task clears it on an empty table, on a
        // 200 reply and on an exception, and sendBatch clears it on the retry path.
        uploading = 1;

        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final StringBuffer idBuilder = new StringBuffer();
                final SQLiteDatabase database = eventHelper.getWritableDatabase();
                // The number from getPollIntervalSeconds is appended directly to the constant
                // query text.
                final String queryString = EncryptedStringDecoder.decode(new byte[]{}, 175) + ConfigCache.getInstance().getPollIntervalSeconds();
                Cursor cursor = database.rawQuery(queryString, null);
                JSONArray cleared = null;

                try {
                    // 当前请求的事件数
                    final int len = cursor.getCount();
                    if (0 == len) {
                        uploading = 0;

                        LogHelper.d(StringDecoder2.decode(new byte[]{}, 221), EncryptedStringDecoder.decode(new byte[]{}, 186));
                        return;
                    }

                    JSONObject reData = PayloadFactory.getInstance().createPayload();
                    reData.put(EncryptedStringDecoder.decode(new byte[]{}, 188), DeviceInfo.getInstance().getAdIdFromStore());
                    reData.put(EncryptedStringDecoder.decode(new byte[]{}, 15), DeviceInfo.getInstance().getCarrierName());
                    reData.put(StringDecoder2.decode(new byte[]{}, 82), TimeUtils.getInstance().getCurrentDate().getTime());
                    reData.put(StringDecoder2.decode(new byte[]{}, 174), len);

                    JSONArray array = reData.getJSONArray(EncryptedStringDecoder.decode(new byte[]{}, 208));
                    // The cursor starts before the first row, so moveToNext visits every row. Each
                    // row's event text goes through parseEvent and its id is added to the id list.
                    while (cursor.moveToNext()) {
                        final int id = cursor.getInt(cursor.getColumnIndex(EncryptedStringDecoder.decode(new byte[]{}, 104)));
                        final String event = cursor.getString(cursor.getColumnIndex(EncryptedStringDecoder.decode(new byte[]{}, 218)));
                        array.put(parseEvent(event));
                        idBuilder.append(id).append(StringDecoder2.decode(new byte[]{}, 86));
                    }
                    cursor.close();

                    // Example: ids 3, 4 and 7 are each appended with a one-character separator.
                    // Deleting the last character leaves the separator only between ids, which is
                    // the form clearSent splices into its statement.
                    int idLen = idBuilder.length();
                    if (idLen > 0) {
                        // 去除末尾的分隔符
                        idBuilder.deleteCharAt(idLen - 1);
                    }

                    // The rows are deleted before the post is made. cleared is assigned only after
                    // this call, so the catch block re-caches the batch only once the rows have
                    // been removed.
                    clearSent(idBuilder.toString());
                    cleared = array;

                    String json = reData.toString();
                    LogHelper.d(StringDecoder2.decode(new byte[]{}, 14), EncryptedStringDecoder.decode(new byte[]{}, 34) + json);

                    // These compressed bytes are reused by sendBatch when the first post does not
                    // succeed.
                    byte[] data = ConfigCache.getInstance().gzip(json);
                    String tks = ConfigCache.getInstance().getServerUrl();
                    HttpResponse response = HttpClientManager.getInstance().postBytesAsString(tks, data);

                    String responseContent = response.getUrl();
                    LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 12), EncryptedStringDecoder.decode(new byte[]{}, 179) + tks + EncryptedStringDecoder.decode(new byte[]{}, 118) + responseContent);

                    // force becomes true when the reply check fails or the body code is not 200.
                    // It triggers a second post through sendBatch, which writes the batch back
                    // into the pending store if that post fails too.
                    boolean force = false;
                    if (StringDecoder2.decode(new byte[]{}, 16).equals(String.valueOf(response.getTimeout()))) {
                        JSONObject jo = new JSONObject(responseContent);
                        int code = jo.optInt(StringDecoder2.decode(new byte[]{}, 248));
                        String msg = jo.optString(EncryptedStringDecoder.decode(new byte[]{}, 43));
                        if (200 == code) {
                            // Server values and the session are applied only on this success path.
                            applyConfig(jo);

                            uploading = 0;
                            LogHelper.d(StringDecoder2.decode(new byte[]{}, 85),
                                    StringDecoder2.decode(new byte[]{}, 33) + code + StringDecoder2.decode(new byte[]{}, 10) + msg);

                        } else {
                            force = true;
                        }

                    } else {
                        force = true;
                    }

                    if (force) {
                        sendBatch(data, array);
                    }
                } catch (Throwable e) {
                    // Clears the flag and puts the parsed events back into the pending store,
                    // provided the rows were already deleted. If the exception came before that
                    // point, the rows are still in the table.
                    uploading = 0;

                    e.printStackTrace();
                    LogHelper.w(EncryptedStringDecoder.decode(new byte[]{}, 63), EncryptedStringDecoder.decode(new byte[]{}, 221) + e);
                    if (null != cleared) {
                        cacheEvents(cleared);
                    }

                } finally {
                    // Covers the early return for an empty table and any exception thrown while
                    // the rows were being read.
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * 将缓存的事件上报
     */
    public  void flushReports() {
        // Unlike uploadPending, this method does not call canReport, touch the uploading flag or
        // take the monitor, so several flushes can run at the same time.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final StringBuffer idBuilder = new StringBuffer();
                final SQLiteDatabase database = reportHelper.getWritableDatabase();
                // Same query pattern as uploadPending, with the poll interval number appended to
                // the constant text.
                final String queryString = EncryptedStringDecoder.decode(new byte[]{}, 207) + ConfigCache.getInstance().getPollIntervalSeconds();
                Cursor cursor = database.rawQuery(queryString, null);
                JSONArray deleted = null;

                try {
                    // 当前请求的事件数
                    final int len = cursor.getCount();
                    if (0 == len) {
                        LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 255));
                        return;
                    }

                    JSONObject data = PayloadFactory.getInstance().createPayload();
                    data.put(StringDecoder2.decode(new byte[]{}, 158), DeviceInfo.getInstance().getAdIdFromStore());
                    data.put(StringDecoder2.decode(new byte[]{}, 53), DeviceInfo.getInstance().getCarrierName());
                    data.put(EncryptedStringDecoder.decode(new byte[]{}, 127), TimeUtils.getInstance().getCurrentDate().getTime());
                    data.put(StringDecoder2.decode(new byte[]{}, 157), len);

                    JSONArray array = data.getJSONArray(StringDecoder2.decode(new byte[]{}, 130));
                    while (cursor.moveToNext()) {
                        final int id = cursor.getInt(cursor.getColumnIndex(EncryptedStringDecoder.decode(new byte[]{}, 133)));
                        final String event = cursor.getString(cursor.getColumnIndex(EncryptedStringDecoder.decode(new byte[]{}, 22)));
                        array.put(parseEvent(event));
                        // The same joined-id format is built for deleteRecordsById.
                        idBuilder.append(id).append(StringDecoder2.decode(new byte[]{}, 99));
                    }

                    cursor.close();

                    int idLen = idBuilder.length();
                    if (idLen > 0) {
                        // 去除末尾的分隔符
                        idBuilder.deleteCharAt(idLen - 1);
                    }

                    // 删除已缓存的事件
                    deleteRecordsById(idBuilder.toString());
                    // Assigned after the delete, so the catch block restores the batch only once
                    // the rows are gone.
                    deleted = array;

                    String json = data.toString();
                    LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 98), EncryptedStringDecoder.decode(new byte[]{}, 158) + json);

                    byte[] bys = ConfigCache.getInstance().gzip(json);
                    String tks = ConfigCache.getInstance().getServerUrl();
                    HttpResponse response = HttpClientManager.getInstance().postBytesAsString(tks, bys);

                    String resp = response.getUrl();
                    LogHelper.d(StringDecoder2.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 148) + tks + EncryptedStringDecoder.decode(new byte[]{}, 192) + resp);

                    // A failed reply check or a non-200 code writes the batch back with
                    // insertEvents. There is no second post here, as there is in uploadPending.
                    if (EncryptedStringDecoder.decode(new byte[]{}, 130).equals(String.valueOf(response.getTimeout()))) {
                        JSONObject jo = new JSONObject(resp);
                        int code = jo.optInt(EncryptedStringDecoder.decode(new byte[]{}, 119));

                        String msg = jo.optString(EncryptedStringDecoder.decode(new byte[]{}, 55));
                        if (200 == code) {
                            LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 251),
                                    StringDecoder2.decode(new byte[]{}, 127) + code + StringDecoder2.decode(new byte[]{}, 164) + msg);

                        } else {
                            // The events go back in their parsed form, so a later flush finds the
                            // timestamp already converted and the two keys already removed.
                            insertEvents(array);
                        }
                    } else {
                        insertEvents(array);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogHelper.w(EncryptedStringDecoder.decode(new byte[]{}, 174), EncryptedStringDecoder.decode(new byte[]{}, 72) + e);
                    // Puts the batch back into the report store once its rows have been deleted.
                    // An earlier exception leaves the original rows in place.
                    if (null != deleted) {
                        insertEvents(deleted);
                    }
                } finally {
                    if (null != cursor)
                        cursor.close();
                }
            }
        });
    }

    /**
     * 删除缓存事件
     */
    public final void deleteRecordsById(String recordIds) {
        SQLiteDatabase database = null;
        // Without the report helper nothing is deleted.
        if (null == reportHelper) {
            LogHelper.d(StringDecoder2.decode(new byte[]{}, 164),
                    EncryptedStringDecoder.decode(new byte[]{}, 108));
            return;
        }

        try {
            database = reportHelper.getWritableDatabase();
            // recordIds is spliced into the SQL text in the same way as in clearSent.
            database.execSQL(StringDecoder2.decode(new byte[]{}, 217) + recordIds + StringDecoder2.decode(new byte[]{}, 101));
            LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 4), EncryptedStringDecoder.decode(new byte[]{}, 213) + recordIds + StringDecoder2.decode(new byte[]{}, 183));
        } catch (Throwable e) {
            e.printStackTrace();
            LogHelper.w(StringDecoder2.decode(new byte[]{}, 228), e.getMessage());
        }
    }

    /**
     * 发送事件并读取响应
     *
     * @param sendData      压缩事件内容
     * @param sendEventList 事件
     */
    public void sendBatch(byte[] sendData, JSONArray sendEventList) {
        try {
            HttpClient client = HttpClient.getInstance();
            String chid = ConfigCache.getInstance().getChannelId();
            // This post goes through HttpClient to the channel id from ConfigCache, not through
            // HttpClientManager to the server URL.
            Response response = client.post(chid, sendData);

            int code = response.code();
            // Only HTTP status 200 counts as success. Every other status, and any exception,
            // clears uploading and writes the event list back into the pending store, so
            // uploadPending picks it up again.
            if (200 == code) {
                uploading = 0;
                LogHelper.d(StringDecoder2.decode(new byte[]{}, 76),
                        EncryptedStringDecoder.decode(new byte[]{}, 122));

            } else {
                LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 168),
                        EncryptedStringDecoder.decode(new byte[]{}, 45) + code + StringDecoder2.decode(new byte[]{}, 36)
                                + response.message());
                uploading = 0;
                // cache events
                cacheEvents(sendEventList);
            }
        } catch (Throwable e) {
            uploading = 0;
            e.printStackTrace();
            LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 11),
                    StringDecoder2.decode(new byte[]{}, 37) + e);
            cacheEvents(sendEventList);
        }
    }


    /**
     * 缓存事件
     *
     * @param array 事件集
     */
    public void cacheEvents(JSONArray array) {
        LogHelper.d(StringDecoder2.decode(new byte[]{}, 173), EncryptedStringDecoder.decode(new byte[]{}, 240));

        try {

            int n = 0;
            // Each object is stored through insertPending under the same fixed id string. An
            // element that is not an object stops the loop, and the objects stored before it stay
            // in the table.
            while (n < array.length()) {
                JSONObject jo = array.getJSONObject(n);
                insertPending(EncryptedStringDecoder.decode(new byte[]{}, 101), jo.toString());
                n = n + 1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogHelper.d(EncryptedStringDecoder.decode(new byte[]{}, 165),
                    EncryptedStringDecoder.decode(new byte[]{}, 83) + e);
        }
    }

}
