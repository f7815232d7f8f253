/*
 * Hosts ResortMenuAdapter in the main activity and binds its row types one at a time: the resort
 * header with cover, distance and favourite toggle, the section grid, the leader row, and user
 * photos. setUp starts the StubServer, stores "marta" as the logged-in user and fills a shared row
 * list. The tests change that list in place and then bind again. The favourite toggle is checked
 * both in the local table and on the server, whose update arrives asynchronously.
 */
package com.syrivan.skitudelibrary.Resorts;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.syrivan.NPY.CoorpMainActivity;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperFavResorts;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeFF;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.Menu.CoorpResortMenuHelper;
import com.syrivan.skitudelibrary.Menu.CoorpResortMenuItem;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.Timeline.Timeline;
import com.syrivan.skitudelibrary.Timeline.TimelineItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import server.FavouritesHandler;
import server.StubServer;

import static com.syrivan.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The resort screen adapter's rows, hosted in the app's main activity. */
@RunWith(RobolectricTestRunner.class)
public class ResortMenuAdapterTest {

    private Activity activity;
    private FragmentManager fm;
    private ResortMenuAdapter adapter;
    /**
     * The adapter keeps this list, so rows.set changes what the next bind shows.
     */
    private final ArrayList<ResortMenuItem> rows = new ArrayList<>();
    /**
     * This is resort 2480 with the other constructor values empty or zero. setUp fills in the
     * country, distance, images and leader.
     */
    private final ResortItem resort = new ResortItem(2480, 1, "", "", "", "", 0, "", 0, 0, "", "", "");

    @Before
    public void setUp() throws Exception {
        String server = StubServer.start();
        resetSingletons();
        activity = Robolectric.buildActivity(CoorpMainActivity.class).setup().get();
        fm = activity.getFragmentManager();
        Globalvariables.setIdResort(2480);
        // The stored username decides whose favourite is written and which photo counts as one's
        // own.
        SharedPreferencesHelper.getInstance(activity).getEditor().putString("username", "marta").commit();
        resort.setCountry("France");
        resort.setDistance(2500);
        resort.setCover(server + "/photos/2480-observatory.png");
        resort.setAvatar(server + "/photos/2480-sunrise.png");
        // The leader carries both a metric and an imperial distance, and the row picks one by the
        // unit preference.
        resort.setLeader("joan", "", "12.3 km", "7.6 mi");
        rows.add(new ResortMenuItem("header", "", resort, null, null));
        rows.add(new ResortMenuItem("coorp_menu", "", resort, null,
                new ArrayList<>(Arrays.asList(new CoorpResortMenuItem(15, 0, "Timeline"), new CoorpResortMenuItem(3, 0, "Slopes")))));
        rows.add(new ResortMenuItem("leader", "", resort, null, null));
        // Row 3 is joan's photo, and row 4 is marta's own.
        rows.add(new ResortMenuItem("photo", "", resort, new TimelineItem("joan", "", "https://x.example/a.jpg", "", 1736762400, "Pic du Midi", ""), null));
        rows.add(new ResortMenuItem("photo", "", resort, new TimelineItem("marta", "", "/sdcard/b.jpg", "", 1736762400, "", ""), null));
        // 1080 is the width passed to the adapter, matched by the measure in bind.
        adapter = new ResortMenuAdapter(activity, fm, rows, 1080, SharedPreferencesHelper.getInstance(activity).getSP(),
                new CoorpResortMenuHelper(activity, fm, activity));
    }

    /**
     * Kept so that rebind can reuse the last created holder, the way a list recycles a row.
     */
    private android.support.v7.widget.RecyclerView.ViewHolder holder;

