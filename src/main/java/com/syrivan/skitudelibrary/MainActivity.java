/*
 * Main screen. onCreate colors the toolbar and the five-tab bottom bar by season and registers on
 * the default EventBus, which onDestroy undoes. When online, it refreshes the strings database on
 * a background thread. It then fills main_container with either a deep-link web page or the first
 * screen. The resort tab shows the selector until Globalvariables has a resort id, then the resort
 * menu, and ResortChanged events rename that tab. refreshActionBar switches between the logo bar
 * for position 0 and a title bar with an up button. The other open methods replace
 * main_container's content.
 */
package com.syrivan.skitudelibrary;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.syrivan.skitudelibrary.Challenges.Challenges;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperStrings;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.Menu.OnResortMenuOpenedListener;
import com.syrivan.skitudelibrary.Statistics.StatisticsTabs;
import com.syrivan.skitudelibrary.Utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: a toolbar, the fragment container main_container and a bottom bar with five
 * tabs (0 resort, 1 shop, 2 actions, 3 challenges, 4 profile).
 */
public class MainActivity extends SkitudeActivity implements OnResortMenuOpenedListener {

    protected ActionBar actionBar;
    protected Toolbar mToolbar;
    protected View appMenuView;
    protected ImageView resortLogo;
    protected TextView resortNameTitle;
    protected ImageButton selectResortButton;
    /**
     * A color resource id, not a color value. onCreate resolves it with ContextCompat.getColor
     * when the season is not summer.
     */
    protected int primary_color = R.color.primary_color;
    /**
     * Used by onResortChanged, OnOpenResortMenu and onSupportNavigateUp. The tab listener and the
     * refreshActionBar calls use the literal 0, so changing this field alone does not move the
     * logo bar.
     */
    protected int positionOfResortTab = 0;
    protected AHBottomNavigation bottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Any stored value other than "summer", or none at all (default "winter"), selects the
        // winter color.
        boolean summer = SharedPreferencesHelper.getInstance(this).getString("seasonMode", "winter").equals("summer");
        int color = ContextCompat.getColor(this, summer ? R.color.primary_color_summer : primary_color);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(color);
        // Must come before getSupportActionBar, which returns the bar set here.
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();
        appMenuView = findViewById(R.id.app_menu_view);
        resortLogo = (ImageView) findViewById(R.id.resort_logo);
        resortNameTitle = (TextView) findViewById(R.id.resort_name_title);
        selectResortButton = (ImageButton) findViewById(R.id.select_resort_button);

        bottomBar = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        // The order of these addItem calls fixes the tab positions 0 to 4 that the listener and
        // openActionsMenu rely on.
        bottomBar.addItem(new AHBottomNavigationItem(res.getString(R.string.LAB_TITLE_RESORT), android.R.drawable.ic_menu_mapmode));
        bottomBar.addItem(new AHBottomNavigationItem(res.getString(R.string.LAB_SHOP), android.R.drawable.ic_menu_agenda));
        bottomBar.addItem(new AHBottomNavigationItem(res.getString(R.string.shell_tab_actions), android.R.drawable.ic_menu_more));
        bottomBar.addItem(new AHBottomNavigationItem(res.getString(R.string.LAB_CHALLENGES), android.R.drawable.ic_menu_compass));
        bottomBar.addItem(new AHBottomNavigationItem(res.getString(R.string.shell_tab_profile), android.R.drawable.ic_menu_myplaces));
        bottomBar.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomBar.setDefaultBackgroundColor(color);
        bottomBar.setAccentColor(ContextCompat.getColor(this, android.R.color.white));
        bottomBar.setInactiveColor(ContextCompat.getColor(this, android.R.color.darker_gray));
        bottomBar.setOnTabSelectedListener(getTabSelectedListener());

        configureResortSelector();
        // Registered after bottomBar is assigned, because onResortChanged uses it.
        EventBus.getDefault().register(this);

