/*
 * Shows the resort's multi-day forecast, stored in the local real-time database, as one list. When
 * the view is created it loads the image card from the missmeteo table in winter, then reads one
 * forecast day after another from npy_weather into the shared meteoList, turning each database row
 * into a MeteoObject with string and drawable resource ids looked up by name. getNpyWeather calls
 * itself to move from today to tomorrow, and in summer on to the day after, advancing
 * currentForecast as it goes, and each call installs a MeteoAdapterCustom over the list. The
 * season, read in onCreate, decides both whether the image card is loaded and how many days are
 * shown.
 */
package com.syrivan.NPY.CustomMeteo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrivan.NPY.R;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeRTDATA;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.SkitudeFragment;

import java.util.ArrayList;
import java.util.List;

public class MeteoCustom extends SkitudeFragment
{

	/**
	 * Values of the forecast column; currentForecast steps through them in this order.
	 */
	private static final int FORECAST_TODAY = 0;
	private static final int FORECAST_TOMORROW = 1;
	private static final int FORECAST_AFTER_TOMORROW = 2;

    /**
     * Values of the morning column, stored as each entry's time of day; the adapter uses the same
     * numbers.
     */
    private static final int TIME_OF_DAY_AFTERNOON = 0;
    private static final int TIME_OF_DAY_MORNING = 1;

    /**
     * Row types, numbered as in MeteoAdapterCustom, which picks a layout for each.
     */
    private static final int VISIBILITY_TYPE = 3;

    private static final int METEO_INFO_TYPE = 1;
    private static final int HEADER_TYPE = 2;
    private static final int MISS_METEO_TYPE = 4;
    private static final int SEPARATOR_TYPE = 5;

    /**
     * Zone column values that get an icon; they are also string resource names, looked up to
     * produce the zone label.
     */
    private static final String ZONE_CIM = "LAB_NPY_WEATHER_CIM";
    private static final String ZONE_BASE = "LAB_NPY_WEATHER_BASE";
    private static final String ZONE_PONT_ESPAGNE = "LAB_NPY_WEATHER_PONT_ESPAGNE";

    private View view;
    /**
     * Day being read by getNpyWeather; the recursive calls advance it and leave it there, so
     * onCreateView resets it.
     */
    private int currentForecast;
    private boolean isWinter;

    /**
     * Shared by getMissMeteo and getNpyWeather; onCreateView recreates it before calling either,
     * so both must run after that.
     */
    private List<MeteoObject> meteoList;

	public MeteoCustom()
	{
        currentForecast = FORECAST_TODAY;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(context);
        isWinter = helper.getString("seasonMode", "winter").equals("winter");
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		view = inflater.inflate(R.layout.meteo, container, false);
        // A previous getNpyWeather run leaves currentForecast on tomorrow or the day after;
        // without this reset a recreated view would start after today.
        currentForecast = FORECAST_TODAY;

		getActivity().setTitle(R.string.LAB_TITLE_WEATHER);

		Bundle extras = getArguments();
		if (extras != null)
		{
			// A title argument replaces the default title set just above.
			getActivity().setTitle(extras.getString("title"));
		}

        String fecha = getString(R.string.SN_lb_fecha).concat(": ").concat(Globalvariables.getWeatherDateUpdated());
        TextView data = (TextView) view.findViewById(R.id.updated_data);
        data.setText(fecha);

        meteoList = new ArrayList<MeteoObject>();
        DataBaseHelperSkitudeRTDATA dataBaseHelperRTDATA = DataBaseHelperSkitudeRTDATA.getInstance(getActivity().getApplicationContext());

        //Miss Meteo
        if (isWinter && dataBaseHelperRTDATA.existTableInRTDATA("missmeteo"))
            getMissMeteo();

        // The list view only gets an adapter inside getNpyWeather, so when this table is missing
        // the list stays without one, image card included.
        if(dataBaseHelperRTDATA.existTableInRTDATA("npy_weather"))
        {
            getNpyWeather();
        }

		return view;
	}

