package com.syrivan.skitudelibrary.Databases;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.syrivan.skitudelibrary.Helpers.QueryHelper;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.Utils.HTTPFunctions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Helper over "strings.db", a file downloaded as a zip. It also acts as its own corruption
 * handler, which does nothing.
 */
public class DataBaseHelperStrings extends SQLiteOpenHelper implements DatabaseErrorHandler {

    private static DataBaseHelperStrings AppStringsInstance = null;
    private SQLiteDatabase myDataBase;
    private String DB_PATH = "";
    private String TAG = "AppStrings";

    public DataBaseHelperStrings(Context context) {

        // Version 1 has an empty onCreate and onUpgrade only logs; the schema comes from the
        // downloaded file.
        super(context, "strings.db", null, 1);
        DB_PATH = context.getDatabasePath("strings.db").getParent() + "/";
        // Opening at construction creates an empty file if none exists yet.
        openDataBase();
    }

    /**
     * Check for the existence of the table where
     * the strings are going to be stored. Returns a boolean value
     * @param table: the strings table name
     * @param context: the app context
     */
    public boolean existTableInStringsDB(String table,Context context) {

        boolean exist = false;
        SQLiteDatabase db = getMyDataBase();
        try {
            db.beginTransaction();

            // The table name is bound as a parameter rather than concatenated into the SQL.
            String selectQuery = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{table});
            if (cursor.getCount() > 0) {
                exist = true;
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
        return exist;
    }

    /**
     * Get the version number of the Strings database
     * @return the version stored in the Metadata table, 0 if it can't be read
     */
    public float getDBVersion(){
        SQLiteDatabase db = getMyDataBase();
        float version = 0.0f;
        try{
            db.beginTransaction();
            Cursor cursor = db.rawQuery("SELECT value FROM Metadata",null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex("value");
            version = cursor.getFloat(columnIndex);

            cursor.close();

            db.setTransactionSuccessful();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(db.inTransaction()){
                db.endTransaction();
            }
        }
        return version;
    }

    public void openDataBase() {

        Log.i(TAG, "openDataBase");
        try {
            //Open the database
            String myPath = DB_PATH + "strings.db";
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }catch(SQLException e){
            e.printStackTrace();
            myDataBase = this.getReadableDatabase();
        }

    }

    public static synchronized DataBaseHelperStrings getInstance(Context context){
        if(AppStringsInstance == null) {
            AppStringsInstance = new DataBaseHelperStrings(context);
        }

        return AppStringsInstance;
    }

    private synchronized SQLiteDatabase getMyDataBase(){
        if(myDataBase != null) {
            return myDataBase;
        }
        openDataBase();
        return myDataBase;
    }

    @Override
    public synchronized void close() {
        if(myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade!!! Oldverion: " + oldVersion + " newversion: " + newVersion);

    }

    @Override
    public void onCorruption(SQLiteDatabase dbObj) {

    }

    /**
     * Downloads the zipped strings db from the server and unzips it into the database folder
     */
    public void unzipDB(){

        String stringsDbPath = this.DB_PATH + "strings.db";

        // The current version goes into the query string; for example, 1.5f gives "version=1.5"
        // and no version gives "version=0.0".
        float versionDB = this.getDBVersion();

        ZipInputStream inputStream = null;
        BufferedOutputStream bufout = null;
        try {
            URL url = new URL(HTTPFunctions.getServerUrl("https://datacdn.example/strings_db/getstringsdb.php?version="+versionDB));
            URLConnection urlConnection = url.openConnection();

            //obtain the zip file size
            int sizeOfZipFile = urlConnection.getContentLength();
            Log.i(TAG, "urlConnection.getContentLength():"+sizeOfZipFile);

            //get the input stream
            inputStream = new ZipInputStream(urlConnection.getInputStream());

            //create the unzipped file
            ZipEntry zipEntry = null;
            while ((zipEntry = inputStream.getNextEntry()) != null) {

                Log.i(TAG, "Extracting: " + zipEntry.getName() + "...");

                // Ensures the database folder exists before any entry is written.
                File file = new File(this.DB_PATH);
                file.mkdirs();

                File fileDB = new File(stringsDbPath);

                // Every file entry is written to strings.db whatever its name. If the file exists,
                // the bytes first go to "tempStrings", which copy() then moves over strings.db.
                if(fileDB.exists()) {

                    Log.i(TAG,"The Entry already exits!");
                    File fileDBTemp = new File(this.DB_PATH + "tempStrings");

                    Log.i(TAG,"The Entry is a file..");
                    FileOutputStream fout = new FileOutputStream(fileDBTemp.getPath());
                    bufout = new BufferedOutputStream(fout, 2048);
                    byte[] buffer = new byte[2048];
                    int length = 0;

                    // Reading stops at -1, the end of the current zip entry rather than the whole
                    // stream.
                    while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        bufout.write(buffer, 0, length);
                    }

                    bufout.flush();
                    bufout.close();
                    // The handle is closed before strings.db is overwritten. openDataBase below
                    // opens the new file, or getMyDataBase the old one if the copy fails.
                    if(myDataBase != null)
                        myDataBase.close();
                    myDataBase = null;
                    this.copy(fileDB,fileDBTemp);

                }else{

                    if (!zipEntry.isDirectory()) {
                        Log.i(TAG, "The Entry is a file..");
                        FileOutputStream fout = new FileOutputStream(stringsDbPath);
                        bufout = new BufferedOutputStream(fout, 2048);
                        byte[] buffer = new byte[2048];
                        int length = 0;

                        while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                            bufout.write(buffer, 0, length);
                        }

                        bufout.flush();
                        bufout.close();
                    } else {

                        Log.i(TAG, "The Entry is a directory..");
                        fileDB.mkdirs();
                    }
                }

                inputStream.closeEntry();
            }

            inputStream.close();
            Log.i(TAG, "--------------------------------");
            Log.i(TAG, "Unzipping completed..");
            // Clearing the singleton makes the next getInstance build a fresh helper. This
            // instance also closes its old handle, if still open, and reopens its own.
            AppStringsInstance = null;
            if(myDataBase != null)
                myDataBase.close();
            openDataBase();

        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // On a failed read or write the streams are closed here, which also ends the connection.
            DataBaseHelperAppData.closeStreams(bufout, inputStream);
        }
    }

    /**
     * Copy the contents of src into dst and delete src afterwards
     * @param dst: real String file
     * @param src: temp file
     */
    public synchronized void copy(File dst, File src) throws IOException {

        Log.i(TAG,"Start coping..");
        FileOutputStream os = new FileOutputStream(dst);
        FileInputStream is = new FileInputStream(src);
        FileChannel inChannel = is.getChannel();
        FileChannel outChannel = os.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        os.close(); is.close();
        try {
            src.delete();

        } catch (Exception e) {
            e.printStackTrace();

        }
        Log.i(TAG,"File copied...");
    }

    /**
     * Get all the skitude strings with the corresponding locale.
     *
     * @param context : the current app context
     * @param stringsHash: the hashmap that will be populated with the different skitude strings in the local language
     * @return HashMap<String, String> stringsHash
     */

    public HashMap<String, String> getSkitudeStrings(Context context, HashMap<String, String> stringsHash) {

        SQLiteDatabase db = getMyDataBase();
        if (existTableInStringsDB("skitude_strings",context)) {

            String query = QueryHelper.getSkitudeStringsQuery();

            Cursor cursor = db.rawQuery(query, null);
            String locale = context.getString(R.string.locale_stringsdb);
            cursor.moveToFirst();

            do {
                //Get the index for the language
                int localeIndex = cursor.getColumnIndex("value_"+locale);
                int stringKeyIndex = cursor.getColumnIndex("string_key");

                if(localeIndex != -1 && stringKeyIndex != -1 && (cursor.getCount() > 0)) {

                    String stringSkitude = cursor.getString(localeIndex);
                    String stringKey = cursor.getString(stringKeyIndex);

                    //Take the value from the locale supplied by our context
                    stringsHash.put(stringKey,stringSkitude);
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        return stringsHash;
    }

    /**
     * Return a string from a MAp, otherwise returns the key  given
     * @param key - string stored in map
     * @param stringsHash - the map with strings
     * @return string
     */
    public static String getStringWitKeyOtherwiseReturnKey(String key, HashMap<String, String> stringsHash){
        // A null or empty value falls back to the key itself.
        if (stringsHash.get(key) !=  null && !stringsHash.get(key).equals(""))
            return stringsHash.get(key);
        else return key;
    }

    /**
     * Get the string with the corresponding KEY in the user's Locale
     * @param ctx
     * @param key
     * @return String with the locale language
     */
    public String getString(Context ctx, String key) {

        SQLiteDatabase db = getMyDataBase();
        if (existTableInStringsDB("skitude_strings", ctx)) {
            Cursor cursor = db.rawQuery(QueryHelper.getSkitudeStringsQuery(key), null);
            String locale = ctx.getString(R.string.locale_stringsdb);
            cursor.moveToFirst();

            do {
                //Get the index for the language
                int localeIndex = cursor.getColumnIndex("value_"+locale);
                int stringKeyIndex = cursor.getColumnIndex("string_key");
                if (localeIndex != -1 && stringKeyIndex != -1 && (cursor.getCount() > 0)){
                    key = cursor.getString(localeIndex);
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        return key;

    }
}
