/*
 * Robolectric tests of the snow report fragments. The report helper opens the activity for a
 * resort and runs any SQL updates against the real-time database. It then shows a
 * StateStationCustom and waits until both the open-lift count and the zone list are filled,
 * because these fill in after the fragment is shown. Tests compare texts, visibilities and the
 * resource ids behind icons with the sample data for resorts 703, 589 and 2480. The last of these
 * goes through StateStationCustomPicDuMidi. tearDown resets the process-wide resort id after each
 * test.
 */
package com.syrivan.NPY.StateStation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrivan.NPY.CoorpMainActivity;
import com.syrivan.NPY.R;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeRTDATA;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.DateAndTimeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.syrivan.NPY.RealtimeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The snow report, its Tourmalet variant and the Pic du Midi report. */
@RunWith(RobolectricTestRunner.class)
public class StateStationTest {

    /**
     * Set by report or by the test itself; label resolves string resources through it.
     */
    private CoorpMainActivity activity;

    @After
    public void tearDown() {
        Globalvariables.setIdResort(0);
    }

    private String label(int id) {
        // Expected texts come from resources, so assertions match whatever locale the runner
        // resolves.
        return activity.getString(id);
    }

    private int icon(View screen, int id) {
        // Compares the resource id the drawable was created from, not its pixels; the cast fails
        // if the view is not an ImageView.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String day(long seconds) {
        // Seconds are multiplied by 1000 for Date and formatted as dd/MM/yyyy in the default time
        // zone, e.g. 1698000000 gives the day of that instant.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(seconds * 1000));
    }

    private View report(int idResort, String name, String... updates) throws Exception {
        activity = openResort(idResort, "winter", name);
        // Updates run after openResort and before the fragment is shown, so the fragment reads the
        // changed rows.
        for (String sql : updates) DataBaseHelperSkitudeRTDATA.getInstance(activity).getMyDataBase().execSQL(sql);
        final View screen = show(activity, new StateStationCustom());
        // Both conditions are needed because the counters and the zone rows can be filled at
        // different moments.
        waitFor(() -> !text(screen, R.id.lab_remuntadorsoberts).isEmpty()
                && ((LinearLayout) screen.findViewById(R.id.area_centre_resort)).getChildCount() > 0);
        return screen;
    }

