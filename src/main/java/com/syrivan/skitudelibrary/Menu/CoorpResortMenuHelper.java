/*
 * Turns a menu entry's id into a screen. openSection switches on the id: most ids open a
 * WebviewGeneral through openWebview, either with a per-resort address built by siteUrl or with a
 * full address held in Globalvariables; some open a Page by app-data reference through openPage; a
 * few build a map, timeline or lift-list fragment; and openHowToGetSection starts another app
 * instead. Every fragment route ends in replace, which commits one transaction. The resort id and
 * the seasonMode preference are read again on each call, so the addresses follow whatever is
 * current at the time of the tap.
 */
package com.syrivan.skitudelibrary.Menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.Maps.ResortMap;
import com.syrivan.skitudelibrary.POIs.Instalations;
import com.syrivan.skitudelibrary.POIs.ResortInstalations;
import com.syrivan.skitudelibrary.Page.Page;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.Timeline.Timeline;
import com.syrivan.skitudelibrary.Utils.Utils;
import com.syrivan.skitudelibrary.WebviewGeneral;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Opens the section of a resort menu entry, by its id, in main_container (on the back stack).
 * The open...Section methods are the library's plain versions; an app overrides them.
 */
public class CoorpResortMenuHelper {

    /**
     * Used by openMeteoSection, which takes no context argument; the other methods use the context
     * passed in with each call.
     */
    protected Context context;
    protected FragmentManager mainFM;
    protected Activity activity;
    /**
     * Taken from the construction context; gives the fixed titles of the ski pass and description
     * screens.
     */
    protected Resources res;

    public CoorpResortMenuHelper(Context context, FragmentManager mainFM, Activity activity) {
        this.context = context;
        this.mainFM = mainFM;
        this.activity = activity;
        this.res = context.getResources();
    }

