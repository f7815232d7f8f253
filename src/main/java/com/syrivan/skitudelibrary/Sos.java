package com.syrivan.skitudelibrary;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import java.util.Locale;

/**
 * Base of the SOS screen. The subclass inflates the layout and sets text_lat and text_long; this
 * class shows there the device's last known coordinates, or "-" when there are none.
 */
public class Sos extends SkitudeFragment {

    protected TextView text_lat;
    protected TextView text_long;

    @Override
    public void onResume() {
        super.onResume();
        Location location = getLastKnownLocation();
        if (text_lat != null)
            text_lat.setText(location == null ? "-" : String.format(Locale.US, "%.6f", location.getLatitude()));
        if (text_long != null)
            text_long.setText(location == null ? "-" : String.format(Locale.US, "%.6f", location.getLongitude()));
    }

    /**
     * The most recent last known location over the enabled providers; null when none, or when the
     * location permission is not granted.
     */
    private Location getLastKnownLocation() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
