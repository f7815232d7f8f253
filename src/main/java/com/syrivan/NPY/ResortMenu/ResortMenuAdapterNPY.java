/*
 * Extends the shared resort menu adapter so the grid can show a real-time info cell next to the
 * optional banner row and the normal menu buttons. The constructor stores the values the cell
 * displays: a weather icon, open and total slopes and lifts, and two access icons. It also counts
 * how many leading cells come before the first menu button. getItemViewType picks the cell type
 * from the position, whether there are banners and the "seasonMode" preference, and
 * onCreateViewHolder inflates the matching view. typeInfo fills the info cell. InfoRtViewHolder
 * attaches click listeners that swap a weather, slope/lift or access fragment into main_container
 * and push it on the back stack. Resort id 2480 (or R.integer.picdumidi in typeInfo) switches to
 * cable-car labels and Pic du Midi fragments.
 */
package com.syrivan.NPY.ResortMenu;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrivan.NPY.CustomMeteo.MeteoCustom;
import com.syrivan.NPY.CustomMeteo.MeteoPicDuMidi;
import com.syrivan.NPY.R;
import com.syrivan.NPY.StateStation.StateStationCustom;
import com.syrivan.NPY.StateStation.StateStationCustomPicDuMidi;
import com.syrivan.skitudelibrary.BannerWidget.BannerItem;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Menu.CoorpResortMenuAdapter;
import com.syrivan.skitudelibrary.Menu.CoorpResortMenuItem;
import com.syrivan.skitudelibrary.POIs.Instalations;
import com.syrivan.skitudelibrary.POIs.ResortInstalations;
import com.syrivan.skitudelibrary.SkitudeFragment;
import com.syrivan.skitudelibrary.Utils.Utils;

import java.util.ArrayList;

public class ResortMenuAdapterNPY extends CoorpResortMenuAdapter {

    /**
     * View type for the info cell; it must stay distinct from 1 (banner) and 2 (menu button),
     * which are used as literals in onCreateViewHolder and getItemViewType.
     */
    private static final int INFO_RT_ID = 3;
    /**
     * Drawable resource id; 0 means no image, so the layout's default weather image stays.
     */
    private int meteoImage = 0;
    private String openSlopes = "";
    private String openLifts = "";
    private String totalSlopes = "";
    private String totalLifts = "";
    /**
     * Number of cells before the first menu button: one for the banner row if banners exist, plus
     * one for the info cell in winter. For example, banners in winter give 2, and no banners in
     * summer give 0.
     */
    private int initialCellPosition = 0;
    /**
     * Drawable resource ids for the access block; 0 means none. A 0 in the second one hides its
     * ImageView entirely.
     */
    private int accessesImage1 = 0;
    private int accessesImage2 = 0;
    private SharedPreferences prefs;
    private String season;


    /**
     * Computed once in the constructor and not refreshed if the item count or season changes
     * later.
     */
    private boolean isPerfectGrid;

    public ResortMenuAdapterNPY(Context context, ArrayList<CoorpResortMenuItem> menuItemsList, ArrayList<BannerItem> bannerItems, int columnsNumber, FragmentManager fragmentManager, int meteoImage, String openSlopes, String totalSlopes, String openLifts, String totalLifts, SharedPreferences prefs, int accessesImage1, int accessesImage2) {

        super(context, menuItemsList, bannerItems, columnsNumber, fragmentManager);
        this.prefs = prefs;
        this.meteoImage = meteoImage;
        this.openSlopes = openSlopes;
        this.openLifts = openLifts;
        this.totalSlopes = totalSlopes;
        this.totalLifts = totalLifts;
        this.accessesImage1 = accessesImage1;
        this.accessesImage2 = accessesImage2;

        // Read once at construction, defaulting to "winter" when the preference is absent;
        // getItemViewType reads the preference again instead of using this field.
        season = prefs.getString("seasonMode", "winter");

        if (bannerItems.size()>0 ) {
            initialCellPosition = 1;
        }
        if (season.equals("winter")) {
            initialCellPosition++;
        }
        // Runs after super(), so getItemCount sees the lists the parent constructor stored.
        isPerfectGrid = Utils.isPerfectGrid(columnsNumber, initialCellPosition, getItemCount());
    }

