/*
 * Keeps ad records in a local SQLite table, reading them back in bulk and writing inserts, updates
 * and deletes one record at a time. init builds the database helper and a background
 * HandlerThread. insertPage, updatePage and deletePage post their work to that thread's Handler,
 * so writes run one after another in posting order, while loadPages runs on the caller's thread.
 * Each access brackets its work with openDatabase and closeIfUnused, which share a reference
 * count, so the first user opens the database and the last one closes it. Before init, writes are
 * dropped and loadPages returns an empty list.
 */
package com.vivo.mobilead.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class PageCache {
    /**
     * Volatile so that the unlocked first check in getInstance never sees a partly built object.
     */
    private static volatile PageCache instance = null;
    private DatabaseHelper helper;
    private SQLiteDatabase database;
    private HandlerThread thread;
    private Handler handler;
    // 数据库引用计数，归零时关闭数据库
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * Creates the single instance lazily; the second null check under the lock stops two racing
     * threads from each building one.
     */
    public static PageCache getInstance() {
        if (instance == null) {
            synchronized (PageCache.class) {
                if (instance == null) {
                    instance = new PageCache();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any write is posted, since the write methods return early while handler is
     * null; the application context is used so the helper does not hold a shorter-lived context.
     */
    public synchronized void init(Context context) {
        helper = new DatabaseHelper(context.getApplicationContext());
        thread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 137));
        thread.start();
        handler = new Handler(thread.getLooper());
    }


    /**
     * Each call that returns here after counting must be matched by one closeIfUnused call. Only
     * the caller that moves the count from 0 to 1 opens the database; later callers share that
     * handle. When init has not run it returns null without counting.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (helper == null) {
            LogUtil.info(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 20));
            return null;
        }
        // For example, with the count at 0 the first caller raises it to 1 and opens the database;
        // a second overlapping caller raises it to 2 and reuses the same handle.
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }


    /**
     * Synchronized on the same lock as openDatabase, so a close cannot interleave with an open of
     * the shared handle.
     */
    private synchronized void closeIfUnused() {
        if (helper == null) {
            LogUtil.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 83));
            return;
        }
        if (database == null) {
            LogUtil.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 113));
            // the open failed: give its count back, so the next open tries again
            openCount.decrementAndGet();
            return;
        }

        try {
            // Closes only when the last holder leaves: going from 2 to 1 keeps the handle open,
            // and going from 1 to 0 closes it and clears the field so the next open reopens.
            // Exceptions from close are swallowed so the callers' cleanup always finishes.
            if (openCount.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载查询到的所有上报记录
     */
    public List<AdRecord> loadPages() {
        List<AdRecord> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The count taken by openDatabase is released by closeIfUnused on both the normal path
            // and the Throwable path below. If no database is available, queryPages gets null, and
            // the exception it throws is caught, so the result is an empty list.
            cursor = queryPages(openDatabase());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int existRetry = cursor.getInt(cursor.getColumnIndexOrThrow(EncryptedStringDecoder.decryptBase64(new byte[]{}, 226)));
                    // A negative stored value is replaced by 5 before the increment, so it becomes
                    // 6; a stored 2 becomes 3. The value handed to AdRecord is therefore always
                    // one above what was read, or 6.
                    if (existRetry < 0) {
                        existRetry = 5;
                    }
                    existRetry++;
                    long expire = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 0)));
                    String url = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 111)));
                    String posId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 65)));
                    long time = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 127)));
                    int type = cursor.getInt(cursor.getColumnIndexOrThrow(EncryptedStringDecoder.decryptBase64(new byte[]{}, 181)));
                    String appId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 115)));
                    String token = cursor.getString(cursor.getColumnIndexOrThrow(EncryptedStringDecoder.decryptBase64(new byte[]{}, 69)));
                    String extra = cursor.getString(cursor.getColumnIndexOrThrow(EncryptedStringDecoder.decryptBase64(new byte[]{}, 166)));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 199)));
                    int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 208)));
                    // The record receives the incremented value; the stored row is not written
                    // back here.
                    AdRecord apr = new AdRecord(posId, url, time, type, existRetry, expire);
                    apr.setAppId(appId);
                    apr.setToken(token);
                    apr.setExtra(extra);
                    apr.setRetryCount(retryCount);
                    apr.setStatus(status);
                    apr.setRowId(expire);
                    list.add(apr);
                }
            } else {
                LogUtil.error(StringDecoder2.decode(new byte[]{}, 92), EncryptedStringDecoder.decryptBase64(new byte[]{}, 10));
            }
        } catch (Exception e) {
            // Ordinary exceptions are only logged, and control falls through to the cleanup below,
            // returning the rows read before the failure.
            LogUtil.error(StringDecoder2.decode(new byte[]{}, 117), EncryptedStringDecoder.decryptBase64(new byte[]{}, 162), e);
        } catch (Throwable t) {
            // Errors that are not Exceptions get the same cursor and count cleanup before being
            // rethrown, so the reference count stays balanced.
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecoder2.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 231), e);
                }
            }
            closeIfUnused();
            throw t;
        }
        // The cursor is closed before the database count is released, because the cursor reads
        // through that database.
        if (null != cursor) {
            try {
                cursor.close();
            } catch (Exception e) {
                LogUtil.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 172), EncryptedStringDecoder.decryptBase64(new byte[]{}, 79), e);
            }
        }
        closeIfUnused();
        LogUtil.debug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 132), StringDecoder2.decode(new byte[]{},3) + list.size());
        return list;
    }

    /**
     * Builds the where clause from three fixed pieces and asks for all columns of the table. With
     * a null db the call throws a NullPointerException, which loadPages catches.
     */
    private Cursor queryPages(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append(StringDecoder2.decode(new byte[]{}, 50));
        sb.append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 100));
        sb.append(StringDecoder2.decode(new byte[]{}, 87));
        return db.query(EncryptedStringDecoder.decryptBase64(new byte[]{}, 52), null, sb.toString(), null, null, null, null);
    }

    /**
     * Returns at once, and the insert runs later on the handler thread; before init the record is
     * silently dropped. A null record is only detected on the worker thread, after the id is
     * logged.
     */
    public void insertPage(final AdRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String id = EncryptedStringDecoder.decryptBase64(new byte[]{}, 9) + System.currentTimeMillis();
                LogUtil.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 158), id);
                if (record == null) {
                    return;
                }
                try {
                    LogUtil.info(EncryptedStringDecoder.decryptBase64(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 220) + record.getPosId() + StringDecoder2.decode(new byte[]{}, 226) + record.getUrl() + EncryptedStringDecoder.decryptBase64(new byte[]{}, 173) + record.getExtra());
                    SQLiteDatabase db = openDatabase();
                    // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be
                    // written, so rowId may be -1.
                    long rowId = db.insert(StringDecoder2.decode(new byte[]{}, 214), null, toValues(record));
                    // The row id is kept on the record so that updatePage and deletePage can later
                    // target this row; because all three run on the same handler thread, a later
                    // update or delete sees the id set here.
                    record.setRowId(rowId);
                    LogUtil.info(StringDecoder2.decode(new byte[]{}, 213), EncryptedStringDecoder.decryptBase64(new byte[]{}, 224) + System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtil.error(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 201) + e);
                } finally {
                    // Releases the count even when the insert throws, including when openDatabase
                    // returned null.
                    closeIfUnused();
                }
            }
        });
    }

    /**
     * Changes a single column, set from record.getType(), on the row whose id equals the record's
     * row id.
     */
    public void updatePage(final AdRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null) {
                    return;
                }

                try {
                    LogUtil.debug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 180), EncryptedStringDecoder.decryptBase64(new byte[]{}, 60) + record.getPosId() + EncryptedStringDecoder.decryptBase64(new byte[]{}, 195) + record.getUrl() + StringDecoder2.decode(new byte[]{}, 186) + record.getExpireTime() + EncryptedStringDecoder.decryptBase64(new byte[]{}, 27) + record.getType());

                    SQLiteDatabase db = openDatabase();
                    ContentValues value = new ContentValues();
                    value.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 214), record.getType());
                    // The numeric row id is appended straight onto the fixed prefix, so no
                    // selection arguments are passed.
                    String selection = new StringBuffer().append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 190)).append(record.getRowId()).toString();
                    // update returns the number of changed rows; 0 means no row had that id, and
                    // that case is only logged.
                    int updateCount = db.update(StringDecoder2.decode(new byte[]{}, 93), value, selection, null);
                    LogUtil.debug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 151), new StringBuilder().append(StringDecoder2.decode(new byte[]{}, 59)).append(record.getExpireTime()).append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 36)).append((updateCount > 0)).toString());
                } catch (Exception e) {
                    LogUtil.error(StringDecoder2.decode(new byte[]{}, 246), EncryptedStringDecoder.decryptBase64(new byte[]{}, 116) + e);
                } finally {
                    closeIfUnused();
                }
            }
        });
    }

    /**
     * Removes the row matching the record's row id, running on the handler thread in posting order
     * after any earlier insert of the same record.
     */
    public void deletePage(final AdRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null) {
                    return;
                }
                try {
                    LogUtil.debug(StringDecoder2.decode(new byte[]{}, 111), EncryptedStringDecoder.decryptBase64(new byte[]{}, 232) + record.getPosId() + EncryptedStringDecoder.decryptBase64(new byte[]{}, 40) + record.getUrl() + StringDecoder2.decode(new byte[]{}, 63) + record.getExpireTime() + EncryptedStringDecoder.decryptBase64(new byte[]{}, 232) + record.getType());
                    SQLiteDatabase db = openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 53), 2);
                    // delete returns the number of removed rows; a result of 0 is only logged, not
                    // reported to the caller.
                    int deleteCount = db.delete(EncryptedStringDecoder.decryptBase64(new byte[]{}, 57), new StringBuffer().append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 24)).append(record.getRowId()).toString(), null);
                    LogUtil.debug(EncryptedStringDecoder.decryptBase64(new byte[]{}, 6), new StringBuilder().append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 83)).append(record.getExpireTime()).append(StringDecoder2.decode(new byte[]{}, 220)).append((deleteCount > 0)).toString());
                } catch (Exception e) {
                    LogUtil.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 191) + e);
                } finally {
                    // Balances the openDatabase call above even if delete throws.
                    closeIfUnused();
                }
            }
        });
    }

    /**
     * Maps each record field to its column for insertPage; the row id is not included, so SQLite
     * assigns it.
     */
    private ContentValues toValues(AdRecord record) {
        ContentValues value = new ContentValues();
        value.put(StringDecoder2.decode(new byte[]{}, 226), record.getPosId());
        value.put(StringDecoder2.decode(new byte[]{}, 212), record.getMode());
        value.put(StringDecoder2.decode(new byte[]{}, 238), record.getCreateTime());
        value.put(StringDecoder2.decode(new byte[]{}, 142), record.getType());
        value.put(StringDecoder2.decode(new byte[]{}, 158), record.getUrl());
        value.put(StringDecoder2.decode(new byte[]{}, 43), record.getAppId());
        value.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 107), record.getToken());
        value.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 23), record.getRetryCount());
        value.put(StringDecoder2.decode(new byte[]{}, 254), record.getStatus());
        // For a null or empty extra the column is left out, so the insert leaves that column to
        // the table's default.
        if (!TextUtils.isEmpty(record.getExtra())) {
            value.put(StringDecoder2.decode(new byte[]{}, 255), record.getExtra());
        }
        return value;
    }


}
