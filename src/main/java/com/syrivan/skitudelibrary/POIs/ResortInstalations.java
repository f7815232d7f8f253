/*
 * Shows one type of resort installation (slope, lift, link, activity and others) as a list read
 * from the local real-time database, with a legend bar, an optional update-date row and an
 * optional zone selector. onCreate reads the type, title and report filter from the arguments, and
 * onCreateView builds the SQL, sets which legend entries appear and adds the header rows. It then
 * fills either a sticky-header list or a plain list. Tapping a slope or lift can open the resort
 * map, and the adapter's zone callback scrolls whichever list was filled; the view is built once
 * and reused.
 */
package com.syrivan.skitudelibrary.POIs;

import android.animation.LayoutTransition;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudePois_Dynamic;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeRTDATA;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.Maps.ResortMap;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.SkitudeFragment;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ResortInstalations extends SkitudeFragment implements InstalationsAdapter.ZoneSelectorListener{

    /**
     * Argument key for the title handed to the map fragment in openMapSection.
     */
    private static final String ARG_TITLE = "title";
    String title;
    String query;
    /**
     * Arguments read in onCreate; type, title and report_type all default to an empty string when
     * missing.
     */
    Bundle bundle;

    /**
     * Rows shown in the list, header rows included; click positions and zone lookups index
     * straight into it, so it must match the adapter's array.
     */
    ArrayList<InstalationItem> instalationsArrayList;

    private View view;
    /**
     * Set only when the sticky branch of onCreateView runs, and listView only in the plain branch;
     * onZoneClickListner picks between them with the same condition.
     */
    StickyListHeadersListView listslopes;
    ListView listView;
    LinearLayout barLegends;

    String type;
    /**
     * Holds the raw report filter after onCreate, then the SQL fragment built from it in
     * onCreateView.
     */
    String report_type = "";
    ArrayList<String> arrayZones;
    /**
     * existZones starts false and existUpdateDate starts true; onCreateView sets the first and may
     * clear the second.
     */
    boolean existZones, existUpdateDate = true;

    /**
     * Values of InstalationItem.getState() that make the forecast and partial legend entries
     * visible.
     */
    private final int EXPECTED = 3;
    private final int PARTIAL = 2;
    /**
     * Values of getDifficultyTextKey() matched to the four difficulty legend entries; PARTIAL and
     * HARD share 2 but are compared against different fields.
     */
    private final int EASY = 0;
    private final int INTERMEDIATE = 1;
    private final int HARD = 2;
    private final int VERY_HARD = 3;

    public ResortInstalations(){

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be set before the fragment is created, since the bundle is read without a
        // null check.
        bundle = getArguments();
        this.type = bundle.getString("type", "");
        this.title = bundle.getString("title", "");
        this.report_type = bundle.getString("report_type", "");
    }

    /**
     * Gives the legend bar a layout transition with a 600 ms duration, reusing the container's own
     * transition if it has one.
     */
    private void animateButtonContainer(ViewGroup container){
        LayoutTransition layoutTransition = container.getLayoutTransition();
        if(layoutTransition == null){
            layoutTransition = new LayoutTransition();
        }
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGING);
        layoutTransition.setDuration(600);
        container.setLayoutTransition(layoutTransition);
    }

    /**
     * Builds the list query by string concatenation. For type "slope", season "winter" and
     * report_type " " it yields rows whose timeofyear is 'always', 'winter' or NULL and whose type
     * is 'slope'; report_type is appended as given, so it must be a blank or a full "AND ..."
     * clause.
     */
    private String getQueryInstallations(String type, String season, String report_type){
        String query = "SELECT * FROM ResortSlopes WHERE (timeofyear = 'always' OR timeofyear = '" +season+ "' OR timeofyear IS NULL)"
                + " AND type = '" + type + "' " + report_type ;
        if(type.equals("link")){
            // Links ignore the season and fetch only name and state.
            query  = "SELECT name, state FROM ResortSlopes  where type = '" + type + "' " + report_type;
        }

        return query;
    }

    /**
     * Maps each known type to its analytics screen name; for example, type "trail" falls to the
     * last branch and sends "Real Time - trail Status".
     */
    private void sendInstallationsScreenNameToAnalytics( String type){
        if(type.equals("slope")){
            sendScreenNameToAnalytics("Real Time - Slope Status");
        }
        else if(type.equals("lift")){
            sendScreenNameToAnalytics("Real Time Lift/Slope/Activities Status");
        }
        else if(type.equals("link")){
            sendScreenNameToAnalytics("Real Time - Link Status");
        }
        else if(type.equals("activity")){
            sendScreenNameToAnalytics("Real Time - Activities Status");
        }
        else if(type.equals("bikepark")){
            sendScreenNameToAnalytics("Content - Bike Park Conditions");
        }
        else if(type.equals("itinerary")){
            sendScreenNameToAnalytics("Real Time - Itinerary Status");
        }
        // Any other type sends a name built from the type.
        else{
            sendScreenNameToAnalytics("Real Time - " + type + " Status");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is built only on the first call; later calls return the cached view and only
        // reset the title, so the report_type rewrite below runs once.
        if(view == null){
            view = inflater.inflate(R.layout.instalations_list, container, false);


            // With no stored mode the season is empty, so the timeofyear test matches rows that
            // are 'always', NULL or an empty string.
            String season = SharedPreferencesHelper.getInstance(context).getString("seasonMode", "");

            // Turns the raw filter into an SQL clause, e.g. "lifts" becomes "AND report_type =
            // 'lifts'"; an empty filter becomes a single space so concatenation still works.
            if(this.report_type != null && !report_type.isEmpty()){
                this.report_type = "AND report_type = '" + this.report_type + "'";
            }
            else{
                this.report_type = " ";
            }

            query = getQueryInstallations(this.type, season, this.report_type);

            sendInstallationsScreenNameToAnalytics(type);

            barLegends = (LinearLayout) view.findViewById(R.id.bar_legends);
            animateButtonContainer(barLegends);

            LinearLayout barLegDificulty = (LinearLayout) view.findViewById(R.id.barLegendDificulty);
            // The difficulty legend is shown only for slopes and bike parks.
            if(type.equals("slope") || type.equals("bikepark")){
                barLegDificulty.setVisibility(View.VISIBLE);
            }
            else{
                barLegDificulty.setVisibility(View.GONE);
            }

            String mode = SharedPreferencesHelper.getInstance(activity).getString("seasonMode", "winter");

            // Legend visibility is computed from this separate query by type and season mode, not
            // from the displayed rows.
            ArrayList<InstalationItem> slopesLifs = DataBaseHelperSkitudeRTDATA.getInstance(context).getResortSlopesOrLifts(this.type, mode);

            View prevision = view.findViewById(R.id.text_view_prevision);
            View partial = view.findViewById(R.id.text_view_partial);
            View easySlope = view.findViewById(R.id.layoutTextEasy);
            View intermediateSlope = view.findViewById(R.id.layoutTextIntermediate);
            View hardSlope = view.findViewById(R.id.layoutTextHard);
            View veryHardSlope = view.findViewById(R.id.layoutTextVeryHard);

            // Every legend entry starts hidden and is shown only if at least one item has that
            // state or difficulty; keys outside 0 to 3 show nothing.
            prevision.setVisibility(View.GONE);
            partial.setVisibility(View.GONE);
            easySlope.setVisibility(View.GONE);
            intermediateSlope.setVisibility(View.GONE);
            hardSlope.setVisibility(View.GONE);
            veryHardSlope.setVisibility(View.GONE);

            for(InstalationItem item: slopesLifs){
                // get text for bar legends
                if(item.getState() == EXPECTED){
                    prevision.setVisibility(View.VISIBLE);
                }
                if(item.getState() == PARTIAL){
                    partial.setVisibility(View.VISIBLE);
                }
                switch(item.getDifficultyTextKey()){
                    case EASY:
                        easySlope.setVisibility(View.VISIBLE);
                        break;
                    case INTERMEDIATE:
                        intermediateSlope.setVisibility(View.VISIBLE);
                        break;
                    case HARD:
                        hardSlope.setVisibility(View.VISIBLE);
                        break;
                    case VERY_HARD:
                        veryHardSlope.setVisibility(View.VISIBLE);
                        break;
                }
            }

            if(this.type.equals("slope")){
                // legend texts and icons depend on the difficulty style
                String difficultyStyle = DataBaseHelperSkitudeRTDATA.getInstance(context).getDifficultyStyle();

                // "usa_style" replaces both texts and icons, "international_style" replaces only
                // icons, and any other style keeps the layout defaults.
                if(difficultyStyle.equals("usa_style")){
                    TextView tvEasy = (TextView)view.findViewById(R.id.TextEasy);
                    tvEasy.setText(R.string.SN_LUSA_easy);
                    TextView tvIntermidiate = (TextView)view.findViewById(R.id.TextIntermediate);
                    tvIntermidiate.setText(R.string.SN_LUSA_intermediate);
                    tvIntermidiate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_pista_bluesquare, 0,0,0);

                    TextView tvHard = (TextView)view.findViewById(R.id.TextHard);
                    tvHard.setText(R.string.SN_LUSA_hard);
                    tvHard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_pista_blackrhomb, 0,0,0);

                    TextView tvVeryHard = (TextView)view.findViewById(R.id.TextVeryHard);
                    tvVeryHard.setText(R.string.SN_LUSA_very_hard);
                    tvVeryHard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_pista_blackdoblerhomb, 0,0,0);

                }
                else if(difficultyStyle.equals("international_style")){
                    ((TextView)view.findViewById(R.id.TextEasy)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_small_a,0,0,0);
                    ((TextView)view.findViewById(R.id.TextIntermediate)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_small_r,0,0,0);
                    ((TextView)view.findViewById(R.id.TextHard)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_small_n,0,0,0);
                    ((TextView)view.findViewById(R.id.TextVeryHard)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_pista_blackrhomb,0,0,0);

                }
            }



            // Fetches the displayed rows with the query built above; headers are inserted at the
            // front further down.
            instalationsArrayList = DataBaseHelperSkitudeRTDATA.getInstance(context).getResortInstalations(query, type, context);

            InstalationItem headerItem = new InstalationItem();
            // Check if there is the update date to show it
            String seasonMode = SharedPreferencesHelper.getInstance(context).getString("seasonMode", "winter");
            // The update-date row is dropped when the stored conditions date for the current
            // season mode is empty.
            if(seasonMode.equals("summer")){

                if(Globalvariables.getSummerConditionsUpdated().isEmpty()){
                    // there is no update date
                    existUpdateDate = false;
                }
            }
            else{ //winter
                if(Globalvariables.getSnowConditionsUpdated().isEmpty()){
                    existUpdateDate = false;
                }
            }

            // getting zones
            arrayZones = DataBaseHelperSkitudeRTDATA.getInstance(context).getInstalationsZonesByType(type,
                    report_type,
                    SharedPreferencesHelper.getInstance(context).getString("seasonMode", "winter"));

            // A selector is needed only for two or more zones: ["North","South"] gives true, a
            // single zone gives false.
            existZones = arrayZones.size() > 1;


            // The sticky-header list is used when the type is not "link" and there are zones;
            // links and zone-less types use the plain list.
            if(!this.type.equals("link") && existZones){

                if(existZones){
                    headerItem = new InstalationItem();
                    headerItem.setType("zoneSelector");
                    headerItem.setZone("null");
                    // Both headers go in at index 0, the selector first and the date row after, so
                    // the final order is date row, selector, then data rows.
                    instalationsArrayList.add(0, headerItem);
                }
                if(existUpdateDate){
                    headerItem = new InstalationItem();
                    headerItem.setType("updatedDate");
                    instalationsArrayList.add(0, headerItem);
                }


                // The adapter gets an array copy of the list plus this fragment as its zone
                // listener; later changes to instalationsArrayList would not reach it.
                InstalationsAdapterSticky adapterinstalations = new InstalationsAdapterSticky(getActivity(),
                        R.layout.list_item_poi_piste_lift, instalationsArrayList.toArray(new InstalationItem[instalationsArrayList.size()]),
                        arrayZones,
                        this,
                        existUpdateDate);


                listslopes = (StickyListHeadersListView)view.findViewById(R.id.listViewInstalationsSticky);
                ((ListView)view.findViewById(R.id.listViewInstalations)).setVisibility(View.GONE);

                listslopes.setAdapter(adapterinstalations);

                listslopes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes the list with its headers, matching the adapter's
                        // array.
                        openMapSection(instalationsArrayList.get(position));

                    }
                });

                // Hides the legend bar while scrolling down and shows it again when scrolling up
                // or back at the top.
                listslopes.setOnScrollListener(new AbsListView.OnScrollListener() {
                    private int mLastFirstVisibleItem;

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Scrolling down, e.g. first visible row going 0 to 3, hides the bar.
                        if (mLastFirstVisibleItem < firstVisibleItem)
                        {
                            Log.i("SCROLLING DOWN","TRUE");
                            // bar legend disapear
                            barLegends.setVisibility(View.GONE);

                        }
                        if (mLastFirstVisibleItem > firstVisibleItem)
                        {
                            Log.i("SCROLLING UP","TRUE");
                            // show it unless the list is at its end
                            if (visibleItemCount + firstVisibleItem != totalItemCount)
                            {
                                barLegends.setVisibility(View.VISIBLE);
                            }
                        }
                        else if ( mLastFirstVisibleItem == firstVisibleItem)
                        {
                            // show it at the top of the list
                            if(firstVisibleItem == 0){

                                barLegends.setVisibility(View.VISIBLE);
                            }
                        }

                        // Remembering the first visible row is what lets the next call tell the
                        // scroll direction.
                        mLastFirstVisibleItem = firstVisibleItem;
                    }
                });

            }
            else{


                // Same header insertion as the sticky branch; for links with zones the selector
                // row is still added.
                if(existZones){
                    headerItem = new InstalationItem();
                    headerItem.setType("zoneSelector");
                    headerItem.setZone("null");
                    instalationsArrayList.add(0, headerItem);
                }

                if(existUpdateDate){
                    headerItem = new InstalationItem();
                    headerItem.setType("updatedDate");
                    instalationsArrayList.add(0, headerItem);
                }


                InstalationsAdapter adapterinstalations = new InstalationsAdapter(getActivity(),
                        R.layout.list_item_poi_piste_lift, instalationsArrayList.toArray(new InstalationItem[instalationsArrayList.size()]),
                        arrayZones,
                        existUpdateDate);

                listView = (ListView)view.findViewById(R.id.listViewInstalations);

                // The plain adapter takes its zone listener through a setter, where the sticky
                // adapter takes it in its constructor.
                adapterinstalations.setCustomButtonListner(this);
                ((StickyListHeadersListView)view.findViewById(R.id.listViewInstalationsSticky)).setVisibility(View.GONE);

                listView.setAdapter(adapterinstalations);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        openMapSection(instalationsArrayList.get(position));
                    }
                });

                // Same legend-bar logic as the sticky list's scroll listener.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    private int mLastFirstVisibleItem;

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (mLastFirstVisibleItem < firstVisibleItem)
                        {
                            Log.i("SCROLLING DOWN","TRUE");
                            barLegends.setVisibility(View.GONE);

                        }
                        if (mLastFirstVisibleItem > firstVisibleItem)
                        {
                            Log.i("SCROLLING UP","TRUE");
                            // show it unless the list is at its end
                            if (visibleItemCount + firstVisibleItem != totalItemCount)
                            {
                                barLegends.setVisibility(View.VISIBLE);
                            }
                        }
                        else if ( mLastFirstVisibleItem == firstVisibleItem)
                        {
                            if(firstVisibleItem == 0){

                                barLegends.setVisibility(View.VISIBLE);
                            }
                        }

                        mLastFirstVisibleItem = firstVisibleItem;
                    }
                });
            }
        }

        // Runs on every call, so the title is restored when the cached view is shown again.
        if(!title.isEmpty()) activity.setTitle(title);

        return view;
    }


    /**
     * Opens the interactive map only for slopes and lifts, and only if the item's reference exists
     * in the matching map table ("AerialWay" for lifts, "Piste" for slopes); other types do
     * nothing.
     */
    public void openMapSection(InstalationItem item){

        if(type.equals("slope") || type.equals("lift")){

            String nameMap = (type.equals("lift"))? "AerialWay" : "Piste";
            boolean exist = DataBaseHelperSkitudePois_Dynamic.getInstance(activity).isInstalationAvailableInMap(nameMap, item.getReference());

            if(exist){
                // Replaces the main container with the map, passing reference, coordinates and
                // title, and adds it to the back stack so Back returns to this list.
                FragmentTransaction transction = mainFM.beginTransaction();
                Bundle arguments = new Bundle();
                arguments.putString("reference", item.getReference());
                arguments.putDouble("lat", item.getLat());
                arguments.putDouble("lon", item.getLon());
                arguments.putString(ARG_TITLE, getString(R.string.LAB_INTERACTIVE_MAP));

                ResortMap fragment = new ResortMap();
                fragment.setArguments(arguments);

                transction.replace(R.id.main_container, fragment, "fragmentPois");

                transction.addToBackStack(null);
                transction.commit();
            }
        }
    }

    /**
     * Called by the adapter's zone selector: scrolls the visible list to the first row whose zone
     * equals the chosen one, or, for links, whose name starts with it ignoring case.
     */
    @Override
    public void onZoneClickListner(String zone) {
        boolean finished = false;

        // Stops at the first match; if nothing matches the list does not move.
        for(int i = 0; !finished && (i < instalationsArrayList.size()); i++){

            if(instalationsArrayList.get(i).getZone().equals(zone) ||
                    (type.equals("link") && instalationsArrayList.get(i).getName().toUpperCase().startsWith(zone.toUpperCase()))){
                // Mirrors the branch choice in onCreateView, so the list that was actually filled
                // and shown is the one scrolled.
                if(type.equals("link") || !existZones){
                    listView.setSelection(i);
                }
                else{
                    listslopes.setSelection(i);
                }
                finished = true;
            }
        }
    }

}
