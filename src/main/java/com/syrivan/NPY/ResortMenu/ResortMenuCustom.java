/*
 * Builds the resort home screen as a grid of menu tiles whose contents depend on the stored season
 * mode, the current resort id and which pages and item groups the local databases hold.
 * onCreateView inflates the layout once, reads live counts and the weather icon from the real-time
 * database, asks creteSeasonMenu for the tile list, and hands both to the adapter. It also wires
 * the grid span rules, tile clicks and pull-to-refresh. Clicks go through ResortMenuHelper, and
 * refresh re-unzips two databases on a background task. The state it works with (view, adapter,
 * menuHelper, bannerArray, columnsNumber, mSwipeRefreshLayout) is inherited from
 * CoorpMainResortMenu, and bannerArray must be filled before creteSeasonMenu runs because the
 * banner tile depends on it.
 */
package com.syrivan.NPY.ResortMenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.syrivan.NPY.R;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperAppData;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeRTDATA;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.ItemClickSupport;
import com.syrivan.skitudelibrary.Menu.CoorpMainResortMenu;
import com.syrivan.skitudelibrary.Menu.CoorpResortMenuItem;
import com.syrivan.skitudelibrary.Menu.CoorpResortMenuMargins;
import com.syrivan.skitudelibrary.Utils.Utils;
import com.wooplr.spotlight.SpotlightView;

import java.util.ArrayList;

import org.json.JSONObject;

public class ResortMenuCustom extends CoorpMainResortMenu
{
    /**
     * Id given to the winter info tile; the span lookup in onCreateView checks it so that tile
     * fills a whole grid row, so no other tile may reuse this value.
     */
    public static final int INFO_NPY_ID = 350;
    private ImageButton     changeResort;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The whole setup runs only while the inherited view is still null; on later calls the
        // same hierarchy, adapter and listeners are returned as they were, and only the callback
        // below fires again.
        if (view == null)
        {
            view = inflater.inflate(R.layout.resort_menu, container, false);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
            int meteoImage = DataBaseHelperSkitudeRTDATA.getInstance(activity).getActualMeteoResource(res);

            // optString and optInt fall back to "" and 0 when a key is absent, so a partial info
            // record gives the adapter empty counts and zero image ids rather than throwing.
            JSONObject data = DataBaseHelperSkitudeRTDATA.getInstance(activity).getGeneralInfo(res);
            String openLifts = data.optString("total_lifts_open", "");
            String totalExpectedLifts = data.optString("expected_lifts", "");
            String openSlopes = data.optString("total_slopes_open", "");
            String totalSlopes = data.optString("expected_slopes", "");
            int accessesImage1 = data.optInt("accessesImage1", 0);
            int accessesImage2 = data.optInt("accessesImage2", 0);

            // The season defaults to "winter" when the preference is unset; any stored value other
            // than exactly "winter" produces the summer menu.
            String currentMode = SharedPreferencesHelper.getInstance(activity).getString("seasonMode", "winter");
            // Kept final so the span lookup and the click listener below can read this exact list,
            // and its order decides which tile sits at each grid position.
            final ArrayList<CoorpResortMenuItem> listItems = creteSeasonMenu(currentMode, hasBanner, res, context);

            adapter = new ResortMenuAdapterNPY(activity, listItems, bannerArray, screenWidth, getFragmentManager(), meteoImage,
                    openSlopes, totalSlopes, openLifts, totalExpectedLifts, SharedPreferencesHelper.getInstance(context).getSP(), accessesImage1,
                    accessesImage2);
            menuHelper = new ResortMenuHelper(context, mainFM, activity);

            // The padding is a fraction of the screen width, truncated to whole pixels. For
            // example, 1080 px times 0.02 gives 21.6, which becomes 21 on every side. A resource
            // string that is not a number would make Float.valueOf throw here.
            float paddingMultiplier = Float.valueOf(res.getString(R.string.homeGeneralPaddingAspectRatio));
            int generalPadding = (int) (screenWidth * (paddingMultiplier));

            recyclerView.setPadding(generalPadding, generalPadding, generalPadding, generalPadding);
            recyclerView.setHasFixedSize(true);
            final GridLayoutManager layoutManager = new GridLayoutManager(activity, columnsNumber);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {

                @Override
                public int getSpanSize(int position)
                {
                    // && binds tighter than ||, so a tile spans the full row either when it is at
                    // position 0 while a banner exists, or when it is the info tile. With 3
                    // columns, those tiles get 3 spans and every other tile gets 1. The list
                    // lookup only runs when the banner test fails.
                    if (position == 0 && bannerArray.size() > 0 || listItems.get(position).getId() == INFO_NPY_ID)
                    {
                        return columnsNumber;
                    }
                    else
                    {
                        return 1;
                    }

                }
            });
            recyclerView.setLayoutManager(layoutManager);

