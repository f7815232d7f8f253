/*
 * Opens each resort-menu section by building a fragment (a web view, a content Page or a custom
 * screen), filling its argument Bundle and swapping it into R.id.main_container through a
 * transaction on the inherited mainFM. Several methods choose a variant from the current resort id
 * in Globalvariables. Some also choose from the stored "seasonMode" preference, whose default is
 * "winter". Each transaction is added to the back stack, so Back restores the previous screen.
 * Navigation is the one section that leaves the app, through an Intent to the maps app or its
 * store page.
 */
package com.syrivan.NPY.ResortMenu;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.syrivan.NPY.CustomMeteo.MeteoCustom;
import com.syrivan.NPY.CustomMeteo.MeteoPicDuMidi;
import com.syrivan.NPY.R;
import com.syrivan.NPY.StateStation.StateStationCustom;
import com.syrivan.NPY.StateStation.StateStationCustomPicDuMidi;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.Menu.CoorpResortMenuHelper;
import com.syrivan.skitudelibrary.Menu.CoorpResortMenuItem;
import com.syrivan.skitudelibrary.POIs.Instalations;
import com.syrivan.skitudelibrary.POIs.ResortInstalations;
import com.syrivan.skitudelibrary.Page.Page;
import com.syrivan.skitudelibrary.SkitudeFragment;
import com.syrivan.skitudelibrary.Utils.Utils;
import com.syrivan.skitudelibrary.WebviewGeneral;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Each override starts its transaction from the inherited mainFM and returns nothing; the new
 * screen appears once the committed transaction runs.
 */
public class ResortMenuHelper extends CoorpResortMenuHelper {

    /**
     * Hands everything to the base helper, which supplies the mainFM, activity and res fields the
     * section methods use.
     */
    public ResortMenuHelper(Context context, FragmentManager mainFM, Activity activity) {
        super(context,mainFM, activity);
    }

