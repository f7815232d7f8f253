/*
 * Checks the track-type helper against the shipped database: first the layout looked up by type
 * name, then the list built from a query and grouped by the season stored in shared preferences.
 * The helper's singleton is reset first so that it reads the shipped file. The season is written
 * and committed before each list call, and the list follows the new value on the next call. In
 * winter the list mixes in separator rows, and in summer it has none.
 */
package com.syrivan.skitudelibrary.Databases;

import android.content.Context;

import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.Routes.ItemTypeRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Track type layouts from the shipped database, and the list ordered by season. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperSkitudeTrackTypesTest {

    /**
     * Turns a list into comparable text. A separator row (type "S") becomes "-- " plus its layout,
     * which the test matches against a translated season label. Any other row becomes its name.
     */
    private static List<String> names(ArrayList<ItemTypeRoute> list) {
        List<String> names = new ArrayList<>();
        for (ItemTypeRoute item : list) {
            names.add(item.type.equals("S") ? "-- " + item.layout : item.name);
        }
        return names;
    }

    @Test
    public void layoutsAndSeasonOrderedListWithSeparators() throws Exception {
        com.syrivan.TestSupport.resetSingletons();
        Context context = RuntimeEnvironment.getApplication();
        DataBaseHelperSkitudeTrackTypes trackTypes = DataBaseHelperSkitudeTrackTypes.getInstance(context);
        // A type the database lacks gives an empty layout rather than an error.
        assertEquals("route", trackTypes.getLayoutType("skimo"));
        assertEquals("", trackTypes.getLayoutType("paragliding"));

        Comparator<ItemTypeRoute> byName = (a, b) -> a.name.compareTo(b.name);
        String query = "SELECT * FROM track_types ORDER BY _id DESC";
        SharedPreferencesHelper.getInstance(context).getEditor().putString("seasonMode", "winter").commit();
        ArrayList<ItemTypeRoute> winter = trackTypes.getTracktypesOrdered(query, context, byName);
        // Winter groups the rows as winter, other winter, summer and others, each headed by a
        // separator, so the first real row, ski, sits at index 1.
        assertEquals(Arrays.asList("-- " + context.getString(R.string.LAB_ACTIVITY_WINTER), "ski", "snowboard",
                "-- " + context.getString(R.string.LAB_ACTIVITY_OTHERS_WINTER), "skimo",
                "-- " + context.getString(R.string.LAB_ACTIVITY_SUMMER), "hiking", "mtb",
                "-- " + context.getString(R.string.LAB_OTHERS), "other"), names(winter));
        assertEquals(R.drawable.track_type_ski, winter.get(1).resourceId);
        assertEquals(context.getString(R.string.TRACK_TYPE_SKI), winter.get(1).translatedName);

        // With summer stored, the same query puts the summer types first and adds no separators.
        SharedPreferencesHelper.getInstance(context).getEditor().putString("seasonMode", "summer").commit();
        assertEquals(Arrays.asList("hiking", "mtb", "ski", "snowboard", "skimo", "other"),
                names(trackTypes.getTracktypesOrdered(query, context, byName)));
        // A query that matches no rows gives an empty list, without separator rows.
        assertEquals(0, trackTypes.getTracktypesOrdered("SELECT * FROM track_types WHERE name = 'none'", context, byName).size());
    }
}