            // The margin decoration is sized from the item count at this moment, so it reflects
            // the list as built here and not later changes.
            CoorpResortMenuMargins margins = new CoorpResortMenuMargins(columnsNumber, adapter.getItemCount(), screenWidth, hasBanner, res);
            recyclerView.addItemDecoration(margins);

            recyclerView.setAdapter(adapter);

            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
            {

                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View view)
                {
                    // The adapter is asked for the item rather than listItems, so the position is
                    // resolved the same way the adapter rendered it.
                    CoorpResortMenuItem selectedItem = adapter.getItemAtPosition(position);

                    // Tiles built with a submenu list open that list through the helper. Any other
                    // tile opens its section directly; in the summer menu that includes the bike
                    // park tile (29) and, for some resorts, the practical-info tile (73).
                    if (selectedItem.HasSubmenu())
                    {
                        menuHelper.openSubmenu(selectedItem, mainFM, activity);
                    }
                    else
                    {
                        menuHelper.openSection(selectedItem, mainFM, activity);
                    }

                }
            });

            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    // With no connection, only an error toast is shown and no background work
                    // starts.
                    if (Utils.isInternetActive(getActivity()))
                    {
                        AsyncTask<Integer, Integer, Boolean> task = new AsyncTask<Integer, Integer, Boolean>()
                        {

                            @Override
                            protected Boolean doInBackground(Integer... params)
                            {
                                // The application context is taken here and handed to both
                                // database singletons, so the background work does not hold the
                                // fragment's activity.
                                Context cx = activity.getApplicationContext();
                                // The app-data database is unzipped first and then the real-time
                                // one. The task always returns true, so onPostExecute never
                                // branches on the result.
                                DataBaseHelperAppData.getInstance(cx).unzipDB(cx);
                                DataBaseHelperSkitudeRTDATA.getInstance(cx).unzipDB(cx);

                                return true;
                            }

                            @Override
                            protected void onPostExecute(Boolean result)
                            {
                                // The view is touched only while the fragment still has one; if it
                                // is null when the task ends, the spinner and toast are skipped.
                                if (view != null)
                                {
                                    // The spinner is stopped only if it is still showing, and the
                                    // success toast follows either way.
                                    if (mSwipeRefreshLayout.isRefreshing())
                                    {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                    Toast.makeText(activity, R.string.MSG_DB_UPDATED, Toast.LENGTH_LONG).show();
                                }
                            }
                        };

                        task.execute();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), R.string.ERR_NO_INTERNET, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        // The callback fires on every onCreateView call, including the ones that reuse the cached
        // view.
        if (mCallback != null)
            mCallback.OnOpenResortMenu();

        return view;
    }

    /**
     * Returns the tiles in display order. Each tile's numeric id identifies what it opens, so an
     * id here must match what ResortMenuHelper expects for that section. The item-group list from
     * the real-time database gates several tiles: groups 7 and 48 control events, 29 controls the
     * bike park and 44 controls the single-resort summer pass. The other gates compare the resort
     * id from Globalvariables, or check whether a named page exists in the app-data database.
     */
    @Override
    protected ArrayList<CoorpResortMenuItem> creteSeasonMenu(String currentMode, boolean hasBanner, Resources res, Context context)
    {
        ArrayList<CoorpResortMenuItem> items = new ArrayList<CoorpResortMenuItem>();
        // Get the sections from database
        ArrayList<Integer> itemsGroupNumbersArray = DataBaseHelperSkitudeRTDATA.getInstance(context).getResortItemsArray(context);

        // BANNER
        if (bannerArray.size() > 0)
        {
            // The banner tile uses id 0 and goes first, which matches the span rule's check for
            // position 0. Its icon is looked up by name, and getIdentifier gives 0 when no
            // drawable has that name.
            items.add(new CoorpResortMenuItem(0, res.getIdentifier("icon_home_snow_forecast", "drawable", context.getPackageName()),
                    getString(R.string.LAB_SNOW_NEWSLETTER)));
        }
        if (currentMode.equals("winter"))
        {
            // SEASON MODE: WINTER
            // ------------
            items.add(new CoorpResortMenuItem(INFO_NPY_ID, R.drawable.icon_home_forfets, "INFO_NPY"));

            // The ski-pass tile appears only when a purchase URL has been configured.
            if (!Globalvariables.getForfaitsUrl().isEmpty())
            {
                items.add(new CoorpResortMenuItem(1, R.drawable.icon_home_forfets, getString(R.string.LAB_BUY_SKIPASS)));
            }

            items.add(new CoorpResortMenuItem(2, R.drawable.icon_home_snow_forecast, getString(R.string.NPY_lb_title_snow_conditions)));

            // Resort 2480 gets its own label for tile 3 in both seasons. In winter, every other
            // resort gets the general slopes-and-lifts label.
            if (Globalvariables.getIdResort() == 2480)
            {
                items.add(new CoorpResortMenuItem(3, R.drawable.icon_home_slope_state, getString(R.string.LAB_NPY_OPEN_TELEFERICS)));
            }
            else
            {
                items.add(new CoorpResortMenuItem(3, R.drawable.icon_home_slope_state, getString(R.string.LAB_SLOPES_LIFTS_OPENING_STATE)));
            }

            items.add(new CoorpResortMenuItem(4, R.drawable.icon_home_meteo, getString(R.string.SN_labMeteo)));

            items.add(new CoorpResortMenuItem(5, R.drawable.icon_home_webcams, getString(R.string.SN_labWebcams)));

            items.add(new CoorpResortMenuItem(6, R.drawable.icon_home_social_media, getString(R.string.SN_labSocialNetworks)));

            items.add(new CoorpResortMenuItem(8, R.drawable.icon_home_map, getString(R.string.SN_labPaperMap)));

            items.add(new CoorpResortMenuItem(9, R.drawable.icon_home_pois, getString(R.string.SN_labMapView)));

            // The 3D map tile needs both resort 589 and a non-empty 3D map URL.
            if (Globalvariables.getIdResort() == 589 && !Globalvariables.getMapa3DUrl().isEmpty())
                items.add(new CoorpResortMenuItem(17, R.drawable.icon_home_3_dmap, getString(R.string.LAB_MENU_3DMAP)));

            items.add(new CoorpResortMenuItem(15, R.drawable.icon_home_timeline, getString(R.string.LAB_TITLE_TIMELINE)));
            items.add(new CoorpResortMenuItem(16, R.drawable.icon_home_rankings, getString(R.string.LAB_PROFILE_ICON_LEADERBOARDS)));

            items.add(new CoorpResortMenuItem(18, R.drawable.icon_home_howtoget, getString(R.string.LAB_GET_DIRECTIONS)));

            items.add(new CoorpResortMenuItem(19, R.drawable.icon_home_videos, getString(R.string.SN_VIDEOS)));

            // The events tile is added only when the database lists group 7, so it may be missing
            // from the winter menu.
            if (itemsGroupNumbersArray.contains(7))
                items.add(new CoorpResortMenuItem(7, R.drawable.icon_home_agenda, getString(R.string.LAB_EVENTOS)));

            // Resorts 2480 and 99992 get the sites-presentation title and all others get the
            // station title. The summer branch adds 99991 to this exception list.
            int presentationTitleId = (Globalvariables.getIdResort() != 2480 && Globalvariables.getIdResort() != 99992) ? R.string.NPY_LAB_MENU_PRESENTATION_STATION
                    : R.string.LAB_MENU_PresentationDesSites;
            items.add(new CoorpResortMenuItem(35, R.drawable.icon_home_estacio, getString(presentationTitleId)));

        }
        else
        {
            // SEASON MODE: SUMMER
            // -------------
            if ((Globalvariables.getIdResort() == res.getInteger(R.integer.larhune)
                    || Globalvariables.getIdResort() == res.getInteger(R.integer.cauterets)
                    || Globalvariables.getIdResort() == res.getInteger(R.integer.pontdespagne) || Globalvariables.getIdResort() == res
                        .getInteger(R.integer.picdumidi)) && itemsGroupNumbersArray.contains(44))
            {

                items.add(new CoorpResortMenuItem(44, res.getIdentifier("icon_home_forfets_summer_2", "drawable", context.getPackageName()),
                        getString(R.string.NPY_LAB_ACHAT_PASS) + " " + SharedPreferencesHelper.getInstance(context).getString("nameResort", "")));
            }
            // The multi-site pass is offered to three of the four resorts above, with no
            // item-group check.
            if (Globalvariables.getIdResort() == res.getInteger(R.integer.pontdespagne)
                    || Globalvariables.getIdResort() == res.getInteger(R.integer.picdumidi)
                    || Globalvariables.getIdResort() == res.getInteger(R.integer.larhune))
            {

                items.add(new CoorpResortMenuItem(74, res.getIdentifier("icon_home_forfets_summer", "drawable", context.getPackageName()),
                        getString(R.string.NPY_LAB_ACHAT_PASS_MULTISITES)));
            }

            // Webcams appear for every resort except the two resource-defined ones named here.
            if (!(Globalvariables.getIdResort() == res.getInteger(R.integer.peyragudes) || Globalvariables.getIdResort() == res
                    .getInteger(R.integer.larhune)))
            {
                items.add(new CoorpResortMenuItem(5, res.getIdentifier("icon_home_webcams", "drawable", context.getPackageName()),
                        getString(R.string.LAB_WEBCAMS)));
            }

            // In summer, tile 3 appears only for resort 2480 or for 604, 99991 and 589, each with
            // its own label; all other resorts get no tile 3.
            if (Globalvariables.getIdResort() == 2480)
            {
                items.add(new CoorpResortMenuItem(3, R.drawable.icon_home_slope_state, getString(R.string.LAB_NPY_OPEN_TELEFERICS)));
            }
            else if (Globalvariables.getIdResort() == 604 || Globalvariables.getIdResort() == 99991 || Globalvariables.getIdResort() == 589)
            {
                items.add(new CoorpResortMenuItem(3, R.drawable.icon_home_slope_state, getString(R.string.NPY_LAB_REMONTEES_SERVICE)));
            }

            // This tile needs both the matching resort and the named page in the app-data
            // database; without the page it is left out.
            if (Globalvariables.getIdResort() == res.getInteger(R.integer.peyragudes)
                    && DataBaseHelperAppData.getInstance(getActivity().getApplicationContext()).existPage("npy-tour-France-2017-703"))
            {
                items.add(new CoorpResortMenuItem(71, res.getIdentifier("icon_home_tour_de_france", "drawable", context.getPackageName()),
                        getString(R.string.NPY_LAB_TOUR_DE_FRANCE)));
            }

            if (itemsGroupNumbersArray.contains(29))
            {// BIKEPARK
                // The bike park submenu always has the map and open/closed entries. The info and
                // schedule entries are added only when their pages exist, keyed by resort id, so
                // resort 631 looks up "npy-bikepark-info-631". This gives two to four entries.
                ArrayList<CoorpResortMenuItem> submenuItems = new ArrayList<CoorpResortMenuItem>();
                if (DataBaseHelperAppData.getInstance(getActivity().getApplicationContext()).existPage(
                        "npy-bikepark-info-" + Globalvariables.getIdResort()))
                {
                    submenuItems.add(new CoorpResortMenuItem(66, 0, getString(R.string.LAB_INFO)));
                }
                submenuItems.add(new CoorpResortMenuItem(67, 0, getString(R.string.LAB_BIKEPARK_MAP)));
                submenuItems.add(new CoorpResortMenuItem(76, 0, getString(R.string.NPY_LAB_VTT_OUVERTES_FERMEES)));
                if (DataBaseHelperAppData.getInstance(getActivity().getApplicationContext()).existPage(
                        "npy-bikepark-horaris-" + Globalvariables.getIdResort()))
                {
                    submenuItems.add(new CoorpResortMenuItem(69, 0, getString(R.string.LAB_MENU_HORAIRES_TARIFS)));
                }

                items.add(new CoorpResortMenuItem(29, res.getIdentifier("icon_home_bikepark_summer", "drawable", context.getPackageName()),
                        getString(R.string.LAB_BIKEPARK), true, submenuItems));
            }

            items.add(new CoorpResortMenuItem(4, R.drawable.icon_home_meteo, getString(R.string.SN_labMeteo)));

            // Resorts 631 and 704 get the trail tile only when their own "npy-espace-trail-" page
            // exists.
            if ((Globalvariables.getIdResort() == 631 || Globalvariables.getIdResort() == 704)
                    && DataBaseHelperAppData.getInstance(getActivity().getApplicationContext()).existPage(
                            "npy-espace-trail-" + Globalvariables.getIdResort()))
            {
                items.add(new CoorpResortMenuItem(72, res.getIdentifier("icon_home_space_trail", "drawable", context.getPackageName()),
                        getString(R.string.NPY_LAB_ESPACE_TRAIL)));
            }

            // Ten resorts get a practical-info tile, and the shape of that tile depends on which
            // group a resort falls in.
            if (Globalvariables.getIdResort() == 631 || Globalvariables.getIdResort() == 644 || Globalvariables.getIdResort() == 589
                    || Globalvariables.getIdResort() == 703 || Globalvariables.getIdResort() == 704 || Globalvariables.getIdResort() == 680
                    || Globalvariables.getIdResort() == 99992 || Globalvariables.getIdResort() == 2480 || Globalvariables.getIdResort() == 99991
                    || Globalvariables.getIdResort() == 604)
            {
                // Resorts other than 2480, 99991 and 604 get a plain tile, and only if their
                // practical-info page exists.
                if (!(Globalvariables.getIdResort() == 2480 || Globalvariables.getIdResort() == 99991 || Globalvariables.getIdResort() == 604))
                {
                    if (Globalvariables.getIdResort() != 99991)
                    {
                        if (DataBaseHelperAppData.getInstance(getActivity().getApplicationContext()).existPage(
                                "npy-infos-pratiques-" + Globalvariables.getIdResort()))
                            items.add(new CoorpResortMenuItem(73, res.getIdentifier("icon_home_infos_practiques", "drawable",
                                    context.getPackageName()), getString(R.string.LAB_MENU_INFOS_PRATIQUES)));
                    }
                }
                else
                {
                    // Resorts 2480, 99991 and 604 always get tile 73 as a submenu holding up to
                    // two entries. Each entry depends on its own page, so the submenu can be empty
                    // while the tile is still shown.
                    ArrayList<CoorpResortMenuItem> submenuItems = new ArrayList<CoorpResortMenuItem>();
                    if (DataBaseHelperAppData.getInstance(getActivity().getApplicationContext()).existPage(
                            "npy-infos-pratiques-" + Globalvariables.getIdResort()))
                    {
                        submenuItems.add(new CoorpResortMenuItem(79, 0, getString(R.string.LAB_INFO)));
                    }
                    if (DataBaseHelperAppData.getInstance(getActivity().getApplicationContext()).existPage(
                            "npy-horaires-tarifs-remontes-" + Globalvariables.getIdResort()))
                    {
                        submenuItems.add(new CoorpResortMenuItem(78, 0, getString(R.string.LAB_MENU_HORAIRES_TARIFS)));
                    }
                    items.add(new CoorpResortMenuItem(73, res.getIdentifier("icon_home_infos_practiques", "drawable", context.getPackageName()),
                            getString(R.string.LAB_MENU_INFOS_PRATIQUES), true, submenuItems));
                }
            }
            // The activities tile is only for resort 2480 and only when its activities page
            // exists.
            if (Globalvariables.getIdResort() == 2480
                    && DataBaseHelperAppData.getInstance(getActivity().getApplicationContext()).existPage(
                            "npy-activites-" + Globalvariables.getIdResort()))
            {
                items.add(new CoorpResortMenuItem(75, res.getIdentifier("icon_home_activities", "drawable", context.getPackageName()),
                        getString(R.string.LAB_ACTIVITIES)));
            }

            items.add(new CoorpResortMenuItem(6, R.drawable.icon_home_social_media, getString(R.string.SN_labSocialNetworks)));

            // The summer events tile uses id 48 and group 48, not the winter id 7.
            if (itemsGroupNumbersArray.contains(48))
            {// EVENTOS
                items.add(new CoorpResortMenuItem(48, R.drawable.icon_home_agenda, getString(R.string.LAB_EVENTOS)));
            }

            items.add(new CoorpResortMenuItem(60, R.drawable.icon_home_videos, getString(R.string.LAB_MENU_PHOTOS_VIDEOS)));

            // The map-view tile is left out for resorts 99992 and 99991.
            if (!(Globalvariables.getIdResort() == 99992 || Globalvariables.getIdResort() == 99991))
            {
                items.add(new CoorpResortMenuItem(9, R.drawable.icon_home_pois, getString(R.string.SN_labMapView)));
            }

            items.add(new CoorpResortMenuItem(18, R.drawable.icon_home_howtoget, getString(R.string.LAB_GET_DIRECTIONS)));

            int presentationTitleId = (Globalvariables.getIdResort() != 2480 && Globalvariables.getIdResort() != 99992 && Globalvariables
                    .getIdResort() != 99991) ? R.string.NPY_LAB_MENU_PRESENTATION_STATION : R.string.LAB_MENU_PresentationDesSites;
            items.add(new CoorpResortMenuItem(35, R.drawable.icon_home_estacio, getString(presentationTitleId)));
        }

        return items;
    }

    /**
     * Shows a one-step spotlight overlay on target with a heading and subheading, but only while
     * the fragment is active and the target exists; otherwise it does nothing. introName becomes
     * the overlay's usage id. The overlay animates in over 400 ms, passes touches to the target,
     * and is dismissed by a touch.
     */
    private void showIntro(View target, String introName, String titulo, String subtitulo)
    {
        if (isFragmentActive && target != null)
        {
            SpotlightView.Builder builder = new SpotlightView.Builder(getActivity());
            builder.introAnimationDuration(400).enableRevealAnimation(true).performClick(true).fadeinTextDuration(400)
                    .headingTvColor(Color.parseColor("#ffffff")).headingTvSize(32).headingTvText(titulo).subHeadingTvColor(Color.parseColor("#cccccc"))
                    .subHeadingTvSize(16).subHeadingTvText(subtitulo).maskColor(Color.parseColor("#bf000000")).target(target).lineAnimDuration(400)
                    .lineAndArcColor(Color.parseColor("#ffffff")).dismissOnTouch(true).enableDismissAfterShown(true).usageId(introName).show();
        }
    }
}
