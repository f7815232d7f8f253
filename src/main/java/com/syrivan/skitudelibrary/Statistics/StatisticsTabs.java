/*
 * Hosts two statistics tabs above a ViewPager whose pages come from StatisticsPagerAdapter, built
 * with the username taken from the fragment arguments. The layout, tabs and pager are built once
 * and cached in view, so later onCreateView calls return the same hierarchy. Tab background, text
 * and indicator colors follow the stored seasonMode preference. Tab selection and page swipes are
 * kept in step in both directions.
 */
package com.syrivan.skitudelibrary.Statistics;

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

import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.SkitudeFragment;
import com.syrivan.skitudelibrary.Utils.UnitConverter;
import com.facebook.FacebookSdk;

public class StatisticsTabs extends SkitudeFragment {

    /**
     * Cached root view; a non-null value means the tabs and pager are already set up.
     */
    private View view;
    String username;
    String idTrack;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The action bar elevation is 0 while this fragment is attached, and onDetach sets it back
        // to 4dp. Both changes apply only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(((AppCompatActivity)activity).getSupportActionBar()!= null)
                ((AppCompatActivity)activity).getSupportActionBar().setElevation(0);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(((AppCompatActivity)activity).getSupportActionBar()!= null)
                ((AppCompatActivity)activity).getSupportActionBar().setElevation(UnitConverter.dpToPx(4, activity.getResources()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // username stays null when there are no arguments or no "username" key, and it is handed
        // on unchanged to the pager adapter.
        Bundle bundle = this.getArguments();
        if(bundle != null)
        {
            username = bundle.getString("username");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        sendScreenNameToAnalytics("Skitude Profile - Statistics");
        // The analytics screen name is sent on every call, even when the cached view is reused.
        Log.i("Lifecycle", "onCreateView: ");
        // Building only when view is null keeps tabs from being added a second time to the reused
        // layout.
        if(view==null) {
            Log.i("Lifecycle", "onCreateView view==null ");
            view = inflater.inflate(R.layout.fragment_multi_tabs, container, false);

            TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
            // Any seasonMode other than "summer", including the default "winter", uses the winter
            // colors.
            if(SharedPreferencesHelper.getInstance(FacebookSdk.getApplicationContext()).getString("seasonMode", "winter").equals("summer")) {
                tabLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_color_summer));
            }else
                tabLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_color));

            // Tab order has to match the pager's page order, since tab selection maps tab position
            // straight to page index.
            tabLayout.addTab(tabLayout.newTab().setText(res.getString(R.string.legal_name)));
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.LAB_STATISTICS_SKITUDE)));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);



            //set Typeface for tab text
            for(int i=0; i < tabLayout.getTabCount(); i++) {
                // Each tab gets its own inflated TextView as its custom view so its font and color
                // can be set.
                TextView tabTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.text_tabs_timeline, null);

                if(SharedPreferencesHelper.getInstance(FacebookSdk.getApplicationContext()).getString("seasonMode", "winter").equals("summer")) {
                    // Masking with 0x00ffffff drops the alpha so only RGB is compared: opaque
                    // white 0xffffffff becomes "ffffff" and gets black text, while any other color
                    // gets the accent color.
                    String tabBackColor = Integer.toHexString(ContextCompat.getColor(context, R.color.primary_color_summer) & 0x00ffffff);
                    if(tabBackColor.equals("ffffff")) {// white tab background
                        tabTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }else {
                        tabTextView.setTextColor(ContextCompat.getColor(context, R.color.secondary_accent_color_summer));
                    }
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.secondary_accent_color_summer));

                } else {
                    String tabBackColor = Integer.toHexString(ContextCompat.getColor(context, R.color.primary_color) & 0x00ffffff);
                    if(tabBackColor.equals("ffffff")) {// white tab background
                        tabTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }else
                        tabTextView.setTextColor(ContextCompat.getColor(context, R.color.secondary_accent_color));
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.secondary_accent_color));
                }
                Typeface custom_font = Typeface.createFromAsset(res.getAssets(), "fonts/OpenSans-Semibold.ttf");
                tabTextView.setTypeface(custom_font);
                tabLayout.getTabAt(i).setCustomView(tabTextView);
            }

            final ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
            // The child fragment manager is used because the pages are fragments nested inside
            // this one.
            StatisticsPagerAdapter adapter = new StatisticsPagerAdapter(getChildFragmentManager(), username);
            viewPager.setAdapter(adapter);
            // Swipes update the selected tab; the listener set below handles the reverse
            // direction.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Selecting a tab switches to the page at the same index; reselecting the
                    // current tab does nothing.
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

}
