/*
 * Keeps DNS records in a local SQLite database through Android's SQLiteOpenHelper, with a separate
 * database file for each provider and tag pair. saveRecord and saveAll insert new records or
 * update stored ones, queryAll reads every row back as DnsRecord objects marked as cached, and
 * deleteAll and deleteExpired remove rows. Each public operation opens a database from the helper
 * and closes it in its finally block, so no connection is held between calls. Failures are caught
 * and logged only when DnsLogger.selfDebug is set, so callers see an empty or partial list, or -1,
 * instead of an exception.
 */
package com.vivo.httpdns.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class DnsCacheDatabase extends SQLiteOpenHelper {
    private static final String TAG = null;
    private static final String DATABASE_NAME = null;
    /**
     * The constructor passes the same version as a literal 2, so both must change together; a file
     * created with a lower version goes through onUpgrade when opened.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Appended to every error message so failures can be told apart by provider; built in the
     * constructor from a prefix and providerName.
     */
    private final String mLogTag;

    /**
     * Holds the table name, its column names and the create and drop statements for the cache
     * table.
     */
    public static class Columns {
        public static final String TABLE_NAME = null;
        public static final String ID = null;
        public static final String HOST = null;
        public static final String IPS = null;
        public static final String RECORD_TYPE = null;
        public static final String TTL = null;
        public static final String UPDATE_TIME = null;
        public static final String STATE = null;
        public static final String CACHE_KEY = null;
        public static final String CREATE_TABLE_SQL = null;
        public static final String DROP_TABLE_SQL = null;
    }

    /**
     * Ends a transaction the caller began, which rolls it back unless setTransactionSuccessful was
     * called first; null is ignored and any Throwable is swallowed.
     */
    public static void endTransactionQuietly(SQLiteDatabase database) {
        if (database != null) {
            try {
                database.endTransaction();
            } catch (Throwable e) {
                if (DnsLogger.selfDebug) {
                    DnsLogger.error(StringDecoder2.decode(new byte[]{}, 129), EncryptedStringDecoder.decryptBase64(new byte[]{}, 199), e);
                }
            }
        }
    }

    /**
     * Null is ignored and a failing close is swallowed, so it can run in finally blocks without
     * hiding the original exception.
     */
    public static void closeCursorQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable e) {
                if (DnsLogger.selfDebug) {
                    DnsLogger.error(StringDecoder2.decode(new byte[]{}, 181), EncryptedStringDecoder.decryptBase64(new byte[]{}, 112), e);
                }
            }
        }
    }

    /**
     * Same null and failure handling as the cursor helper, for the database handle.
     */
    public static void closeDatabaseQuietly(SQLiteDatabase database) {
        if (database != null) {
            try {
                database.close();
            } catch (Throwable e) {
                if (DnsLogger.selfDebug) {
                    DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 64), e);
                }
            }
        }
    }

    /**
     * An empty providerName or tag leaves its part out, so empty values for both give prefix plus
     * suffix, while a tag alone is still appended. No cursor factory is passed.
     */
    public DnsCacheDatabase(Context context, String providerName, String tag) {
        // The database file name is built from a prefix, the optional provider name and tag, and a suffix.
        super(context, new StringBuilder()
                .append(EncryptedStringDecoder.decryptBase64(new byte[]{}, 184))
                .append(TextUtils.isEmpty(providerName) ? "" : StringDecoder2.decode(new byte[]{}, 157) + providerName)
                .append(!TextUtils.isEmpty(tag) ? StringDecoder2.decode(new byte[]{}, 151) + tag : "")
                .append(StringDecoder2.decode(new byte[]{}, 196)).toString(), null, 2);
        // Java string concatenation turns a null providerName into the text null here.
        this.mLogTag = EncryptedStringDecoder.decryptBase64(new byte[]{}, 63) + providerName;
    }

    /**
     * Writes one record without an explicit transaction. The IP list is joined into a single
     * string by HttpDnsUtils.join, which queryAll reverses with HttpDnsUtils.splitHosts.
     */
    public void saveRecord(DnsRecord dnsRecord) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder2.decode(new byte[]{}, 162), dnsRecord.getHost());
            contentValues.put(StringDecoder2.decode(new byte[]{}, 101), HttpDnsUtils.join(dnsRecord.getIps()));
            contentValues.put(StringDecoder2.decode(new byte[]{}, 85), dnsRecord.getCacheKey());
            contentValues.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 8), Long.valueOf(dnsRecord.getCreateTime()));
            contentValues.put(StringDecoder2.decode(new byte[]{}, 129), Integer.valueOf(dnsRecord.getRecordType()));
            contentValues.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 25), Integer.valueOf(dnsRecord.getTtl()));
            contentValues.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 240), Integer.valueOf(dnsRecord.getState()));
            // A request id of -1 marks a record that has not been stored yet.
            if (dnsRecord.getId() == -1L) {
                // On failure Android's insert returns -1, so the record keeps its unsaved marker
                // and the next save tries to insert it again.
                dnsRecord.setId(database.insert(StringDecoder2.decode(new byte[]{}, 142), null, contentValues));
            } else {
                // Matches the row by id; if that row was already deleted, nothing changes and
                // nothing is inserted.
                database.update(EncryptedStringDecoder.decryptBase64(new byte[]{}, 190), contentValues, StringDecoder2.decode(new byte[]{}, 86), new String[]{String.valueOf(dnsRecord.getId())});
            }
        } catch (Exception e) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(StringDecoder2.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 20) + this.mLogTag, e);
            }
        } finally {
            if (database != null) {
                closeDatabaseQuietly(database);
            }
        }
    }

    /**
     * Deletes each record by id inside one transaction. An exception before
     * setTransactionSuccessful rolls back every deletion in the batch; an empty list commits an
     * empty transaction.
     */
    public void deleteAll(List<DnsRecord> list) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            for (DnsRecord dnsRecord : list) {
                database.delete(EncryptedStringDecoder.decryptBase64(new byte[]{}, 1), EncryptedStringDecoder.decryptBase64(new byte[]{}, 57), new String[]{String.valueOf(dnsRecord.getId())});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 146) + this.mLogTag, e);
            }
        } finally {
            if (database != null) {
                // The transaction must end before the handle is closed.
                endTransactionQuietly(database);
                closeDatabaseQuietly(database);
            }
        }
    }

    /**
     * Applies saveRecord's insert-or-update rule to each record, all inside a single transaction
     * that is committed only if the whole loop finishes.
     */
    public void saveAll(List<DnsRecord> list) {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            database.beginTransaction();
            for (DnsRecord dnsRecord : list) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(StringDecoder2.decode(new byte[]{}, 97), dnsRecord.getHost());
                contentValues.put(StringDecoder2.decode(new byte[]{}, 24), HttpDnsUtils.join(dnsRecord.getIps()));
                contentValues.put(StringDecoder2.decode(new byte[]{}, 167), dnsRecord.getCacheKey());
                contentValues.put(StringDecoder2.decode(new byte[]{}, 30), Long.valueOf(dnsRecord.getCreateTime()));
                contentValues.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 93), Integer.valueOf(dnsRecord.getRecordType()));
                contentValues.put(EncryptedStringDecoder.decryptBase64(new byte[]{}, 231), Integer.valueOf(dnsRecord.getTtl()));
                contentValues.put(StringDecoder2.decode(new byte[]{}, 201), Integer.valueOf(dnsRecord.getState()));
                if (dnsRecord.getId() == -1L) {
                    dnsRecord.setId(database.insert(EncryptedStringDecoder.decryptBase64(new byte[]{}, 113), null, contentValues));
                } else {
                    database.update(EncryptedStringDecoder.decryptBase64(new byte[]{}, 70), contentValues, EncryptedStringDecoder.decryptBase64(new byte[]{}, 200), new String[]{String.valueOf(dnsRecord.getId())});
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 183), EncryptedStringDecoder.decryptBase64(new byte[]{}, 105) + this.mLogTag, e);
            }
        } finally {
            if (database != null) {
                endTransactionQuietly(database);
                closeDatabaseQuietly(database);
            }
        }
    }

    /**
     * Reads every row with no filter or ordering. If a read fails partway, the exception is caught
     * and the records built so far are still returned.
     */
    public List<DnsRecord> queryAll() {
        List<DnsRecord> records = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            cursor = database.query(StringDecoder2.decode(new byte[]{}, 129), null, null, null, null, null, null);
            // The count check keeps the do-while loop from reading an empty cursor, and
            // moveToFirst puts it on the first row before the first read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    DnsRecord dnsRecord = new DnsRecord();
                    dnsRecord.setId(cursor.getLong(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 183))));
                    dnsRecord.setHost(cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 66))));
                    // getColumnIndex returns -1 for a missing column, which makes the following
                    // read throw and ends the loop through the catch.
                    dnsRecord.setIps(HttpDnsUtils.splitHosts(cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 49)))));
                    dnsRecord.setRecordType(cursor.getInt(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 73))));
                    dnsRecord.setTtl(cursor.getInt(cursor.getColumnIndex(EncryptedStringDecoder.decryptBase64(new byte[]{}, 72))));
                    dnsRecord.setCreateTime(cursor.getLong(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 63))));
                    dnsRecord.setState(cursor.getInt(cursor.getColumnIndex(EncryptedStringDecoder.decryptBase64(new byte[]{}, 76))));
                    dnsRecord.setCacheKey(cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 135))));
                    // Marks the record as loaded from this store, not freshly resolved.
                    dnsRecord.setFromCache(true);
                    records.add(dnsRecord);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 133), EncryptedStringDecoder.decryptBase64(new byte[]{}, 186) + this.mLogTag, e);
            }
        } finally {
            if (cursor != null) {
                closeCursorQuietly(cursor);
            }
            if (database != null) {
                closeDatabaseQuietly(database);
            }
        }
        return records;
    }

    /**
     * Returns the number of rows deleted, or -1 if the delete failed.
     */
    public int deleteExpired(Config config) {
        // Multiplying by TimeUnit.SECONDS.toSeconds(1), which is 1, leaves the configured seconds
        // unchanged.
        long cacheTime = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        // Records updated before this point in time (in seconds) are expired.
        long currentTimeMillis = (System.currentTimeMillis() / 1000) - cacheTime;
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            // The cutoff is bound as the only argument of this clause, not placed in the SQL text.
            String whereClause = EncryptedStringDecoder.decryptBase64(new byte[]{}, 4);
            String[] whereArgs = {String.valueOf(currentTimeMillis)};
            // Returning from inside try still runs the finally block, so the handle is closed
            // after the delete.
            return database.delete(StringDecoder2.decode(new byte[]{}, 87), whereClause, whereArgs);
        } catch (Exception e) {
            if (DnsLogger.selfDebug) {
                DnsLogger.error(StringDecoder2.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 225) + this.mLogTag, e);
            }
            return -1;
        } finally {
            if (database != null) {
                closeDatabaseQuietly(database);
            }
        }
    }

    /**
     * Runs once when the database file is first created. If the statement fails the error is
     * swallowed, so no table exists and later operations fail into their own catch blocks.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(EncryptedStringDecoder.decryptBase64(new byte[]{}, 237));
        } catch (Exception e) {
            if (DnsLogger.selfDebug) {
                String message = StringDecoder2.decode(new byte[]{}, 161) + this.mLogTag;
                DnsLogger.error(StringDecoder2.decode(new byte[]{}, 17), message, e);
            }
        }
    }

    /**
     * Any version change drops the table inside a transaction and then recreates it, so all cached
     * records are discarded.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            try {
                db.beginTransaction();
                db.execSQL(StringDecoder2.decode(new byte[]{}, 84));
                db.setTransactionSuccessful();
                // The drop is committed before onCreate runs. If the drop throws, onCreate is
                // skipped and the table is left as it was.
                db.endTransaction();
                onCreate(db);
            } catch (Exception e) {
                if (DnsLogger.selfDebug) {
                    String message = StringDecoder2.decode(new byte[]{}, 173) + this.mLogTag;
                    DnsLogger.error(EncryptedStringDecoder.decryptBase64(new byte[]{}, 28), message, e);
                }
            }
        }
    }

    /**
     * Empty on purpose: the default SQLiteOpenHelper implementation throws when the stored version
     * is higher, while this keeps the existing table and opens it.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
