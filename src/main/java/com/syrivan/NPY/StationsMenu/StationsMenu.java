/*
 * Shows the resort selector screen: a banner carousel read from the app data database, and a list
 * of resorts that depends on the stored season mode. The view is inflated and wired once, in
 * onCreateView through setScreen. Each onResume starts or restarts the banner loader, and its
 * onLoadFinished builds the banner pager and starts the auto-scroll runnable, which onPause
 * removes. Tapping a resort stores its id globally and its id and launch name in shared
 * preferences. If the network is up, DownloadZipTask then unzips the resort databases in the
 * background and replaces this fragment with the resort menu.
 */
package com.syrivan.NPY.StationsMenu;

import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrivan.NPY.R;
import com.syrivan.NPY.ResortMenu.ResortMenuCustom;
import com.syrivan.skitudelibrary.BannerWidget.BannerItem;
import com.syrivan.skitudelibrary.BannerWidget.ScreenSlidePagerAdapter;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperAppData;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudePois_Dynamic;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeRTDATA;
import com.syrivan.skitudelibrary.EventBusEvents;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.ItemClickSupport;
import com.syrivan.skitudelibrary.SkitudeFragment;
import com.syrivan.skitudelibrary.Utils.ProgressDialog;
import com.syrivan.skitudelibrary.Utils.Utils;
import com.syrivan.skitudelibrary.ViewPagerIndicator.CirclePageIndicator;
import com.commonsware.cwac.loaderex.SQLiteCursorLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class StationsMenu extends SkitudeFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Kept across onCreateView calls so the screen is built only once; setScreen and the banner
     * methods look up their views through it.
     */
    View view;

    /**
     * Created in setScreen; the item click listener reads the tapped station back from it.
     */
    StationsMenuAdapter adapter;
    private DataBaseHelperAppData skitudeAppData; // used for banners
    /**
     * Loader id that getBannerData requests and that onCreateLoader and onLoadFinished check for.
     */
    private static final int BANNER_ID = 1;

    /**
     * Compared with the reference column of the banners table; onCreate appends the summer suffix,
     * giving home_npy_summer in summer mode.
     */
    private String BANNER_REFERENCE = "home_npy";
    /**
     * Delay between automatic page turns; onPageScrolled also restarts this full delay after every
     * scroll.
     */
    private static final int MILLISECONDS_PER_PAGE = 4000;
    /**
     * Null whenever no auto-scroll is running: handleAutoScrolling creates it only when null, and
     * onPause sets it back to null.
     */
    private Runnable runnableCode;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * the runnable is posted and removed through it.
     */
    private Handler bannerScrollHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView, so the reference already has its season suffix when the loader
        // query is built; any value other than summer, including a missing key that defaults to
        // winter, keeps the base reference.
        if (SharedPreferencesHelper.getInstance(context).getString("seasonMode", "winter").equals("summer")) {
            BANNER_REFERENCE = BANNER_REFERENCE + "_summer";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later onCreateView the stored view is returned as is, so the analytics event and
        // setScreen run only for the first inflation.
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.stations_menu, container, false);

            sendScreenNameToAnalytics("Menu - Resort selector");
            setScreen();
        }

        // Outside the null check, so the title is set again every time the view is returned.
        activity.setTitle(getResources().getString(R.string.LAB_RESORTS));

        return this.view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the banners on every resume; onPause stopped the auto-scroll, and
        // setupBannerSpace starts a new one once the data arrive.
        getBannerData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The auto-scroll stops here; the banners reloaded on resume start a new one.
        bannerScrollHandler.removeCallbacks(runnableCode);
        // The onPageScrolled listener checks this field for null, so after a pause it stops
        // rescheduling turns.
        runnableCode = null;
    }

    /**
     * Does nothing when the banners table is missing, and setupBannerSpace, the only place that
     * makes the banner space visible, is then never reached. A loader that already exists is
     * restarted so a resumed fragment queries again; otherwise initLoader creates one through
     * onCreateLoader.
     */
    private void getBannerData() {
        // Kept in a field because onCreateLoader hands this helper to the cursor loader.
        skitudeAppData = DataBaseHelperAppData.getInstance(activity);

        if (skitudeAppData.existTableInAppData("banners")) {
            Loader<Cursor> loader = getLoaderManager().getLoader(BANNER_ID);

            if (loader != null) {
                getLoaderManager().restartLoader(BANNER_ID, null, this);
            }
            else {
                getLoaderManager().initLoader(BANNER_ID, null, this);
            }
        }
    }

    /**
     * Builds a fresh pager for the given list inside the banner space; onLoadFinished calls it
     * only with a non-empty list.
     */
    private void setupBannerSpace(ArrayList<BannerItem> bannerArrayList) {
        //setting the banner space in the screen
        RelativeLayout bannerSpaceRL = (RelativeLayout) view.findViewById(R.id.bannerSpace);
        bannerSpaceRL.setVisibility(View.VISIBLE);

        //Inflate the banner layout
        LayoutInflater detailsInflater = LayoutInflater.from(activity);
        // Inflated with a null parent; addView below attaches it with default layout parameters.
        View bannerView = detailsInflater.inflate(R.layout.banner, null, false);

        // The view is kept across resumes, so the banner layout of the previous load is replaced.
        bannerSpaceRL.removeAllViews();
        bannerSpaceRL.addView(bannerView);
        // Looked up after addView, so it finds the pager inside the banner layout just added.
        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
               // Every scroll, manual or automatic, pushes the next automatic turn a full interval
               // away, so a swipe is not followed at once by an automatic turn. Nothing happens
               // while no runnable exists, for example with a single banner or after onPause.
               if (runnableCode != null && bannerScrollHandler != null) {
                    bannerScrollHandler.removeCallbacks(runnableCode);
                    bannerScrollHandler.postDelayed( runnableCode, MILLISECONDS_PER_PAGE );
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        mViewPager.setAdapter(new ScreenSlidePagerAdapter(activity, bannerArrayList, getFragmentManager()));
        CirclePageIndicator mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);

        // With one banner the indicator is hidden and no auto-scroll starts; with two or more the
        // indicator is shown and pages turn every interval.
        if (bannerArrayList.size() > 1) {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mViewPager);
            handleAutoScrolling(mViewPager, bannerArrayList.size());
        }
        else {
            mIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Starts periodic page turning; the first turn comes one interval after this call.
     */
    public void handleAutoScrolling(final ViewPager viewPager, final int imageCount){

        // The runnable is created only once until onPause drops it. Later calls do nothing, so it
        // keeps the pager and count from the first call.
        if (runnableCode == null) {
            runnableCode = new Runnable() {

                @Override
                public void run() {
                    int nextPage = viewPager.getCurrentItem() + 1;

                    // Wraps around: with imageCount 3 the runs show pages 1, 2, then 0, because a
                    // next index equal to the count becomes zero.
                    if (nextPage == imageCount) nextPage = 0;
                    viewPager.setCurrentItem(nextPage, true);
                    // Each run reposts itself, so turning continues until onPause removes the
                    // callback.
                    bannerScrollHandler.postDelayed(runnableCode, MILLISECONDS_PER_PAGE);
                }
            };
            bannerScrollHandler.postDelayed(runnableCode, MILLISECONDS_PER_PAGE);
        }
    }

    /**
     * Builds the static part of the screen once. It sizes the banner space, hides the list behind
     * the selector image, fills the list with the resorts of the current season and installs the
     * click handler.
     */
    private void setScreen(){

        // RecyclerView of StationsMenu
        ImageView imageViewResortSelector = (ImageView) view.findViewById(R.id.imageViewResortSelector);
        final LinearLayout containerMenu = (LinearLayout) view.findViewById(R.id.containerMenu);
        final RecyclerView stationsList = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        RelativeLayout bannerSpace = (RelativeLayout) view.findViewById(R.id.bannerSpace);
        TextView textResortSelector = (TextView) view.findViewById(R.id.textResortSelector);

        // set the banner with the proper aspect ratio (0.4) with the width of the screen
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Height is 0.4 of the screen width: a 1080 px wide screen gives a 1080 by 432 px banner
        // space, and the cast drops any fraction.
        bannerSpace.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,(int) (0.4 * screenWidth)));

        // The list starts hidden behind the selector menu; a tap on the selector image swaps the
        // two.
        stationsList.setVisibility(View.GONE);
        containerMenu.setVisibility(View.VISIBLE);

        imageViewResortSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.findViewById(R.id.containerMenu).setVisibility(View.GONE);
                view.findViewById(R.id.my_recycler_view).setVisibility(View.VISIBLE);
            }
        });

        ArrayList<StationsMenuItem> stationItems = new ArrayList<>();
        // Only the value winter, or a missing key, picks the winter list; any other value uses the
        // summer list and also changes the selector text and background image.
        if(SharedPreferencesHelper.getInstance(activity).getString("seasonMode","winter").equals("winter")){

            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.peyragudes),"Peyragudes"));
            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.piau),"Piau"));
            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.picdumidi),"Pic du Midi"));
            // Spanish and Catalan get one spelling of this name, and every other language gets the
            // other.
            String tourmalet = Utils.getLang(activity).equals("es") || Utils.getLang(activity).equals("ca") ? "Gran Tourmalet" : "Grand Tourmalet";
            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.tourmalet),tourmalet));
            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.luz),"Luz Ardiden"));
            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.cauterets),"Cauterets"));
            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.gourette),"Gourette"));
            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.lapierre),"La Pierre Saint-Martin"));

        }else{

            textResortSelector.setText(getString(R.string.NPY_LAB_RESORT_SELECTOR_SUMMER));
            ImageView fons = (ImageView) view.findViewById(R.id.fons);
            fons.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.background_npy_selector_summer));

            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.larhune),"La Rhune"));
            // The three-argument form gives a list title different from the name saved as
            // nameResort when this row is picked.
            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.cauterets),"Cauterets - Cirque du Lys","Cirque du Lys"));
            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.pontdespagne),"Cauterets - Pont d'Espagne","Pont d'Espagne"));
            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.picdumidi),"Pic du Midi"));
            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.peyragudes),"Peyragudes"));
            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.piau),"Piau"));
            String tourmalet = Utils.getLang(activity).equals("es") || Utils.getLang(activity).equals("ca") ? "Gran Tourmalet" : "Grand Tourmalet";
            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.tourmalet),tourmalet));
            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.luz),"Luz Ardiden"));
            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.gourette),"Gourette"));
            stationItems.add(new StationsMenuItem(res.getInteger(R.integer.lapierre),"La Pierre Saint-Martin"));
        }

        adapter = new StationsMenuAdapter(activity, stationItems);

        // use a linear layout manager
        stationsList.setHasFixedSize(true);
        stationsList.setLayoutManager(new LinearLayoutManager(activity));

        // set adapter
        stationsList.setAdapter(adapter);

        ItemClickSupport.addTo(stationsList).setOnItemClickListener(
            new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                    // The position indexes the same list the adapter displays.
                    StationsMenuItem station = adapter.getItemAtPosition(position);
                    // Set before loadResort, because DownloadZipTask.onPostExecute reads the
                    // global id to choose the resort name.
                    Globalvariables.setIdResort(station.getStationId());

                    //Save the Resort Launcher in the sharedPref
                    SharedPreferences.Editor editor = SharedPreferencesHelper.getInstance(context).getEditor();
                    // nameResort is the name onPostExecute posts for any id without a fixed name.
                    editor.putInt("idLauncher", station.getStationId());
                    editor.putString("nameResort", station.getTitleMainActivity());
                    editor.apply();

                    loadResort();
                }
            }
        );
    }

    // Creates the loader that reads the banners from the app data database
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Stays null for any id other than BANNER_ID; getBannerData requests no other id.
        SQLiteCursorLoader loader = null;
        // If loader id is BANNER_ID then is data from banners
        if (id == BANNER_ID) {
            // Selects the banner rows for the season reference and the current app language, with
            // both values written straight into the SQL text.
            String sql = "SELECT * FROM banners WHERE reference LIKE '" + BANNER_REFERENCE + "' AND language LIKE '" + Utils.getLang(context) + "'";
            loader = new SQLiteCursorLoader(getActivity(), skitudeAppData, sql, null);
        }

        return loader;
    }

    // Builds the banner list from the cursor and shows it
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // With zero rows nothing is rebuilt, so the banner space keeps whatever it showed before.
        if (loader.getId() == BANNER_ID && cursor.getCount() > 0) {
            ArrayList<BannerItem> bannerArrayList = new ArrayList<>();

            cursor.moveToFirst();
            do {
                String imageUrl = cursor.getString(cursor.getColumnIndex("image"));
                String imageHref = cursor.getString(cursor.getColumnIndex("url"));
                // Only the exact string 1 in show_in_app marks the banner as an in-app link; null
                // or any other value does not.
                boolean internalLink = "1".equals(cursor.getString(cursor.getColumnIndex("show_in_app")));
                bannerArrayList.add(new BannerItem(imageUrl,imageHref,internalLink));
            } while(cursor.moveToNext());

            setupBannerSpace(bannerArrayList);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Loads the Resort
     */
    private void loadResort() {
        // Without a connection only a toast appears, but the global id and preferences set by the
        // click handler remain changed.
        if (Utils.isInternetActive(getActivity())) {
            DownloadZipTask downloadTask = new DownloadZipTask();
            downloadTask.execute();
        }
        else {
            Toast.makeText(getActivity(), R.string.ERR_NO_INTERNET, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unzips the resort databases in the background while a progress dialog is shown,
     * then announces the resort change and opens the resort menu.
     */
    private class DownloadZipTask extends AsyncTask<Integer, Integer, Boolean> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog dialogCarrega;

        @Override
        protected void onPreExecute() {
            dialogCarrega  = new ProgressDialog();
            dialogCarrega.show(mainFM, "fragment_edit_name");
        }

        @Override
        protected Boolean doInBackground(Integer... items) {

            Context context = activity.getApplicationContext();
            // The two databases are unzipped one after the other, and the method always returns
            // true, so onPostExecute never receives a failure value.
            DataBaseHelperSkitudePois_Dynamic.getInstance(context).unzipDB(context);
            DataBaseHelperSkitudeRTDATA.getInstance(context).unzipDB(context);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // If the fragment is no longer active, neither the dialog dismissal nor the navigation
            // below happens.
            if (isFragmentActive) {
                if(dialogCarrega != null) {
                    // Dismissing with state loss allowed avoids an exception if the activity has
                    // already saved its state.
                    dialogCarrega.dismissAllowingStateLoss();
                }

                String nameResort = "";

                // Two resort ids get fixed short names; every other id uses the saved nameResort,
                // or an empty string if it is missing.
                if (Globalvariables.getIdResort() == 589) {
                    nameResort = "Tourmalet";

                } else if (Globalvariables.getIdResort() == 644) {
                    nameResort = "La Pierre";
                } else {
                    SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(activity);
                    nameResort = prefs.getString("nameResort", "");

                }

                // Posted to the default EventBus before the back stack is cleared and the fragment
                // replaced.
                EventBus.getDefault().post(new EventBusEvents.ResortChanged(nameResort));

                //Close others in the backstack
                clearBackStack();

                //Open the newFragment
                ResortMenuCustom fragment = new ResortMenuCustom();

                // Replaces the content of main_container with the resort menu under the tag
                // fragmentResortMenu, without adding it to the back stack.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.main_container, fragment,"fragmentResortMenu");
                transaction.commit();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
