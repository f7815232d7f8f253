/*
 * Robolectric tests of the resort selector shown when no resort is chosen. setUp starts a
 * StubServer and clears the global resort id. openSelector stores the season, builds
 * CoorpMainActivity and waits for the banner space, and showList opens the resort list. The winter
 * test follows the banner pager's auto-scroll across a pause and resume and a tab change. It then
 * picks a resort and checks the stored choice, the fragment_edit_name fragment and the resort menu
 * that follows. The summer test checks the banner's external link, and that an offline tap stores
 * the choice and shows a toast.
 */
package com.syrivan.NPY.StationsMenu;

import static com.syrivan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.syrivan.NPY.CoorpMainActivity;
import com.syrivan.NPY.R;
import com.syrivan.NPY.ResortMenu.ResortMenuCustom;
import com.syrivan.skitudelibrary.Globalvariables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StationsMenuTest {

    private Context app;
    private SharedPreferences prefs;
    private ActivityController<CoorpMainActivity> controller;
    private CoorpMainActivity activity;
    /**
     * Root view of the selector fragment; reassigned when the selector is shown again after
     * leaving it.
     */
    private View view;

    @Before
    public void setUp() {
        // Started before any activity is built, so the app's requests in each test are answered by
        // the stub.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        Globalvariables.setIdResort(0);
    }

    @After
    public void tearDown() {
        // the chosen resort is process-wide: leave none chosen for the next test
        Globalvariables.setIdResort(0);
    }

    /** The main screen without a resort: the selector, with its banners loaded. */
    private void openSelector(String season) throws Exception {
        prefs.edit().putString("seasonMode", season).commit();
        controller = Robolectric.buildActivity(CoorpMainActivity.class).setup();
        activity = controller.get();
        // The selector fragment is tagged "fragment" followed by the resort_selector string.
        view = activity.getFragmentManager().findFragmentByTag("fragment" + app.getString(R.string.resort_selector)).getView();
        // Banners load in the background; waitFor idles the looper until their space becomes
        // visible.
        waitFor(() -> view.findViewById(R.id.bannerSpace).getVisibility() == View.VISIBLE);
        // A 20 ms advance runs work posted just after the banners appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private RecyclerView showList() {
        view.findViewById(R.id.imageViewResortSelector).performClick();
        // The idle lets the list lay out its rows, which findViewHolderForAdapterPosition needs
        // later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return (RecyclerView) view.findViewById(R.id.my_recycler_view);
    }

    @Test
    public void pickingAWinterResortDownloadsItAndOpensItsMenu() throws Exception {
        openSelector("winter");
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // Two winter banners make the indicator visible, and 4 s of looper time moves the pager
        // from item 0 to 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.indicator).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, pager.getCurrentItem());

        // after a pause, the resume shows the reloaded banners in one pager that scrolls on its own
        controller.pause().resume();
        ViewGroup bannerSpace = (ViewGroup) view.findViewById(R.id.bannerSpace);
        waitFor(() -> bannerSpace.getChildAt(bannerSpace.getChildCount() - 1).findViewById(R.id.pager) != pager);
        // A single child confirms the old pager was removed, not kept beside the new one.
        assertEquals(1, bannerSpace.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        ViewPager reloaded = (ViewPager) view.findViewById(R.id.pager);
        assertEquals(1, reloaded.getCurrentItem());

        // from the challenges tab, the bar's selector button brings the selector back; the banners stop
        AHBottomNavigation bar = (AHBottomNavigation) activity.findViewById(R.id.bottom_navigation);
        // After moving to tab 3, another 4 s leaves the page unchanged, showing the auto-scroll
        // stopped.
        bar.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, reloaded.getCurrentItem());
        activity.findViewById(R.id.select_resort_button).performClick();
        FragmentManager fm = activity.getFragmentManager();
        fm.executePendingTransactions();
        // The selector is a new fragment instance, so view must be fetched again before showList
        // uses it.
        view = fm.findFragmentByTag("fragment" + app.getString(R.string.resort_selector)).getView();

        RecyclerView list = showList();
        assertEquals(View.GONE, view.findViewById(R.id.containerMenu).getVisibility());
        StationsMenuAdapter adapter = (StationsMenuAdapter) list.getAdapter();
        // Eight winter resorts, with Pic du Midi at position 2.
        assertEquals(8, adapter.getItemCount());
        assertEquals("Pic du Midi", adapter.getItemAtPosition(2).getTitle());

        // The tap stores the choice at once in the global id and in the preferences, and adds
        // fragment_edit_name while the resort data is fetched.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        fm.executePendingTransactions();
        assertNotNull(fm.findFragmentByTag("fragment_edit_name"));
        assertEquals(2480, Globalvariables.getIdResort());
        assertEquals(2480, prefs.getInt("idLauncher", 0));
        assertEquals("Pic du Midi", prefs.getString("nameResort", ""));

        // When fragmentResortMenu appears, fragment_edit_name is gone, main_container holds the
        // resort menu and tab 0 carries the resort's name.
        waitFor(() -> fm.findFragmentByTag("fragmentResortMenu") != null);
        assertNull(fm.findFragmentByTag("fragment_edit_name"));
        assertTrue(fm.findFragmentById(R.id.main_container) instanceof ResortMenuCustom);
        assertEquals(0, bar.getCurrentItem());
        assertEquals("Pic du Midi", bar.getItem(0).getTitle(activity));
        // the downloaded real-time data of 2480: one cable car open of one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView menu = (RecyclerView) fm.findFragmentByTag("fragmentResortMenu").getView().findViewById(R.id.my_recycler_view);
        // Row 1 of the resort menu is the lifts widget; its count and label come from the
        // real-time data of 2480 served by the stub.
        View widget = menu.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("1", ((TextView) widget.findViewById(R.id.lift_state_open)).getText().toString());
        assertEquals(app.getString(R.string.NPY_RT_WIDGET_TELEFERICS), ((TextView) widget.findViewById(R.id.lift_state_label)).getText().toString());
    }

    @Test
    public void summerListsTheSummerSitesAndOfflineATapOnlyStoresTheChoice() throws Exception {
        openSelector("summer");
        // In summer the header uses the summer text, and a single banner hides the page indicator.
        assertEquals(app.getString(R.string.NPY_LAB_RESORT_SELECTOR_SUMMER), ((TextView) view.findViewById(R.id.textResortSelector)).getText().toString());
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, view.findViewById(R.id.indicator).getVisibility());
        // the summer banner links outside the app
        pager.getChildAt(0).performClick();
        // The banner click starts an ACTION_VIEW intent, read back from the activity's shadow.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.resortapp.example/en/summer", browser.getDataString());

        RecyclerView list = showList();
        StationsMenuAdapter adapter = (StationsMenuAdapter) list.getAdapter();
        // Ten summer sites, starting with La Rhune.
        assertEquals(10, adapter.getItemCount());
        assertEquals("La Rhune", adapter.getItemAtPosition(0).getTitle());

        // A null active network makes the app see no connection for the next tap.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.getFragmentManager().executePendingTransactions();
        // Offline, a toast reports the missing connection and no fragment_edit_name is added, yet
        // the id and name of the tapped site are still saved.
        assertEquals(app.getString(R.string.ERR_NO_INTERNET), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getFragmentManager().findFragmentByTag("fragment_edit_name"));
        assertEquals(604, prefs.getInt("idLauncher", 0));
        assertEquals("Cirque du Lys", prefs.getString("nameResort", ""));
    }
}
