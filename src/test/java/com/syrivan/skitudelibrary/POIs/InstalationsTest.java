/*
 * Drives the slopes and lifts screens inside the main activity. A resort is opened, a block of its
 * real-time widget is tapped or a menu section is opened, and the resulting fragment's tabs, pager
 * pages, list rows, legends and zone dialog are inspected. Fragment transactions and main-looper
 * tasks are flushed after the clicks that change the screen, so the new views exist before they
 * are read. Globalvariables holds the resort id in static state, so it is reset after each test.
 */
package com.syrivan.skitudelibrary.POIs;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.syrivan.NPY.CoorpMainActivity;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Maps.ResortMap;
import com.syrivan.skitudelibrary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.syrivan.NPY.RealtimeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Slopes and lifts with their tabs, legends, update row, zone picker, headers and map. */
@RunWith(RobolectricTestRunner.class)
public class InstalationsTest {

    private CoorpMainActivity activity;
    private FragmentManager fm;

    @After
    public void tearDown() {
        // The resort id lives in static state, so without this a later test in the same process
        // would start on this test's resort.
        Globalvariables.setIdResort(0);
    }

    private void idle() {
        // Pending fragment transactions run first, then the queued main-looper tasks, so the views
        // posted by the new fragment are in place.
        fm.executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the resort and taps a block of the real-time widget on its menu. */
    private Fragment tapWidget(int idResort, String name, int block) throws Exception {
        activity = openResort(idResort, "winter", name);
        fm = activity.getFragmentManager();
        // The menu fragment holds a RecyclerView whose position 1 is the real-time widget. The
        // block id picks which part of the widget is clicked.
        RecyclerView grid = (RecyclerView) fm.findFragmentByTag("fragmentResortMenu").getView()
                .findViewById(com.syrivan.NPY.R.id.my_recycler_view);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(block).performClick();
        idle();
        // The tapped block replaces whatever sits in the main container.
        return fm.findFragmentById(R.id.main_container);
    }

    /** Legend entries shown, in layout order: expected, partial, easy, intermediate, hard, very hard. */
    private static String legends(View page) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.text_view_prevision, R.id.text_view_partial, R.id.layoutTextEasy,
                R.id.layoutTextIntermediate, R.id.layoutTextHard, R.id.layoutTextVeryHard}) {
            // For example, "011110" means the four difficulty entries are shown and the expected
            // and partial entries are hidden.
            shown.append(page.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0");
        }
        return shown.toString();
    }

    @Test
    public void slopesAndLiftsOfTourmalet() throws Exception {
        Fragment screen = tapWidget(589, "Grand Tourmalet", com.syrivan.NPY.R.id.slope_state);
        assertTrue(screen instanceof Instalations);
        // one tab per type of the winter rows: slopes, lifts, links
        TabLayout tabs = (TabLayout) screen.getView().findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        ViewPager pager = (ViewPager) screen.getView().findViewById(R.id.pager);

        // Pager pages are found by a tag made of "instalations:", the pager id and the page index.
        View slopes = screen.getChildFragmentManager().findFragmentByTag("instalations:" + R.id.pager + ":0").getView();
        assertEquals(View.VISIBLE, slopes.findViewById(R.id.barLegendDificulty).getVisibility());
        assertEquals("011110", legends(slopes));
        // two zones: sticky zone headers, the update row, then the zone picker
        StickyListHeadersListView list = (StickyListHeadersListView) slopes.findViewById(R.id.listViewInstalationsSticky);
        assertEquals(View.GONE, slopes.findViewById(R.id.listViewInstalations).getVisibility());
        InstalationsAdapterSticky adapter = (InstalationsAdapterSticky) list.getAdapter();
        // There are five rows: index 0 is the update row, index 1 the zone picker, indexes 2 and 3
        // the two La Mongie slopes under one header, and index 4 the Barèges slope.
        assertEquals(5, adapter.getCount());
        assertEquals("zoneSelector", adapter.getItem(1).getType());
        ListView rows = list.getWrappedList();
        // The update row reads LAB_UPDATED followed by the resort's update date and time.
        assertEquals(activity.getString(R.string.LAB_UPDATED) + " 15/11/2023 08:30", text(adapter.getView(0, null, rows), R.id.updated_data));
        assertEquals("La Mongie", text(adapter.getHeaderView(2, null, rows), R.id.textHeaderList));
        assertEquals(adapter.getHeaderId(2), adapter.getHeaderId(3));
        assertEquals("Barèges", text(adapter.getHeaderView(4, null, rows), R.id.textHeaderList));
        // A new zone gets a new header id, which is what starts a new sticky header.
        assertNotEquals(adapter.getHeaderId(3), adapter.getHeaderId(4));
        // a row without zone gets the hidden header, as for an empty zone
        InstalationItem noZone = new InstalationItem();
        noZone.setZone(null);
        assertEquals(View.GONE, new InstalationsAdapterSticky(activity, R.layout.list_item_poi_piste_lift, new InstalationItem[]{noZone},
                new java.util.ArrayList<String>(), null, false).getHeaderView(0, null, rows).getVisibility());

        // the zone picker: choosing Barèges selects its first row
        adapter.getView(1, null, rows).findViewById(R.id.buttonZoneSelector).performClick();
        AlertDialog zones = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, zones.getListView().getAdapter().getCount());
        // Position 1 in the dialog is the second zone, Barèges, whose only row sits at list index
        // 4.
        zones.getListView().performItemClick(null, 1, 1);
        assertEquals(4, rows.getSelectedItemPosition());

        pager.setCurrentItem(1);
        idle();
        View lifts = screen.getChildFragmentManager().findFragmentByTag("instalations:" + R.id.pager + ":1").getView();
        // Lifts have no difficulty, so the difficulty bar is hidden while the expected and partial
        // legends show.
        assertEquals(View.GONE, lifts.findViewById(R.id.barLegendDificulty).getVisibility());
        assertEquals("11", legends(lifts).substring(0, 2));

        // a slope the map knows opens the map at it; one it does not know stays
        rows.performItemClick(null, 4, 4);
        idle();
        assertSame(screen, fm.findFragmentById(R.id.main_container));
        // Row 2, the first La Mongie slope, is in the map data. The map opens with its title set
        // and an info line giving the reference and coordinates.
        rows.performItemClick(null, 2, 2);
        idle();
        Fragment map = fm.findFragmentById(R.id.main_container);
        assertTrue(map instanceof ResortMap);
        assertEquals(activity.getString(R.string.LAB_INTERACTIVE_MAP), activity.getTitle().toString());
        assertEquals("P589-1\n42.909, 0.185", text(map.getView(), R.id.resort_map_info));
    }

    @Test
    public void picDuMidiWidgetListsItsCableCars() throws Exception {
        Fragment screen = tapWidget(2480, "Pic du Midi", com.syrivan.NPY.R.id.lift_state);
        // The lifts block of this resort opens ResortInstalations, a different fragment from the
        // tabbed Instalations screen.
        assertTrue(screen instanceof ResortInstalations);
        // no zones: a plain list with the update row and both lifts, expected legend only
        ListView list = (ListView) screen.getView().findViewById(R.id.listViewInstalations);
        assertEquals(3, list.getAdapter().getCount());
        // Index 0 is the update row, so the second cable car is at index 2.
        assertEquals("Téléphérique Taoulet - Pic", text(list.getAdapter().getView(2, null, list), R.id.name_entry));
        // "100000" means only the expected legend is visible.
        assertEquals("100000", legends(screen.getView()));
    }

    @Test
    public void summerLiftsWithoutUpdateDate() throws Exception {
        activity = openResort(703, "summer", "Peyragudes");
        fm = activity.getFragmentManager();
        // The section is opened straight through the resort menu helper, with a menu item of id 3,
        // without tapping the widget.
        new com.syrivan.NPY.ResortMenu.ResortMenuHelper(activity, fm, activity)
                .openSection(new com.syrivan.skitudelibrary.Menu.CoorpResortMenuItem(3, 0, "T"), fm, activity);
        idle();
        Fragment screen = fm.findFragmentById(R.id.main_container);
        // The summer rows give a single tab.
        assertEquals(1, ((TabLayout) screen.getView().findViewById(R.id.tab_layout)).getTabCount());
        View page = screen.getChildFragmentManager().findFragmentByTag("instalations:" + R.id.pager + ":0").getView();
        android.widget.ListAdapter adapter = ((StickyListHeadersListView) page.findViewById(R.id.listViewInstalationsSticky)).getAdapter();
        // no summer update date: the zone picker comes first, then the summer lifts of both zones
        assertEquals(3, adapter.getCount());
        // So index 0 is the zone picker rather than an update row.
        assertNotNull(adapter.getView(0, null, null).findViewById(R.id.buttonZoneSelector));
    }
}