    @Override
    public void openEventsSection(CoorpResortMenuItem coorpResortMenuItem, FragmentManager fragmentManager, Context context) {

        FragmentTransaction ft = mainFM.beginTransaction();
        Bundle args = new Bundle();

        String lang = Utils.getLang(activity);
        // With language "fr" and resort 2480 the path ends in
        // "/fr/default/webview/events-variant/id_resort/2480", followed by the device's time-zone
        // id as the timezone query parameter.
        String urlEvents ="https://www.resortapp.example/"+lang+"/default/webview/events-variant/id_resort/"+ Globalvariables.getIdResort()+"?timezone="+ TimeZone.getDefault().getID();
        args.putString("title", coorpResortMenuItem.getTitle());
        args.putString("screenName","Real Time - Event List");
        args.putString("url",urlEvents);
        args.putString("screenNameDetail","Real Time - Event Detail");

        WebviewGeneral wg = new WebviewGeneral();
        wg.setArguments(args);
        // The tag lets the fragment be found later with findFragmentByTag.
        ft.replace(R.id.main_container, wg, "fragmentAgenda");
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void openForfaitsSection(String screenName, FragmentManager fragmentManager, Context context) {
        FragmentTransaction ft = mainFM.beginTransaction();
        Bundle args = new Bundle();
        args.putString("title",res.getString(R.string.LAB_BUY_SKIPASS));
        args.putString("screenName","External - Forfets");
        args.putString("url", Globalvariables.getForfaitsUrl());
        WebviewGeneral wg = new WebviewGeneral();
        wg.setArguments(args);
        ft.replace(R.id.main_container, wg, "fragmentForfaits");
        ft.addToBackStack(null);
        ft.commit();

    }

    @Override
    public void openBikeParkSection(CoorpResortMenuItem coorpResortMenuItem, FragmentManager fragmentManager, Context context ) {
        FragmentTransaction ft = mainFM.beginTransaction();
        Bundle args = new Bundle();

        args.putString("title",coorpResortMenuItem.getTitle());
        // The Page reference joins a fixed prefix and the resort id, so resort 2480 gives
        // "npy-bikepark-horaris-2480".
        args.putString("reference", "npy-bikepark-horaris"+"-"+Globalvariables.getIdResort());

        Page fragment = new Page();

        fragment.setArguments(args);
        ft.replace(R.id.main_container, fragment, "fragHorarisBikepark");
        ft.addToBackStack(null);
        ft.commit();

    }

    @Override
    public void openResortConditionsSectionMenu(FragmentManager fragmentManager, CoorpResortMenuItem coorpResortMenuItem, Context context) {

        FragmentTransaction ft = mainFM.beginTransaction();
        // Resort 2480 gets StateStationCustomPicDuMidi and any other id gets StateStationCustom,
        // both under the same tag.
        if(Globalvariables.getIdResort() == 2480) {
            ft.replace(R.id.main_container, new StateStationCustomPicDuMidi(),"fragmentResortConditions");
            ft.addToBackStack(null);
            ft.commit();

        }
        else {
            ft.replace(R.id.main_container, new StateStationCustom(),"fragmentResortConditions");
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public  void openBikeParkInfoSection(CoorpResortMenuItem coorpResortMenuItem, FragmentManager fragmentManager, Context context){

        FragmentTransaction ft = mainFM.beginTransaction();
        Bundle args = new Bundle();
        // Only this bike park section reports a screen name to analytics before opening; resort
        // 2480 gives the reference "npy-bikepark-info-2480".
        sendScreenNameToAnalytics("Bike Park Info/Conditions", context);

        args.putString("title",coorpResortMenuItem.getTitle());
        args.putString("reference", "npy-bikepark-info"+"-"+Globalvariables.getIdResort());

        Page fragment = new Page();

        fragment.setArguments(args);
        ft.replace(R.id.main_container, fragment, "fraginfoBikepark");
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void openMeteoSection(CoorpResortMenuItem coorpResortMenuItem,  FragmentManager fragmentManager) {

        FragmentTransaction ft = mainFM.beginTransaction();
        Bundle args = new Bundle();

        args.putString("title", res.getString(R.string.SN_labMeteo));

        // MeteoCustom is replaced for resort 2480 before arguments are set, so only the chosen
        // fragment receives the title. No tag is passed to replace here.
        SkitudeFragment fragment = new MeteoCustom();
        if(Globalvariables.getIdResort() == 2480) {
            fragment = new MeteoPicDuMidi();
        }

        fragment.setArguments(args);
        ft.replace(R.id.main_container, fragment);
        ft.addToBackStack(null);
        ft.commit();

    }

    @Override
    public void openInstalationsSection( CoorpResortMenuItem coorpResortMenuItem, FragmentManager fragmentManager, Context context, String screenName){
        FragmentTransaction ft = mainFM.beginTransaction();
        Bundle args = new Bundle();
        // Resort 2480 shows ResortInstalations limited by type "lift"; other resorts show
        // Instalations with a "filter" list.
        if(Globalvariables.getIdResort() == 2480) {
            args.putString("title", res.getString(R.string.LAB_NPY_OPEN_TELEFERICS));
            args.putString("type", "lift");
            ResortInstalations ri = new ResortInstalations();
            ri.setArguments(args);
            ft.replace(R.id.main_container, ri, "fragmentResortInstalations");
            ft.addToBackStack(null);
            ft.commit();
        }else
        {
            // Any value other than exactly "winter" takes the second branch, and a missing
            // preference counts as winter. Winter gives the filter ["slope", "lift"], any other
            // value gives ["lift"].
            String seasonMode = SharedPreferencesHelper.getInstance(context).getString("seasonMode", "winter");
            ArrayList<String>filter = new ArrayList<>();
            if(seasonMode.equals("winter")) {
                args.putString("title", res.getString(R.string.LAB_SLOPES_LIFTS_OPENING_STATE));
                filter.add("slope");
            }
            else {
                args.putString("title", res.getString(R.string.NPY_LAB_REMONTEES_SERVICE));
            }
            filter.add("lift");
            // ArrayList is Serializable, which is what lets the list go into the Bundle.
            args.putSerializable("filter", filter);

            Instalations i = new Instalations();
            i.setArguments(args);
            ft.replace(R.id.main_container, i, "fragmentResortInstalations");
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void openSocialNetworksSection(CoorpResortMenuItem coorpResortMenuItem, FragmentManager fragmentManager, Context context) {

        FragmentTransaction ft = mainFM.beginTransaction();
        Bundle args = new Bundle();

        String seasonMode = SharedPreferencesHelper.getInstance(activity).getString("seasonMode", "winter");

        String lang = Utils.getLang(activity);
        // The season and time zone go into the query, for example "?timeofyear=winter&timezone="
        // plus the device's zone id.
        String urlSocialNetworks ="https://www.resortapp.example/"+lang+"/default/webview/social-npy/id_resort/"
                + Globalvariables.getIdResort()
                +"?timeofyear="+seasonMode
                +"&timezone="+TimeZone.getDefault().getID();

        args.putString("title", res.getString(R.string.SN_labSocialNetworksTitle));
        args.putString("screenName","Real Time - Social Media List");
        args.putString("url",urlSocialNetworks);
        args.putString("screenNameDetail","Real Time - Social Media Detail");

        WebviewGeneral wg = new WebviewGeneral();
        wg.setArguments(args);
        ft.replace(R.id.main_container, wg, "fragmentSocialNetworks");
        ft.addToBackStack(null);
        ft.commit();

    }
    @Override
    public void openDescriptionSection(FragmentManager fragmentManager, Context context) {
        FragmentTransaction ft = mainFM.beginTransaction();
        Bundle args = new Bundle();

        // Only the exact value "summer" adds the suffix, so resort 2480 in summer gives
        // "npy-presentation-sites-2480-summer". Any other value, including the default, gives the
        // plain reference.
        String seasonMode = SharedPreferencesHelper.getInstance(context).getString("seasonMode", "winter");
        if(seasonMode.equals("summer"))
            args.putString("reference", "npy-presentation-sites"+"-"+Globalvariables.getIdResort()+"-"+"summer");
        else
            args.putString("reference", "npy-presentation-sites"+"-"+Globalvariables.getIdResort());

        int stringId = R.string.NPY_LAB_MENU_PRESENTATION_STATION;
        // Resorts 2480 and 99992 use the LAB_MENU_PresentationDesSites title; every other resort
        // keeps the default.
        if(Globalvariables.getIdResort() == 2480 || Globalvariables.getIdResort() == 99992 )
            stringId = R.string.LAB_MENU_PresentationDesSites;

        args.putString("title", res.getString(stringId));
        args.putString("screenName","Content - Resort Description");

        Page fragment = new Page();

        fragment.setArguments(args);
        ft.replace(R.id.main_container, fragment, "infoPresnetacioEstacio");
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void openHowToGetSection(Context context){
        // Coordinates are stored as strings that default to "0.0". A stored value that can't be
        // parsed makes Double.valueOf throw NumberFormatException.
        double lat = Double.valueOf(SharedPreferencesHelper.getInstance(context).getString("resortLat", "0.0"));
        double lng = Double.valueOf(SharedPreferencesHelper.getInstance(context).getString("resortLng", "0.0"));

        // A zero latitude or longitude, including the defaults, counts as unknown: a long toast is
        // shown and nothing is launched.
        if(lat == 0.0 || lng == 0.0){
            Toast toast = Toast.makeText(context, R.string.SN_UNVAILABLE, Toast.LENGTH_LONG);
            toast.show();
            return;
        }

        if(Utils.isGoogleMapsInstalled(context)){
            // The fixed coordinates for 99991 and 99992 apply only after the zero check, so those
            // resorts still need non-zero stored values to reach this point.
            if(Globalvariables.getIdResort() == 99991){
                lat = 42.8563693;
                lng = -0.1340136;
            }
            if(Globalvariables.getIdResort() == 99992){
                lat = 43.3250241;
                lng = -1.600784;
            }
            // Resort 99991 yields "google.navigation:q=42.8563693,-0.1340136", which asks the maps
            // app to start navigation to that point.
            String uri="google.navigation:q="+lat+","+lng;

            Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(uri));
            // Starting an activity from a context that is not an Activity requires NEW_TASK;
            // setFlags replaces any other flags.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
            // NO_HISTORY keeps the store page out of the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(intent);
        }
    }
}
