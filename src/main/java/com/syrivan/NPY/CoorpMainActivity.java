/*
 * Adapts the shared main activity to this app: bottom navigation tab handling, an action bar that
 * shows a title or a logo depending on the chosen resort, and a resort selector button for
 * multi-station builds. The tab listener and the selector click both end in refreshActionBar,
 * which reads the global resort id and the stored "nameResort" value. The shop tab and the
 * selector colour both depend on the stored "seasonMode", which defaults to winter when unset.
 */
package com.syrivan.NPY;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.syrivan.skitudelibrary.Challenges.Challenges;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.MainActivity;
import com.syrivan.skitudelibrary.Utils.UnitConverter;
import com.syrivan.skitudelibrary.Utils.Utils;
import com.syrivan.skitudelibrary.WebviewGeneral;

public class CoorpMainActivity extends MainActivity {

    /**
     * The boolean the listener returns tells the bottom bar whether to treat the tap as a handled
     * selection; the actions tab returns false, so the previous tab stays selected.
     */
    @Override
    protected AHBottomNavigation.OnTabSelectedListener getTabSelectedListener() {
        return new AHBottomNavigation.OnTabSelectedListener() {
            @Override public boolean onTabSelected(int position, boolean wasSelected) {
                // A new tab clears the back stack first, so the fragment placed in the main
                // container starts a fresh history.
                if (!wasSelected) {
                    clearBackStack();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    // The shop tab opens only if it is enabled for the current season; the other tabs always do
                    SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(getApplicationContext());
                    String seasonActive = helper.getString("seasonMode", "winter");

                    // Tabs other than position 1 always pass; the shop passes only when the flag
                    // for the current season parses as true. Example: hasShopTabWinter "true",
                    // hasShopTabSummer "false" and season "summer" means tapping the shop changes
                    // no fragment, yet refreshActionBar still runs and true is returned.
                    if (position != 1 || (Boolean.parseBoolean(res.getString(R.string.hasShopTabWinter)) && seasonActive.equals("winter")) || (Boolean.parseBoolean(res.getString(R.string.hasShopTabSummer)) && seasonActive.equals("summer"))) {
                        switch (position) {
                            case 0:
                                goToFirstScreen();
                                break;
                            case 1:

                                // Without a connection a toast is shown and the current fragment
                                // stays in place.
                                if (Utils.isInternetActive(getApplicationContext())) {

                                    String shopUrl = "https://www.skitude.com/" + Utils.getLang(getApplicationContext()) + "/default/webview/npyshop/id_resort?timeofyear=" + SharedPreferencesHelper.getInstance(getApplicationContext()).getString("seasonMode", "winter");

                                    // A resort id of 0 means none is chosen, so the id is left
                                    // out. With id 12 and a winter season, the path ends in
                                    // ".../id_resort/12?timeofyear=winter".
                                    if (Globalvariables.getIdResort() != 0) {
                                        shopUrl = "https://www.skitude.com/" + Utils.getLang(getApplicationContext()) + "/default/webview/npyshop/id_resort/" + Globalvariables.getIdResort() + "?timeofyear=" + SharedPreferencesHelper.getInstance(getApplicationContext()).getString("seasonMode", "winter");
                                    }

                                    // Open webView with the store
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", getString(R.string.LAB_SHOP));
                                    bundle.putString("url", shopUrl);
                                    bundle.putString("screenName", "External - Resort Shop");

                                    WebviewGeneral wv = new WebviewGeneral();
                                    wv.setArguments(bundle);
                                    // replace() swaps out whatever occupies the main container, so
                                    // only one tab fragment is shown at a time.
                                    fragmentTransaction.replace(R.id.main_container, wv, "fragmentStore");
                                    fragmentTransaction.commit();

                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.GUA_INTERNET_REQUIRED), Toast.LENGTH_SHORT).show();
                                }

                                break;
                            case 2:
                                // Returning false here also skips refreshActionBar, so the action
                                // bar keeps the state of the tab that stays selected.
                                openActionsMenu();

                                return false;
                            case 3:

                                // The app_type string decides whether the base class's
                                // openChallenges is used or a Challenges fragment is built here
                                // with resort arguments.
                                if (getString(R.string.app_type).equals("Skitude")) {
                                    openChallenges(fragmentTransaction);
                                } else {
                                    // Open the fragment with the challenges
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", getString(R.string.LAB_CHALLENGES));
                                    bundle.putString("userName", "");
                                    bundle.putString("idResort", String.valueOf(Globalvariables.getIdResort()));

                                    if (Boolean.parseBoolean(res.getString(R.string.isMultiStation))) {
                                        // The text form of the resort list is split on commas, so
                                        // a text of "3,7" yields the array {"3","7"}.
                                        String idResorts = String.valueOf(Globalvariables.getIdResortsArray());
                                        bundle.putStringArray("idResortsArray", idResorts.split(","));
                                    }

                                    bundle.putString("screenName", "Gamification - Challenge List");

                                    Challenges challenges = new Challenges();
                                    challenges.setArguments(bundle);
                                    fragmentTransaction.replace(R.id.main_container, challenges, "fragmentChallenges");
                                    fragmentTransaction.commit();

                                }


                                break;
                            case 4:
                                openProfile(fragmentTransaction);
                                break;
                            // Positions outside 0–4 replace no fragment but still reach the action
                            // bar refresh below.
                            default:
                                break;
                        }
                    }

                    // Refresh the action bar icons depending on the tab opened
                    refreshActionBar(position);
                    // Reached for every new selection except the actions tab, including when the
                    // shop was skipped or offline.
                    return true;
                } else {

                    // Reselecting the actions tab opens the actions menu again
                    if (position == 2) {
                        // Reselecting the actions tab reopens the menu; reselecting any other tab
                        // does nothing.
                        openActionsMenu();
                    }

                }
                // A reselection always returns false.
                return false;
            }
        };
    }

    //Coloca un título en la actionbar
    public void setMiddleTitleActionBar(String title) {
        // The built-in title is hidden and the centred resort name view shows the text in place of
        // the resort logo.
        actionBar.setDisplayShowTitleEnabled(false);
        appMenuView.setVisibility(View.VISIBLE);

        resortLogo.setVisibility(View.GONE);
        resortNameTitle.setVisibility(View.VISIBLE);
        resortNameTitle.setText(title);
    }

    //Refresca la action bar con los iconos principales si estamos en el tab 0 o con el boton de ir hacia atras si estamos en otro tab
    @Override
    public void refreshActionBar(int position) {

        mToolbar.setVisibility(View.VISIBLE);
        // Only the first tab gets zero insets and a resort-dependent title; every other tab gets
        // the plain bar with a back button.
        if (position == 0) {
            mToolbar.setContentInsetsAbsolute(0, 0);

            // With no resort chosen, the title is the localized resorts label followed by " N'PY".
            if (Globalvariables.getIdResort() == 0)
                setMiddleTitleActionBar(getString(R.string.LAB_RESORTS) + " N'PY");
            else {
                // Multi-station builds show the stored resort name as text; single-resort builds
                // show the logo.
                if (Globalvariables.getIdResort() != 0 && (Boolean.parseBoolean(getString(R.string.isMultiStation)))) {
                    setMiddleTitleActionBar(SharedPreferencesHelper.getInstance(getApplicationContext()).getString("nameResort", ""));
                } else {
                    setLogoActionBar();
                }
            }
        } else {
            // The 16 dp left inset is converted to pixels for the current screen before it is
            // applied.
            mToolbar.setContentInsetsAbsolute(UnitConverter.dpToPx(16, res), 0);
            setNormalActionBar();

        }
    }

    //Configura el icono de selector de estaciones
    @Override
    public void configureResortSelector() {
        // Single-station builds leave the selector button untouched.
        if (Boolean.parseBoolean(getString(R.string.isMultiStation))) {

            selectResortButton.setImageResource(R.drawable.ic_resort_selector);

            SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(this);
            String seasonMode = helper.getString("seasonMode", "winter");

            // Any season value other than "summer" falls back to the default primary colour.
            if (seasonMode.equals("summer")) {
                selectResortButton.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_color_summer));
            } else {
                selectResortButton.setBackgroundColor(ContextCompat.getColor(this, primary_color));
            }

            selectResortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking clears the selected resort, so the refreshActionBar(0) call below
                    // shows the generic resorts title.
                    Globalvariables.setResortName("");
                    Globalvariables.setIdResort(0);
                    FragmentManager fragmentManagerResorts = getFragmentManager();
                    FragmentTransaction fragmentTransactionResorts = fragmentManagerResorts.beginTransaction();
                    String resortFragment = res.getString(R.string.resort_selector);
                    // The selector fragment's class name comes from a string resource; the
                    // "fragment" + name tag lets an existing instance be reused instead of
                    // rebuilt.
                    Fragment fragment = getFragmentManager().findFragmentByTag("fragment" + resortFragment);

                    if (fragment == null) {
                        // fragment not in back stack, create it.
                        fragment = Fragment.instantiate(getApplicationContext(), resortFragment);
                    }

                    // Replace the fragment
                    fragmentTransactionResorts.replace(R.id.main_container, fragment, "fragment" + resortFragment);
                    fragmentTransactionResorts.commit();

                    // Refresh the actionbar
                    refreshActionBar(0);

                    // The resort tab's title is reset to the generic label, and refresh() redraws
                    // the bar so the new title appears.
                    AHBottomNavigationItem itemResort = bottomBar.getItem(positionOfResortTab);
                    itemResort.setTitle(res.getString(R.string.LAB_TITLE_RESORT));

                    bottomBar.refresh();

                }
            });
        }
    }
}
