/*
 * Singleton SQLite helper over a resorts table of id and name, whose single query lists every
 * stored id in ascending order. The table is created empty the first time the database file is
 * opened.
 */
package com.syrivan.skitudelibrary.Databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The resorts known to the Skitude data service, kept in a local database ("skitude_data.db").
 */
public class DataBaseHelperSkitudeData extends SQLiteOpenHelper {

    /**
     * Created lazily from the application context and shared by every caller.
     */
    private static DataBaseHelperSkitudeData instance = null;

    private DataBaseHelperSkitudeData(Context context) {
        super(context, "skitude_data.db", null, 1);
    }

    public static synchronized DataBaseHelperSkitudeData getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHelperSkitudeData(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declaring id as INTEGER PRIMARY KEY makes it the rowid, so ids are unique and ordering
        // by id follows the key.
        db.execSQL("CREATE TABLE resorts (id INTEGER PRIMARY KEY, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Ids of the resorts table, in id order. */
    public synchronized ArrayList<Integer> getIdsArray() {
        ArrayList<Integer> ids = new ArrayList<>();
        // An empty table yields an empty list, not null.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM resorts ORDER BY id", null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
        }
        cursor.close();
        return ids;
    }
}