    private View bind(int position) {
        // A holder is created for the row's view type, then measured at exactly 1080 wide and laid
        // out before binding.
        holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(position));
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        holder.itemView.layout(0, 0, 1080, holder.itemView.getMeasuredHeight());
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Binds the last holder again, as the list does with a recycled row. */
    private View rebind(int position) {
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void headerShowsDistanceAndTogglesAndSyncsTheFavourite() throws Exception {
        final View header = bind(0);
        // the cover and the avatar come from their URLs (the cover has no placeholder to fade over)
        waitFor(() -> ((ImageView) header.findViewById(R.id.cover_image)).getDrawable() instanceof GlideDrawable
                && fadedIn((ImageView) header.findViewById(R.id.avatar_image)));
        assertEquals("France,", ((TextView) header.findViewById(R.id.resort_country)).getText().toString());
        // The distance of 2500 is shown as "2.5km" after the AT_DISTANCE label.
        assertEquals(activity.getString(R.string.AT_DISTANCE) + " 2.5km", ((TextView) header.findViewById(R.id.resort_distance)).getText().toString());

        // Tapping the inactive star swaps the two buttons and records the favourite locally. It
        // also sends the favourite to the server, which the test polls for.
        header.findViewById(R.id.buttonFavouriteInactive).performClick();
        assertEquals(View.VISIBLE, header.findViewById(R.id.buttonFavouriteActive).getVisibility());
        assertTrue(DataBaseHelperFavResorts.getInstance(activity).isfavorite(2480, "marta", activity));
        waitFor(() -> FavouritesHandler.FAVOURITES.getOrDefault("marta", Collections.emptySet()).contains(2480));

        // Tapping again reverses each of these.
        header.findViewById(R.id.buttonFavouriteActive).performClick();
        assertEquals(View.VISIBLE, header.findViewById(R.id.buttonFavouriteInactive).getVisibility());
        waitFor(() -> FavouritesHandler.FAVOURITES.get("marta").isEmpty());
        assertFalse(DataBaseHelperFavResorts.getInstance(activity).isfavorite(2480, "marta", activity));
    }

    @Test
    public void leaderRowFollowsTheUnitSystemAndHidesWithoutLeader() {
        // Imperial units make the row show the leader's mile distance.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("preference_key_reference_unit_system", "imperial").commit();
        View leader = bind(2);
        assertEquals("joan", ((TextView) leader.findViewById(R.id.name_lider)).getText().toString());
        assertEquals("7.6 mi", ((TextView) leader.findViewById(R.id.distancia_lider)).getText().toString());

        ResortItem noLeader = new ResortItem(589, 1, "", "", "", "", 0, "", 0, 0, "", "", "");
        rows.set(2, new ResortMenuItem("leader", "", noLeader, null, null));
        // A resort without a leader hides the whole leader block.
        assertEquals(View.GONE, bind(2).findViewById(R.id.lider_profile_layout).getVisibility());
        // recycled for a resort with a leader, or for another title, the row shows again
        rows.set(2, new ResortMenuItem("leader", "", resort, null, null));
        assertEquals(View.VISIBLE, rebind(2).findViewById(R.id.lider_profile_layout).getVisibility());
        // A title row whose text is the leader label hides itself when the resort has no leader.
        rows.set(2, new ResortMenuItem("title", activity.getString(R.string.LAB_LEADER_DISTANCE), noLeader, null, null));
        assertEquals(View.GONE, bind(2).findViewById(R.id.station_menu_title).getVisibility());
        rows.set(2, new ResortMenuItem("title", "Timeline", noLeader, null, null));
        assertEquals(View.VISIBLE, rebind(2).findViewById(R.id.station_menu_title).getVisibility());
    }

    @Test
    public void anotherUsersAvatarOpensTheirTimeline() {
        // joan is put in the contacts table first.
        DataBaseHelperSkitudeFF.getInstance(activity).getWritableDatabase().execSQL("INSERT INTO contacts VALUES ('joan')");
        bind(4).findViewById(R.id.user_photo).performClick();   // one's own avatar: nothing
        fm.executePendingTransactions();
        assertNull(fm.findFragmentByTag("fragmentTimeline"));

        // joan's photo replaces the main container with joan's timeline.
        bind(3).findViewById(R.id.user_photo).performClick();
        fm.executePendingTransactions();
        Fragment timeline = fm.findFragmentById(R.id.main_container);
        assertEquals("joan", ((Timeline) timeline).getArguments().getString("username"));
        // With joan in contacts, the timeline is told to hide the add-contact button.
        assertTrue(timeline.getArguments().getBoolean("shouldRemoveAddContactButton"));
    }

    @Test
    public void menuGridCellOpensItsSection() {
        // Row 1 holds a grid of the two menu items.
        GridView grid = (GridView) bind(1).findViewById(R.id.gridview);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Timeline", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        // a cell handed back for another item shows that item
        assertEquals("Slopes", ((TextView) grid.getAdapter().getView(1, cell, grid).findViewById(R.id.title)).getText().toString());
        // Clicking the first cell, Timeline, opens the timeline section.
        cell.findViewById(R.id.cardView).performClick();
        fm.executePendingTransactions();
        assertTrue(fm.findFragmentById(R.id.main_container) instanceof Timeline);
    }
}
