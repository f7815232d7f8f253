/*
 * Checks the resort menu shown on CoorpMainActivity against data served by StubServer. openMenu
 * resets singletons, stores the season, chooses the resort, unpacks its real-time database and
 * builds the activity, then finds the menu fragment's RecyclerView by its tag. ids, viewTypes and
 * shown turn the grid's items, its view types and the fragment in main_container into plain values
 * to compare. The tests cover the winter menu with its widget and banners, a summer submenu
 * dialog, a table of what each menu id opens, and pull-to-refresh offline and online.
 */
package com.syrivan.NPY.ResortMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syrivan.NPY.CoorpMainActivity;
import com.syrivan.NPY.R;
import com.syrivan.TestSupport;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperAppData;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeRTDATA;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Menu.CoorpResortMenuAdapter;
import com.syrivan.skitudelibrary.Menu.CoorpResortMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResortMenuTest {

    /**
     * Base of the in-app web sections. The table below appends a section path and "id_resort/<id>"
     * to it.
     */
    private static final String SITE = "https://www.resortapp.example/en/default/webview/";

    private Context app;
    private CoorpMainActivity activity;
    private FragmentManager fm;
    private RecyclerView grid;

    @Before
    public void setUp() {
        StubServer.start();
        // Every test starts StubServer first and keeps the Robolectric application as its context.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // the chosen resort is process-wide: leave none chosen for the next test
        Globalvariables.setIdResort(0);
    }

    /** A resort already chosen (its real-time data downloaded): the main screen opens its menu. */
    private void openMenu(int idResort, String season) throws Exception {
        TestSupport.resetSingletons();
        // seasonMode in the "preferences" file decides whether the winter or the summer menu is
        // built.
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("seasonMode", season).commit();
        Globalvariables.setIdResort(idResort);
        // The resort is set and its real-time database unpacked before the activity is built, so
        // the menu has its data when created.
        DataBaseHelperSkitudeRTDATA.getInstance(app).unzipDB(app);
        activity = Robolectric.buildActivity(CoorpMainActivity.class).setup().get();
        // The looper is advanced 20 ms so the menu fragment's posted work runs before its view is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        fm = activity.getFragmentManager();
        // The menu is found by its "fragmentResortMenu" tag, and its view must already exist here.
        grid = (RecyclerView) fm.findFragmentByTag("fragmentResortMenu").getView().findViewById(R.id.my_recycler_view);
    }

    private List<Integer> ids() {
        // The ids come from the adapter's items, not from bound views, so positions off screen
        // count too.
        CoorpResortMenuAdapter adapter = (CoorpResortMenuAdapter) grid.getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(adapter.getItemAtPosition(i).getId());
        }
        return ids;
    }

    /** View types by position: 1 banner row, 3 real-time widget, 2 menu cell. */
    private String viewTypes() {
        // Each digit is one position, e.g. "132…" is banner row, real-time widget, then menu
        // cells.
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            types.append(grid.getAdapter().getItemViewType(i));
        }
        return types.toString();
    }

    /** The screen in main_container: its class and its url, page reference or list type. */
    private String shown() {
        // Pending commits from a click are run first, so the lookup sees the new screen.
        fm.executePendingTransactions();
        Fragment f = fm.findFragmentById(R.id.main_container);
        Bundle args = f.getArguments() == null ? new Bundle() : f.getArguments();
        // The nested defaults pick url, else reference, else type, else "". A fragment with none
        // reads e.g. "MeteoCustom " with a trailing space.
        String key = args.getString("url", args.getString("reference", args.getString("type", "")));
        // Everything from the first "?" is cut, so query strings do not affect the comparison.
        return (f.getClass().getSimpleName() + " " + key).replaceAll("\\?.*", "");
    }

    private TextView text(View v, int id) {
        return (TextView) v.findViewById(id);
    }

    @Test
    public void winterMenuOfTourmaletHasTheRealTimeWidget() throws Exception {
        openMenu(589, "winter");
        // Resort 589 in winter has 17 items. Ids 0 and 350 come first and take view types 1 and 3,
        // the banner row and the widget.
        assertEquals(Arrays.asList(0, 350, 1, 2, 3, 4, 5, 6, 8, 9, 17, 15, 16, 18, 19, 7, 35), ids());
        assertEquals("13222222222222222", viewTypes());

        // findViewHolderForAdapterPosition gives null for positions not laid out. Positions 0 and
        // 1 are at the top, so they are bound here.
        View widget = grid.findViewHolderForAdapterPosition(1).itemView;
        // Each count reads as open versus forecast: 40 of 45 slopes and 12 of 14 lifts.
        assertEquals(app.getString(R.string.MENU_WIDGET_OPEN) + ": ", text(widget, R.id.slope_state_text_open).getText().toString());
        assertEquals("40", text(widget, R.id.slope_state_open).getText().toString());
        assertEquals("45", text(widget, R.id.slope_state_forecast).getText().toString());
        assertEquals("12", text(widget, R.id.lift_state_open).getText().toString());
        assertEquals("14", text(widget, R.id.lift_state_forecast).getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.access_state_image2).getVisibility());

        // the banner row: two winter banners; the first opens its link inside the app
        View bannerRow = grid.findViewHolderForAdapterPosition(0).itemView;
        ViewPager banners = (ViewPager) bannerRow.findViewById(R.id.pager);
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(View.VISIBLE, bannerRow.findViewById(R.id.indicator).getVisibility());
        // The pager's first child is the first banner page it attached. Its click is expected to
        // open its link in a web screen.
        banners.getChildAt(0).performClick();
        assertEquals("WebviewGeneral https://www.resortapp.example/en/winter-pass", shown());
        // Each section goes on the back stack, so popping returns to the menu before the next
        // click.
        fm.popBackStackImmediate();

        widget.findViewById(R.id.meteo_state).performClick();
        assertEquals("MeteoCustom ", shown());
        fm.popBackStackImmediate();
        widget.findViewById(R.id.access_state).performClick();
        assertEquals("StateStationCustom ", shown());
    }

    @Test
    public void summerMenuOfPicDuMidiAndItsPracticalInfoSubmenu() throws Exception {
        openMenu(2480, "summer");
        assertEquals(Arrays.asList(0, 44, 74, 5, 3, 4, 73, 75, 6, 48, 60, 9, 18, 35), ids());
        // In summer there is no widget, so only position 0 is a banner row.
        assertEquals("12222222222222", viewTypes());

        // Position 6 holds id 73. It opens a two-entry dialog instead of a screen, and entry 1
        // leads to the timetable-and-prices page for resort 2480.
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals(app.getString(R.string.LAB_MENU_HORAIRES_TARIFS), dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        assertEquals("Page npy-horaires-tarifs-remontes-2480", shown());
    }

    @Test
    public void everyMenuIdOpensItsSection() throws Exception {
        openMenu(589, "summer");
        // The helper opens a section from a bare menu item, so every id can be tried without a
        // grid cell.
        ResortMenuHelper helper = new ResortMenuHelper(activity, fm, activity);
        // Several ids share a section: 7 and 48, 19 and 60, 9 and 67, 73 and 79. Row 71 expects
        // resort 703 although 589 is chosen. The Globalvariables urls are read when the table is
        // built.
        Object[][] table = {
                {1, "WebviewGeneral " + Globalvariables.getForfaitsUrl()}, {2, "StateStationCustom "}, {3, "Instalations "},
                {4, "MeteoCustom "}, {5, "WebviewGeneral " + SITE + "webcams/id_resort/589"},
                {6, "WebviewGeneral " + SITE + "social-npy/id_resort/589"}, {7, "WebviewGeneral " + SITE + "events-variant/id_resort/589"},
                {48, "WebviewGeneral " + SITE + "events-variant/id_resort/589"}, {8, "WebviewGeneral " + SITE + "paper-map/id_resort/589"},
                {9, "ResortMap "}, {67, "ResortMap "}, {15, "Timeline "}, {16, "WebviewGeneral " + SITE + "leaderboards/id_resort/589"},
                {17, "WebviewGeneral https://www.resortapp.example/3dmap/589"}, {19, "WebviewGeneral " + SITE + "videos/id_resort/589"},
                {60, "WebviewGeneral " + SITE + "videos/id_resort/589"}, {35, "Page npy-presentation-sites-589-summer"},
                {44, "WebviewGeneral " + Globalvariables.getBookingLinkSummer()}, {66, "Page npy-bikepark-info-589"},
                {69, "Page npy-bikepark-horaris-589"}, {71, "Page npy-tour-France-2017-703"}, {72, "Page npy-espace-trail-589"},
                {73, "Page npy-infos-pratiques-589"}, {79, "Page npy-infos-pratiques-589"},
                {74, "WebviewGeneral " + Globalvariables.getShopUrlSummer()}, {75, "Page npy-activites-589"},
                {76, "ResortInstalations bikepark"}, {78, "Page npy-horaires-tarifs-remontes-589"},
                {0, "ResortMenuCustom "}, {350, "ResortMenuCustom "}};
        for (Object[] row : table) {
            // In this table only the id varies; every item gets 0 and "T" for its other two
            // values.
            helper.openSection(new CoorpResortMenuItem((Integer) row[0], 0, "T"), fm, activity);
            // The message "id N" names the failing row.
            assertEquals("id " + row[0], row[1], shown());
            fm.popBackStackImmediate();
        }
        // Without this check, empty booking or shop urls would let rows 44 and 74 pass as a bare
        // "WebviewGeneral ".
        assertTrue(!Globalvariables.getBookingLinkSummer().isEmpty() && !Globalvariables.getShopUrlSummer().isEmpty());

        // directions to the coordinates the resort's data gives, in the maps app
        PackageInfo maps = new PackageInfo();
        // Installing a package under the maps app's name makes id 18 start a navigation intent to
        // the coordinates from the resort's data.
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        shadowOf(app.getPackageManager()).installPackage(maps);
        helper.openSection(new CoorpResortMenuItem(18, 0, "T"), fm, activity);
        assertEquals("google.navigation:q=42.9097,0.145", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pullToRefreshReplacesTheDatabasesOnlineAndOnlySaysSoOffline() throws Exception {
        openMenu(589, "winter");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fm.findFragmentByTag("fragmentResortMenu").getView().findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout's private mListener field is read by reflection, so the refresh
        // callback can be run directly without simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager cm = shadowOf(connectivity);
        // The current network is kept so it can be restored after the offline step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // Offline, a refresh only shows ERR_NO_INTERNET, and the app data version stays 1.
        cm.setActiveNetworkInfo(null);
        pull.onRefresh();
        assertEquals(app.getString(R.string.ERR_NO_INTERNET), ShadowToast.getTextOfLatestToast());
        assertEquals(1L, DataBaseHelperAppData.getInstance(app).getDBVersion());

        cm.setActiveNetworkInfo(online);
        // Clearing the 3D map url shows that the refresh reloads it: afterwards it is the
        // 3dmap/589 url again.
        Globalvariables.setMapa3DUrl("");
        // Turning the spinner on as a drag would lets the last assert show that the refresh turns
        // it off.
        swipe.setRefreshing(true);
        pull.onRefresh();
        // The MSG_DB_UPDATED toast marks the end of the online refresh. By then the app data
        // version has gone from 1 to 2.
        TestSupport.waitFor(() -> app.getString(R.string.MSG_DB_UPDATED).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2L, DataBaseHelperAppData.getInstance(app).getDBVersion());
        assertEquals("https://www.resortapp.example/3dmap/589", Globalvariables.getMapa3DUrl());
        assertFalse(swipe.isRefreshing());
    }
}
