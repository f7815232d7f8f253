/*
 * A fragment that shows a tab strip above a pager, with one tab per category key and the pager
 * adapter given the same key list and report filter. The key list comes from the "filter" argument
 * when it is non-empty. Otherwise it comes from the real-time database for the "reportFilter"
 * argument, or for an empty filter when there are no arguments. The view tree is built on the
 * first onCreateView and kept in a field, so later calls return it without reading the arguments
 * again. The strip colours follow the "seasonMode" preference, and the action bar's elevation is
 * set to 0 on attach and back to 4 on detach.
 */
package com.syrivan.skitudelibrary.POIs;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeRTDATA;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperStrings;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.SkitudeFragment;
import com.facebook.FacebookSdk;

import java.util.ArrayList;

public class Instalations extends SkitudeFragment{


    /**
     * Report filter passed both to the database tab lookup and to the pager adapter; it stays
     * empty when the fragment has no arguments.
     */
    private String report_type = "";
    /**
     * Category keys in tab order; setTextTabs adds one tab per key, so index i here is tab i and
     * pager page i.
     */
    ArrayList<String> instalationsTabs;
    /**
     * Cached root view; non-null means the tabs and pager are already wired, and onCreateView
     * returns it as is.
     */
    private View view;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Elevation is only touched on Lollipop and above; 0 removes the action bar shadow while
        // this fragment is attached.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(((AppCompatActivity) activity).getSupportActionBar() != null){
                ((AppCompatActivity) activity).getSupportActionBar().setElevation(0);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Puts back elevation 4 after onAttach set it to 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(((AppCompatActivity) activity).getSupportActionBar() != null){
                ((AppCompatActivity) activity).getSupportActionBar().setElevation(4);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        Log.i("Lifecycle", "onCreateView: ");

        // Everything below runs once per fragment instance; a second onCreateView reuses the
        // cached tree with its tabs and adapter.
        if(view==null) {


                Log.i("Lifecycle", "onCreateView view==null ");
            view = inflater.inflate(R.layout.fragment_multi_tabs, container, false);

            instalationsTabs = new ArrayList<>();
            // Obte tab de la info demanada
            Bundle arguments = getArguments();
            // With arguments, "title" sets the screen title, "filter" may give an explicit key
            // list, and "reportFilter" picks which keys the database returns when that list is
            // null or empty.
            if (arguments != null) {
                String title = getArguments().getString("title", "");

                getActivity().setTitle(title);
                ArrayList<String> filterTabs = (ArrayList<String>)getArguments().getSerializable("filter");
                report_type = arguments.getString("reportFilter", "");

                if(filterTabs!=null && filterTabs.size()>0){
                    instalationsTabs = filterTabs;
                }else {
                    // An empty "filter" list is treated like a missing one, so the tabs come from
                    // the database.
                    instalationsTabs = DataBaseHelperSkitudeRTDATA.getInstance(context).getInstalationsTabs(report_type);
                }
            } else {
                // No arguments: the database keys for an empty filter are used and the title falls
                // back to the slopes label.
                instalationsTabs = DataBaseHelperSkitudeRTDATA.getInstance(context).getInstalationsTabs("");
                getActivity().setTitle(R.string.LAB_SLOPES);
            }


            TabLayout tablayout = (TabLayout)view.findViewById(R.id.tab_layout);

            // get winter or summer season
            SharedPreferencesHelper spref = SharedPreferencesHelper.getInstance(FacebookSdk.getApplicationContext());
            // A missing preference counts as "winter"; any value other than "summer" gets the
            // winter colours.
            String seasonMode = spref.getString("seasonMode", "winter");

            if (seasonMode.equals("summer")) {
                tablayout.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_color_summer));
            }else{
                tablayout.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_color));
            }

            // A null key list adds no tabs, so the loop below does nothing and the adapter gets a
            // count of 0.
            if(instalationsTabs!=null){
                for (String tab : instalationsTabs) {
                    setTextTabs(tablayout, tab);
                }
            }

                tablayout.setTabGravity(TabLayout.GRAVITY_FILL);

            // Each tab gets its own inflated TextView as custom view so that its font and text
            // colour can be set.
            for (int i = 0; i < tablayout.getTabCount(); i++) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.text_tabs_timeline, null);
                SharedPreferencesHelper sprefs = SharedPreferencesHelper.getInstance(FacebookSdk.getApplicationContext());
                String tabSeasonMode = sprefs.getString("seasonMode", "winter");

                if (tabSeasonMode.equals("summer")) {
                    // Masking with 0xFFFFFF drops the alpha byte, so only the RGB part is
                    // compared; for example 0xFFFFFFFF & 0xFFFFFF gives "ffffff", and a white
                    // strip then gets black text instead of the accent colour.
                    String tabBackColor = Integer.toHexString(ContextCompat.getColor(context, R.color.primary_color_summer) & 0xFFFFFF);
                    if(tabBackColor.equals("ffffff")){
                        tv.setTextColor(ContextCompat.getColor(context,R.color.black));
                    }else{
                        tv.setTextColor(ContextCompat.getColor(context, R.color.secondary_accent_color_summer));
                    }
                    tablayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.secondary_accent_color_summer));
                }else{
                    String tabBackColor = Integer.toHexString(ContextCompat.getColor(context,R.color.primary_color) & 0xFFFFFF);
                    if(tabBackColor.equals("ffffff")){
                        tv.setTextColor(ContextCompat.getColor(context,R.color.black));
                    }else{
                        tv.setTextColor(ContextCompat.getColor(context,R.color.secondary_accent_color));
                    }
                    tablayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.secondary_accent_color));
                }
                tv.setTypeface(Typeface.createFromAsset(res.getAssets(), "fonts/OpenSans-Semibold.ttf"));
                // getTabAt(i) is not null here because i stays below getTabCount().
                tablayout.getTabAt(i).setCustomView(tv);
            }
            final ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
            final InstalationsPagerAdapter adapter = new InstalationsPagerAdapter
                    (getChildFragmentManager(), tablayout.getTabCount(), instalationsTabs, report_type);
            viewPager.setAdapter(adapter);
            // The page listener moves the selected tab when the user swipes, and the tab listener
            // below moves the pager when a tab is tapped, keeping both in step.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
            tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        return view;



    }


    /**
     * Adds exactly one tab for the key: "slope", "lift", "bikepark", "link" and "activity" use
     * their custom label resource when it is non-empty and the default label otherwise, while any
     * other key is looked up by name in the strings database. For example, "lift" with an empty
     * custom lifts label gets the LAB_LIFTS text.
     */
    private void setTextTabs(TabLayout tablayout, String tab) {
        if(tab.equals("slope")){
            String tabTxt = getString(R.string.LAB_SLOPES_CUSTOM);
            if (tabTxt != null && !tabTxt.isEmpty()) {
                tablayout.addTab(tablayout.newTab().setText(tabTxt));
            } else {
                tablayout.addTab(tablayout.newTab().setText(getString(R.string.LAB_SLOPES)));
            }

        } else if(tab.equals("lift")){
            String tabTxt = getString(R.string.LAB_LIFTS_CUSTOM);
            if (tabTxt != null && !tabTxt.isEmpty()) {
                tablayout.addTab(tablayout.newTab().setText(tabTxt));
            } else {
                tablayout.addTab(tablayout.newTab().setText(getString(R.string.LAB_LIFTS)));
            }

        } else if(tab.equals("bikepark")){
            String tabTxt = getString(R.string.LAB_BIKEPARK_CUSTOM);
            if (tabTxt != null && !tabTxt.isEmpty()) {
                tablayout.addTab(tablayout.newTab().setText(tabTxt));
            } else {
                tablayout.addTab(tablayout.newTab().setText(getString(R.string.LAB_BIKEPARK)));
            }
        } else if(tab.equals("link")){
            String tabTxt = getString(R.string.LAB_LINKS_CUSTOM);
            if (tabTxt != null && !tabTxt.isEmpty()) {
                tablayout.addTab(tablayout.newTab().setText(tabTxt));
            } else {
                tablayout.addTab(tablayout.newTab().setText(getString(R.string.LAB_LINKS)));
            }
        } else if(tab.equals("activity")){
            String tabTxt = getString(R.string.LAB_ACTIVITIES_CUSTOM);
            if (tabTxt != null && !tabTxt.isEmpty()) {
                tablayout.addTab(tablayout.newTab().setText(tabTxt));
            } else {
                tablayout.addTab(tablayout.newTab().setText(getString(R.string.LAB_ACTIVITIES)));
            }

        } else{
            // Unknown keys show whatever text the strings database returns for that key name.
            String name = DataBaseHelperStrings.getInstance(context).getString(context,tab);
            tablayout.addTab(tablayout.newTab().setText(name));
        }
    }
}