        // The strings database is brought up to date in the background
        if (Utils.isInternetActive(this)) {
            // unzipDB runs off the main thread and gets the application context, so the thread
            // does not hold this activity. Offline, the step is skipped.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DataBaseHelperStrings.getInstance(getApplicationContext()).unzipDB();
                }
            }).start();
        }

        // An empty url extra counts as no link. A real link is shown instead of the first screen,
        // under tag fragmentDeepLink.
        String url = getIntent().getStringExtra("url");
        if (url != null && !url.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("title", res.getString(R.string.app_name));
            bundle.putString("url", url);
            bundle.putString("screenName", "External - Deep link");
            WebviewGeneral wv = new WebviewGeneral();
            wv.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.main_container, wv, "fragmentDeepLink").commit();
        } else {
            goToFirstScreen();
        }
        // Runs in both branches, so the deep-link page also gets the logo bar.
        refreshActionBar(0);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The bottom bar's listener; the app's main activity gives its own. */
    protected AHBottomNavigation.OnTabSelectedListener getTabSelectedListener() {
        return new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Reselecting tab 0 (wasSelected true) leaves the fragment alone. Returning true
                // keeps the tab selected.
                if (position == 0 && !wasSelected) goToFirstScreen();
                refreshActionBar(position);
                return true;
            }
        };
    }

    /** The resort tab takes the name of the chosen resort. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResortChanged(EventBusEvents.ResortChanged event) {
        bottomBar.getItem(positionOfResortTab).setTitle(event.nameResort);
        // Needed so the new title is drawn.
        bottomBar.refresh();
    }

    @Override
    public void OnOpenResortMenu() {
        // the resort tab becomes the current one, without running the tab listener
        bottomBar.setCurrentItem(positionOfResortTab, false);
        // The fragment is not replaced here; only the bar switches to the logo layout.
        refreshActionBar(0);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes back to the resort tab
        bottomBar.setCurrentItem(positionOfResortTab);
        return true;
    }

    public void refreshActionBar(int position) {
        // Every call shows the toolbar first, whatever the position.
        mToolbar.setVisibility(View.VISIBLE);
        if (position == 0) {
            setLogoActionBar();
        } else {
            setNormalActionBar();
        }
    }

    public void configureResortSelector() {
        // The resort selector button is always hidden here.
        selectResortButton.setVisibility(View.GONE);
    }

    /** Tab 0: the app logo in the middle of the bar, no title, no up button. */
    public void setLogoActionBar() {
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        appMenuView.setVisibility(View.VISIBLE);
        resortLogo.setVisibility(View.VISIBLE);
        resortNameTitle.setVisibility(View.GONE);
    }

    /** Other tabs: the screen's title and an up button. */
    public void setNormalActionBar() {
        appMenuView.setVisibility(View.GONE);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void clearBackStack() {
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The pop itself runs
            // later, asynchronously.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /** The resort selector while no resort is chosen, else the resort's menu. */
    public void goToFirstScreen() {
        String name;
        String tag;
        if (Globalvariables.getIdResort() == 0) {
            name = res.getString(R.string.resort_selector);
            // The tag is built from the class name, so name "a.B" gives tag "fragmenta.B".
            tag = "fragment" + name;
        } else {
            name = res.getString(R.string.resort_menu_fragment);
            tag = "fragmentResortMenu";
        }
        FragmentManager fm = getFragmentManager();
        // Reuses a fragment already tagged this way instead of building a new one.
        // Fragment.instantiate needs the string resources to hold full class names.
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, name);
        }
        fm.beginTransaction().replace(R.id.main_container, fragment, tag).commit();
    }

    /** A dialog of actions: SOS opens the SOS screen. */
    public void openActionsMenu() {
        String[] actions = {res.getString(R.string.LAB_TITLE_SOS)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.shell_tab_actions)
                .setItems(actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // SOS is the only item, at index 0.
                        if (which == 0) {
                            clearBackStack();
                            Fragment sos = Fragment.instantiate(MainActivity.this, res.getString(R.string.sos_fragment));
                            getFragmentManager().beginTransaction().replace(R.id.main_container, sos, "fragmentSos").commit();
                            // the actions tab becomes the current one: another tab leaves SOS, this one reopens the menu
                            bottomBar.setCurrentItem(2, false);
                            refreshActionBar(2);
                        }
                    }
                })
                .show();
    }

    /** The challenges of the current resort for the stored user. */
    public void openChallenges(FragmentTransaction fragmentTransaction) {
        Bundle bundle = new Bundle();
        bundle.putString("title", res.getString(R.string.LAB_CHALLENGES));
        // Gets "" when no username is stored. With no resort chosen, the idResort argument is "0".
        bundle.putString("userName", SharedPreferencesHelper.getInstance(this).getString("username", ""));
        bundle.putString("idResort", String.valueOf(Globalvariables.getIdResort()));
        bundle.putString("screenName", "Gamification - Challenge List");
        Challenges challenges = new Challenges();
        challenges.setArguments(bundle);
        fragmentTransaction.replace(R.id.main_container, challenges, "fragmentChallenges");
        fragmentTransaction.commit();
    }

    /** The statistics of the stored user, or a login-required message without one. */
    public void openProfile(FragmentTransaction fragmentTransaction) {
        String username = SharedPreferencesHelper.getInstance(this).getString("username", "");
        // Without a user, only a toast is shown, and the caller's transaction is left uncommitted.
        if (username.isEmpty()) {
            Toast.makeText(getApplicationContext(), res.getString(R.string.SN_alrt_loginReqTitle), Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        StatisticsTabs statistics = new StatisticsTabs();
        statistics.setArguments(bundle);
        fragmentTransaction.replace(R.id.main_container, statistics, "fragmentProfile");
        fragmentTransaction.commit();
    }
}