    // View types: 1 = banner, 2 = menu cell, INFO_RT_ID = real-time info widget
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than 1, 2 or INFO_RT_ID leaves this null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View view = typeBanner(parent);
            viewHolder = new BannerViewHolder(view);
        } else if (viewType == INFO_RT_ID) {
            View view = typeInfo(parent);
            viewHolder = new InfoRtViewHolder(view);
        } else if (viewType == 2) {
            View view = typeButton(parent);
            viewHolder = new ResortMenuViewHolder(view);
        }
        return viewHolder;
    }

    private View typeInfo(ViewGroup parent) {

        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.realtime_resort_info, parent, false);

        // res is inherited from the parent adapter; both typefaces are loaded from assets again on
        // every inflation of this cell.
        Typeface TfRegular = Typeface.createFromAsset(res.getAssets(), "fonts/OpenSans-Regular.ttf");
        ((TextView) view.findViewById(R.id.slope_state_text_forecast)).setTypeface(TfRegular);
        ((TextView) view.findViewById(R.id.slope_state_text_open)).setTypeface(TfRegular);
        ((TextView) view.findViewById(R.id.lifts_state_text_forecast)).setTypeface(TfRegular);
        ((TextView) view.findViewById(R.id.lifts_state_text_open)).setTypeface(TfRegular);

        Typeface TfSemibold = Typeface.createFromAsset(res.getAssets(), "fonts/OpenSans-Semibold.ttf");
        ((TextView) view.findViewById(R.id.slope_state_open)).setTypeface(TfSemibold);
        ((TextView) view.findViewById(R.id.lift_state_open)).setTypeface(TfSemibold);
        ((TextView) view.findViewById(R.id.slope_state_label)).setTypeface(TfSemibold);
        ((TextView) view.findViewById(R.id.lift_state_label)).setTypeface(TfSemibold);
        ((TextView) view.findViewById(R.id.meteo_state_label)).setTypeface(TfSemibold);
        ((TextView) view.findViewById(R.id.access_state_label)).setTypeface(TfSemibold);

        ((TextView) view.findViewById(R.id.lift_state_label)).setAllCaps(true);
        ((TextView) view.findViewById(R.id.slope_state_label)).setAllCaps(true);
        ((TextView) view.findViewById(R.id.meteo_state_label)).setAllCaps(true);
        ((TextView) view.findViewById(R.id.access_state_label)).setAllCaps(true);

        // With no icon id the layout's own image is kept.
        if (meteoImage != 0) {
            ((ImageView) view.findViewById(R.id.meteo_state_image)).setImageResource(meteoImage);
        }

        // Appends ": " to the label text already in the freshly inflated layout; this only works
        // once per view, because a second pass would add a second colon.
        TextView tv_slope_open = ((TextView) view.findViewById(R.id.slope_state_text_open));
        tv_slope_open.setText(tv_slope_open.getText().toString() + ": ");

        ((TextView) view.findViewById(R.id.slope_state_open)).setText(openSlopes);

        TextView tv_slope_forecast = ((TextView) view.findViewById(R.id.slope_state_text_forecast));
        tv_slope_forecast.setText(tv_slope_forecast.getText().toString() + ": ");

        ((TextView) view.findViewById(R.id.slope_state_forecast)).setText(totalSlopes);

        TextView tv_lift_open = ((TextView) view.findViewById(R.id.lifts_state_text_open));
        tv_lift_open.setText(tv_lift_open.getText().toString() + ": ");

        ((TextView) view.findViewById(R.id.lift_state_open)).setText(openLifts);

        TextView tv_lift_forecast = ((TextView) view.findViewById(R.id.lifts_state_text_forecast));
        tv_lift_forecast.setText(tv_lift_forecast.getText().toString() + ": ");

        ((TextView) view.findViewById(R.id.lift_state_forecast)).setText(totalLifts);

        // For the Pic du Midi resort id, lifts are relabelled as cable cars: gondola icon,
        // TELEFERICS title, separator1 hidden.
        if (Globalvariables.getIdResort() == res.getInteger(R.integer.picdumidi)){
            ((ImageView) view.findViewById(R.id.lift_state_image)).setImageResource(R.drawable.icon_widget_gondola);
            ((TextView) view.findViewById(R.id.lift_state_label)).setText(res.getString(R.string.NPY_RT_WIDGET_TELEFERICS));
            ((LinearLayout) view.findViewById(R.id.separator1)).setVisibility(View.GONE);
            // These setText calls overwrite the labels that already had ": " appended above, so
            // they add the ": " suffix themselves.
            tv_lift_open.setText(res.getString(R.string.LAB_NPY_OPEN_STATUS_TELEFERICS)+": ");
            tv_lift_forecast.setText(res.getString(R.string.LAB_NPY_FORECAST_STATUS_TELEFERICS)+": ");
        }

        if (accessesImage1 != 0){
            ((ImageView) view.findViewById(R.id.access_state_image1)).setImageResource(accessesImage1);
        }
        // The second access image is hidden when its id is 0, while the first one merely keeps the
        // layout default.
        ImageView ivAcc2 = (ImageView) view.findViewById(R.id.access_state_image2);
        if (accessesImage2 != 0){
            ivAcc2.setImageResource(accessesImage2);
        } else {
            ivAcc2.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Listeners are attached once per holder at creation time, so the visibility of the slopes
     * block reflects openSlopes as it was when the holder was built.
     */
    public class InfoRtViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout meteo;
        LinearLayout slopes;
        LinearLayout lifts;
        RelativeLayout roads;

        public InfoRtViewHolder(View itemView) {
            super(itemView);

            meteo = (RelativeLayout) itemView.findViewById(R.id.meteo_state);
            meteo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", res.getString(R.string.SN_labMeteo));
                    // MeteoCustom is the default; resort 2480 gets MeteoPicDuMidi instead, with
                    // the same "title" argument.
                    SkitudeFragment meteo = new MeteoCustom();
                    if (Globalvariables.getIdResort() == 2480){
                        meteo = new MeteoPicDuMidi();
                    }
                    meteo.setArguments(bundle);
                    // replace plus addToBackStack(null) lets the back button return to this menu
                    // instead of closing the screen.
                    FragmentTransaction fragmentTransactionMeteo = fragmentManager.beginTransaction();
                    fragmentTransactionMeteo.replace(R.id.main_container, meteo);
                    fragmentTransactionMeteo.addToBackStack(null);
                    fragmentTransactionMeteo.commit();
                }
            });

            slopes = (LinearLayout) itemView.findViewById(R.id.slope_state);

            // An empty openSlopes hides the slopes block and attaches no listener; the lifts block
            // below is always shown.
            if (!openSlopes.isEmpty()) {
                slopes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();

                        // Resort 2480 opens ResortInstalations with one lift-only "query" and a
                        // "type" of "lift". Other resorts open Instalations with separate "slopes"
                        // and "lifts" queries.
                        if (Globalvariables.getIdResort() == 2480) {
                            bundle.putString("title", res.getString(R.string.LAB_NPY_OPEN_TELEFERICS));
                            // The season is read at click time and spliced into the SQL. Rows
                            // match when timeofyear is 'always', the current season or NULL, and
                            // they are sorted by zonas_pistas; in summer, for example, the middle
                            // test becomes timeofyear = 'summer'.
                            bundle.putString("query", "SELECT * FROM ResortSlopes where type = 'lift' AND (timeofyear = 'always' OR timeofyear = '" + prefs.getString("seasonMode", "winter") + "' OR timeofyear IS NULL)  ORDER BY zonas_pistas");
                            bundle.putString("type", "lift");
                            ResortInstalations fri_slopes = new ResortInstalations();
                            fri_slopes.setArguments(bundle);
                            FragmentTransaction fragmentTransactionSlopes = fragmentManager.beginTransaction();
                            // The "fragmentResortInstalations" tag lets other code find the shown
                            // fragment by tag.
                            fragmentTransactionSlopes.replace(R.id.main_container, fri_slopes, "fragmentResortInstalations");
                            fragmentTransactionSlopes.addToBackStack(null);
                            fragmentTransactionSlopes.commit();
                        } else {
                            bundle.putString("title", res.getString(R.string.LAB_SLOPES_LIFTS_OPENING_STATE));
                            bundle.putString("slopes", "SELECT * FROM ResortSlopes where type = 'slope' AND (timeofyear = 'always' OR timeofyear = '" + prefs.getString("seasonMode", "winter") + "' OR timeofyear IS NULL)  ORDER BY zonas_pistas");
                            bundle.putString("lifts", "SELECT * FROM ResortSlopes where type = 'lift' AND (timeofyear = 'always' OR timeofyear = '" + prefs.getString("seasonMode", "winter") + "' OR timeofyear IS NULL)  ORDER BY zonas_pistas");
                            Instalations fri_slopes = new Instalations();
                            fri_slopes.setArguments(bundle);
                            FragmentTransaction fragmentTransactionSlopes = fragmentManager.beginTransaction();
                            fragmentTransactionSlopes.replace(R.id.main_container, fri_slopes, "fragmentResortInstalations");
                            fragmentTransactionSlopes.addToBackStack(null);
                            fragmentTransactionSlopes.commit();
                        }
                    }
                });
            } else {
                slopes.setVisibility(View.GONE);
            }

            // This block always gets a listener, unlike the slopes block above.
            lifts = (LinearLayout) itemView.findViewById(R.id.lift_state);
            lifts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    if (Globalvariables.getIdResort() == 2480) {
                        bundle.putString("title", res.getString(R.string.LAB_NPY_OPEN_TELEFERICS));
                        bundle.putString("query", "SELECT * FROM ResortSlopes where type = 'lift' AND (timeofyear = 'always' OR timeofyear = '" + prefs.getString("seasonMode", "winter") + "' OR timeofyear IS NULL)  ORDER BY zonas_pistas");
                        bundle.putString("type", "lift");
                        ResortInstalations fri_lifts = new ResortInstalations();
                        fri_lifts.setArguments(bundle);
                        FragmentTransaction fragmentTransactionLifts = fragmentManager.beginTransaction();
                        fragmentTransactionLifts.replace(R.id.main_container, fri_lifts, "fragmentResortInstalations");
                        fragmentTransactionLifts.addToBackStack(null);
                        fragmentTransactionLifts.commit();
                    } else {
                        bundle.putString("title", res.getString(R.string.LAB_SLOPES_LIFTS_OPENING_STATE));
                        // Besides this reverseOrder flag, the only change from the slopes click is
                        // that the lifts query is put first; the bundle contents are otherwise the
                        // same.
                        bundle.putBoolean("reverseOrder", true);
                        bundle.putString("lifts", "SELECT * FROM ResortSlopes where type = 'lift' AND (timeofyear = 'always' OR timeofyear = '" + prefs.getString("seasonMode", "winter") + "' OR timeofyear IS NULL)  ORDER BY zonas_pistas");
                        bundle.putString("slopes", "SELECT * FROM ResortSlopes where type = 'slope' AND (timeofyear = 'always' OR timeofyear = '" + prefs.getString("seasonMode", "winter") + "' OR timeofyear IS NULL)  ORDER BY zonas_pistas");
                        Instalations fri_lifts = new Instalations();
                        fri_lifts.setArguments(bundle);
                        FragmentTransaction fragmentTransactionLifts = fragmentManager.beginTransaction();
                        fragmentTransactionLifts.replace(R.id.main_container, fri_lifts, "fragmentResortInstalations");
                        fragmentTransactionLifts.addToBackStack(null);
                        fragmentTransactionLifts.commit();
                    }
                }
            });

            // The access fragments are started without an arguments bundle.
            roads = (RelativeLayout) itemView.findViewById(R.id.access_state);
            roads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the same 2480 split as the other listeners to choose the Pic du Midi
                    // conditions fragment.
                    if (Globalvariables.getIdResort() == 2480) {
                        StateStationCustomPicDuMidi csf_conditions = new StateStationCustomPicDuMidi();
                        FragmentTransaction fragmentTransactionConditions = fragmentManager.beginTransaction();
                        fragmentTransactionConditions.replace(R.id.main_container, csf_conditions, "fragmentResortConditions");
                        fragmentTransactionConditions.addToBackStack(null);
                        fragmentTransactionConditions.commit();
                    } else {
                        StateStationCustom csf_conditions = new StateStationCustom();
                        FragmentTransaction fragmentTransactionConditions = fragmentManager.beginTransaction();
                        fragmentTransactionConditions.replace(R.id.main_container, csf_conditions, "fragmentResortConditions");
                        fragmentTransactionConditions.addToBackStack(null);
                        fragmentTransactionConditions.commit();
                    }
                }
            });
        }
    }

    /**
     * Reads the season preference on every call, so cell types follow the current setting even if
     * it differs from the value captured in the constructor.
     */
    @Override
    public int getItemViewType(int position) {

        String season = prefs.getString("seasonMode", "winter");

        // With banners in winter: position 0 is 1, position 1 is INFO_RT_ID and the rest are 2.
        // With banners in summer: 0 is 1 and the rest are 2. Without banners in winter: 0 is
        // INFO_RT_ID. Without banners in summer: every position is 2.
        if (!bannerItems.isEmpty()) {
            if (position == 0) {
                return 1;
            }
            else if (position == 1 && season.equals("winter")){
                return INFO_RT_ID;
            }
            else {
                return 2;
            }
        } else {
            if (position == 0 && season.equals("winter")) {
                return INFO_RT_ID;
            } else {
                return 2;
            }
        }
    }
}
