/*
 * Turns an array of MeteoObject entries into ListView rows, picking one of five layouts from each
 * entry's type: a forecast line with zone, temperature and wind, a day header, a visibility line,
 * a tappable image card, or a plain separator. getItemViewType passes the entry's type to the
 * ListView, which recycles a row only for another row of the same type, so getView can trust the
 * holder stored in a reused row's tag. The season preference is read once in the constructor and
 * picks the winter or summer background colours for forecast and header rows.
 */
package com.syrivan.NPY.CustomMeteo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrivan.NPY.R;
import com.bumptech.glide.Glide;

public class MeteoAdapterCustom extends ArrayAdapter<MeteoObject> {

    /**
     * Same numbers as the constants of the same names in MeteoCustom, which stores them in each
     * forecast entry from the morning column.
     */
    private static final int TIME_OF_DAY_AFTERNOON = 0;
    private static final int TIME_OF_DAY_MORNING = 1;

    /**
     * View types returned by getItemViewType; each selects a layout in getView and must stay below
     * getViewTypeCount, because the ListView keeps its recycled rows in one bin per type number.
     */
    private static final int METEO_INFO_TYPE = 1;
    private static final int HEADER_TYPE = 2;
    private static final int VISIBILITY_TYPE = 3;
    private static final int MISS_METEO_TYPE = 4;
    private static final int SEPARATOR_TYPE = 5;

    protected Context context;
    /**
     * The same array handed to the ArrayAdapter superclass; getView, getCount and getItemViewType
     * index it directly, so position i is always data[i].
     */
    protected MeteoObject[] data = null;
    protected Drawable iconprofile;
    private boolean isWinter = true;

