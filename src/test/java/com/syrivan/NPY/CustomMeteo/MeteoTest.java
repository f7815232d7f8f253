/*
 * Opens CoorpMainActivity for a resort, season and name through openResort, then puts a weather
 * fragment in main_container through show and reads the rendered rows and fields. The winter
 * Tourmalet test pins the whole row layout through its view types, then checks headings, zone
 * rows, icons and the card's link. The summer test checks three days without the card. The Pic du
 * Midi test waits for its values to fill in.
 */
package com.syrivan.NPY.CustomMeteo;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syrivan.NPY.CoorpMainActivity;
import com.syrivan.NPY.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.syrivan.NPY.RealtimeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The weather list and the Pic du Midi weather. */
@RunWith(RobolectricTestRunner.class)
public class MeteoTest {

    @After
    public void tearDown() {
        // The chosen resort is a process-wide value, so each test leaves none chosen for the next.
        com.syrivan.skitudelibrary.Globalvariables.setIdResort(0);
    }

    /** Row types in list order: 4 missmeteo card, 2 day heading, 1 zone row, 5 separator. */
    private static String types(ListAdapter adapter) {
        // One digit per row turns the layout into a string, e.g. "2115" is a day heading, a zone's
        // morning and afternoon rows, and a separator. This reads unambiguously only while every
        // type is a single digit.
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            types.append(adapter.getItemViewType(i));
        }
        return types.toString();
    }

    @Test
    public void winterWeatherOfTourmalet() throws Exception {
        CoorpMainActivity activity = openResort(589, "winter", "Grand Tourmalet");
        View screen = show(activity, new MeteoCustom());
        assertEquals(activity.getString(R.string.SN_lb_fecha) + ": 15/11/2023 08:00", text(screen, R.id.updated_data));

        ListView list = (ListView) screen.findViewById(R.id.meteo_listview);
        ListAdapter adapter = list.getAdapter();
        // card; today: three zones, morning and afternoon each; tomorrow: two zones
        assertEquals("4" + "2115115115" + "2115115", types(adapter));
        // Positions follow from the type string: 0 is the card, 1 today's heading, 2–10 three zone
        // triplets, so 11 is tomorrow's heading.
        assertEquals(activity.getString(R.string.LAB_NPY_WEATHER_TODAY), text(adapter.getView(1, null, list), R.id.header_value));
        assertEquals(activity.getString(R.string.LAB_NPY_WEATHER_TOMORROW), text(adapter.getView(11, null, list), R.id.header_value));

        // Position 2 is the first zone's morning row. Its temperature text is shown without a
        // unit.
        View morning = adapter.getView(2, null, list);
        assertEquals(activity.getString(R.string.LAB_NPY_WEATHER_MORNING), text(morning, R.id.time_of_day));
        assertEquals(activity.getString(R.string.LAB_NPY_WEATHER_CIM), text(morning, R.id.resort_zone));
        assertEquals("-6", text(morning, R.id.weather));
        // getCreatedFromResId reports the drawable resource each icon was built from.
        assertEquals(R.drawable.meteo_snow, shadowOf(((android.widget.ImageView) morning.findViewById(R.id.weather_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.wind_nw, shadowOf(((android.widget.ImageView) morning.findViewById(R.id.wind_icon)).getDrawable()).getCreatedFromResId());
        // the base's afternoon has no wind direction: its icon is hidden
        View afternoon = adapter.getView(6, null, list);
        assertEquals(activity.getString(R.string.LAB_NPY_WEATHER_AFTERNOON), text(afternoon, R.id.time_of_day));
        assertEquals(activity.getString(R.string.LAB_NPY_WEATHER_BASE), text(afternoon, R.id.resort_zone));
        assertEquals(View.INVISIBLE, afternoon.findViewById(R.id.wind_icon).getVisibility());

        // The card at position 0 holds the video image. A tap starts an ACTION_VIEW intent for the
        // resort's missmeteo page.
        adapter.getView(0, null, list).findViewById(R.id.imageVideoMeteo).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.resortapp.example/fr/missmeteo/589", link.getDataString());
    }

    @Test
    public void summerListsThreeDaysWithoutTheCard() throws Exception {
        CoorpMainActivity activity = openResort(703, "summer", "Peyragudes");
        View screen = show(activity, new MeteoCustom());
        ListView list = (ListView) screen.findViewById(R.id.meteo_listview);
        // Summer has no card: the first day has two zones and the next two days one zone each.
        // That makes 0–6 and 7–10 the first two days and 11 the third day's heading.
        assertEquals("2115115" + "2115" + "2115", types(list.getAdapter()));
        assertEquals(activity.getString(R.string.LAB_NPY_WEATHER_AFTER_TOMORROW), text(list.getAdapter().getView(11, null, list), R.id.header_value));
    }

    @Test
    public void picDuMidiWeather() throws Exception {
        CoorpMainActivity activity = openResort(2480, "winter", "Pic du Midi");
        final View screen = show(activity, new MeteoPicDuMidi());
        // These fields fill in asynchronously. The test waits for the temperature, then reads the
        // rest, each with its unit appended.
        waitFor(() -> !text(screen, R.id.textViewTemperatura).isEmpty());
        assertEquals("-8 °C", text(screen, R.id.textViewTemperatura));
        assertEquals("45 km/h", text(screen, R.id.textViewVent));
        // The wind direction is set as the view's background, not as an image.
        assertEquals(R.drawable.wind_nw, shadowOf(screen.findViewById(R.id.imageViewVent).getBackground()).getCreatedFromResId());
        assertEquals("62 %", text(screen, R.id.textViewHumitat));
        assertEquals("742 hPa", text(screen, R.id.textViewPression));
        assertEquals(activity.getString(R.string.SN_lb_fecha) + ": 15/11/2023 10:00", text(screen, R.id.textViewDataActualitzacio));
    }
}
