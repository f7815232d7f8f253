/*
 * Copies a bundled SQLite database of track types from the app assets into the app's database
 * folder on first use, then serves lookups from it through one shared helper. getInstance builds
 * the helper once with the application context. The constructor opens the existing file, or copies
 * the asset and then opens it, and falls back to an in-memory database if the copy throws. Each
 * query gets its handle from getMyDataBase, which reopens the file when the handle is null.
 * getTracktypesOrdered groups rows by their type code and orders the groups by the stored season
 * mode.
 */
package com.syrivan.skitudelibrary.Databases;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.Routes.ItemTypeRoute;
import com.syrivan.skitudelibrary.Utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DataBaseHelperSkitudeTrackTypes extends SQLiteOpenHelper {

    private final String TAG = "DataBaseTrackTypes";
    //The Android's default system path of your application database.
    private static String DB_PATH = "";
    private static String DB_NAME = "skitude_track_types";
    private SQLiteDatabase myDataBase;
    /**
     * Passed to SQLiteOpenHelper, but openDataBase opens the file directly, so this version and
     * the empty onUpgrade only matter when the getReadableDatabase fallback runs.
     */
    private final static int DATABASE_VERSION = 2;
    private static DataBaseHelperSkitudeTrackTypes TrackTypesInstance = null;

    /**
     * Constructor
     * Uses the passed context to access the application assets and the database path.
     * @param context
     */
    private DataBaseHelperSkitudeTrackTypes(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        Log.i(TAG, "constructor");

        // Only existence is checked, so a file copied on an earlier start is kept even if the
        // bundled asset has since changed.
        if (checkDataBase()) {
            openDataBase();
        } else {
            try {
                createDataBase(context);
            } catch (IOException e) {

                e.printStackTrace();
                // A failed copy leaves no file behind, so a later start copies again. Until then the
                // lookups run on an empty database in memory, which creates no file.
                new File(DB_PATH + DB_NAME).delete();
                myDataBase = SQLiteDatabase.create(null);
            }
        }
    }
    public static synchronized DataBaseHelperSkitudeTrackTypes getInstance(Context context){
        if (TrackTypesInstance == null) {
            // The application context is stored instead of the caller's, so the long-lived
            // singleton does not hold on to an activity.
            TrackTypesInstance = new DataBaseHelperSkitudeTrackTypes(context.getApplicationContext());
        }
        return TrackTypesInstance;
    }

    /**
     * Creates the database on the system from your own database.
     * */
    private void createDataBase(Context context) throws IOException {
        /* By calling this method our database will be copied into the default system path
       of your application and then opened.
    	*/
        Log.i(TAG, "createDataBase");
        // The asset bytes are copied before the database is opened, so no handle is open on the
        // file while it is written.
        copyDataBase(context);
        openDataBase();
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        Log.i(TAG, "checkDataBase");
        File databaseFile = new File(DB_PATH + DB_NAME);
        return databaseFile.exists();
    }

    private void copyDataBase(Context context) throws IOException {


        Log.i(TAG, "copyDataBase");
        //Open your local db as the input stream
        InputStream myInput = context.getAssets().open(DB_NAME);

        String completeTrackDB = DB_PATH + DB_NAME;
        //Open the db file as the output stream

        OutputStream myOutput = new FileOutputStream(completeTrackDB);
        //transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        Log.i(TAG, "Copying the tracking database to " + completeTrackDB);
        try {
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            //Close the streams
            myOutput.close();
            myInput.close();
        }
    }


    public void openDataBase() {

        Log.i(TAG, "openDataBase");
        try {
            //Open the database
            String myPath = DB_PATH + DB_NAME;
            // CREATE_IF_NECESSARY makes a missing file come back as a new empty database rather
            // than an error, so later queries on track_types fail inside their own try blocks.
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }catch(SQLException e){
            e.printStackTrace();
            // The fallback goes through SQLiteOpenHelper on the same file name, which calls
            // onCreate if the file is new; onCreate here only logs, so no tables are made.
            myDataBase = this.getReadableDatabase();
        }

    }

    /**
     * Synchronized so two threads finding a null handle do not both open the file.
     */
    private synchronized SQLiteDatabase getMyDataBase(){
        if(myDataBase != null) {
            return myDataBase;
        }
        openDataBase();
        return myDataBase;
    }

    @Override
    public synchronized void close() {
        Log.i(TAG, "close");
        if(myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        int version = db.getVersion();
        // Reads and logs the version only; the table data is expected to come from the copied
        // asset, not from this callback.
        Log.i("TrackTypes", "onCreate (skitude DataBaseHelperSkitudeTrackTypes): The current tracking db version, acording to version is " + version);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the layout column of the matching row, or "" when no row matches or the query
     * throws. With two rows of the same name, the loop keeps overwriting type, so the last row
     * read wins.
     */
    public String getLayoutType(String trackType) {
        SQLiteDatabase db = getMyDataBase();
        String type = "";
        String query = "SELECT * FROM track_types WHERE name = ?";
        try {
            db.beginTransaction();
            Cursor cursor = db.rawQuery(query, new String[]{trackType});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    type = cursor.getString(cursor.getColumnIndex("layout"));

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
        return type;
    }

    /**
     * The query must return type, layout, name and _id columns. When it returns no rows,
     * moveToFirst fails, getString throws, and the catch returns the empty list.
     */
    public ArrayList<ItemTypeRoute> getTracktypesOrdered(String query,Context context,Comparator<ItemTypeRoute> compare){
        SQLiteDatabase db = getMyDataBase();
        ArrayList<ItemTypeRoute> trackTypes = new ArrayList<>();
        ArrayList<ItemTypeRoute> winterTrackTypes = new ArrayList<>();
        ArrayList<ItemTypeRoute> hybridTypes = new ArrayList<>();
        ArrayList<ItemTypeRoute> summerTrackTypes = new ArrayList<>();
        ArrayList<ItemTypeRoute> otherTrackTypes = new ArrayList<>();


        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query,null);
            cursor.moveToFirst();
            do{
                ItemTypeRoute trackType;
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String layout = cursor.getString(cursor.getColumnIndex("layout"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String id = cursor.getString(cursor.getColumnIndex("_id"));


                int resId = Utils.getTrackTypeIcon(name,context.getResources(),context.getPackageName());
                String translatedName = Utils.getTrackTypeTranslated(name,context.getResources(),context.getPackageName());

                trackType = new ItemTypeRoute(id,name,type,layout);
                trackType.setResourceId(resId);
                trackType.setTranslatedName(translatedName);
                // Rows whose type is not P, H, E or O are dropped. Only the first three groups are
                // sorted with compare; the O group keeps cursor order.
                if(type.equals("P")){
                    winterTrackTypes.add(trackType);
                }
                else if(type.equals("H")){
                    hybridTypes.add(trackType);
                }
                else if (type.equals("E")){
                    summerTrackTypes.add(trackType);
                }
                else if (type.equals("O")){
                    otherTrackTypes.add(trackType);
                }
            }while (cursor.moveToNext());

            Collections.sort(winterTrackTypes,compare);
            Collections.sort(hybridTypes,compare);
            Collections.sort(summerTrackTypes,compare);
            // With no stored value the mode is "winter". Example: rows P, P, E in winter mode give
            // [separator, P, P, separator, E].
            String currentMode = SharedPreferencesHelper.getInstance(context).getString("seasonMode","winter");
            if(currentMode.equals("winter")){

                if (winterTrackTypes.size() > 0) {
                    trackTypes.add(new ItemTypeRoute("0", "separator", "S", context.getString(R.string.LAB_ACTIVITY_WINTER)));
                }
                trackTypes.addAll(winterTrackTypes);

                if (hybridTypes.size() > 0) {
                    trackTypes.add(new ItemTypeRoute("0", "separator", "S", context.getString(R.string.LAB_ACTIVITY_OTHERS_WINTER)));
                }

                trackTypes.addAll(hybridTypes);

                if (summerTrackTypes.size() > 0) {
                    trackTypes.add(new ItemTypeRoute("0", "separator", "S", context.getString(R.string.LAB_ACTIVITY_SUMMER)));
                }
                trackTypes.addAll(summerTrackTypes);

                if (otherTrackTypes.size() > 0) {
                    trackTypes.add(new ItemTypeRoute("0", "separator", "S", context.getString(R.string.LAB_OTHERS)));
                }
                trackTypes.addAll(otherTrackTypes);
            }
            else {
                // In any mode other than "winter", the groups are joined summer, winter, hybrid,
                // other, with no separator items.
                trackTypes.addAll(summerTrackTypes);
                trackTypes.addAll(winterTrackTypes);
                trackTypes.addAll(hybridTypes);
                trackTypes.addAll(otherTrackTypes);
            }

        } catch (Exception e) {
            // Items reach trackTypes only after the read loop and the sorts finish, so an
            // exception in either returns the empty list.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return trackTypes;
    }
}
