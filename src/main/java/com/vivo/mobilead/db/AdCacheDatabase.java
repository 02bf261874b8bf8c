/*
 * Caches AdCacheEntry records (key, version, value, timestamp) in a SQLite table through
 * SQLiteOpenHelper. queryEntry reads the first row matching a key and maps it with cursorToEntry.
 * saveEntry and upsertEntry both query first and then either update the row for that key or insert
 * a new one, with toContentValues building the row. Table, column and selection strings are
 * produced by decoder calls at each point of use, and release closes the helper.
 */
package com.vivo.mobilead.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.cache.AdCacheEntry;
import com.vivo.mobilead.cache.AdCacheStore;
import com.vivo.mobilead.cache.Checks;

import java.util.Objects;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

/**
 * Database used to cache entries
 */
public class AdCacheDatabase extends SQLiteOpenHelper implements AdCacheStore {

    /**
     * Passes the decoded database name and schema version 1 to the helper; the context null check
     * runs only after super has already received it.
     */
    public AdCacheDatabase(Context context) {
        super(context, StringDecoder2.decode(new byte[]{}, 135), null, 1);
        Checks.checkNotNull(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Objects.requireNonNull(db);
        // Runs the single schema statement when the database file is first created.
        db.execSQL(StringDecoder2.decode(new byte[]{}, 18));
    }

    /**
     * Left empty; with the version fixed at 1 there is no migration step, so raising the version
     * would leave existing tables as they are.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

    }

    @Override
    public void release() {
        close();
    }

    @Override
    public void saveEntry(String key, AdCacheEntry newEntry) {

        Checks.checkAllNotNull(key, newEntry);

        // The existing row decides the branch: present means update by key, absent means insert.
        AdCacheEntry oldEntry = queryEntry(key);

        ContentValues values;

        if (oldEntry != null) {
            // Copies the stored timestamp into the caller's entry, so saving new content keeps the
            // original time; only upsertEntry moves the timestamp.
            newEntry.timestamp = oldEntry.timestamp;
            values = toContentValues(newEntry);
            SQLiteDatabase database = getWritableDatabase();
            String[] whereValues = new String[]{key};
            database.update(StringDecoder2.decode(new byte[]{}, 73), values,
                    EncryptedStringDecoder.decode(new byte[]{}, 193), whereValues);
        } else {
            values = toContentValues(newEntry);
            SQLiteDatabase database = getWritableDatabase();
            database.insert(EncryptedStringDecoder.decode(new byte[]{}, 86), null, values);
        }
    }

    @Override
    public AdCacheEntry upsertEntry(String key, long defaultTimeStamp) {
        ContentValues cvValues;
        AdCacheEntry adCacheEntry = queryEntry(key);

        try {
            boolean entryExists = adCacheEntry != null;
            if (!entryExists) {
                AdCacheEntry newEntry = new AdCacheEntry(key, 0L, "", defaultTimeStamp);
                ContentValues newEntryValues = toContentValues(newEntry);

                SQLiteDatabase database = getWritableDatabase();
                database.insert(EncryptedStringDecoder.decode(new byte[]{}, 14), null, newEntryValues);
            } else {
                adCacheEntry.timestamp = defaultTimeStamp;
                cvValues = toContentValues(adCacheEntry);

                SQLiteDatabase writableDatabase = getWritableDatabase();
                writableDatabase.update(EncryptedStringDecoder.decode(new byte[]{}, 19),
                        cvValues, EncryptedStringDecoder.decode(new byte[]{}, 91), new String[]{key});
            }
        } catch (Exception e) {
            e.getMessage();
        }

        return adCacheEntry;
    }

    @Override
    public AdCacheEntry queryEntry(String key) {

        // A null key throws here, before any database is opened.
        Objects.requireNonNull(key);

        // Create a query Cursor
        Cursor cursor = null;

        try {
            SQLiteDatabase database = getReadableDatabase();
            String sqliteQuery = StringDecoder2.decode(new byte[]{}, 229);
            String selection = StringDecoder2.decode(new byte[]{}, 53);
            // The key is bound as a selection argument; cursorToEntry then finds each column by
            // name.
            cursor = database.query(sqliteQuery, COLUMNS, selection, new String[]{key}, null, null, null);

            // Converted to AdCacheEntry
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first matching row is read, even if several rows share the key.
                return cursorToEntry(cursor);
            }
        } catch (Exception e) {
            // Any failure, including a missing column in cursorToEntry, ends in the same null as
            // "not found".
            String mess = StringDecoder2.decode(new byte[]{}, 189) + e.getMessage();
        } finally {
            // The finally block closes the cursor on every path, including the early return above.
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Writes all four fields, including the key, so an update rewrites the key column with the
     * same value.
     */
    private ContentValues toContentValues(AdCacheEntry adCacheEntry) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder2.decode(new byte[]{}, 65), adCacheEntry.key);
        values.put(EncryptedStringDecoder.decode(new byte[]{}, 58), adCacheEntry.version);
        values.put(StringDecoder2.decode(new byte[]{}, 90), adCacheEntry.value);
        values.put(StringDecoder2.decode(new byte[]{}, 245), adCacheEntry.timestamp);

        return values;
    }

    private AdCacheEntry cursorToEntry(final Cursor cursor) {
        // Argument order key, version, value, timestamp matches the AdCacheEntry constructor used
        // in upsertEntry.
        AdCacheEntry entry = new AdCacheEntry(
                cursor.getString(cursor.getColumnIndexOrThrow(EncryptedStringDecoder.decode(new byte[]{}, 159))),
                cursor.getLong(cursor.getColumnIndexOrThrow(EncryptedStringDecoder.decode(new byte[]{}, 243))),
                cursor.getString(cursor.getColumnIndexOrThrow(EncryptedStringDecoder.decode(new byte[]{}, 117))),
                cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 87)))
        );

        return entry;
    }

    private static final String[] COLUMNS = {};
}
