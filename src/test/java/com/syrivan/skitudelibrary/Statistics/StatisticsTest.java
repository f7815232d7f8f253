/*
 * Robolectric tests of the profile's statistics pages. Each test stores a username in the
 * "preferences" shared preferences, builds CoorpMainActivity, selects bottom-navigation item 4 and
 * reads the Statistics child fragments of the "fragmentProfile" fragment. The helpers lay out each
 * page's RecyclerView at a fixed size so that its rows exist. Child 0 is the row holding the
 * season and activity pickers, and every later child is a key/value row; the pickers are driven
 * through the latest AlertDialog. The tests point the app at a local HttpServer through the
 * "server.url" system property and check values, ordering and the empty state. They then stop that
 * server and clear the active network to check the cached answer, and count requests to check the
 * retry on a 403.
 */
package com.syrivan.skitudelibrary.Statistics;

import static com.syrivan.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.syrivan.NPY.CoorpMainActivity;
import com.syrivan.skitudelibrary.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import server.StatisticsHandler;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * The Robolectric application, used for shared preferences, strings, resource lookups and the
     * connectivity service.
     */
    private Context app;
    /**
     * Set by openProfile; page() reads its child fragments, so every page, rows and picker lookup
     * must come after an openProfile call.
     */
    private Fragment tabs;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        resetSingletons();
    }

    @After
    public void tearDown() {
        StubServer.start();
    }

    /** Logs the user in by the stored username and opens the profile tab of the main screen. */
    private void openProfile(String username) {
        // commit() writes synchronously, so the username is stored before the activity below is
        // built and reads it.
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("username", username).commit();
        CoorpMainActivity activity = Robolectric.buildActivity(CoorpMainActivity.class).setup().get();
        ((AHBottomNavigation) activity.findViewById(R.id.bottom_navigation)).setCurrentItem(4);
        // Running the pending main-looper work lets the tab switch and its fragment transaction
        // finish; before that, the lookup by tag below can find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        tabs = activity.getFragmentManager().findFragmentByTag("fragmentProfile");
    }

    /**
     * Returns the child fragment whose "selectedStatistic" argument equals the given key, or null
     * when none matches yet. loaded() accepts that null, so a waitFor condition can be checked
     * before the pages exist.
     */
    private Statistics page(String statistic) {
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (statistic.equals(f.getArguments().getString("selectedStatistic"))) return (Statistics) f;
        }
        return null;
    }

    /**
     * An exact 480x5000 measure and layout gives the RecyclerView a size tall enough that every
     * row the tests count is laid out at once, since only laid-out rows are children.
     */
    private RecyclerView list(Statistics page) {
        RecyclerView list = page.getView().findViewById(R.id.statistics_recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        return list;
    }

    /**
     * True once the list holds more than the picker row (child count above 1), or once the no-data
     * text is visible. The null checks on the page and its view keep the condition from throwing
     * while the profile is still opening.
     */
    private boolean loaded(Statistics page) {
        return page != null && page.getView() != null && (list(page).getChildCount() > 1
                || page.getView().findViewById(R.id.no_data_text).getVisibility() == View.VISIBLE);
    }

    /** Rows under the pickers, name -> value. */
    private Map<String, String> rows(Statistics page) {
        // LinkedHashMap keeps the on-screen order; a label that appears twice keeps only its last
        // value, so size() counts distinct labels.
        Map<String, String> rows = new LinkedHashMap<>();
        RecyclerView list = list(page);
        // Starts at 1 to skip the picker row at child 0.
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.key)).getText().toString(), ((TextView) row.findViewById(R.id.value)).getText().toString());
        }
        return rows;
    }

    private Button picker(Statistics page, int id) {
        // Both pickers sit in the first child, the header row above the value rows.
        return (Button) list(page).getChildAt(0).findViewById(id);
    }

    /** Opens a picker and returns its entries; picks the entry at {@code pick} when it is not -1. */
    private List<String> pick(Statistics page, int id, int pick) {
        // Clicking the picker opens a dialog once the looper runs; the entries are read through
        // the dialog ListView's adapter, using each item's toString.
        picker(page, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) entries.add(items.getAdapter().getItem(i).toString());
        // The item click passes a null view and uses the position as the id; a pick of -1 only
        // dismisses the dialog, so the test can read the entries without changing the selection.
        if (pick >= 0) items.performItemClick(null, pick, pick);
        else ShadowDialog.getLatestDialog().dismiss();
        // Lets the click handler and any reload it starts run before the caller reads the rows.
        shadowOf(Looper.getMainLooper()).idle();
        return entries;
    }

    private String label(int id) {
        return app.getString(id);
    }

    private String activity(String type) {
        // Builds a resource name such as "TRACK_TYPE_SKI" from "ski". getIdentifier gives 0 for an
        // unknown name, and getString(0) then throws Resources.NotFoundException.
        String name = label(app.getResources().getIdentifier("TRACK_TYPE_" + type.toUpperCase(), "string", app.getPackageName()));
        // Capitalises only the first letter of the translated name, as the activity picker shows
        // it.
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    /**
     * Checks the default selection and its values on both pages, picker changes, the cached
     * fallback with no network, and a user who has no cache.
     */
    @Test
    public void profileShowsTheUserStatisticsAndFallsBackOnTheCache() throws Exception {
        openProfile("marta");
        // Two tabs, one per page: APP_STATISTICS and SKITUDE_STATISTICS.
        assertEquals(2, ((android.support.design.widget.TabLayout) tabs.getView().findViewById(R.id.tab_layout)).getTabCount());
        waitFor(() -> loaded(page(StatisticsItem.APP_STATISTICS)) && loaded(page(StatisticsItem.SKITUDE_STATISTICS)));
        Statistics appPage = page(StatisticsItem.APP_STATISTICS), allPage = page(StatisticsItem.SKITUDE_STATISTICS);

        // Latest season, first activity: the app's page shows its lowest resort (589), the account's every resort.
        assertEquals("2023-2024", picker(appPage, R.id.seasonSpinner).getText().toString());
        assertEquals(activity("ski"), picker(appPage, R.id.activitySpinner).getText().toString());
        Map<String, String> rows = rows(appPage);
        assertEquals("2", rows.get(label(R.string.SN_labDescensosGravados)));
        assertEquals("1", rows.get(label(R.string.SN_labDiasEsquiados)));
        assertEquals("3h 00min", rows.get(label(R.string.SN_labTiempoEsquiado)));
        assertEquals("33.5 km", rows.get(label(R.string.SN_labDistanciaEsquiada)));
        assertEquals("61.2 km/h", rows.get(label(R.string.SN_labVelocidadMaxima)));
        assertEquals("2300 m", rows.get(label(R.string.max_height)));
        // Sixteen distinct rows for this season and activity; the second test gets 14 once two
        // height rows are dropped.
        assertEquals(16, rows.size());
        assertEquals("2023-2024", picker(allPage, R.id.seasonSpinner).getText().toString());
        assertEquals("2", rows(allPage).get(label(R.string.SN_labDescensosGravados)));

        // Pickers change the rows: an older season, then another activity.
        pick(appPage, R.id.seasonSpinner, 2);
        // Index 2 of the season picker is the older season: its entries are the all-seasons label,
        // 2023-2024 and 2022-2023, as the second test asserts.
        assertEquals("2022-2023", picker(appPage, R.id.seasonSpinner).getText().toString());
        assertEquals("2", rows(appPage).get(label(R.string.SN_labDiasEsquiados)));
        assertEquals("3h 15min", rows(appPage).get(label(R.string.SN_labTiempoEsquiado)));
        // Index 1 of the activity list for 2023-2024 is snowboard, since that season lists ski,
        // snowboard, other and skimo in that order.
        pick(allPage, R.id.activitySpinner, 1);
        assertEquals(activity("snowboard"), picker(allPage, R.id.activitySpinner).getText().toString());
        assertEquals("1h 30min", rows(allPage).get(label(R.string.SN_labTiempoEsquiado)));

        // The statistics server stops (and the network is off): the cached answer, with its toasts.
        HttpServer statisticsServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Port 0 binds a free loopback port; this server answers the statistics path with
        // StatisticsHandler.
        statisticsServer.createContext("/statistics/userResortStats.php", new StatisticsHandler());
        statisticsServer.start();
        // The next openProfile loads both pages with server.url set to this port, so marta's
        // answer can be cached before the server is stopped.
        System.setProperty("server.url", "http://127.0.0.1:" + statisticsServer.getAddress().getPort());
        openProfile("marta");
        waitFor(() -> loaded(page(StatisticsItem.APP_STATISTICS)) && loaded(page(StatisticsItem.SKITUDE_STATISTICS)));
        statisticsServer.stop(0);
        // With no active network as well as no server, the third load cannot reach any server and
        // must use the cache.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Clears earlier toasts, so the two assertions below only see toasts shown by this load.
        ShadowToast.reset();
        openProfile("marta");
        waitFor(() -> loaded(page(StatisticsItem.APP_STATISTICS)));
        Statistics cachedPage = page(StatisticsItem.APP_STATISTICS);
        assertTrue(ShadowToast.showedToast(label(R.string.GUA_INTERNET_NOT_AVAILABLE)));
        assertTrue(ShadowToast.showedToast(label(R.string.GUA_INFO_CACHE)));
        // The same "3h 00min" as the default season and activity at the start, so the cache
        // restores the first selection and not the pickers' later choices.
        assertEquals("3h 00min", rows(cachedPage).get(label(R.string.SN_labTiempoEsquiado)));

        // A user never loaded has nothing cached.
        openProfile("pierre");
        waitFor(() -> ShadowToast.showedToast(label(R.string.LAB_DATA_MISSING)));
        // No rows at all, not even the picker row, because nothing was ever loaded for this user.
        assertEquals(0, list(page(StatisticsItem.APP_STATISTICS)).getChildCount());
    }

    /**
     * Checks picker contents and order, the all-seasons totals, rows dropped for a "null" height,
     * and the empty state for a user without statistics.
     */
    @Test
    public void seasonsActivitiesAndValuesFollowTheAnswer() throws Exception {
        openProfile("marta");
        waitFor(() -> loaded(page(StatisticsItem.SKITUDE_STATISTICS)));
        Statistics allPage = page(StatisticsItem.SKITUDE_STATISTICS);

        // Seasons: the all-seasons label first, then the seasons newest first; the label stands for season "0".
        List<String> seasons = pick(allPage, R.id.seasonSpinner, 0);
        assertEquals(List.of(label(R.string.LAB_ALL_SEASONS), "2023-2024", "2022-2023"), seasons);
        assertEquals(label(R.string.LAB_ALL_SEASONS), picker(allPage, R.id.seasonSpinner).getText().toString());
        // "5" is the all-seasons total, larger than the "2" shown for 2023-2024 alone.
        assertEquals("5", rows(allPage).get(label(R.string.SN_labDescensosGravados)));

        // Activities: those of the chosen season, in the answer's order, translated.
        pick(allPage, R.id.seasonSpinner, 1);
        // Season index 1 selected 2023-2024 on the line above; activity index 2 then selects
        // "other" from the listed order, and the rows below belong to that pair.
        List<String> activities = pick(allPage, R.id.activitySpinner, 2);
        assertEquals(List.of(activity("ski"), activity("snowboard"), activity("other"), activity("skimo")), activities);

        // Valid values: a "null" height drops its row, other figures stay.
        Map<String, String> rows = rows(allPage);
        assertEquals("0h 45min", rows.get(label(R.string.SN_labTiempoEsquiado)));
        // A zero figure still shows as "0 m"; only a "null" value drops its row.
        assertEquals("0 m", rows.get(label(R.string.height_diff_pos)));
        assertFalse(rows.containsKey(label(R.string.max_height)));
        assertFalse(rows.containsKey(label(R.string.min_height)));
        // 16 rows minus the two missing heights gives 14.
        assertEquals(14, rows.size());

        // A user with no statistics: the empty state.
        openProfile("nobody");
        waitFor(() -> loaded(page(StatisticsItem.APP_STATISTICS)));
        Statistics emptyPage = page(StatisticsItem.APP_STATISTICS);
        assertEquals(View.VISIBLE, emptyPage.getView().findViewById(R.id.no_data_text).getVisibility());
        // In the empty state the layout is given a background as well as the visible no-data text.
        assertNotNull(emptyPage.getView().findViewById(R.id.statics_layout).getBackground());
    }

    /**
     * A local server whose handler counts hits and replies from answer[0]; the tests change that
     * answer between loads.
     */
    @Test
    public void totalsOnlyShowAllSeasonsAndARefusalIsRetriedOnce() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // A one-element array, so the handler lambda can read a value that the test replaces
        // later.
        String[] answer = {"{\"content\":{\"skitude_statistics\":[{\"id_resort\":0,\"season\":\"0\",\"activity_type\":\"ski\",\"tracks_different\":3}]}}"};
        HttpServer statisticsServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        statisticsServer.createContext("/statistics/userResortStats.php", exchange -> {
            hits.incrementAndGet();
            // A body starting with "{" gets 200 and any other body gets 403. The length is in
            // chars, which equals the byte count only for ASCII text such as these answers.
            exchange.sendResponseHeaders(answer[0].startsWith("{") ? 200 : 403, answer[0].length());
            exchange.getResponseBody().write(answer[0].getBytes());
            exchange.close();
        });
        statisticsServer.start();
        System.setProperty("server.url", "http://127.0.0.1:" + statisticsServer.getAddress().getPort());

        // Only the totals over all seasons (season "0"): they are shown under the all-seasons label.
        openProfile("marta");
        waitFor(() -> loaded(page(StatisticsItem.APP_STATISTICS)) && loaded(page(StatisticsItem.SKITUDE_STATISTICS)));
        // The only season in the answer is "0", so the picker shows the all-seasons label.
        assertEquals(label(R.string.LAB_ALL_SEASONS), picker(page(StatisticsItem.SKITUDE_STATISTICS), R.id.seasonSpinner).getText().toString());
        assertEquals("3", rows(page(StatisticsItem.SKITUDE_STATISTICS)).get(label(R.string.SN_labDescensosGravados)));

        // The server refuses (403): each page's request is retried once, with a toast, then fails.
        answer[0] = "refused";
        // Counts only the requests made by the load below.
        hits.set(0);
        openProfile("marta");
        // 4 hits is two pages, each sending one request plus one retry. Volley's BasicNetwork
        // turns a 403 into an AuthFailureError and asks the retry policy whether to try again.
        waitFor(() -> hits.get() == 4 && ShadowToast.showedToast(label(R.string.MSG_ALERT_UNEXPECTED)));
        // The toast text is the AuthFailureError's toString, which makes the delivered error
        // visible.
        assertTrue(ShadowToast.showedToast(new AuthFailureError().toString()));
        statisticsServer.stop(0);
    }
}
