/*
 * Checks CoorpMainActivity's bottom navigation bar with no resort chosen. Each test starts
 * StubServer, resets the shared singletons, builds the activity and runs its pending main-thread
 * work. One test walks the five tabs and checks what each puts in main_container, including the
 * toasts for a missing login and for no network. The others check that a ResortChanged event
 * renames the first tab, and that the strings database gets updated in the background.
 */
package com.syrivan.NPY;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.syrivan.TestSupport;
import com.syrivan.skitudelibrary.Challenges.Challenges;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperStrings;
import com.syrivan.skitudelibrary.EventBusEvents;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.Statistics.StatisticsTabs;
import com.syrivan.skitudelibrary.WebviewGeneral;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's bar, its five tabs and the resort tab's title. */
@RunWith(RobolectricTestRunner.class)
public class CoorpMainActivityTest {

    private CoorpMainActivity activity;
    private AHBottomNavigation bar;

    @Before
    public void setUp() throws Exception {
        server.StubServer.start();
        TestSupport.resetSingletons();
        // Resort id 0 means none is chosen, which is why the first screen is expected to be the
        // resort selector.
        Globalvariables.setIdResort(0);
        activity = Robolectric.buildActivity(CoorpMainActivity.class).setup().get();
        // Idling runs the activity's posted main-thread work, such as its first fragment
        // transaction, before the bar is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        bar = (AHBottomNavigation) activity.findViewById(R.id.bottom_navigation);
    }

    /**
     * Switches tabs, lets the resulting transaction run, and returns whatever fragment now fills
     * main_container. That may be the unchanged previous one.
     */
    private Fragment select(int tab) {
        bar.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void tabsOpenTheirScreens() {
        assertEquals(5, bar.getItemsCount());
        assertEquals(activity.getString(R.string.LAB_SHOP), bar.getItem(1).getTitle(activity));
        assertEquals(activity.getString(R.string.resort_selector),
                activity.getFragmentManager().findFragmentById(R.id.main_container).getClass().getName());
        // The header reads the LAB_RESORTS label followed by " N'PY".
        assertEquals(activity.getString(R.string.LAB_RESORTS) + " N'PY", ((android.widget.TextView) activity.findViewById(R.id.resort_name_title)).getText().toString());

        Fragment shop = select(1);
        assertTrue(shop instanceof WebviewGeneral);
        WebView webView = (WebView) shop.getView().findViewById(R.id.webview);
        assertEquals("https://www.skitude.com/en/default/webview/npyshop/id_resort?timeofyear=winter",
                shadowOf(webView).getLastLoadedUrl());

        Fragment challenges = select(3);
        assertTrue(challenges instanceof Challenges);
        ListView list = (ListView) challenges.getView().findViewById(R.id.challenges_list);
        assertEquals(3, list.getAdapter().getCount());

        // The actions tab keeps the screen and asks; SOS opens the SOS screen
        assertTrue(select(2) instanceof Challenges);
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        // A click on list position 0 with a null view fires the list's item-click listener as a
        // tap on the first action.
        actions.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.sos_fragment),
                activity.getFragmentManager().findFragmentById(R.id.main_container).getClass().getName());

        // Profile: a login is needed, then the user's statistics
        select(4);
        assertEquals(activity.getString(R.string.SN_alrt_loginReqTitle), ShadowToast.getTextOfLatestToast());
        SharedPreferencesHelper.getInstance(activity).getEditor().putString("username", "anna").commit();
        // Moving to tab 0 first makes the next select(4) a change of tab again. Between the two
        // calls the username was stored.
        select(0);
        assertTrue(select(4) instanceof StatisticsTabs);

        // Offline, the shop only says so
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline. The shop tab then keeps the statistics
        // screen and only shows the internet-required toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(select(1) instanceof StatisticsTabs);
        assertEquals(activity.getString(R.string.GUA_INTERNET_REQUIRED), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resortTabTakesTheChosenResortsName() {
        // No looper idling follows the post, so the tab title must already be renamed when post
        // returns.
        EventBus.getDefault().post(new EventBusEvents.ResortChanged("Peyragudes"));
        assertEquals("Peyragudes", bar.getItem(0).getTitle(activity));
    }

    @Test
    public void theMainScreenBringsTheStringsDatabaseUpToDate() throws Exception {
        final Context app = activity.getApplicationContext();
        // The condition holds only once the strings database returns "Itineraries" for key
        // "itinerary"; TestSupport.waitFor is given it.
        TestSupport.waitFor(() -> "Itineraries".equals(DataBaseHelperStrings.getInstance(app).getString(app, "itinerary")));
    }
}
