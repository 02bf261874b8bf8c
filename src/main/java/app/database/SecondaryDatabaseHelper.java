/*
 * Opens the event cache database; SQLiteOpenHelper builds the events table when the file is first
 * created and rebuilds it empty whenever the version is raised.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The event cache database (events waiting for upload). One table: id, eventId, event. */
public class SecondaryDatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE = "events";

    public SecondaryDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes a second run harmless, as when onUpgrade calls this right after its
        // drop.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, eventId TEXT, event TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Pending events still waiting for upload are lost here; none survive a version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