    @Test
    public void snowReportOfPeyragudes() throws Exception {
        View screen = report(703, "Peyragudes");
        assertEquals(label(R.string.LAB_STATION_OPEN), text(screen, R.id.lab_obertura1));
        // the road is closed
        assertEquals(label(R.string.ROAD_CLOSED), text(screen, R.id.lab_accessos));
        assertEquals(R.drawable.icon_widget_routes_red, icon(screen, R.id.icon_road_condition1));
        assertEquals("8", text(screen, R.id.lab_remuntadorsoberts));
        assertEquals("25", text(screen, R.id.lab_pistesobertes));
        assertEquals("30", text(screen, R.id.lab_expected_slopes));
        // no lift expected: that block is hidden
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.LinearLayoutLiftsExpected).getVisibility());
        // The expected update time goes through the same formatting helper, so the check does not
        // depend on the locale's date pattern.
        assertEquals(label(R.string.LAB_UPDATED) + " " + DateAndTimeHelper.getFormattedDate(new Date(1700000000000L), 0, activity),
                text(screen, R.id.updated));
        // avalanche risk defined without a value
        assertEquals("-", text(screen, R.id.lab_avalanche));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.titol_risc_allaus).getVisibility());

        LinearLayout zones = (LinearLayout) screen.findViewById(R.id.area_centre_resort);
        // The sample data has two zones, each inflated as one child of area_centre_resort in
        // order.
        assertEquals(2, zones.getChildCount());
        View first = zones.getChildAt(0), second = zones.getChildAt(1);
        assertEquals("Peyresourde", text(first, R.id.title_seccio));
        assertEquals(label(R.string.SNOW_PACKED), text(first, R.id.lab_snowflake));
        // no recent snowfall: the date alone
        assertEquals(day(1698000000), text(first, R.id.lab_last_snowfall));
        assertEquals(label(R.string.SNOW_WET), text(second, R.id.lab_snowflake));
        // With recent snowfall the date is followed by " - " and the depth in cm.
        assertEquals(day(1699950000) + " - 5 cm", text(second, R.id.lab_last_snowfall));
    }

    @Test
    public void emptyAvalancheAndRoadValuesAndARoadTextWithoutResource() throws Exception {
        // Without a WHERE clause, every row of general gets NULL in both columns: the avalanche
        // text falls back to a dash and the road text to empty.
        View screen = report(703, "Peyragudes", "UPDATE general SET avalanche = NULL, route_status = NULL");
        assertEquals("-", text(screen, R.id.lab_avalanche));
        assertEquals("", text(screen, R.id.lab_accessos));

        // A route_status that matches no known road state is shown as written by the Pic du Midi
        // fragment, which is shown fresh so it reads the new row.
        DataBaseHelperSkitudeRTDATA.getInstance(activity).getMyDataBase().execSQL("UPDATE general SET route_status = 'Open until 18:00'");
        final View pic = show(activity, new StateStationCustomPicDuMidi());
        waitFor(() -> !text(pic, R.id.lab_accessos).isEmpty());
        assertEquals("Open until 18:00", text(pic, R.id.lab_accessos));
    }

    @Test
    public void tourmaletShowsItsTwoSites() throws Exception {
        View screen = report(589, "Grand Tourmalet");
        assertEquals(label(R.string.LAB_NPY_BAREGES_OPEN), text(screen, R.id.lab_obertura1));
        // Tourmalet has two sites, so the second opening line and second road block become visible
        // with their own titles.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_obertura2).getVisibility());
        assertEquals(label(R.string.LAB_NPY_LAMONGIE_CLOSED), text(screen, R.id.lab_obertura2));
        assertEquals(label(R.string.road_condition) + " Barèges", text(screen, R.id.titol_acces1));
        assertEquals(label(R.string.ROAD_OPEN), text(screen, R.id.lab_accessos));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.accessos2).getVisibility());
        assertEquals(label(R.string.road_condition) + " La Mongie", text(screen, R.id.titol_acces2));
        assertEquals(label(R.string.ROAD_CHAINS), text(screen, R.id.lab_accessos2));
        assertEquals(R.drawable.icon_widget_routes_orange, icon(screen, R.id.icon_road_condition2));
        assertEquals("14", text(screen, R.id.lab_remuntadors_expec));
        // Avalanche level 3 shows as "3/5" followed by that level's label and selects the matching
        // risk icon.
        assertEquals("3/5 " + label(R.string.LAB_AVALANCHE_3), text(screen, R.id.lab_avalanche));
        assertEquals(R.drawable.icon_avalanche_risk_3, icon(screen, R.id.icon_avalanche_risk));
        // Child 1 of the zone list is the Barèges zone in the sample data.
        View bareges = ((LinearLayout) screen.findViewById(R.id.area_centre_resort)).getChildAt(1);
        assertEquals(label(R.string.Fruhlingsschnee), text(bareges, R.id.lab_snowflake));
        assertEquals(day(1699000000), text(bareges, R.id.lab_last_snowfall));
    }

    @Test
    public void picDuMidiReport() throws Exception {
        activity = openResort(2480, "winter", "Pic du Midi");
        final View screen = show(activity, new StateStationCustomPicDuMidi());
        // This wait checks only the open-lift count.
        waitFor(() -> !text(screen, R.id.lab_remuntadorsoberts).isEmpty());
        // open, partly
        assertEquals(label(R.string.LAB_STATION_PARTIAL), text(screen, R.id.lab_obertura1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.accessos).getVisibility());
        assertEquals(label(R.string.ROAD_OPEN), text(screen, R.id.lab_accessos));
        assertEquals(label(R.string.road_condition) + " La Mongie", text(screen, R.id.titol_acces1));
        assertEquals("1", text(screen, R.id.lab_remuntadorsoberts));
        assertEquals("1", text(screen, R.id.lab_remuntadorsExpec));
        // This report prefixes the update time with SN_lb_fecha instead of LAB_UPDATED.
        assertEquals(label(R.string.SN_lb_fecha) + " " + DateAndTimeHelper.getFormattedDate(new Date(1700000000000L), 0, activity),
                text(screen, R.id.updated));
    }
}
