/*
 * Keeps a prebuilt SQLite app-data database on the device and answers the app's queries from it.
 * The file is copied from the assets on first use, can be replaced by a zipped copy downloaded
 * from a server, and is read by query methods that build app objects or write values into shared
 * preferences and global settings. One instance, normally obtained from getInstance, holds the
 * open handle in myDataBase, and every query goes through getMyDataBase, which reopens the file
 * when the handle is null. Most readers hold the object's lock, log and swallow exceptions, and
 * return an empty list, empty string, null or false instead.
 */
package com.syrivan.skitudelibrary.Databases;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.syrivan.skitudelibrary.BannerWidget.BannerItem;
import com.syrivan.skitudelibrary.Challenges.ChallengeItem;
import com.syrivan.skitudelibrary.Geofencing.GeofenceItem;
import com.syrivan.skitudelibrary.Geofencing.PoligonGeofence;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.QueryHelper;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.PickerZones.ItemZona;
import com.syrivan.skitudelibrary.Resorts.ResortItem;
import com.syrivan.skitudelibrary.SOS.Phone;
import com.syrivan.skitudelibrary.Settings.AppMenuConfigItem;
import com.syrivan.skitudelibrary.Utils.HTTPFunctions;
import com.syrivan.skitudelibrary.Utils.Utils;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataBaseHelperAppData extends SQLiteOpenHelper  implements DatabaseErrorHandler {

	// The Android's default system path of your application database.
	private static String DB_PATH = "";
	/**
	 * Used three ways: as the asset name copied on first run, as the file name under DB_PATH, and
	 * as the name handed to SQLiteOpenHelper.
	 */
	private static String DB_NAME = "app.db";
	/**
	 * The handle every query uses. unzipDB sets it to null while the file is rewritten, so readers
	 * must go through getMyDataBase rather than this field.
	 */
	private SQLiteDatabase myDataBase;
	/**
	 * Shared instance returned by getInstance. unzipDB clears it after a download, so the next
	 * getInstance call builds a fresh helper on the new file.
	 */
	private static DataBaseHelperAppData AppDataInstance;
	private String TAG = "AppData";
	/**
	 * Static and volatile so any thread can poll it through isDownloading while unzipDB holds this
	 * object's lock.
	 */
	private static volatile boolean isDownloading = false;

	/**
	 * Resolves the database path and opens the database, copying it from the
	 * application assets first if it does not exist yet.
	 * 
	 * @param context
	 */
	public DataBaseHelperAppData(Context context) {

		// Version 1 never changes, and onCreate and onUpgrade are empty, so the helper's own
		// schema handling does nothing; the schema always comes from the copied or downloaded
		// file.
		super(context, DB_NAME, null, 1);

		// DB_PATH must be set before createDataBase runs, because checkDataBase, copyDataBase and
		// openDataBase all build their file paths from it. The result ends with a slash so DB_NAME
		// can simply be appended.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";

		// By the time the constructor returns, myDataBase is open on the file or on an empty
		// in-memory database.
		this.createDataBase(context);
	}

	/**
	 * Locks on the class, so two threads cannot build two helpers. Only the first caller's context
	 * is used; later contexts are ignored until unzipDB clears the instance.
	 */
	public static synchronized DataBaseHelperAppData getInstance(Context context) {
		if (DataBaseHelperAppData.AppDataInstance == null) {
			DataBaseHelperAppData.AppDataInstance = new DataBaseHelperAppData(context);
		}
		return DataBaseHelperAppData.AppDataInstance;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 */
	public synchronized void createDataBase(Context context) {

		// Only the file's existence is checked, so an existing but empty or damaged file is opened
		// as it is and never copied again.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			// database already exists
			this.openDataBase();
		} else {

			// A failed copy leaves no file behind, so a later start copies again. Until then the
			// queries run on an empty database in memory, which creates no file.
			try {
				// The copy must finish before the open, because openDataBase with
				// CREATE_IF_NECESSARY would otherwise create an empty file that checkDataBase
				// would accept on every later start.
				copyDataBase(context);
				this.openDataBase();
			} catch (Exception e) {
				e.printStackTrace();
				new File(DB_PATH + DB_NAME).delete();
				myDataBase = SQLiteDatabase.create(null);
			}

		}

	}

	/**
	 * Returns true when at least one row of pages has this referencia. The value is passed as a
	 * bound argument, so quotes in it need no escaping. Any error returns false.
	 */
	public synchronized boolean existPage(String reference) {
		boolean pagina_existe = false;

		String selectQuery = "SELECT * FROM pages WHERE referencia=?";
		SQLiteDatabase db = this.getMyDataBase();

		Cursor cursor = null;
		try{
			cursor = db.rawQuery(selectQuery, new String[]{reference});
			if(cursor.getCount()>0){
				pagina_existe=true;
			}

		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			// The cursor is closed here whether or not the query threw, so no cursor is left open.
			if(cursor!=null && !cursor.isClosed() )cursor.close();
		}
		return pagina_existe;
	}

	/**
	 * Looks the name up in sqlite_master with a bound argument; an error during the lookup also
	 * gives false.
	 */
	public synchronized boolean existTableInAppData(String tableName) {

		boolean tableExist = false;
		SQLiteDatabase db = this.getMyDataBase();

		String selectQuery = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";

		try {
			// The read runs inside a transaction that is marked successful only after the cursor
			// is closed. Since the query only reads, ending the transaction without success has
			// nothing to roll back.
			db.beginTransaction();
			Cursor cur = db.rawQuery(selectQuery, new String[]{tableName});
			if (cur.getCount() > 0)
				tableExist = true;
			cur.close();
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The check avoids calling endTransaction when beginTransaction itself threw, which
			// would raise an error for a transaction that never started.
			if (db.inTransaction())
				db.endTransaction();
		}

		return tableExist;

	}

	/**
	 * SQLite table names are not case-sensitive, so Metadata here and metadata in getMetadataInfo
	 * name the same table. The value is sent to the server by unzipDB to ask for a newer file.
	 */
	public synchronized long getDBVersion() {

		long version = 0;
		SQLiteDatabase db = this.getMyDataBase();

		String selectQuery = "SELECT value FROM Metadata WHERE key ='version'";

		try {
			db.beginTransaction();
			Cursor cur = db.rawQuery(selectQuery, null);
			// With no version row, moveToFirst fails, nothing is read and the method returns 0.
			if (cur.moveToFirst())
				version = cur.getLong(cur.getColumnIndex("value"));
			cur.close();
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db.inTransaction())
				db.endTransaction();
		}

		return version;

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 *
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		Log.i(TAG, "checkDataBase");

		File dbFile = new File(DB_PATH + DB_NAME);
		return dbFile.exists();

	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring byte stream.
	 *
	 **/
	private synchronized void copyDataBase(Context c) throws IOException {

		Log.i(TAG, "copyDataBase");

		// If the asset is missing, open throws IOException, which reaches createDataBase and makes
		// it fall back to an in-memory database.
		InputStream mInput = c.getAssets().open(DB_NAME);

		String outFileName = DB_PATH + DB_NAME;

		// Creates the file, or empties an existing one, before any byte is written.
		OutputStream mOutput = new FileOutputStream(outFileName);

		Log.i(TAG, "Copying the tracking database to " + outFileName);

		byte[] mBuffer = new byte[1024];
		int mLenght;
		// Copies in 1024-byte chunks: a 2500-byte asset is written as 1024, 1024 and 452 bytes,
		// and the loop ends when read returns -1.
		while ((mLenght = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLenght);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();

		Log.i(TAG, " DB copied");
	}

	/**
	 * Left empty because the tables come from the copied asset, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {

	}

	public synchronized void openDataBase() {

		Log.i(TAG, "openDataBase");


			// Open the database
			try {
				// Read-write, creating the file when absent, and without localized collators, so
				// opening does not depend on the device locale.
				this.myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				// The fallback opens the same name through SQLiteOpenHelper; its empty onCreate
				// adds no tables to a new file.
				myDataBase = this.getReadableDatabase();
			}

	}

	/**
	 * Lazily opens the file the first time a query needs it and again after unzipDB has nulled the
	 * handle.
	 */
	private synchronized SQLiteDatabase getMyDataBase(){

		if(myDataBase != null){
			return myDataBase;
		}

		this.openDataBase();
		return myDataBase;

	}

	/**
	 * Empty because new data arrives as a whole new file through unzipDB, not as an in-place
	 * schema change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

	/**
	 * Makes no attempt to recover a damaged file.
	 */
	@Override
	public void onCorruption(SQLiteDatabase database) {
	}

	/**
	 * Closes the handle opened by openDataBase and then anything the helper opened itself through
	 * getReadableDatabase.
	 */
	@Override
	public synchronized void close() {

		Log.i(TAG, "close");

		if(myDataBase != null)
			this.myDataBase.close();
		super.close();

	}

	/**
	 * Downloads a newer database as a zip and writes its entries over app.db, then reopens it and
	 * reloads the app flags. The request sends the package name and the current version from
	 * getDBVersion. While it runs, isDownloading is true and every other synchronized method of
	 * this object waits for the lock. If anything throws, the exception is logged and the method
	 * still returns normally.
	 */
	public synchronized void unzipDB(Context context) {
		long dbVersion = getDBVersion();
		isDownloading = true;
		ZipInputStream zin = null;
		BufferedOutputStream buffer = null;
		try {
			// NO_WRAP keeps the encoded package name on one line, so no newline ends up inside the
			// query string.
			String id = Base64.encodeToString(context.getPackageName().getBytes(), Base64.NO_WRAP);
			URL url = new URL(HTTPFunctions.getServerUrl("https://datacdn.example/app_specific_db/getnewappdb.php?app_id=" + id + "&version=" + dbVersion));

			URLConnection connection = url.openConnection();
			// getInputStream opens the connection. If that fails, the method leaves before the
			// handle is closed, so the current database stays open and usable.
			zin = new ZipInputStream(connection.getInputStream());

			// The handle is closed before app.db is written. openDataBase below opens the new file,
			// or getMyDataBase the old one if the download fails.
			if(myDataBase != null)
				this.myDataBase.close();
			myDataBase = null;

			// Each entry, whatever its name inside the zip, is written to app.db, so with several
			// entries the last one wins.
			while (zin.getNextEntry() != null) {

				// Makes sure the databases folder exists before any file is written into it.
				new File(DB_PATH).mkdirs();

				String path = DB_PATH + DB_NAME;

				File unzipFile = new File(path);

				// When app.db already exists, the entry is first written to a temp_ file beside it
				// and then copied over app.db, which also deletes the temp file.
				if (unzipFile.exists()) {
					Log.i(TAG, "The Entry already exits!");
					Log.i(TAG, "The Entry is a file..");
					String tempFilePath = DB_PATH + "temp_" + DB_NAME;

					File tempFile = new File(tempFilePath);
					FileOutputStream fout = new FileOutputStream(tempFile.getPath());

					buffer = new BufferedOutputStream(fout, 2048);
					byte data[] = new byte[2048];
					int count = 0;

					// read returns -1 at the end of the current entry, not of the whole stream, so
					// each pass of the outer loop writes exactly one entry.
					while ((count = zin.read(data, 0, 2048)) != -1) {
						buffer.write(data, 0, count);
					}

					buffer.flush();
					buffer.close();
					// copy takes the destination first: app.db is truncated and refilled from the
					// temp file.
					copy(unzipFile, tempFile);
				} else {
					Log.i(TAG, "The Entry is a file..");
					FileOutputStream fout = new FileOutputStream(unzipFile);

					buffer = new BufferedOutputStream(fout, 2048);
					byte data[] = new byte[2048];
					int count = 0;

					while ((count = zin.read(data, 0, 2048)) != -1) {
						buffer.write(data, 0, count);
					}

					buffer.flush();
					buffer.close();
				}
				// Moves the stream past the rest of this entry so getNextEntry can read the next
				// header.
				zin.closeEntry();
			}
			zin.close();
			// Only the shared reference is dropped. This object stays usable and is reopened on
			// the next line, but the next getInstance call builds a new helper.
			AppDataInstance = null;
			openDataBase();
			// Reloads the global flags from the new file for the app's current language.
			getAppFlags(context);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// On a failed read or write the streams are closed here, which also ends the connection.
			closeStreams(buffer, zin);
		}

		// Reached both after success and after a caught exception, so the flag does not stay true
		// after a failed download.
		isDownloading = false;
	}

	/**
	 * Truncates dst, fills it with the whole of src in a single transferTo call, closes both
	 * files, then deletes src. The destination is the first parameter, unlike most copy methods.
	 */
	public synchronized void copy(File dst, File src) throws IOException {
		Log.i(TAG, "Start coping..");
		FileOutputStream out = new FileOutputStream(dst);
		FileInputStream in = new FileInputStream(src);
		FileChannel inChannel = in.getChannel();
		FileChannel outChannel = out.getChannel();
		inChannel.transferTo(0, inChannel.size(), outChannel);
		out.close();
		in.close();
		try {
			src.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "File copied...");
	}

	/**
	 * Closes the streams of a download, skipping those that were never opened.
	 */
	static void closeStreams(Closeable... streams) {
		for (Closeable stream : streams) {
			try {
				if (stream != null) stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the metadata rows that have a value into the app's settings. Most keys go to the
	 * store from SharedPreferencesHelper, the two unit keys go to the default preferences, and a
	 * few go to Globalvariables. Keys not listed in the switch are ignored.
	 */
	public synchronized void getMetadataInfo(Context context) {
		
		SQLiteDatabase db = this.getMyDataBase();

		// SQLite reads value NOT null as value IS NOT NULL, so rows without a value are skipped.
		String selectQuery = "SELECT * FROM metadata WHERE value NOT null";

		Cursor cursor = null;

		try{
			db.beginTransaction();
			cursor = db.rawQuery(selectQuery, null);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				// Two stores are edited: the helper's store for app data and the default
				// preferences for the user's unit settings.
				SharedPreferences prefs = SharedPreferencesHelper.getInstance(context).getSP();
				SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
				
				SharedPreferences.Editor editor = prefs.edit();
				SharedPreferences.Editor mEditor = mPrefs.edit();

				// Reset first so that, when the table has no check_season row, the saved value
				// becomes false.
				editor.putBoolean("check_season", false);

				do{
					// Any exception inside this loop jumps to the outer catch before apply runs,
					// so none of the changes made in this pass are saved.
					switch (cursor.getString(cursor.getColumnIndex("key"))) {
						case "minVersion_android":
							editor.putString("minVersion_android", cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "currentVersion_android":	
							editor.putString("currentVersion_android", cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "linkGooglePlay":	
							editor.putString("linkGooglePlay", cursor.getString(cursor.getColumnIndex("value")));
							Log.i(TAG, "linkGooglePlay : " + cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "reference_system": {
							// The server value fills the unit setting only until the user has
							// changed it; after that the user's choice is kept.
							if (!mPrefs.getBoolean("preference_key_reference_user_changed", false)) {
								mEditor.putString("preference_key_reference_unit_system", cursor.getString(cursor.getColumnIndex("value")));
								Log.i(TAG, "new_reference_system : " + cursor.getString(cursor.getColumnIndex("value")));
							}
							break;
						}
						case "temperature": {
							if (!mPrefs.getBoolean("preference_key_temperature_user_changed", false)) {
								mEditor.putString("preference_key_temperature_unit_system", cursor.getString(cursor.getColumnIndex("value")));
								Log.i(TAG, "new_temperature : " + cursor.getString(cursor.getColumnIndex("value")));
							}
							break;
						}
						case "season_mode":
							editor.putString("db_seasonMode", cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "check_season":
							// parseBoolean gives true only for the text true in any case, so a
							// value of 1 reads as false.
							boolean app_is_in_season = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("value")));
							editor.putBoolean("check_season", app_is_in_season);
							break;
						case "usageConditionsSkitudeURL":
							editor.putString("usageConditionsSkitudeURL", cursor.getString(cursor.getColumnIndex("value")));
							break;

						/*Use this value to check if a new version of the usage conditions is available*/
						case "usageConditionsSkitudeId":
							// The id is stored globally every time. The show flag is raised only
							// with internet, a saved username and an id that differs from the one
							// stored in preferences.
							Log.i(TAG, "usageConditionsSkitudeId : " + cursor.getString(cursor.getColumnIndex("value")));
							Globalvariables.setSkitudeUsageConditionsId(cursor.getString(cursor.getColumnIndex("value")));
							if(Utils.isInternetActive(context) && !prefs.getString("username", "").isEmpty() && !cursor.getString(cursor.getColumnIndex("value")).equals(prefs.getString("usageConditionsSkitudeId", ""))){
								//If user is logged and has internet
								Globalvariables.setMustShowSkitudeUsageConditions(true);
							}
							break;
						case "usageConditionsAppURL":
							editor.putString("usageConditionsAppURL", cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "usageConditionsAppId":
							// Unlike the previous terms, no login is required here, and the id is
							// passed on only when the show flag is raised.
							if(Utils.isInternetActive(context) && !cursor.getString(cursor.getColumnIndex("value")).equals(prefs.getString("usageConditionsAppId", ""))){
								//If usageConditionsAppId is different
								Globalvariables.setMustShowAppUsageConditions(true);
								Globalvariables.setAppUsageConditionsId(cursor.getString(cursor.getColumnIndex("value")));
							}
							break;
						case "resorts_db_version":
							editor.putString("resorts_db_version", cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "id_google_analytics":
							editor.putString("id_google_analytics", cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "id_push_android":
							editor.putString("id_push_android", cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "name_resort_support":
							editor.putString("name_resort_support", cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "email_resort_support":
							editor.putString("email_resort_support", cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "phone_resort_support":
							editor.putString("phone_resort_support", cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "url_recover_password":
							editor.putString("url_recover_password", cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "id_certificados":
							editor.putString("id_certificados", cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "admob_key_android":
							editor.putString("admob_key_android", cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "show_virtual_races":
							// Written straight to Globalvariables, not to preferences, so it lasts
							// only as long as the process.
							Globalvariables.setHasVirtualRaces(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("value"))));
							break;
						case "id_facebook_events":
							editor.putString("id_facebook_events", cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "url_scheme":
							editor.putString("url_scheme", cursor.getString(cursor.getColumnIndex("value")));
							break;

					}
				}while(cursor.moveToNext());
				// apply writes both stores in the background, so the values may not be on disk yet
				// when this method returns.
				editor.apply();
				mEditor.apply();
			}
			cursor.close();
			db.setTransactionSuccessful();

		} catch(Exception ex){
			ex.printStackTrace();
		}finally {
			if (db.inTransaction())
				db.endTransaction();
		}
	}

	/**
	 * Pushes the app_flags rows for the app's language into Globalvariables. Several keys feed the
	 * same setter, so the last matching row in cursor order wins: if both a booking_link row and a
	 * uci_mbwc row exist, setBookingLink runs twice and the later row's value stays. The language
	 * code is placed into the SQL as text.
	 */
	public synchronized void getAppFlags(Context context) {

		SQLiteDatabase db = this.getMyDataBase();

		String selectQuery = "SELECT * FROM app_flags WHERE value NOT null AND language = '" + Utils.getLang(context) + "'";

		Cursor cursor = null;

		try{
			db.beginTransaction();
			cursor = db.rawQuery(selectQuery, null);
			if(cursor.getCount()>0){

				cursor.moveToFirst();
				SharedPreferences prefs = SharedPreferencesHelper.getInstance(context).getSP();
				SharedPreferences.Editor editor = prefs.edit();

				do{

					switch (cursor.getString(cursor.getColumnIndex("key"))) {
						case "spotify-playlist":
							Globalvariables.setSpotifyPlaylist(cursor.getString(cursor.getColumnIndex("value")));
							break;

						case "booking_link":
							Globalvariables.setBookingLink(cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "booking_link_summer":
							Globalvariables.setBookingLinkSummer(cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "aramon_promos":
							Globalvariables.setAramonPromos(cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "estiber_booking_link":
							Globalvariables.setBookingLink(cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "estiber_booking_link_summer":
							Globalvariables.setShopUrlSummer(cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "esquicom_booking_link":
							Globalvariables.setBookingLink(cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "esquicom_booking_link_summer":
							Globalvariables.setShopUrlSummer(cursor.getString(cursor.getColumnIndex("value")));
							break;
						case "uci_mbwc":
							Globalvariables.setBookingLink(cursor.getString(cursor.getColumnIndex("value")));
							break;
					}
				}while(cursor.moveToNext());
				editor.apply();
			}
			cursor.close();
			db.setTransactionSuccessful();

		} catch(Exception ex){
			ex.printStackTrace();
		}finally {
			if (db.inTransaction())
				db.endTransaction();
		}
	}

	/**
	 * Reads the uci_mbwc flag with no language filter, so the first row in any language is
	 * returned; when there is no row or an error occurs, the result is an empty string.
	 */
	public synchronized String getUCI_MBWC_Url(){

		SQLiteDatabase db = this.getMyDataBase();
		String selectQuery = "SELECT value FROM app_flags WHERE key = 'uci_mbwc'";
		Cursor cursor = null;

		String url = "";

		try{
			db.beginTransaction();
			cursor = db.rawQuery(selectQuery, null);
			if(cursor.getCount()>0) {
				cursor.moveToFirst();
				url =cursor.getString(cursor.getColumnIndex("value"));
			}

			cursor.close();
			db.setTransactionSuccessful();

		}catch(Exception ex){
			ex.printStackTrace();
		}finally {
			if (db.inTransaction())
				db.endTransaction();
		}

		return url;
	}

	/**
	 * The SQL comes from QueryHelper for the given language and id. Only the first row is read,
	 * and the result is null when there is no row or the read fails.
	 */
	public synchronized ChallengeItem getPushChallenge(int id, String lang) {


		SQLiteDatabase db = this.getMyDataBase();
		String query = QueryHelper.getChallengeDataQuery(lang, id);
		Cursor cursor = null;
		ChallengeItem challenge = null;

		try{
			db.beginTransaction();
			cursor = db.rawQuery(query, null);
			if(cursor.getCount()>0){
				cursor.moveToFirst();

				int challengeDbId = cursor.getInt(cursor.getColumnIndex("id"));
				int idResort = cursor.getInt(cursor.getColumnIndex("id_resort"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String startDate = cursor.getString(cursor.getColumnIndex("startdate"));
				String endDate = cursor.getString(cursor.getColumnIndex("enddate"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String photo = cursor.getString(cursor.getColumnIndex("photo"));
				String thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				String shortDescription = cursor.getString(cursor.getColumnIndex("shortdescription"));
				String sponsor = cursor.getString(cursor.getColumnIndex("sponsor"));
				String prize = cursor.getString(cursor.getColumnIndex("prize"));
				String place = cursor.getString(cursor.getColumnIndex("place"));
				String description = cursor.getString(cursor.getColumnIndex("description"));
				String participants = cursor.getString(cursor.getColumnIndex("participants"));
				String language = cursor.getString(cursor.getColumnIndex("language"));

				// Only 1 marks the result as published; 0, NULL or any other number leaves it
				// false.
				boolean public_challenge_result = false; //1: yes, 0: no
				if (cursor.getInt(cursor.getColumnIndex("publish_result")) == 1)
					public_challenge_result = true;

				challenge = new ChallengeItem(challengeDbId, idResort, title, startDate, endDate, type, photo, thumbnail, status, shortDescription, sponsor, prize, place, description, participants, language, public_challenge_result);
			}

			cursor.close();
			db.setTransactionSuccessful();

		} catch(Exception e) {
			e.printStackTrace();
		}finally {
			if (db.inTransaction())
				db.endTransaction();
		}


		return  challenge;
	}

	/**
	 * Turns nearby rows of app_activation_pois into circular enter geofences for the given
	 * location and saves their details as JSON in preferences. Only points within 10 km that have
	 * a non-empty description are used. A null location makes every row throw inside the per-row
	 * catch, so the list comes back empty.
	 */
	public synchronized ArrayList<Geofence> addResortCircularGeofences(Context context, Location location) {

		ArrayList<Geofence> geofenceItems = new ArrayList<>();

		// Checking the file first keeps the query off the in-memory fallback database that
		// createDataBase opens when the copy fails.
		if(!checkDataBase())
			return geofenceItems;

		if (!existTableInAppData("app_activation_pois"))
			return geofenceItems;

		String selectQuery = "SELECT * FROM app_activation_pois";
		SQLiteDatabase db = this.getMyDataBase();
		GeofenceItem geofenceItem;
		Cursor cursor = null;

		try {
			cursor = db.rawQuery(selectQuery, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				ArrayList<GeofenceItem> geofenceItemsToSort = new ArrayList<>();

				do {
					try {
						//Coordenadas
						Double lat = 0.0;
						Double lon = 0.0;
						lat = cursor.getDouble(cursor.getColumnIndex("lat"));
						lon = cursor.getDouble(cursor.getColumnIndex("lon"));

						Location loc = new Location("");
						loc.setLatitude(lat);
						loc.setLongitude(lon);

						Location myloc = new Location("");
						myloc.setLatitude(location.getLatitude());
						myloc.setLongitude(location.getLongitude());

						//add radius limit (10000meters) by distance current location
						float distance = loc.distanceTo(myloc);
						// Distances are in metres, so a point 12,000 m away is skipped and one 800
						// m away is kept.
						if (distance <= 10000) {
							geofenceItem = new GeofenceItem();
							String just_resort_message = cursor.getString(cursor.getColumnIndex("description"));
							geofenceItem.setMessage(just_resort_message);
							geofenceItem.setGeofenceLat(lat);
							geofenceItem.setGeofenceLon(lon);
							geofenceItem.setDistance((int) distance);
							int parseRadious = cursor.getInt(cursor.getColumnIndex("radious"));
							geofenceItem.setRadious(parseRadious);

							// Rows with an empty description are dropped even when they are close,
							// because createJsonArray has to parse the description as JSON.
							if (just_resort_message != null && !just_resort_message.isEmpty()) {
								Log.i("Geofencing", "message != null && !message.isEmpty()");

								geofenceItem.setId(cursor.getString(cursor.getColumnIndex("id")));
								geofenceItem.setResort_id(cursor.getString(cursor.getColumnIndex("resort_id")));
								geofenceItem.setMessage_group(cursor.getString(cursor.getColumnIndex("message_group")));
								geofenceItem.setType(cursor.getString(cursor.getColumnIndex("type")));
								if (cursor.getString(cursor.getColumnIndex("subtype")) != null)
									geofenceItem.setSubtype(cursor.getString(cursor.getColumnIndex("subtype")));
								geofenceItem.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
								geofenceItem.setFreq(cursor.getString(cursor.getColumnIndex("freq")));
								geofenceItem.setWeek_days(cursor.getString(cursor.getColumnIndex("week_days")));
								geofenceItem.setPublishstart(cursor.getString(cursor.getColumnIndex("publishstart")));
								geofenceItem.setPublishend(cursor.getString(cursor.getColumnIndex("publishend")));
								geofenceItem.setPublishtimestart(cursor.getString(cursor.getColumnIndex("publishtimestart")));
								geofenceItem.setPublishtimeend(cursor.getString(cursor.getColumnIndex("publishtimeend")));
								geofenceItem.setUrl(cursor.getString(cursor.getColumnIndex("url")));
								if (cursor.getString(cursor.getColumnIndex("timezone")) != null)
									geofenceItem.setTimezone(cursor.getString(cursor.getColumnIndex("timezone")));

								//Radio en metros
								int mRadious;
								// A NULL radius becomes 100 m, and a radius of 10,000 m or more
								// becomes 200 m; for example 15,000 gives 200 while 350 stays 350.
								if (cursor.getString(cursor.getColumnIndex("radious")) == null) {
									mRadious = 100;
								} else {
									mRadious = parseRadious;
									if (mRadious >= 10000)
										mRadious = 200;
								}

								geofenceItemsToSort.add(geofenceItem);
								// The row id becomes the request id, so the geofence event can be
								// matched to its JSON entry; the region never expires and fires
								// only on entry.
								geofenceItems.add(new Geofence.Builder()
										.setRequestId(cursor.getString(cursor.getColumnIndex("id")))
										.setCircularRegion(lat, lon, mRadious)
										.setExpirationDuration(Geofence.NEVER_EXPIRE)
										.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
										.build());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("Geofencing", "Exception: " + e);
					}
				} while (cursor.moveToNext());

				// The detail list is sorted by distance only when it holds more than 100 items;
				// the geofence list itself is never reordered.
				if (geofenceItemsToSort.size() > 0) {

					if (geofenceItemsToSort.size() > 100) {
						Collections.sort(geofenceItemsToSort, GeofenceItem.GeofenceSort.DISTANCE);
					}

					// Called only when at least one item was found, so an empty result leaves the
					// previously saved JSON in place.
					createJsonArray(geofenceItemsToSort, context);
				}

				cursor.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(cursor!=null && !cursor.isClosed() )cursor.close();
		}

		return geofenceItems;
	}

	/**
	 * Builds one JSON object per geofence by parsing its message and adding the row's fields, then
	 * stores the array under geofenceArray, replacing any earlier value. A message that is not a
	 * JSON object throws JSONException and that item is left out.
	 */
	private void createJsonArray(ArrayList<GeofenceItem> geofenceItems, Context context){

		JSONArray messages = new JSONArray();
		for (GeofenceItem gf: geofenceItems) {
			try {
				String message = gf.getMessage();
				JSONObject obj = new JSONObject(gf.getMessage());
				// The raw message text is kept under message as well, next to the fields parsed
				// from it.
				obj.put("message", message);

				obj.put("id", gf.getId());
				obj.put("resort_id", gf.getResort_id());
				obj.put("message_group", gf.getMessage_group());
				obj.put("type", gf.getType());
				if (!gf.getSubtype().isEmpty())//subtype is optional
					obj.put("subtype", gf.getSubtype());
				obj.put("timestamp", gf.getTimestamp());
				obj.put("freq", gf.getFreq());
				obj.put("week_days", gf.getWeek_days());
				obj.put("publishstart", gf.getPublishstart());
				obj.put("publishend", gf.getPublishend());
				obj.put("publishtimestart", gf.getPublishtimestart());
				obj.put("publishtimeend", gf.getPublishtimeend());
				obj.put("url", gf.getUrl());
				if (!gf.getTimezone().isEmpty())//timezone is optional
					obj.put("timezone", gf.getTimezone());

				messages.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		SharedPreferences prefs = SharedPreferencesHelper.getInstance(context).getSP();
		SharedPreferences.Editor editor = prefs.edit();

		// store the whole geofence list as a JSON array
		editor.putString("geofenceArray", messages.toString());
		editor.apply();


	}

	/**
	 * Builds polygon geofences from message_areas rows of type messagearea. Each row becomes a
	 * PoligonGeofence with empty strings for NULL columns and a description picked by app
	 * language. The points are then read from message_areas_node for all these ids and attached
	 * area by area. Returns an empty list when the file or either table is missing.
	 */
	public synchronized ArrayList<PoligonGeofence> getGeofenceList(Context context) {
		ArrayList<PoligonGeofence> geofencePoligon = new ArrayList<>();

		if (!checkDataBase()){
			return geofencePoligon;
		}

		if(!existTableInAppData("message_areas")){
			return geofencePoligon;
		}
		String messageAreaIds = "";
		SQLiteDatabase db = this.getMyDataBase();

		if(db != null) {
			try {
				db.beginTransaction();
				Cursor cursor = db.rawQuery("SELECT * from message_areas WHERE type = 'messagearea'", null);

				Log.i("Geofencing", "cursor lenght: " + cursor.getCount());
				JSONObject mDescriptionObject;

				if (geofencePoligon.isEmpty() && cursor.getCount() > 0) {
					geofencePoligon.clear();
					String appLang = Utils.getLang(context);
					// The cursor starts before the first row, so moveToNext visits every row, the
					// first one included.
					while (cursor.moveToNext()) {
						PoligonGeofence poligonGeofence = new PoligonGeofence();

						// Builds a comma list of ids, such as 3,7,12, for the IN clause of the
						// node query below.
						if (cursor.isFirst())
							messageAreaIds = cursor.getString(cursor.getColumnIndex("id"));
						else
							messageAreaIds += "," + cursor.getString(cursor.getColumnIndex("id"));

						poligonGeofence.setmId(cursor.getInt(cursor.getColumnIndex("id")));
						if (cursor.getString(cursor.getColumnIndex("resort_id")) != null)
							poligonGeofence.setResortId(cursor.getString(cursor.getColumnIndex("resort_id")));
						else
							poligonGeofence.setResortId("");
						if (cursor.getString(cursor.getColumnIndex("message_group")) != null)
							poligonGeofence.setMessage_group(cursor.getString(cursor.getColumnIndex("message_group")));
						else
							poligonGeofence.setMessage_group("");
						if (cursor.getString(cursor.getColumnIndex("type")) != null)
							poligonGeofence.setType(cursor.getString(cursor.getColumnIndex("type")));
						else
							poligonGeofence.setType("");
						if (cursor.getString(cursor.getColumnIndex("subtype")) != null)
							poligonGeofence.setSubtype(cursor.getString(cursor.getColumnIndex("subtype")));
						else
							poligonGeofence.setSubtype("");
						if (cursor.getString(cursor.getColumnIndex("timestamp")) != null)
							poligonGeofence.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
						else
							poligonGeofence.setTimestamp("");
						if (cursor.getString(cursor.getColumnIndex("freq")) != null)
							poligonGeofence.setFreq(cursor.getString(cursor.getColumnIndex("freq")));
						else
							poligonGeofence.setFreq("");
						if (cursor.getString(cursor.getColumnIndex("week_days")) != null)
							poligonGeofence.setDaysOfWeek(cursor.getString(cursor.getColumnIndex("week_days")));
						else
							poligonGeofence.setDaysOfWeek("");
						if (cursor.getString(cursor.getColumnIndex("publishstart")) != null)
							poligonGeofence.setStartDay(cursor.getString(cursor.getColumnIndex("publishstart")));
						else
							poligonGeofence.setStartDay("");
						if (cursor.getString(cursor.getColumnIndex("publishend")) != null)
							poligonGeofence.setEndDay(cursor.getString(cursor.getColumnIndex("publishend")));
						else
							poligonGeofence.setEndDay("");
						if (cursor.getString(cursor.getColumnIndex("publishtimestart")) != null)
							poligonGeofence.setPublishtimestart(cursor.getString(cursor.getColumnIndex("publishtimestart")));
						else
							poligonGeofence.setPublishtimestart("");
						if (cursor.getString(cursor.getColumnIndex("publishtimeend")) != null)
							poligonGeofence.setPublishtimeend(cursor.getString(cursor.getColumnIndex("publishtimeend")));
						else
							poligonGeofence.setPublishtimeend("");
						if (cursor.getString(cursor.getColumnIndex("timezone")) != null)
							poligonGeofence.setTimeZone(cursor.getString(cursor.getColumnIndex("timezone")));
						else
							poligonGeofence.setTimeZone("");

						try {
							// The description is a JSON object keyed by language code. With
							// {"en":"Welcome","es":"Bienvenido"} and the app in es, the text is
							// Bienvenido; with no key for the app language it is empty.
							mDescriptionObject = new JSONObject(cursor.getString(cursor.getColumnIndex("description")));
							poligonGeofence.setDescription(mDescriptionObject.getString(appLang));
						} catch (JSONException e) {
							poligonGeofence.setDescription("");
							e.printStackTrace();
						}

						geofencePoligon.add(poligonGeofence);
					}

					// Nodes are read only when the first area has no points yet.
					if (geofencePoligon.isEmpty() || geofencePoligon.get(0).getmLatLngArray() == null || geofencePoligon.get(0).getmLatLngArray().isEmpty()) {

						if(existTableInAppData("message_areas_node")){

							// Ordering by area and then by nodeOrder keeps each area's points
							// together and in drawing order, which the grouping loop below relies
							// on.
							String selectNodes = "SELECT * from message_areas_node where area_id IN (" + messageAreaIds +") ORDER BY area_id,nodeOrder";
							Log.i("Geofencing", "areaIds: " + messageAreaIds);

							Cursor cursorNodes = db.rawQuery(selectNodes, null);

							Log.i("Geofencing", "cursorNodes.getCount(): " + cursorNodes.getCount());
							if(cursorNodes.getCount() > 0) {

								// nodes are ordered by area, so each area's polygon is assigned when the area id changes
								ArrayList<LatLng> lat_lng_array = new ArrayList<>();
								int previousId = 0;
								while (cursorNodes.moveToNext()) {


									double lat = 0;
									double lon = 0;
									int areaId = 0;
									lat = cursorNodes.getDouble(cursorNodes.getColumnIndex("lat"));
									lon = cursorNodes.getDouble(cursorNodes.getColumnIndex("lon"));
									areaId = cursorNodes.getInt(cursorNodes.getColumnIndex("area_id"));

									if (cursorNodes.isFirst())
										previousId = areaId;

									// For rows (3,p1),(3,p2),(5,p3),(5,p4): rows one and two
									// collect p1 and p2; the change to area 5 gives area 3
									// [p1,p2]; the last row adds p4 and gives area 5 [p3,p4].
									if (cursorNodes.isLast()) {
										lat_lng_array.add(new LatLng(lat, lon));



										boolean polygonFound = false;
										for (int i = 0; i < geofencePoligon.size() && !polygonFound; i++) {
											PoligonGeofence polygonTemp = geofencePoligon.get(i);
											if (polygonTemp.getmId() == previousId) {
												polygonTemp.setmLatLngArray(lat_lng_array);
												polygonFound = true;
											}
										}

										lat_lng_array = new ArrayList<>();
										previousId = areaId;
									} else if (previousId != areaId) {

										boolean polygonFound = false;
										for (int i = 0; i < geofencePoligon.size() && !polygonFound; i++) {
											PoligonGeofence polygonTemp = geofencePoligon.get(i);
											if (polygonTemp.getmId() == previousId) {
												polygonTemp.setmLatLngArray(lat_lng_array);
												polygonFound = true;
											}
										}

										lat_lng_array = new ArrayList<>();
										previousId = areaId;
									}


									lat_lng_array.add(new LatLng(lat, lon));

								}
							}
							cursorNodes.close();
						}
					}
				}

				cursor.close();
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {try {
                    if(db != null)
                        if (db.inTransaction())db.endTransaction();

				} catch(IllegalStateException e){
					e.printStackTrace();
				}
			}
		}

		return geofencePoligon;
	}

	
	/**
	 * Finds the first challenge in the app's language whose start_qr_code equals the scanned text.
	 * sqlEscapeString wraps the code in quotes and doubles any quote inside it; the language is
	 * placed in the SQL as text. Returns null when nothing matches.
	 */
	public synchronized ChallengeItem getQrChallengeItemFromDB(String qrcode, Context context) {

		SQLiteDatabase db = this.getMyDataBase();

		ChallengeItem challengeItem = null;
		String query = "SELECT * FROM skitude_challenges WHERE language = '" + Utils.getLang(context) + "' AND start_qr_code = " + DatabaseUtils.sqlEscapeString(qrcode) + " LIMIT 1";


		Cursor cursor = null;

		try{
			db.beginTransaction();
			cursor = db.rawQuery(query, null);
			if(cursor.getCount()>0) {
				cursor.moveToFirst();
				int challengeDbId = cursor.getInt(cursor.getColumnIndex("id"));
				int idResort = cursor.getInt(cursor.getColumnIndex("id_resort"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String startDate = cursor.getString(cursor.getColumnIndex("startdate"));
				String endDate = cursor.getString(cursor.getColumnIndex("enddate"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String photo = cursor.getString(cursor.getColumnIndex("photo"));
				String thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
				String shortDescription = cursor.getString(cursor.getColumnIndex("shortdescription"));
				String sponsor = cursor.getString(cursor.getColumnIndex("sponsor"));
				String prize = cursor.getString(cursor.getColumnIndex("prize"));
				cursor.getString(cursor.getColumnIndex("url_redirect"));
				String place = cursor.getString(cursor.getColumnIndex("place"));
				String description = cursor.getString(cursor.getColumnIndex("description"));
				String participants = cursor.getString(cursor.getColumnIndex("participants"));
				String language = cursor.getString(cursor.getColumnIndex("language"));
				String startQrCode = cursor.getString(cursor.getColumnIndex("start_qr_code"));

				boolean public_challenge_result = false; //1: yes, 0: no
				if (cursor.getInt(cursor.getColumnIndex("publish_result")) == 1)
					public_challenge_result = true;

				String activity = "";

				// A NULL activity becomes an empty string, so the challenge never carries null
				// here.
				if(cursor.getString(cursor.getColumnIndex("activity")) != null){
					activity = cursor.getString(cursor.getColumnIndex("activity"));
				}

				challengeItem = new ChallengeItem(challengeDbId, idResort, title, startDate, endDate, type, photo, thumbnail, status, shortDescription, sponsor, prize, place, description, participants, language, public_challenge_result);
				challengeItem.setActivity(activity);
				challengeItem.setStartQrCode(startQrCode);
			}

			cursor.close();
			db.setTransactionSuccessful();

		} catch(Exception ex){
			ex.printStackTrace();
		}finally {
			if (db.inTransaction())
				db.endTransaction();
		}

		return challengeItem;
	}
	

	/**
	 * Both filters use LIKE with bound arguments, so % and _ in them act as wildcards, and for
	 * ASCII letters the match ignores case. show_in_app counts as true only for the text 1.
	 */
	public synchronized ArrayList<BannerItem> getBanners(String language, String reference) {

		ArrayList<BannerItem> banners = new ArrayList<>();
		SQLiteDatabase db = this.getMyDataBase();
		String query = "SELECT * FROM banners WHERE reference LIKE ? AND language LIKE ?";

		Cursor cursor = null;

		try{
			db.beginTransaction();
			// looping through all rows and adding to list
			cursor = db.rawQuery(query, new String[]{reference, language});
			if(cursor.getCount()>0) {
				cursor.moveToFirst();
				do {

					String image = cursor.getString(cursor.getColumnIndex("image"));
					String bannerUrl = cursor.getString(cursor.getColumnIndex("url"));
					boolean showInApp = "1".equals(cursor.getString(cursor.getColumnIndex("show_in_app")));
					banners.add(new BannerItem(image, bannerUrl, showInApp));

				} while (cursor.moveToNext());
			}

			cursor.close();
			db.setTransactionSuccessful();

		} catch(Exception ex){
			ex.printStackTrace();
		}finally {
			if (db.inTransaction())
				db.endTransaction();
		}

		return banners;
	}

	/**
	 * Runs the caller's SQL, which must return reference, title, analytics_screenname and
	 * internal_order. The map keeps cursor order; a repeated internal_order replaces the earlier
	 * item but keeps its first position. No transaction is used here.
	 */
	public synchronized Map<Integer, AppMenuConfigItem> getAppConfigItems(String query){
		Map<Integer, AppMenuConfigItem> appMenuConfigItemMap = new LinkedHashMap<>();

		SQLiteDatabase db = this.getMyDataBase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(query, null);
			if (cursor.getCount()>0) {
				cursor.moveToFirst();
				do {
					String reference = cursor.getString(cursor.getColumnIndex("reference"));
					String title = cursor.getString(cursor.getColumnIndex("title"));
					String analyticsScreenName = cursor.getString(cursor.getColumnIndex("analytics_screenname"));
					int internalOrder = cursor.getInt(cursor.getColumnIndex("internal_order"));

					appMenuConfigItemMap.put(internalOrder, new AppMenuConfigItem(reference, title, analyticsScreenName, internalOrder));
				} while(cursor.moveToNext());
			}
			cursor.close();


		}catch (Exception e){
			e.printStackTrace();
		}
		return appMenuConfigItemMap;
	}

	/**
	 * Runs the caller's SQL and builds one challenge per row; the query must return every column
	 * read below. Any error returns the items built so far.
	 */
	public synchronized ArrayList<ChallengeItem> getChallengesFromDB(String query){
		ArrayList<ChallengeItem> challenges = new ArrayList<>();


		SQLiteDatabase db = this.getMyDataBase();
		Cursor cursor = null;

		try{
			db.beginTransaction();
			// looping through all rows and adding to list
			cursor = db.rawQuery(query, null);
			if(cursor.getCount()>0) {
				cursor.moveToFirst();


				do {

					int challengeDbId = cursor.getInt(cursor.getColumnIndex("id"));
					int idResort = cursor.getInt(cursor.getColumnIndex("id_resort"));
					String title = cursor.getString(cursor.getColumnIndex("title"));
					String startDate = cursor.getString(cursor.getColumnIndex("startdate"));
					String endDate = cursor.getString(cursor.getColumnIndex("enddate"));
					String type = cursor.getString(cursor.getColumnIndex("type"));
					String photo = cursor.getString(cursor.getColumnIndex("photo"));
					String thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
					String status = cursor.getString(cursor.getColumnIndex("status"));
					String shortDescription = cursor.getString(cursor.getColumnIndex("shortdescription"));
					String sponsor = cursor.getString(cursor.getColumnIndex("sponsor"));
					String prize = cursor.getString(cursor.getColumnIndex("prize"));
					String place = cursor.getString(cursor.getColumnIndex("place"));
					String description = cursor.getString(cursor.getColumnIndex("description"));
					String participants = cursor.getString(cursor.getColumnIndex("participants"));
					String language = cursor.getString(cursor.getColumnIndex("language"));

					String activity = "";

					if(cursor.getString(cursor.getColumnIndex("activity")) != null) {
						activity = cursor.getString(cursor.getColumnIndex("activity"));
					}

					// sponsor columns may be missing in older databases
					boolean sponsored;
					String sponsorLink;
					// A missing column gives index -1, and reading it throws
					// IllegalStateException. Without sponsored, both values fall back; without
					// only sponsor_link, the link is empty.
					try {
						sponsored = "1".equals(cursor.getString(cursor.getColumnIndex("sponsored")));
						try {
							sponsorLink = cursor.getString(cursor.getColumnIndex("sponsor_link"));
						} catch (IllegalStateException e) {
							sponsorLink = "";
						}
					} catch (IllegalStateException e) {
						sponsored = false;
						sponsorLink = "";
					}


					boolean public_challenge_result = false; //1: yes, 0: no
					if (cursor.getInt(cursor.getColumnIndex("publish_result")) == 1)
						public_challenge_result = true;

					ChallengeItem item = new ChallengeItem(challengeDbId, idResort, title, startDate, endDate, type, photo, thumbnail, status, shortDescription, sponsor, prize, place, description, participants, language, public_challenge_result);
					item.setActivity(activity);
					item.setSponsored(sponsored);
					item.setSponsorLink(sponsorLink);
					challenges.add(item);
					Log.i("tram", "Item added: " + item.getTitle());

				} while (cursor.moveToNext());
			}

			cursor.close();
			db.setTransactionSuccessful();

		} catch(Exception ex){
			ex.printStackTrace();
		}finally {
			if (db.inTransaction())
				db.endTransaction();
		}


		return challenges;

	}

	// Gets the snow conditions of the resorts returned by the query
	public synchronized ArrayList<ResortItem> getResortsSnowConditions(String query) {
		
		ArrayList<ResortItem> resortsList = new ArrayList<ResortItem>();
		SQLiteDatabase db = this.getMyDataBase();
		
		try {
			db.beginTransaction();
			Cursor cursor = db.rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				do {
					int resortID = cursor.getInt(cursor.getColumnIndex("id"));
					int isOpen = Utils.getDataBaseInt("open", cursor);
					String snowType = Utils.getDataBaseString("snow_type", cursor);
					String weather = Utils.getDataBaseString("weather", cursor);
					String weatherSymbol = Utils.getDataBaseString("weather_symbol", cursor);
					String weatherTemperature = Utils.getDataBaseString("weather_temperature", cursor);
					int windAlert = Utils.getDataBaseInt("wind_alert", cursor);
					String windSpeed = Utils.getDataBaseString("wind_speed", cursor);
					int recentSnowfallAlert = Utils.getDataBaseInt("recent_snowfall_alert", cursor);
					int futureSnowfallAlert = Utils.getDataBaseInt("future_snowfall_alert", cursor);
					String percentSkiable = Utils.getDataBaseString("percent_skiable", cursor);
					String summary = Utils.getDataBaseString("summary", cursor);
					String summarySymbol = Utils.getDataBaseString("summary_symbol", cursor);
                    
                    resortsList.add(new ResortItem(resortID, isOpen, snowType, weather, weatherSymbol, weatherTemperature, windAlert, windSpeed, recentSnowfallAlert, futureSnowfallAlert, percentSkiable, summary, summarySymbol));
                    
				} while (cursor.moveToNext());
				
				// Marked successful only when rows were found; with no rows the transaction ends
				// unmarked, which loses nothing because the query only reads.
				db.setTransactionSuccessful();
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Called without an inTransaction check, so it relies on beginTransaction having
			// succeeded.
			db.endTransaction();
		}

		return resortsList;
	}
	
	/**
	 * Returns the value column of the first row of the caller's query, or an empty string when
	 * there are no rows or an error occurs.
	 */
	public synchronized String getUrlWithQuery(String query) {

		SQLiteDatabase db = this.getMyDataBase();


		String url = "";
		Cursor cursor = null;

		try{

			cursor = db.rawQuery(query, null);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				url = cursor.getString(cursor.getColumnIndex("value"));
			}
			cursor.close();


		} catch(Exception e) {
			e.printStackTrace();
		}
		
		
		return url;
	}

	/**
	 * Collects the idioma column of every row. It returns the app language when it is among them,
	 * otherwise the first row's language, otherwise an empty string; rows ca and es with the app
	 * in en give ca.
	 */
	public synchronized String getPagesLang(String query, Context context) {

		SQLiteDatabase db = this.getMyDataBase();


		String language = "";
		List<String> languagesList = new ArrayList<>();

		Cursor cursor = null;

		try{

			// looping through all rows and adding to list
			cursor = db.rawQuery(query, null);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{

					languagesList.add(cursor.getString(cursor.getColumnIndex("idioma")));

				}while(cursor.moveToNext());

			}
			if(languagesList.contains(Utils.getLang(context)))
				language = Utils.getLang(context);
			else if(languagesList.size()>0){
				language = languagesList.get(0);
			}

			cursor.close();




		} catch(Exception e) {
			e.printStackTrace();
		}


		return language;
	}
	
	/**
	 * Returns the descripcio column of the first row, or an empty string when there are no rows or
	 * an error occurs.
	 */
	public synchronized String getPageInfo(String query) {
				
		SQLiteDatabase db = this.getMyDataBase();


		String descripcio = "";
		Cursor cursor = null;

		try{

			cursor = db.rawQuery(query, null);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				descripcio = cursor.getString(cursor.getColumnIndex("descripcio"));
			}


			cursor.close();

		} catch(Exception e) {
			e.printStackTrace();
		}

		return descripcio;
	}

	/**
	 * Not synchronized, so callers can read the flag while unzipDB holds the lock.
	 */
	public boolean isDownloading() {
		return isDownloading;
	}	
	
	/**
	 * Lists each resort set with its number of linked resorts. The inner join drops sets with no
	 * resorts, so a zone never shows a count of zero.
	 */
	public synchronized ArrayList<ItemZona> getZones(){
		
		ArrayList<ItemZona> zonas = new ArrayList<ItemZona>();
		SQLiteDatabase db = this.getMyDataBase();
		
		String query = "select resortsset.id,name,cover,count(resortsset.id) as numResorts from resortsset  inner join resortsset_resort on resortsset_resort.resortset_id = resortsset.id  group by resortsset.id";

		Cursor cursor = null;
		
		try{
			db.beginTransaction();
			// looping through all rows and adding to list
			cursor = db.rawQuery(query, null);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					
					String id=String.valueOf(cursor.getInt(cursor.getColumnIndex("id")));
					String name=cursor.getString(cursor.getColumnIndex("name"));
					String cover=cursor.getString(cursor.getColumnIndex("cover"));
					String numResorts=String.valueOf(cursor.getInt(cursor.getColumnIndex("numResorts")));
					
					
					ItemZona zone=new ItemZona(id,name,numResorts,cover);
					
					zonas.add(zone);
					
				}while(cursor.moveToNext());
			}
			
			cursor.close();
			db.setTransactionSuccessful();
			
		}catch(Exception ex){
			ex.printStackTrace();
		}finally {
			if(db.inTransaction())
				db.endTransaction();
        }
		
		return zonas;
		
	}
	
	/**
	 * Each id is added with a leading comma, giving ,4,9, and replaceFirst removes only the first
	 * comma to leave 4,9. With no rows the result is empty.
	 */
	public synchronized String getIdResortsZona(String id){
		
		String lista="";
		SQLiteDatabase db = this.getMyDataBase();
		String query = "select resort_id from resortsset_resort where resortset_id = ?";

		Cursor cursor = null;
		
		try{
			db.beginTransaction();
			// builds a comma separated list of resort ids
			cursor = db.rawQuery(query, new String[]{id});
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do {
					lista=lista+","+String.valueOf(cursor.getInt(cursor.getColumnIndex("resort_id")));
				}while(cursor.moveToNext());
			}
			
			lista=lista.replaceFirst(",", "");
			cursor.close();
			db.setTransactionSuccessful();
			
		}catch(Exception ex){
			ex.printStackTrace();
		}finally {
			if(db.inTransaction())
				db.endTransaction();
        }
		
		
		return lista;
	}

	/**
	 * Returns the phones for this resort, language and season, where always rows match every
	 * season, ordered by internal_order. The int resort id is put in the SQL as text and the other
	 * values are bound.
	 */
	public synchronized ArrayList<Phone> getPhones(int resortId, String lang, String timeYear) {

		SQLiteDatabase db = this.getMyDataBase();

		String queryWithResortId = "SELECT * FROM contact_phones WHERE id_resort = " + resortId + " AND language = ? AND (timeofyear = 'always' OR timeofyear = ?) ORDER BY internal_order";
		String query = "SELECT * FROM contact_phones WHERE id_resort IS NULL AND language = ? AND (timeofyear = 'always' OR timeofyear = ?) ORDER BY internal_order";

		ArrayList<Phone> phones = new ArrayList<>();

		Cursor cursor = null;

		try{
			db.beginTransaction();
			// falls back to the generic phones when the resort has none
			cursor = db.rawQuery(queryWithResortId, new String[]{lang, timeYear});
			if(cursor.getCount() == 0){
				cursor.close();
				cursor = db.rawQuery(query, new String[]{lang, timeYear});
			}
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{

					String.valueOf(cursor.getString(cursor.getColumnIndex("id_resort")));
					// String.valueOf turns a NULL title or phone into the text null rather than a
					// null reference.
					String title=String.valueOf(cursor.getString(cursor.getColumnIndex("title")));
					String phone=String.valueOf(cursor.getString(cursor.getColumnIndex("phone")));
					// Only 1 marks an SOS number; any other value, NULL included, gives false.
					boolean isSos = cursor.getInt(cursor.getColumnIndex("is_sos")) == 1;

					Phone p = new Phone(title, phone, isSos);


					phones.add(p);

				}while(cursor.moveToNext());
			}

			cursor.close();
			db.setTransactionSuccessful();

		}catch(Exception ex){
			ex.printStackTrace();
		}finally {
			if(db.inTransaction())
				db.endTransaction();
		}


		return phones;
	}
	
	
}
