/*
 * Shows the weather readings from the pic_du_midi_weather table on a fixed screen layout rather
 * than a list. onCreateView colours the morning and afternoon panels by the season preference and,
 * only when the table exists, starts a loader with this fragment as its callbacks. The loader runs
 * the query through SQLiteCursorLoader off the main thread, and onLoadFinished passes the cursor
 * to setMeteoData, which writes each column into its view.
 */
package com.syrivan.NPY.CustomMeteo;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrivan.NPY.R;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeRTDATA;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.SkitudeFragment;
import com.commonsware.cwac.loaderex.SQLiteCursorLoader;

public class MeteoPicDuMidi extends SkitudeFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id, checked in onCreateLoader and onLoadFinished to recognise this query's loader.
     */
    private static final int WEATHER_ID = 1;

    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Inherited flag, set before the base onCreate runs so that it is already in place during
        // that call.
        checkOutdatedData = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.meteo_picdumidi, container, false);

        getActivity().setTitle(R.string.LAB_TITLE_WEATHER);

        Bundle extras = getArguments();
        if (extras != null) {
            getActivity().setTitle(extras.getString("title"));
        }

        LinearLayout layoutMati = (LinearLayout) view.findViewById(R.id.layout_meteo_mati);
        RelativeLayout layoutTarda = (RelativeLayout) view.findViewById(R.id.layout_meteo_tarda);

        // A missing seasonMode counts as winter; any other stored value selects the summer
        // colours.
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(activity);
        if (helper.getString("seasonMode", "winter").equals("winter"))
        {
            layoutMati.setBackgroundColor(ContextCompat.getColor(activity, R.color.meteo_mati));
            layoutTarda.setBackgroundColor(ContextCompat.getColor(activity, R.color.meteo_tarda));
        }
        else
        {
            layoutMati.setBackgroundColor(ContextCompat.getColor(activity, R.color.meteo_mati_summer));
            layoutTarda.setBackgroundColor(ContextCompat.getColor(activity, R.color.meteo_tarda_summer));
        }

        DataBaseHelperSkitudeRTDATA rtdatadb = DataBaseHelperSkitudeRTDATA.getInstance(getActivity().getApplicationContext());
        // Without the table no loader is started, and the views keep what the layout gives them.
        if(rtdatadb.existTableInRTDATA("pic_du_midi_weather"))
        {
            LoaderManager loaderManager = getLoaderManager();
            // initLoader reuses an existing loader with this id, for example after a configuration
            // change, and delivers its last cursor again instead of querying anew.
            loaderManager.initLoader(WEATHER_ID, null, this);
        }

        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        DataBaseHelperSkitudeRTDATA rtDataDB = DataBaseHelperSkitudeRTDATA.getInstance(getActivity().getApplicationContext());

        switch (id)
        {
            case WEATHER_ID:
                return new SQLiteCursorLoader(getActivity(), rtDataDB, "SELECT * FROM pic_du_midi_weather", null);
        }
        // Any other id gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId())
        {
            case WEATHER_ID:
                setMeteoData(cursor);
        }
    }

    /**
     * Nothing to release, since setMeteoData copies the values into views and keeps no reference
     * to the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Every row writes into the same views, so with several rows the last row's values stay on
     * screen. A null column leaves the view's previous text, except humidity, which is set
     * regardless.
     */
    public void setMeteoData(Cursor cursor)
    {
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                String temperatura = cursor.getString(cursor.getColumnIndex("temperature"));
                String vent = cursor.getString(cursor.getColumnIndex("wind_speed"));

                int resWind = 0;

                // A null wind_direction makes toLowerCase throw; the exception is logged and
                // resWind stays 0, as it also does when no drawable has that name, so the wind
                // image is left unchanged.
                try {
                    String windDirection = cursor.getString(cursor.getColumnIndex("wind_direction")).toLowerCase();
                    resWind = getResources().getIdentifier(windDirection, "drawable",
                            getActivity().getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String humidity = cursor.getString(cursor.getColumnIndex("humidite"));
                String rayonnement = cursor.getString(cursor.getColumnIndex("rayonnement"));
                String ozone = cursor.getString(cursor.getColumnIndex("ozone"));
                String pressure= cursor.getString(cursor.getColumnIndex("pression"));
                String updated = cursor.getString(cursor.getColumnIndex("updated"));

                TextView vent_text = (TextView) view.findViewById(R.id.textViewVent);
                if(vent!=null)
                    vent_text.setText(vent);

                ImageView vent_image = (ImageView) view.findViewById(R.id.imageViewVent);
                if(resWind != 0)
                    vent_image.setBackgroundResource(resWind);

                TextView temperatura_view = (TextView) view.findViewById(R.id.textViewTemperatura);
                if(temperatura != null)
                    temperatura_view.setText(temperatura);

                TextView humidity_text = (TextView) view.findViewById(R.id.textViewHumitat);
                humidity_text.setText(humidity);

                TextView ozone_text = (TextView) view.findViewById(R.id.textViewOzone);
                if(ozone!=null)
                    ozone_text.setText(ozone);

                TextView rayonnement_text = (TextView) view.findViewById(R.id.textViewRayonnement);
                if(rayonnement!=null)
                    rayonnement_text.setText(rayonnement);

                TextView pressure_text = (TextView) view.findViewById(R.id.textViewPression);
                if(pressure!=null)
                    pressure_text.setText(pressure);

                TextView updated_text = (TextView) view.findViewById(R.id.textViewDataActualitzacio);
                // Shown as the date label, then ": ", then the stored value, the same format
                // MeteoCustom uses for its update date.
                if(updated!=null)
                    updated_text.setText(getString(R.string.SN_lb_fecha).concat(": ").concat(updated));

                cursor.moveToNext();
            }
        }
    }

}
