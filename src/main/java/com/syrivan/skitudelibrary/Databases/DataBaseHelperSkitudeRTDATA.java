package com.syrivan.skitudelibrary.Databases;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.POIs.InstalationItem;
import com.syrivan.skitudelibrary.Utils.HTTPFunctions;
import com.syrivan.skitudelibrary.Utils.Utils;

import org.json.JSONObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.zip.ZipInputStream;

/**
 * Helper over "rtdata.db", the real-time database of the chosen resort (general state, snow zones,
 * weather, slopes and lifts), downloaded as a zip for Globalvariables.getIdResort(). Opening it
 * loads the update dates and the 3D-map URL of its resort_info table into Globalvariables.
 */
public class DataBaseHelperSkitudeRTDATA extends SQLiteOpenHelper {

    private static final String DB_NAME = "rtdata.db";
    /** Rows of the given season, or of every season ('always' or NULL). */
    private static final String SEASON = "(timeofyear = 'always' OR timeofyear = ? OR timeofyear IS NULL)";
    private static DataBaseHelperSkitudeRTDATA RTDataInstance;
    private SQLiteDatabase myDataBase;
    private String DB_PATH;
    private Context context;
    private String TAG = "RTData";

    public DataBaseHelperSkitudeRTDATA(Context context) {
        // The schema comes from the downloaded file, never from this helper.
        super(context, DB_NAME, null, 1);
        this.context = context.getApplicationContext();
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        // Opening at construction creates an empty file if none was downloaded yet.
        openDataBase();
    }

    public static synchronized DataBaseHelperSkitudeRTDATA getInstance(Context context) {
        if (RTDataInstance == null) {
            RTDataInstance = new DataBaseHelperSkitudeRTDATA(context);
        }
        return RTDataInstance;
    }

    public synchronized void openDataBase() {
        try {
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLException e) {
            e.printStackTrace();
            myDataBase = getReadableDatabase();
        }
        Globalvariables.setWeatherDateUpdated(getResortInfo("weather_updated"));
        Globalvariables.setSnowConditionsUpdated(getResortInfo("snow_conditions_updated"));
        Globalvariables.setSummerConditionsUpdated(getResortInfo("summer_conditions_updated"));
        Globalvariables.setMapa3DUrl(getResortInfo("mapa3d_url"));
        // The resort's coordinates, for the directions to it ("0.0": none)
        String lat = getResortInfo("lat");
        String lng = getResortInfo("lng");
        SharedPreferencesHelper.getInstance(context).getEditor()
                .putString("resortLat", lat.isEmpty() ? "0.0" : lat)
                .putString("resortLng", lng.isEmpty() ? "0.0" : lng).commit();
    }

    public synchronized SQLiteDatabase getMyDataBase() {
        if (myDataBase == null) {
            openDataBase();
        }
        return myDataBase;
    }

