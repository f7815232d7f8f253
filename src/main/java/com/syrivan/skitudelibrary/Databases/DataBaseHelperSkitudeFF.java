/*
 * Singleton SQLite helper holding a contacts table keyed by username; isUserMyContact answers
 * whether a username is stored there. Comparison uses SQLite's default binary collation, so names
 * differing in case or spacing count as different users.
 */
package com.syrivan.skitudelibrary.Databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's contacts (friends), kept in a local database ("skitude_ff.db").
 */
public class DataBaseHelperSkitudeFF extends SQLiteOpenHelper {

    private static DataBaseHelperSkitudeFF instance = null;

    private DataBaseHelperSkitudeFF(Context context) {
        super(context, "skitude_ff.db", null, 1);
    }

    public static synchronized DataBaseHelperSkitudeFF getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHelperSkitudeFF(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on username keeps each contact stored only once.
        db.execSQL("CREATE TABLE contacts (username TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized boolean isUserMyContact(String username) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT username FROM contacts WHERE username = ?", new String[]{username});
        // Only presence matters: a count above zero means the username is a contact.
        boolean contact = cursor.getCount() > 0;
        cursor.close();
        return contact;
    }
}
