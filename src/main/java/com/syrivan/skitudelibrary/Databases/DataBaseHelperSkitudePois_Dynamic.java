package com.syrivan.skitudelibrary.Databases;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Utils.HTTPFunctions;

import java.io.File;

/**
 * Helper over "pois_dynamic.db", the map database of the chosen resort, downloaded as a zip for
 * Globalvariables.getIdResort(). Its map_layers table lists the map objects by layer ("Piste",
 * "AerialWay") and reference.
 */
public class DataBaseHelperSkitudePois_Dynamic extends SQLiteOpenHelper {

    private static final String DB_NAME = "pois_dynamic.db";
    private static DataBaseHelperSkitudePois_Dynamic PoisInstance;
    private SQLiteDatabase myDataBase;
    private String DB_PATH;

    public DataBaseHelperSkitudePois_Dynamic(Context context) {
        super(context, DB_NAME, null, 1);
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        openDataBase();
    }

    public static synchronized DataBaseHelperSkitudePois_Dynamic getInstance(Context context) {
        if (PoisInstance == null) {
            PoisInstance = new DataBaseHelperSkitudePois_Dynamic(context);
        }
        return PoisInstance;
    }

    public synchronized void openDataBase() {
        try {
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLException e) {
            e.printStackTrace();
            myDataBase = getReadableDatabase();
        }
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null) {
            myDataBase.close();
            myDataBase = null;
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Downloads the zipped map database of Globalvariables.getIdResort() and puts it in place of
     * the current one, then reopens it. A failed download leaves the current file.
     */
    public synchronized void unzipDB(Context context) {
        String url = HTTPFunctions.getServerUrl("https://datacdn.example/resort_db/getpoisdb.php?id_resort=" + Globalvariables.getIdResort());
        try {
            File temp = DataBaseHelperSkitudeRTDATA.download(url, DB_PATH + "temp_" + DB_NAME);
            if (temp != null) {
                close();
                DataBaseHelperAppData.getInstance(context).copy(new File(DB_PATH + DB_NAME), temp);
                openDataBase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the map has an object with this reference in the layer ("Piste" or "AerialWay").
     */
    public synchronized boolean isInstalationAvailableInMap(String mapLayer, String reference) {
        boolean exist = false;
        try {
            if (myDataBase == null) {
                openDataBase();
            }
            Cursor cur = myDataBase.rawQuery("SELECT reference FROM map_layers WHERE layer = ? AND reference = ?", new String[]{mapLayer, reference});
            exist = cur.getCount() > 0;
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exist;
    }
}
