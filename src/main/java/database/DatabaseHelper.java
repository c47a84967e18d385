/*
 * A single process-wide SQLiteOpenHelper, created lazily on the application context, with one
 * TapFences table made at version 1. Callers read through rawQuery, write through insertOrUpdate
 * and remove rows through delete, and each of these opens the database on demand.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's SQLite store; it holds the geofences (TapFences).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "wiapush.db", null, 1);
    }

    /**
     * Synchronized so that two threads can't both build an instance. The application context is
     * kept so that no activity is held for the life of the app.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // geofenceId is UNIQUE, so inserting a row with an existing id fails; insertOrUpdate tries
        // an update first.
        db.execSQL("CREATE TABLE TapFences (id INTEGER PRIMARY KEY AUTOINCREMENT, lat REAL, lon REAL, radius INTEGER, notification TEXT, geofenceId TEXT UNIQUE, endDate TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor rawQuery(String sql, String[] args) {
        return getReadableDatabase().rawQuery(sql, args);
    }

    /**
     * Updates the rows that match where, or inserts the values when none does (unless
     * updateOnly); returns the row's id, or -1.
     */
    public long insertOrUpdate(String table, ContentValues values, String where, String[] whereArgs, boolean updateOnly) {
        SQLiteDatabase db = getWritableDatabase();
        // A count above zero means some row matched, and its rowid is then found with the same
        // where clause. When several rows match, the first one the query returns is used.
        if (db.update(table, values, where, whereArgs) > 0) {
            try (Cursor cursor = db.query(table, new String[]{"rowid"}, where, whereArgs, null, null, null)) {
                return cursor.moveToFirst() ? cursor.getLong(0) : -1;
            }
        }
        return updateOnly ? -1 : db.insert(table, null, values);
    }

    public int delete(String table, String where, String[] args) {
        return getWritableDatabase().delete(table, where, args);
    }
}