    public MeteoAdapterCustom(Context context, MeteoObject[] data)
    {
        super(context, 0, data);
        this.context = context;
        this.data = data;
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // A missing seasonMode falls back to "winter"; any other stored value switches rows to the
        // summer colours.
        isWinter = prefs.getString("seasonMode", "winter").equals("winter");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // This fresh holder is kept only for a newly inflated row; for a recycled row it is
        // replaced by the holder found in the row's tag.
        MeteoItemHolder holder = new MeteoItemHolder();

        int type = getItemViewType(position);

        // Inflation and findViewById run only once per row view; the views found are cached in the
        // holder so later binds of a recycled row skip the lookups.
        if (convertView == null) {
            LayoutInflater inflater =
                    ((Activity) context).getLayoutInflater();

            switch(type)
            {
                case METEO_INFO_TYPE:
                    row = inflater.inflate(R.layout.list_item_meteo, parent, false);

                    holder.time_of_day = (TextView) row.findViewById(R.id.time_of_day);

                    holder.resort_zone_image = (ImageView) row.findViewById(R.id.resort_zone_image);
                    holder.resort_zone = (TextView) row.findViewById(R.id.resort_zone);

                    holder.weatherIcon = (ImageView) row.findViewById(R.id.weather_icon);
                    holder.weather = (TextView) row.findViewById(R.id.weather);

                    holder.windIcon = (ImageView) row.findViewById(R.id.wind_icon);
                    holder.wind = (TextView) row.findViewById(R.id.wind);

                    holder.base_layout = (LinearLayout) row.findViewById(R.id.base_layout);
                    break;

                // Header rows also cache base_layout so the bind step below can colour them by
                // season.
                case HEADER_TYPE:
                    row = inflater.inflate(R.layout.list_item_meteo_header, parent, false);
                    holder.basic_value = (TextView) row.findViewById(R.id.header_value);
                    holder.base_layout = (LinearLayout) row.findViewById(R.id.base_layout);
                    break;

                // Visibility rows reuse basic_value like headers but cache no base_layout, so they
                // get no seasonal colour.
                case VISIBILITY_TYPE:
                    row = inflater.inflate(R.layout.list_item_meteo_visibility, parent, false);
                    holder.basic_value = (TextView) row.findViewById(R.id.visibility_value);
                    break;

                case MISS_METEO_TYPE:
                    row = inflater.inflate(R.layout.miss_meteo, parent, false);
                    holder.missMeteoImage = (ImageView) row.findViewById(R.id.imageVideoMeteo);
                    break;

                // Separator rows have nothing to bind, so their holder stays empty.
                case SEPARATOR_TYPE:
                    row = inflater.inflate(R.layout.list_item_meteo_separator, parent, false);
                    break;
            }

            // The tag is how a recycled row hands its holder back in the else branch.
            row.setTag(holder);
        }
        else if (row != null)
        {
            holder = (MeteoItemHolder) row.getTag();
        }

        // Binding runs for new and recycled rows alike, so each view of the chosen layout is set
        // or hidden here; a view left untouched would keep the previous entry's content.
        MeteoObject itemMeteo = data[position];
        switch(type)
        {
            case METEO_INFO_TYPE:
                String resortZoneText = itemMeteo.getResortZone();

                // INVISIBLE rather than GONE keeps the empty field's space, so the other parts of
                // the row don't shift; temperature and wind below use the same null-or-empty test.
                if (resortZoneText == null || resortZoneText.isEmpty())
                {
                    holder.resort_zone.setVisibility(View.INVISIBLE);
                }
                else
                {
                    holder.resort_zone.setVisibility(View.VISIBLE);
                    holder.resort_zone.setText(resortZoneText);
                }

                String weatherText = itemMeteo.getTemperature();

                if (weatherText == null || weatherText.isEmpty())
                {
                    holder.weather.setVisibility(View.INVISIBLE);
                }
                else
                {
                    holder.weather.setVisibility(View.VISIBLE);
                    holder.weather.setText(weatherText);
                }

                String windText = itemMeteo.getWindSpeed();

                if (windText == null || windText.isEmpty())
                {
                    holder.wind.setVisibility(View.INVISIBLE);
                }
                else
                {
                    holder.wind.setVisibility(View.VISIBLE);
                    holder.wind.setText(windText);
                }

                // A resource id of 0 means no icon; MeteoCustom stores 0 when a zone is not
                // recognised or when getIdentifier finds no drawable with the given name.
                int iconRes = itemMeteo.getResortZoneRes();

                if (iconRes == 0)
                {
                    holder.resort_zone_image.setVisibility(View.INVISIBLE);
                }
                else
                {
                    holder.resort_zone_image.setVisibility(View.VISIBLE);

                    Drawable icon = context.getResources().getDrawable(iconRes);
                    holder.resort_zone_image.setImageDrawable(icon);
                }

                int iconWeatherRes = itemMeteo.getWeatherSymbolRes();

                if (iconWeatherRes == 0)
                {
                    holder.weatherIcon.setVisibility(View.INVISIBLE);
                }
                else
                {
                    holder.weatherIcon.setVisibility(View.VISIBLE);

                    Drawable icon = context.getResources().getDrawable(iconWeatherRes);
                    holder.weatherIcon.setImageDrawable(icon);
                }

                int iconWindRes = itemMeteo.getWindDirectionRes();

                if (iconWindRes == 0)
                {
                    holder.windIcon.setVisibility(View.INVISIBLE);
                }
                else
                {
                    holder.windIcon.setVisibility(View.VISIBLE);

                    Drawable icon = context.getResources().getDrawable(iconWindRes);
                    holder.windIcon.setImageDrawable(icon);
                }

                // Morning (1) and afternoon (0) rows differ only in background colour and label;
                // for example, a summer morning row gets meteo_mati_summer and the morning string.
                // Any other value leaves both as the reused view had them.
                if (itemMeteo.getTimeOfDay() == TIME_OF_DAY_MORNING)
                {
                    int bgColor = (isWinter) ? R.color.meteo_mati : R.color.meteo_mati_summer;
                    holder.base_layout.setBackgroundColor(context.getResources().getColor(bgColor));

                    holder.time_of_day.setText(context.getResources().getString(R.string.LAB_NPY_WEATHER_MORNING));
                }
                else if (itemMeteo.getTimeOfDay() == TIME_OF_DAY_AFTERNOON)
                {
                    int bgColor = (isWinter) ? R.color.meteo_tarda : R.color.meteo_tarda_summer;
                    holder.base_layout.setBackgroundColor(context.getResources().getColor(bgColor));

                    holder.time_of_day.setText(context.getResources().getString(R.string.LAB_NPY_WEATHER_AFTERNOON));
                }

                break;
            case HEADER_TYPE:
                // The text is the day label MeteoCustom put in basicValue; the colour follows the
                // season like forecast rows.
                holder.basic_value.setText(itemMeteo.getBasicValue());
                if (isWinter)
                    holder.base_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.meteo_data));
                else
                    holder.base_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.meteo_data_summer));
                break;
            case VISIBILITY_TYPE:
                holder.basic_value.setText(itemMeteo.getBasicValue());
                break;

            case MISS_METEO_TYPE:
                // Only entries of type 4 reach this cast, and MeteoCustom creates those as
                // MissMeteoObject.
                MissMeteoObject missMeteoObject = (MissMeteoObject) itemMeteo;
                // Glide loads the image into the cached ImageView, showing the same default
                // drawable while loading and when the load fails.
                Glide.with(context)
                        .load(missMeteoObject.getMissMeteoImage())
                        .placeholder(R.drawable.resource_miss_defecte)
                        .error(R.drawable.resource_miss_defecte)
                        .into(holder.missMeteoImage);

                // Parsed on each bind and captured by the listener; setting a new listener
                // replaces the one left on a recycled view, so a tap opens this entry's URL in
                // whatever app handles ACTION_VIEW.
                final Uri missMeteoUrl = Uri.parse(missMeteoObject.getMissMeteoUrl());
                holder.missMeteoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, missMeteoUrl);
                        context.startActivity(intent);
                    }
                });
                break;

        }

        return row;
    }

    @Override
    public int getCount() {
        // Counts the same array that getView and getItemViewType index, so every position passed
        // to them has an entry.
        return data.length;
    }

    @Override
    public int getItemViewType(int position)
    {
        return data[position].getType();
    }

    @Override
    public int getViewTypeCount()
    {
        // A type number above 5 would need this raised too, since the ListView sizes its recycling
        // bins from this count.
        return 6; // Max itemtype + 1
    }

    /**
     * Per-row cache of looked-up views; which fields are filled depends on the row's layout, and
     * the others stay null.
     */
    static class MeteoItemHolder {
        private TextView time_of_day;

        private ImageView resort_zone_image;
        private TextView resort_zone;

        private ImageView weatherIcon;
        private TextView weather;

        private ImageView windIcon;
        private TextView wind;

        private LinearLayout base_layout;

        private TextView basic_value;

        private ImageView missMeteoImage;
    }
}
