/*
 * Exercises the database helpers against the StubServer. The app and strings databases are
 * replaced only when the server offers a newer version. The real-time and dynamic POI databases
 * are fetched for whatever resort is set in Globalvariables. The server is started before the
 * singletons are reset, so each test gets fresh helpers that talk to it. The third test checks how
 * real-time queries filter rows by season, report type and zone, and which defaults fill columns a
 * query does not select.
 */
package com.syrivan.skitudelibrary.Databases;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.POIs.InstalationItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Downloads of the app, strings, real-time and map databases through the server replacement,
 * and the rules of the real-time queries.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseDownloadTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        context = RuntimeEnvironment.getApplication();
        com.syrivan.TestSupport.resetSingletons();
    }

    @Test
    public void appAndStringsDatabasesAreReplacedOnlyByNewerVersions() throws Exception {
        DataBaseHelperAppData app = DataBaseHelperAppData.getInstance(context);
        // The shipped app database is version 1, and the server offers version 2.
        assertEquals(1, app.getDBVersion());
        // The open handle is private, so reflection reads it to check that unzipDB closes it when
        // the file is swapped.
        Field handle = DataBaseHelperAppData.class.getDeclaredField("myDataBase");
        handle.setAccessible(true);
        SQLiteDatabase before = (SQLiteDatabase) handle.get(app);
        app.unzipDB(context);
        // The handle on the replaced file is closed, not left open.
        assertFalse(before.isOpen());
        assertEquals(2, DataBaseHelperAppData.getInstance(context).getDBVersion());
        // After the swap, Globalvariables already holds the new forfaits URL.
        assertEquals("https://www.resortapp.example/en/skipass-2", Globalvariables.getForfaitsUrl());
        // Same version: the server answers with an empty zip, and the database stays.
        DataBaseHelperAppData.getInstance(context).unzipDB(context);
        assertEquals(2, DataBaseHelperAppData.getInstance(context).getDBVersion());
        // A table from the downloaded database is still present, so the empty zip did not wipe the
        // file.
        assertTrue(DataBaseHelperAppData.getInstance(context).existTableInAppData("app_flags"));

        DataBaseHelperStrings strings = DataBaseHelperStrings.getInstance(context);
        // Before the strings download, looking up "itinerary" gives the key back unchanged.
        assertEquals("itinerary", strings.getString(context, "itinerary"));
        // A strings table without rows gives no strings.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("strings.db").getPath(), null, 0)) {
            db.execSQL("CREATE TABLE skitude_strings (string_key TEXT, value_en TEXT)");
        }
        // With that table present but empty, the map comes back empty instead of failing.
        assertTrue(strings.getSkitudeStrings(context, new HashMap<String, String>()).isEmpty());
        // A newer strings database replaces the hand-edited file, and "itinerary" then resolves to
        // its English value.
        strings.unzipDB();
        assertEquals("Itineraries", DataBaseHelperStrings.getInstance(context).getString(context, "itinerary"));
        // A second download at the same version leaves the strings as they are.
        DataBaseHelperStrings.getInstance(context).unzipDB();
        assertEquals("Itineraries", DataBaseHelperStrings.getInstance(context).getString(context, "itinerary"));
        HashMap<String, String> map = DataBaseHelperStrings.getInstance(context).getSkitudeStrings(context, new HashMap<String, String>());
        assertEquals("Updated", DataBaseHelperStrings.getStringWitKeyOtherwiseReturnKey("LAB_UPDATED", map));
        // A key absent from the map is returned as it is.
        assertEquals("no_such_key", DataBaseHelperStrings.getStringWitKeyOtherwiseReturnKey("no_such_key", map));
    }

    @Test
    public void resortDatabasesFollowTheChosenResort() {
        Resources res = context.getResources();
        DataBaseHelperSkitudeRTDATA rt = DataBaseHelperSkitudeRTDATA.getInstance(context);
        DataBaseHelperSkitudePois_Dynamic pois = DataBaseHelperSkitudePois_Dynamic.getInstance(context);
        // Before any download, the real-time database has no general table.
        assertFalse(rt.existTableInRTDATA("general"));

        // The chosen resort id decides which resort's files unzipDB fetches, for both the POI
        // helper and the real-time helper.
        Globalvariables.setIdResort(589);
        pois.unzipDB(context);
        rt.unzipDB(context);
        JSONObject general = rt.getGeneralInfo(res);
        assertEquals("12", general.optString("total_lifts_open"));
        assertEquals("45", general.optString("expected_slopes"));
        // accessesImage2 carries a drawable resource id, looked up by name in this package.
        assertEquals(res.getIdentifier("icon_widget_routes_orange", "drawable", context.getPackageName()), general.optInt("accessesImage2"));
        // By this point Globalvariables holds the 3D map URL for resort 589.
        assertEquals("https://www.resortapp.example/3dmap/589", Globalvariables.getMapa3DUrl());
        assertEquals(Arrays.asList(7, 29, 44, 48), rt.getResortItemsArray(context));
        assertTrue(pois.isInstalationAvailableInMap("Piste", "P589-1"));

        // Switching the resort and downloading again replaces both files. The general info, the 3D
        // map URL and the POI references all follow resort 703, and the references of 589 are no
        // longer found.
        Globalvariables.setIdResort(703);
        pois.unzipDB(context);
        rt.unzipDB(context);
        general = rt.getGeneralInfo(res);
        assertEquals("8", general.optString("total_lifts_open"));
        // Resort 703 has no image for this entry, so the value falls back to 0.
        assertEquals(0, general.optInt("accessesImage2"));
        assertEquals("", Globalvariables.getMapa3DUrl());
        assertEquals("15/11/2023 08:15", Globalvariables.getSnowConditionsUpdated());
        assertEquals("international_style", rt.getDifficultyStyle());
        assertTrue(pois.isInstalationAvailableInMap("Piste", "P703-1"));
        // The lookup needs both the instalation kind and the reference to match.
        assertFalse(pois.isInstalationAvailableInMap("AerialWay", "P703-1"));
        assertFalse(pois.isInstalationAvailableInMap("Piste", "P589-1"));
    }

    @Test
    public void realTimeQueriesFilterBySeasonReportAndZone() {
        Globalvariables.setIdResort(703);
        DataBaseHelperSkitudeRTDATA rt = DataBaseHelperSkitudeRTDATA.getInstance(context);
        rt.unzipDB(context);

        // 'always' and NULL rows belong to every season.
        assertEquals(Arrays.asList("Télésiège Serre Doumenge", "Télécabine Skyvall"), names(rt.getResortSlopesOrLifts("lift", "winter")));
        // Summer drops the winter-only chairlift and adds the summer-only lift, while the 'always'
        // gondola appears in both seasons.
        assertEquals(Arrays.asList("Télécabine Skyvall", "Télésiège VTT"), names(rt.getResortSlopesOrLifts("lift", "summer")));

        // Tabs follow the stored season and, unless empty, the report type.
        assertEquals(Arrays.asList("slope", "lift", "link", "itinerary"), rt.getInstalationsTabs(""));
        // Asking for the activities report in winter yields no tab.
        assertEquals(new ArrayList<String>(), rt.getInstalationsTabs("activities"));
        SharedPreferencesHelper.getInstance(context).getEditor().putString("seasonMode", "summer").commit();
        // The same call, made after summer is stored, gives the summer tabs, so the tabs follow
        // the season stored at call time.
        assertEquals(Arrays.asList("lift", "bikepark", "activity"), rt.getInstalationsTabs("activities"));

        // The second argument is appended to the SQL as an extra clause, and a blank one adds no
        // filter.
        assertEquals(Arrays.asList("Peyresourde", "Les Agudes"), rt.getInstalationsZonesByType("slope", " ", "winter"));
        assertEquals(Arrays.asList("Peyresourde"), rt.getInstalationsZonesByType("lift", "AND report_type = 'activities'", "summer"));
        assertEquals(new ArrayList<String>(), rt.getInstalationsZonesByType("activity", " ", "summer"));

        // The link query selects two columns: the others keep their defaults.
        ArrayList<InstalationItem> links = rt.getResortInstalations("SELECT name, state FROM ResortSlopes  where type = 'link'  ", "link", context);
        assertEquals(1, links.size());
        assertEquals("link", links.get(0).getType());
        assertEquals("", links.get(0).getZone());
        assertEquals("", links.get(0).getGroomed());
        // -1 is the difficulty key when no difficulty column was read.
        assertEquals(-1, links.get(0).getDifficultyTextKey());

        // The third winter slope, "Mur", has difficulty key 3, which maps to the "_black" letter
        // code.
        InstalationItem slope = rt.getResortSlopesOrLifts("slope", "winter").get(2);
        assertEquals("Mur", slope.getName());
        assertEquals(3, slope.getDifficultyTextKey());
        assertEquals("_black", slope.getDifficultyLetterCode());
        assertEquals("P703-3", slope.getReference());
    }

    private static List<String> names(ArrayList<InstalationItem> items) {
        List<String> names = new ArrayList<>();
        for (InstalationItem item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
