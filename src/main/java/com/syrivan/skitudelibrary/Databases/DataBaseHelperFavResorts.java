/*
 * Stores favourite resorts as (username, id_resort) pairs in a singleton SQLite helper and
 * reconciles them with a remote service. isfavorite and setFavorite read and change single pairs.
 * favoritesSync posts the stored user's list, then swaps the local list for the server's answer
 * inside a transaction. Table access synchronizes on the singleton, so the sync's
 * compare-and-replace step cannot interleave with a setFavorite from another thread, while the
 * network exchange runs outside the lock. Because favoritesSync does blocking network I/O, it has
 * to run off the main thread.
 */
package com.syrivan.skitudelibrary.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.Utils.HTTPFunctions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Favourite resorts of each user, kept in a local database ("fav_resorts.db") and synchronised
 * with the favourites service.
 */
public class DataBaseHelperFavResorts extends SQLiteOpenHelper {

    private static final String SYNC_URL = "https://data.stats-service.example/favourites/sync.php";
    /**
     * A single helper per process, built from the application context so no activity is retained.
     */
    private static DataBaseHelperFavResorts instance = null;

    private DataBaseHelperFavResorts(Context context) {
        super(context, "fav_resorts.db", null, 1);
    }

    public static synchronized DataBaseHelperFavResorts getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHelperFavResorts(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key stops a user from holding the same resort twice, while
        // different users may share a resort.
        db.execSQL("CREATE TABLE favorites (username TEXT NOT NULL, id_resort INTEGER NOT NULL, PRIMARY KEY (username, id_resort))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized boolean isfavorite(int idResort, String username, Context context) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id_resort FROM favorites WHERE username = ? AND id_resort = ?",
                new String[]{username, String.valueOf(idResort)});
        // Existence check: any matching row means the resort is a favourite for that user.
        boolean favorite = cursor.getCount() > 0;
        cursor.close();
        return favorite;
    }

    public synchronized void setFavorite(boolean isFavorite, int idResort, String username, Context context) {
        if (isFavorite) {
            ContentValues values = new ContentValues();
            values.put("username", username);
            values.put("id_resort", idResort);
            // CONFLICT_IGNORE turns re-adding an existing favourite into a no-op instead of a
            // constraint error.
            getWritableDatabase().insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            // Removing a pair that is not stored affects no rows and raises nothing.
            getWritableDatabase().delete("favorites", "username = ? AND id_resort = ?", new String[]{username, String.valueOf(idResort)});
        }
    }

    /**
     * The sync compares two results of this method with List.equals, which checks order as well as
     * content, so it relies on an unchanged table returning ids in the same order.
     */
    private synchronized ArrayList<Integer> getFavorites(String username) {
        ArrayList<Integer> ids = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id_resort FROM favorites WHERE username = ?", new String[]{username});
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
        }
        cursor.close();
        return ids;
    }

    /**
     * Posts the stored user's favourites to the service, which keeps them as that user's set and
     * answers the set; the answer replaces the user's local favourites unless they changed during
     * the request (that change starts its own sync). Without a stored user,
     * or when the request fails, nothing changes. Runs the request on the calling thread.
     */
    public void favoritesSync(Context context) {
        String username = SharedPreferencesHelper.getInstance(context).getString("username", "");
        // Without a stored username nothing is sent and local data stays untouched.
        if (username.isEmpty()) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(HTTPFunctions.getServerUrl(SYNC_URL)).openConnection();
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            // This snapshot, taken outside the lock, is both the request payload and the baseline
            // for spotting a concurrent change. For example, user "ski fan" with ids 3 and 12
            // sends username=ski+fan&favourites=3,12, and an empty list sends favourites= with
            // nothing after it.
            ArrayList<Integer> sent = getFavorites(username);
            out.write(("username=" + URLEncoder.encode(username, "UTF-8") + "&favourites="
                    + TextUtils.join(",", sent)).getBytes("UTF-8"));
            out.close();
            // The \A delimiter makes next() return the whole response body as one token; an empty
            // body throws, which the outer catch logs.
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            JSONArray answer = new JSONObject(scanner.next()).getJSONArray("favourites");
            scanner.close();
            synchronized (this) {
                // If the favourites changed while the request was in flight, the answer no longer
                // matches them, so it is discarded without writing.
                if (!getFavorites(username).equals(sent)) {
                    return;
                }
                SQLiteDatabase db = getWritableDatabase();
                // The delete and the reinserts commit together. If getInt throws on a bad entry,
                // endTransaction runs without success and rolls back, so the previous favourites
                // remain. setFavorite is synchronized too, but the monitor is reentrant, so
                // calling it while holding this lock does not block.
                db.beginTransaction();
                try {
                    db.delete("favorites", "username = ?", new String[]{username});
                    for (int i = 0; i < answer.length(); i++) {
                        setFavorite(true, answer.getInt(i), username, context);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (Exception e) {
            // Network, parsing and database failures all end here and are only logged.
            e.printStackTrace();
        }
    }
}