    /**
     * A dialog listing the submenu's titles; the chosen one opens its section.
     */
    public void openSubmenu(CoorpResortMenuItem item, final FragmentManager fragmentManager, final Context context) {
        // Titles are filled in submenu order, so the dialog's index matches an entry of the same
        // list; an empty submenu gives a dialog with only its title.
        final ArrayList<CoorpResortMenuItem> submenu = item.getSubmenuItems();
        String[] titles = new String[submenu.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = submenu.get(i).getTitle();
        }
        new AlertDialog.Builder(context).setTitle(item.getTitle()).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped title's index, valid in submenu because both arrays share
                // their order.
                openSection(submenu.get(which), fragmentManager, context);
            }
        }).show();
    }

    public void openSection(CoorpResortMenuItem item, FragmentManager fragmentManager, Context context) {
        // Read once per call and appended to the page references; siteUrl reads the resort id
        // again for itself.
        int idResort = Globalvariables.getIdResort();
        // Some ids share a route: 7 and 48, 9 and 67, 19 and 60, 73 and 79; the last string
        // argument of each openWebview call is the screen name passed on to WebviewGeneral.
        switch (item.getId()) {
            case 1: openForfaitsSection("External - Forfets", fragmentManager, context); break;
            // Takes its arguments in a different order from the other section methods: fragment
            // manager first, then the entry.
            case 2: openResortConditionsSectionMenu(fragmentManager, item, context); break;
            case 3: openInstalationsSection(item, fragmentManager, context, "Real Time - Slopes and Lifts"); break;
            case 4: openMeteoSection(item, fragmentManager); break;
            case 5: openWebview(fragmentManager, item.getTitle(), siteUrl("webcams", context), "Real Time - Webcams"); break;
            case 6: openSocialNetworksSection(item, fragmentManager, context); break;
            case 7:
            case 48: openEventsSection(item, fragmentManager, context); break;
            case 8: openWebview(fragmentManager, item.getTitle(), siteUrl("paper-map", context), "Content - Paper Map"); break;
            case 9:
            case 67: {
                // No reference: the map of the whole resort.
                Bundle args = new Bundle();
                args.putString("title", item.getTitle());
                ResortMap map = new ResortMap();
                map.setArguments(args);
                replace(fragmentManager, map, "fragmentPois");
                break;
            }
            case 15: replace(fragmentManager, new Timeline(), "fragmentTimeline"); break; // without a username: the resort's
            case 16: openWebview(fragmentManager, item.getTitle(), siteUrl("leaderboards", context), "Content - Leaderboards"); break;
            // Ids 1, 17, 44 and 74 use a complete address stored in Globalvariables, so their
            // language, season and time zone do not come from siteUrl.
            case 17: openWebview(fragmentManager, item.getTitle(), Globalvariables.getMapa3DUrl(), "Content - 3D Map"); break;
            case 18: openHowToGetSection(context); break;
            case 19:
            case 60: openWebview(fragmentManager, item.getTitle(), siteUrl("videos", context), "Content - Videos"); break;
            case 35: openDescriptionSection(fragmentManager, context); break;
            case 44: openWebview(fragmentManager, item.getTitle(), Globalvariables.getBookingLinkSummer(), "External - Summer Pass"); break;
            case 66: openBikeParkInfoSection(item, fragmentManager, context); break;
            case 69: openBikeParkSection(item, fragmentManager, context); break;
            // A fixed reference with no resort id; the page cases below append it, e.g. resort 12
            // gives "npy-espace-trail-12".
            case 71: openPage(fragmentManager, item.getTitle(), "npy-tour-France-2017-703"); break;
            case 72: openPage(fragmentManager, item.getTitle(), "npy-espace-trail-" + idResort); break;
            case 73:
            case 79: openPage(fragmentManager, item.getTitle(), "npy-infos-pratiques-" + idResort); break;
            case 74: openWebview(fragmentManager, item.getTitle(), Globalvariables.getShopUrlSummer(), "External - Multisite Pass"); break;
            case 75: openPage(fragmentManager, item.getTitle(), "npy-activites-" + idResort); break;
            case 76: {
                Bundle args = new Bundle();
                args.putString("title", item.getTitle());
                args.putString("type", "bikepark");
                // Unlike id 3, which opens Instalations with a slope and lift filter, this opens a
                // single ResortInstalations list of type "bikepark"; both use the tag
                // fragmentResortInstalations.
                ResortInstalations ri = new ResortInstalations();
                ri.setArguments(args);
                replace(fragmentManager, ri, "fragmentResortInstalations");
                break;
            }
            case 78: openPage(fragmentManager, item.getTitle(), "npy-horaires-tarifs-remontes-" + idResort); break;
            default:
                // 0 (banner row) and the app's own rows have nothing to open here.
                break;
        }
    }

    public void openEventsSection(CoorpResortMenuItem coorpResortMenuItem, FragmentManager fragmentManager, Context context) {
        openWebview(fragmentManager, coorpResortMenuItem.getTitle(), siteUrl("events", context), "Real Time - Event List");
    }

    public void openForfaitsSection(String screenName, FragmentManager fragmentManager, Context context) {
        // The title comes from a string resource, not from the menu entry, and the screen name is
        // supplied by the caller.
        openWebview(fragmentManager, res.getString(R.string.LAB_BUY_SKIPASS), Globalvariables.getForfaitsUrl(), screenName);
    }

    public void openBikeParkSection(CoorpResortMenuItem coorpResortMenuItem, FragmentManager fragmentManager, Context context) {
        openWebview(fragmentManager, coorpResortMenuItem.getTitle(), siteUrl("bikepark", context), "Content - Bike Park");
    }

    public void openResortConditionsSectionMenu(FragmentManager fragmentManager, CoorpResortMenuItem coorpResortMenuItem, Context context) {
        openWebview(fragmentManager, coorpResortMenuItem.getTitle(), siteUrl("snow-report", context), "Real Time - Snow Report");
    }

    public void openBikeParkInfoSection(CoorpResortMenuItem coorpResortMenuItem, FragmentManager fragmentManager, Context context) {
        openWebview(fragmentManager, coorpResortMenuItem.getTitle(), siteUrl("bikepark-info", context), "Bike Park Info/Conditions");
    }

    public void openMeteoSection(CoorpResortMenuItem coorpResortMenuItem, FragmentManager fragmentManager) {
        // Uses the helper's own context field, since this method has no context parameter.
        openWebview(fragmentManager, coorpResortMenuItem.getTitle(), siteUrl("weather", context), "Real Time - Weather");
    }

    public void openInstalationsSection(CoorpResortMenuItem coorpResortMenuItem, FragmentManager fragmentManager, Context context, String screenName) {
        Bundle args = new Bundle();
        // The list of types is stored as a Serializable, which ArrayList is, under the key
        // "filter".
        ArrayList<String> filter = new ArrayList<>();
        filter.add("slope");
        filter.add("lift");
        args.putString("title", coorpResortMenuItem.getTitle());
        args.putSerializable("filter", filter);
        Instalations instalations = new Instalations();
        instalations.setArguments(args);
        replace(fragmentManager, instalations, "fragmentResortInstalations");
    }

    public void openSocialNetworksSection(CoorpResortMenuItem coorpResortMenuItem, FragmentManager fragmentManager, Context context) {
        openWebview(fragmentManager, coorpResortMenuItem.getTitle(), siteUrl("social", context), "Real Time - Social Media List");
    }

    public void openDescriptionSection(FragmentManager fragmentManager, Context context) {
        // Titled from a string resource rather than from the entry.
        openWebview(fragmentManager, res.getString(R.string.NPY_LAB_MENU_PRESENTATION_STATION), siteUrl("description", context), "Content - Resort Description");
    }

    /**
     * Directions to the resort's stored coordinates in a maps app.
     */
    public void openHowToGetSection(Context context) {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(context);
        // Coordinates are read as strings; if they were never stored the address becomes
        // "geo:0.0,0.0".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + prefs.getString("resortLat", "0.0") + "," + prefs.getString("resortLng", "0.0")));
        // Needed when the context passed in is not an Activity; startActivity throws
        // ActivityNotFoundException if no installed app handles geo addresses.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void sendScreenNameToAnalytics(String screenName, Context context) {
        // Analytics stand-in: the screen name is logged.
        Log.i("Analytics", screenName);
    }

    /**
     * The resort's web section, e.g. ".../fr/default/webview/webcams/id_resort/2480?timeofyear=winter&timezone=Europe/Paris".
     */
    private String siteUrl(String section, Context context) {
        // Built afresh on each call: language from Utils.getLang, the resort id, the season
        // preference (winter when it has never been set) and the device's current time zone ID.
        return "https://www.resortapp.example/" + Utils.getLang(context) + "/default/webview/" + section + "/id_resort/"
                + Globalvariables.getIdResort()
                + "?timeofyear=" + SharedPreferencesHelper.getInstance(context).getString("seasonMode", "winter")
                + "&timezone=" + TimeZone.getDefault().getID();
    }

    private void openWebview(FragmentManager fragmentManager, String title, String url, String screenName) {
        // WebviewGeneral receives the title, address and screen name under the keys "title", "url"
        // and "screenName".
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        args.putString("screenName", screenName);
        WebviewGeneral wg = new WebviewGeneral();
        wg.setArguments(args);
        replace(fragmentManager, wg, "fragmentWebview");
    }

    private void openPage(FragmentManager fragmentManager, String title, String reference) {
        // Page reads "reference" to select its row from the pages table, preferring the app
        // language, and sets "title" as the activity title.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("reference", reference);
        Page page = new Page();
        page.setArguments(args);
        replace(fragmentManager, page, "fragmentPage");
    }

    private void replace(FragmentManager fragmentManager, Fragment fragment, String tag) {
        // Whatever occupies main_container is replaced; because of addToBackStack, Back undoes
        // this transaction and brings the previous fragment back.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.main_container, fragment, tag);
        ft.addToBackStack(null);
        // commit is asynchronous and throws IllegalStateException if it is called after the
        // activity has saved its state.
        ft.commit();
    }
}
