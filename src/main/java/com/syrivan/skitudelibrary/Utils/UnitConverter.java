/*
 * Converts dp to pixels and formats distances for the chosen unit system.
 */
package com.syrivan.skitudelibrary.Utils;

import android.content.res.Resources;
import android.util.Pair;

import java.util.Locale;

public class UnitConverter {

    public static int dpToPx(int dp, Resources res) {
        // For example 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * res.getDisplayMetrics().density);
    }

    /** A distance in metres as (value, unit): m/km for "metric", ft/mi otherwise. */
    public static Pair<String, String> getDistanceWithCurrentUnitSystem(int distance, String unitSystem) {
        // 999 gives ("999","m"); 1500 gives ("1.5","km"); Locale.US keeps the dot.
        if ("metric".equals(unitSystem)) {
            if (distance < 1000) {
                return new Pair<>(String.valueOf(distance), "m");
            }
            return new Pair<>(String.format(Locale.US, "%.1f", distance / 1000.0), "km");
        }
        // 200 m is 656.168 ft, giving ("656","ft"); 305 m is about 1000.66 ft, giving
        // ("0.2","mi").
        double feet = distance * 3.28084;
        if (feet < 1000) {
            return new Pair<>(String.valueOf(Math.round(feet)), "ft");
        }
        return new Pair<>(String.format(Locale.US, "%.1f", distance / 1609.344), "mi");
    }
}