    @Override
    public synchronized void close() {
        // Both the direct handle and the one the helper opened for loaders are closed.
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
     * Downloads the zipped real-time database of Globalvariables.getIdResort() and puts it in
     * place of the current one, then reopens it. A failed download leaves the current file.
     */
    public synchronized void unzipDB(Context context) {
        String url = HTTPFunctions.getServerUrl("https://datacdn.example/resort_db/getrtdb.php?id_resort=" + Globalvariables.getIdResort());
        try {
            File temp = download(url, DB_PATH + "temp_" + DB_NAME);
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
     * Writes the first entry of the zip at url to tempPath. Returns null when the zip has no
     * entry.
     */
    static File download(String url, String tempPath) throws IOException {
        ZipInputStream zin = new ZipInputStream(new URL(url).openConnection().getInputStream());
        File temp = null;
        if (zin.getNextEntry() != null) {
            temp = new File(tempPath);
            temp.getParentFile().mkdirs();
            OutputStream out = new BufferedOutputStream(new FileOutputStream(temp), 2048);
            byte[] data = new byte[2048];
            int count;
            while ((count = zin.read(data, 0, 2048)) != -1) {
                out.write(data, 0, count);
            }
            out.close();
        }
        zin.close();
        return temp;
    }

    public synchronized boolean existTableInRTDATA(String tableName) {
        boolean exist = false;
        try {
            Cursor cur = getMyDataBase().rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
            exist = cur.getCount() > 0;
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exist;
    }

    /**
     * Value of a resort_info row, "" when absent.
     */
    private String getResortInfo(String key) {
        String value = "";
        try {
            Cursor cur = myDataBase.rawQuery("SELECT value FROM resort_info WHERE key = ?", new String[]{key});
            if (cur.moveToFirst() && !cur.isNull(0)) {
                value = cur.getString(0);
            }
            cur.close();
        } catch (Exception e) {
            Log.i(TAG, "no " + key + ": " + e.getMessage());
        }
        return value;
    }

    /**
     * Counts of the first general row as strings, and the drawables of the access codes
     * (Barèges and La Mongie when present, else the single route code). Missing values are left
     * out.
     */
    public synchronized JSONObject getGeneralInfo(Resources res) {
        JSONObject info = new JSONObject();
        try {
            Cursor cur = getMyDataBase().rawQuery("SELECT * FROM general", null);
            if (cur.moveToFirst()) {
                info.put("total_lifts_open", Utils.getDataBaseString("open_lifts", cur));
                info.put("expected_lifts", Utils.getDataBaseString("expected_lifts", cur));
                info.put("total_slopes_open", Utils.getDataBaseString("open_slopes", cur));
                info.put("expected_slopes", Utils.getDataBaseString("expected_slopes", cur));
                String code = Utils.getDataBaseString("route_status_code_bareges", cur);
                info.put("accessesImage1", routeIcon(res, code.isEmpty() ? Utils.getDataBaseString("route_status_code", cur) : code));
                info.put("accessesImage2", routeIcon(res, Utils.getDataBaseString("route_status_code_lamongie", cur)));
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    private int routeIcon(Resources res, String code) {
        return code.isEmpty() ? 0 : res.getIdentifier("icon_widget_routes_" + code, "drawable", context.getPackageName());
    }

    /**
     * Drawable of today's weather symbol, preferring the current half of the day; 0 when none.
     */
    public synchronized int getActualMeteoResource(Resources res) {
        int resource = 0;
        String morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 13 ? "1" : "0";
        try {
            Cursor cur = getMyDataBase().rawQuery("SELECT symbol FROM npy_weather WHERE forecast = 0 ORDER BY morning = ? DESC LIMIT 1", new String[]{morning});
            if (cur.moveToFirst() && !cur.isNull(0)) {
                resource = res.getIdentifier(cur.getString(0), "drawable", context.getPackageName());
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resource;
    }

    /**
     * Menu group numbers of the resort (e.g. 7 winter events, 29 bikepark, 44 pass purchase,
     * 48 summer events).
     */
    public synchronized ArrayList<Integer> getResortItemsArray(Context context) {
        ArrayList<Integer> groups = new ArrayList<>();
        try {
            Cursor cur = getMyDataBase().rawQuery("SELECT group_number FROM menu_groups", null);
            while (cur.moveToNext()) {
                groups.add(cur.getInt(0));
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groups;
    }

    /**
     * Types of ResortSlopes rows of the current season (and of the report type, unless it is
     * empty), in the order they first appear.
     */
    public synchronized ArrayList<String> getInstalationsTabs(String reportType) {
        String season = SharedPreferencesHelper.getInstance(context).getString("seasonMode", "winter");
        return queryStrings("SELECT type FROM ResortSlopes WHERE " + SEASON + " AND (? = '' OR report_type = ?) GROUP BY type ORDER BY MIN(rowid)",
                new String[]{season, reportType, reportType});
    }

    /**
     * Zones of the rows of a type and season; reportTypeClause is an SQL fragment ("AND
     * report_type = '...'" or a blank). Zones come in the order they first appear.
     */
    public synchronized ArrayList<String> getInstalationsZonesByType(String type, String reportTypeClause, String seasonMode) {
        return queryStrings("SELECT zonas_pistas FROM ResortSlopes WHERE type = ? AND " + SEASON + " AND zonas_pistas <> '' " + reportTypeClause
                + " GROUP BY zonas_pistas ORDER BY MIN(rowid)", new String[]{type, seasonMode});
    }

    private ArrayList<String> queryStrings(String query, String[] args) {
        ArrayList<String> list = new ArrayList<>();
        try {
            Cursor cur = getMyDataBase().rawQuery(query, args);
            while (cur.moveToNext()) {
                list.add(cur.getString(0));
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public synchronized ArrayList<InstalationItem> getResortSlopesOrLifts(String type, String seasonMode) {
        return getItems("SELECT * FROM ResortSlopes WHERE type = ? AND " + SEASON, new String[]{type, seasonMode}, type);
    }

    /**
     * Runs the caller's ResortSlopes query. Columns it does not select keep their defaults.
     */
    public synchronized ArrayList<InstalationItem> getResortInstalations(String query, String type, Context context) {
        return getItems(query, null, type);
    }

    /**
     * "usa_style", "international_style", or "" for the default legend.
     */
    public synchronized String getDifficultyStyle() {
        getMyDataBase();
        return getResortInfo("difficulty_style");
    }

    private ArrayList<InstalationItem> getItems(String query, String[] args, String type) {
        ArrayList<InstalationItem> items = new ArrayList<>();
        try {
            Cursor cur = getMyDataBase().rawQuery(query, args);
            while (cur.moveToNext()) {
                InstalationItem item = new InstalationItem();
                item.setName(Utils.getDataBaseString("name", cur));
                String rowType = Utils.getDataBaseString("type", cur);
                item.setType(rowType.isEmpty() ? type : rowType);
                item.setZone(Utils.getDataBaseString("zonas_pistas", cur));
                item.setState(Utils.getDataBaseInt("state", cur));
                // 0 easy, 1 intermediate, 2 hard, 3 very hard; -1 none.
                int difficultyIndex = cur.getColumnIndex("difficulty");
                item.setDifficultyTextKey(difficultyIndex == -1 || cur.isNull(difficultyIndex) ? -1 : cur.getInt(difficultyIndex));
                String code = Utils.getDataBaseString("difficulty_code", cur);
                item.setDifficultyLetterCode(code.isEmpty() ? null : code);
                item.setLift_type(Utils.getDataBaseString("lift_type", cur));
                item.setGroomed(Utils.getDataBaseString("groomed", cur));
                item.setReference(Utils.getDataBaseString("reference", cur));
                int latIndex = cur.getColumnIndex("lat");
                int lonIndex = cur.getColumnIndex("lon");
                if (latIndex != -1 && lonIndex != -1) {
                    item.setLat(cur.getDouble(latIndex));
                    item.setLon(cur.getDouble(lonIndex));
                }
                items.add(item);
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
