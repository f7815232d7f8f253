/*
 * Robolectric tests of DataBaseHelperAppData's queries against the sample app data. setUp clears
 * the library's static singletons through TestSupport, so each test gets a fresh helper over the
 * current test application's files. The tests cover metadata and flags written to
 * SharedPreferences and Globalvariables. They also cover banners, pages, challenges, zones, snow
 * conditions, menu config, geofences near a point, and phone lists by resort and season.
 */
package com.syrivan.skitudelibrary.Databases;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.preference.PreferenceManager;

import com.google.android.gms.location.Geofence;
import com.syrivan.skitudelibrary.Challenges.ChallengeItem;
import com.syrivan.skitudelibrary.Geofencing.PoligonGeofence;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.SOS.Phone;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app database's queries on the shipped sample data (app language: en). */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperAppDataTest {

    private Context context;
    private DataBaseHelperAppData appData;

    @Before
    public void setUp() throws Exception {
        // Must run before getInstance, or a helper cached by an earlier test would point at files
        // of a finished test.
        com.syrivan.TestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
        appData = DataBaseHelperAppData.getInstance(context);
    }

    @Test
    public void metadataAndFlagsGoToPrefsAndGlobals() {
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);
        // A user-changed imperial unit is stored first, to check that reading metadata keeps the
        // user's choice.
        defaults.edit().putString("preference_key_reference_unit_system", "imperial")
                .putBoolean("preference_key_reference_user_changed", true).commit();
        // Cleared first, so a true value afterwards can only come from getMetadataInfo.
        Globalvariables.setMustShowAppUsageConditions(false);
        appData.getMetadataInfo(context);
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(context);
        assertEquals("winter", prefs.getString("db_seasonMode", ""));
        assertTrue(prefs.getBoolean("check_season", false));
        assertEquals("imperial", defaults.getString("preference_key_reference_unit_system", ""));
        assertTrue(Globalvariables.isMustShowAppUsageConditions());
        assertEquals("3", Globalvariables.getAppUsageConditionsId());

        // conditions already accepted: no flag
        Globalvariables.setMustShowAppUsageConditions(false);
        // Storing the accepted id, equal to the database's "3", keeps the flag false on the next
        // read.
        prefs.getEditor().putString("usageConditionsAppId", "3").commit();
        appData.getMetadataInfo(context);
        assertFalse(Globalvariables.isMustShowAppUsageConditions());

        // getAppFlags fills the global skipass URL; getUrlWithQuery returns the value of an
        // arbitrary single-column query.
        appData.getAppFlags(context);
        assertEquals("https://www.resortapp.example/en/skipass", Globalvariables.getForfaitsUrl());
        assertEquals("https://www.resortapp.example/en/promos",
                appData.getUrlWithQuery("SELECT value FROM app_flags WHERE key = 'aramon_promos'"));
    }

    @Test
    public void bannersPagesChallengesZonesConditionsAndConfig() {
        assertEquals(2, appData.getBanners("en", "home_npy").size());
        assertTrue(appData.existPage("npy-infos-pratiques-703"));
        assertEquals("<p>Peyragudes in summer.</p>",
                appData.getPageInfo("SELECT descripcio FROM pages WHERE referencia = 'npy-presentation-sites-703-summer'"));

        // A challenge without a sponsored value is listed as not sponsored.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("app.db").getPath(), null, 0)) {
            db.execSQL("UPDATE skitude_challenges SET sponsored = NULL WHERE id = 3");
        }
        List<ChallengeItem> challenges = appData.getChallengesFromDB("SELECT * FROM skitude_challenges WHERE language = 'en' ORDER BY id");
        // Three English challenges; the one set to NULL reads as not sponsored.
        assertEquals(3, challenges.size());
        assertTrue(challenges.get(1).isSponsored() && !challenges.get(2).isSponsored());
        // Challenges are also found by QR code and by id plus language.
        assertEquals("Tourmalet 10,000 m", appData.getQrChallengeItemFromDB("QR-TOUR-2", context).getTitle());
        assertEquals("Peyragudes en un jour", appData.getPushChallenge(3, "fr").getTitle());

        assertEquals(2, appData.getZones().size());
        // numResorts is held as a string, and a zone's resort ids come back comma-joined.
        assertEquals("3", appData.getZones().get(0).numResorts);
        assertEquals("2480,589,703", appData.getIdResortsZona("1"));

        assertEquals("Sunny at the summit", appData.getResortsSnowConditions("SELECT * FROM resorts_conditions ORDER BY id").get(2).summary);

        // The map's keys follow the query's ORDER BY, as the comparison with the key list needs.
        assertEquals(Arrays.asList(1, 2, 3, 4),
                new ArrayList<>(appData.getAppConfigItems("SELECT * FROM app_menu_config ORDER BY internal_order").keySet()));
    }

    @Test
    public void geofencesWithin10KmAndPolygons() throws Exception {
        Location summit = new Location("");
        summit.setLatitude(42.9364);
        summit.setLongitude(0.1425);
        List<String> ids = new ArrayList<>();
        // Each returned Geofence is identified by its request id, so the list shows which POIs
        // were kept and in what order.
        for (Geofence geofence : appData.addResortCircularGeofences(context, summit)) {
            ids.add(geofence.getRequestId());
        }
        // poi-4 (Peyragudes) is 30 km away, poi-5 has no message
        assertEquals(Arrays.asList("poi-1", "poi-2", "poi-3"), ids);
        // The geofences are also saved as a JSON array under geofenceArray; keys a POI lacks are
        // left out of its entry.
        JSONArray stored = new JSONArray(SharedPreferencesHelper.getInstance(context).getString("geofenceArray", ""));
        assertEquals(3, stored.length());
        assertFalse(stored.getJSONObject(2).has("timezone") || stored.getJSONObject(2).has("subtype"));

        // Polygon areas come back in order: the first has four vertices, and the second's first
        // longitude is checked to 1e-9.
        List<PoligonGeofence> areas = appData.getGeofenceList(context);
        assertEquals(2, areas.size());
        assertEquals(4, areas.get(0).getmLatLngArray().size());
        assertEquals(0.1830, areas.get(1).getmLatLngArray().get(0).longitude, 1e-9);
    }

    @Test
    public void phonesOfTheResortOrTheGenericOnes() {
        // Resort 2480 has its own winter phones, SOS first; in summer its first number is 112.
        List<Phone> winter = appData.getPhones(2480, "en", "winter");
        assertEquals(Arrays.asList("Pic du Midi ski patrol", "Pic du Midi information"), Arrays.asList(winter.get(0).title, winter.get(1).title));
        assertTrue(winter.get(0).isSos);
        assertEquals("112", appData.getPhones(2480, "en", "summer").get(0).phone);
        // Resort 589 has no phones of its own here, so it gets the generic list.
        List<Phone> generic = appData.getPhones(589, "en", "winter");
        assertEquals(Arrays.asList("Emergencies", "N'PY customer service"), Arrays.asList(generic.get(0).title, generic.get(1).title));
    }
}