    /**
     * Reads one forecast day, adds a header with its label followed by one entry per row and a
     * separator after each afternoon row, then reads the next day by calling itself before handing
     * the whole list to the list view.
     */
    public void getNpyWeather()
    {

        SQLiteDatabase myDB =  DataBaseHelperSkitudeRTDATA.getInstance(getActivity().getApplicationContext()).getMyDataBase();

        // currentForecast only ever holds 0, 1 or 2 here, so the concatenated query can only
        // select one of those days.
        String query = "SELECT * FROM npy_weather where forecast = "+ currentForecast;
        Cursor cursor = null;
        String dayLabel = "";

        try
        {
            cursor = myDB.rawQuery(query, null);

            String package_name = getActivity().getPackageName();

            // With no rows for this day no header is added, but the recursion below still moves on
            // to the next day.
            if(cursor.getCount()>0)
            {
                cursor.moveToFirst();

                switch (currentForecast)
                {
                    case FORECAST_TODAY:
                        dayLabel = getResources().getString(R.string.LAB_NPY_WEATHER_TODAY);
                        break;

                    case FORECAST_TOMORROW:
                        dayLabel = getResources().getString(R.string.LAB_NPY_WEATHER_TOMORROW);
                        break;

                    case FORECAST_AFTER_TOMORROW:
                        dayLabel = getResources().getString(R.string.LAB_NPY_WEATHER_AFTER_TOMORROW);
                        break;
                }

                String visibilityWeather = cursor.getString(cursor.getColumnIndex("visibility"));

                String visibility = "";
                // getIdentifier looks for a string resource named by the column value and returns
                // 0 when none exists, leaving visibility empty.
                int visibility_id = getResources().getIdentifier(visibilityWeather, "string", getActivity().getPackageName());
                if (visibility_id != 0) {
                    visibility = getResources().getString(visibility_id);
                }

                MeteoObject headerMeteo = new MeteoObject(HEADER_TYPE, dayLabel);
                meteoList.add(headerMeteo);

                while(!cursor.isAfterLast())
                {
                    MeteoObject weatherItem = new MeteoObject();

                    int morning = cursor.getInt(cursor.getColumnIndex("morning"));

                    String zone = cursor.getString(cursor.getColumnIndex("zone"));

                    // Null becomes an empty string so the equals and isEmpty checks below can run.
                    if (zone == null)
                        zone = "";

                    // Example: zone LAB_NPY_WEATHER_BASE gets icon_peupistes and the text of that
                    // string resource; an unrecognised zone gets no icon, its name is cleared, and
                    // getIdentifier on the empty name returns 0, so the label is empty too.
                    int resortZoneRes = 0;
                    if (zone.equals(ZONE_CIM))
                    {
                        resortZoneRes = R.drawable.icon_cim;
                    }
                    else if (zone.equals(ZONE_BASE) || zone.equals(ZONE_PONT_ESPAGNE))
                    {
                        resortZoneRes = R.drawable.icon_peupistes;
                    }

                    if (zone.isEmpty())
                        resortZoneRes = 0;

                    if (resortZoneRes == 0)
                        zone = "";
                    int zone_id = getResources().getIdentifier(zone, "string", getActivity().getPackageName());
                    String zone_text = "";
                    if (zone_id != 0)
                        zone_text = getString(zone_id);

                    String temperatura = cursor.getString(cursor.getColumnIndex("temperature"));
                    String wind = cursor.getString(cursor.getColumnIndex("wind_speed"));

                    String windDirection = cursor.getString(cursor.getColumnIndex("wind_direction"));
                    // Lowercased because the direction is used as a drawable name; a null or empty
                    // value leads to a lookup that returns 0, and the adapter then hides the wind
                    // icon.
                    if (windDirection == null || windDirection.isEmpty())
                        windDirection = "";
                    else
                        windDirection = windDirection.toLowerCase();

                    int resWind = getResources().getIdentifier(windDirection, "drawable",
                            package_name);

                    // The symbol column is used directly as a drawable name; a name with no
                    // matching drawable yields 0 and hides the weather icon.
                    String symbolName = cursor.getString(cursor.getColumnIndex("symbol"));

                    int weatherSymbol = getResources().getIdentifier(symbolName, "drawable",
                            package_name);

                    // The no-argument constructor leaves type at 0, so it is set here for the
                    // adapter to choose the forecast layout.
                    weatherItem.setType(METEO_INFO_TYPE);
                    weatherItem.setTimeOfDay(morning);
                    weatherItem.setResortZoneRes(resortZoneRes);
                    weatherItem.setResortZone(zone_text);
                    weatherItem.setTemperature(temperatura);
                    weatherItem.setWindSpeed(wind);
                    weatherItem.setWeatherSymbolRes(weatherSymbol);

                    weatherItem.setWindDirectionRes(resWind);

                    meteoList.add(weatherItem);

                    // A separator entry follows every afternoon entry, so the list breaks after
                    // each afternoon row.
                    if (morning == TIME_OF_DAY_AFTERNOON)
                    {
                        MeteoObject separatorMeteo = new MeteoObject(SEPARATOR_TYPE);
                        meteoList.add(separatorMeteo);
                    }

                    cursor.moveToNext();
                }
            }

            // The next day is read before this call sets its adapter: in winter the days are today
            // and tomorrow, in summer also the day after. The innermost call sets an adapter
            // first, and each outer call sets another over the same list, complete by then, so the
            // view ends up showing every day.
            if (currentForecast == FORECAST_TODAY)
            {
                currentForecast = FORECAST_TOMORROW;
                getNpyWeather();
            }
            else if (!isWinter && currentForecast == FORECAST_TOMORROW)
            {
                currentForecast = FORECAST_AFTER_TOMORROW;
                getNpyWeather();
            }

            ListView listMeteos = (ListView) view.findViewById(R.id.meteo_listview);

            MeteoAdapterCustom adapter = new MeteoAdapterCustom(getActivity(),
                    meteoList.toArray(new MeteoObject[0]));
            listMeteos.setAdapter(adapter);

            // Closed only after the recursive calls return, so each day's cursor stays open while
            // the later days are read.
            cursor.close();

        }
        catch (Exception e)
        {
            // A failure is only logged and the cursor closed. The list keeps whatever rows were
            // added before it.
            e.printStackTrace();
            if (cursor != null) cursor.close();
        }
    }



    /**
     * Reads only the first row of missmeteo into a MissMeteoObject and inserts it at index 0, so
     * it heads the list; the list itself is shown later by getNpyWeather.
     */
    public void getMissMeteo()
    {
        SQLiteDatabase myDB =  DataBaseHelperSkitudeRTDATA.getInstance(getActivity().getApplicationContext()).getMyDataBase();

        String query = "SELECT * FROM missmeteo";
        Cursor cursor = null;

        try
        {
            cursor = myDB.rawQuery(query, null);
            if(cursor.getCount()>0)
            {
                cursor.moveToFirst();

                String image = cursor.getString(cursor.getColumnIndex("image"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String name = cursor.getString(cursor.getColumnIndex("name"));

                MissMeteoObject missMeteoObject = new MissMeteoObject(MISS_METEO_TYPE, image, url, name);
                meteoList.add(0, missMeteoObject);
            }

            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (cursor != null) cursor.close();
        }

    }

}
