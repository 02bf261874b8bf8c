/*
 * Opens the SDK's SQLite database and creates one table from SQL assembled out of decoded
 * fragments. The default version is 4. On an upgrade or a downgrade, a table is dropped and
 * onCreate runs again, so the stored rows are discarded instead of migrated. The SQL is run inside
 * try/catch, and failures are logged instead of thrown, so opening the database does not fail on
 * an SQL error.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtil;

import app.core.text.EncryptedStringDecoder;
import app.core.text.StringDecoder2;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Uses the application context, so the helper does not keep a shorter-lived Context such
        // as an Activity. The database name is decoded on each construction.
        this(context.getApplicationContext(), EncryptedStringDecoder.decryptBase64(new byte[] {},
                124));
    }

    public DatabaseHelper(Context context, String name) {
        // Changing this version makes the next open call onUpgrade or onDowngrade, which wipes the
        // table's data.
        this(context, name, 4);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        // A null factory makes SQLiteDatabase use its default cursors.
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // createTables already catches its own SQL errors. This outer catch logs anything else
        // that escapes.
        try {
            createTables(db);
        } catch (Exception e) {
            LogUtil.error(EncryptedStringDecoder.decryptBase64(new byte[] {},
                    37),
                    EncryptedStringDecoder.decryptBase64(new byte[] {},
                            55) + e);
        }
    }

    private void createTables(SQLiteDatabase db) {
        try {
            // The table name is decoded and passed to buildCreateSql, which places it inside the
            // create statement.
            db.execSQL(buildCreateSql(StringDecoder2.decode(new byte[] {
                    }, 95)));
        } catch (Exception e) {
            LogUtil.error(StringDecoder2.decode(
                    new byte[] {},
                    74),
                    StringDecoder2.decode(new byte[] {
                            }, 213)
                            + e.getMessage());
        }
    }

    private void dropTables(SQLiteDatabase db) {
        try {
            // This table name is decoded separately from the one in createTables, with a different
            // decoder.
            db.execSQL(buildDropSql(EncryptedStringDecoder.decryptBase64(new byte[] {},
                    98)));
        } catch (Exception e) {
            LogUtil.error(StringDecoder2.decode(
                    new byte[] {},
                    146),
                    EncryptedStringDecoder.decryptBase64(new byte[] {},
                            246) + e.getMessage());
        }
    }

    private String buildCreateSql(String tableName) {
        // The statement is the decoded prefix, then tableName, then the decoded column fragments,
        // joined in this fixed order. Reordering the pieces would change the SQL.
        return StringDecoder2.decode(new byte[] {}, 52)
                + tableName
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                202)
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                65)
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                32)
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                238)
                + StringDecoder2.decode(new byte[] {}, 17)
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                14)
                + StringDecoder2.decode(new byte[] {}, 170)
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                203)
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                20)
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                155)
                + StringDecoder2.decode(new byte[] {}, 223)
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                144)
                + StringDecoder2.decode(new byte[] {}, 3)
                + StringDecoder2.decode(new byte[] {}, 67)
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                84)
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                123)
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                118)
                + StringDecoder2.decode(new byte[] {}, 200)
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                100)
                + EncryptedStringDecoder.decryptBase64(new byte[] {},
                207)
                + StringDecoder2.decode(new byte[] {}, 105)
                + StringDecoder2.decode(new byte[] {}, 85)
                + StringDecoder2.decode(new byte[] {}, 93);
    }

    private String buildDropSql(String tableName) {
        // tableName is appended straight after the decoded prefix, so the prefix must end where a
        // table name can follow.
        return EncryptedStringDecoder.decryptBase64(new byte[] {}, 107) + tableName;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls onUpgrade only when the requested version is higher, so this
        // check always holds when the framework calls it.
        if (newVersion > oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding this stops SQLiteOpenHelper's default onDowngrade, which throws
        // SQLiteException. Instead, the table is rebuilt at the lower version.
        if (newVersion < oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }
}
