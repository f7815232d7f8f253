/*
 * Robolectric tests of the SOS fragment. Each test takes an activity from openResort. The sos
 * helper then stores the global resort id and the seasonMode preference and shows a new SosCustom.
 * The dial helper taps a button and reads the number from the ACTION_DIAL intent the tap starts.
 * The checks cover the assistance, customer-service and second call buttons by resort, season and
 * locale qualifier, plus the coordinate texts fed by a simulated GPS fix. The resort id is static
 * in Globalvariables, so tearDown sets it back to 0 after each test.
 */
package com.syrivan.NPY.SOS;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.syrivan.NPY.CoorpMainActivity;
import com.syrivan.NPY.R;
import com.syrivan.NPY.ResortMenu.ResortMenuCustom;
import com.syrivan.skitudelibrary.Globalvariables;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.syrivan.NPY.RealtimeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SOS screen, its numbers by resort, season and language, and the coordinates. */
@RunWith(RobolectricTestRunner.class)
public class SosCustomTest {

    /**
     * Assigned by each test before dial or sos run, since dial reads started intents from this
     * activity's shadow.
     */
    private CoorpMainActivity activity;

    @After
    public void tearDown() {
        // Without this reset, the resort chosen in one test would carry over into the next,
        // because the id is a process-wide static.
        Globalvariables.setIdResort(0);
    }

    /** The number the button's tap puts in the dialler. */
    private String dial(View screen, int button) {
        screen.findViewById(button).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so consecutive dial
        // calls each see the intent of their own tap.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // The scheme-specific part is the URI without its scheme, which leaves the bare number to
        // compare.
        return intent.getData().getSchemeSpecificPart();
    }

    /** Opens SOS for the resort and season on the running activity, as the actions menu does. */
    private View sos(int idResort, String season) {
        // Both values are stored before the fragment is created, so it finds them when it builds
        // its view; commit writes synchronously, so the season is in place before show runs.
        Globalvariables.setIdResort(idResort);
        activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("seasonMode", season).commit();
        return show(activity, new SosCustom());
    }

    @Test
    public void sosOfPeyragudesFromTheActionsMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permission, an enabled GPS provider and a fresh fix are all set before the activity
        // opens, so the SOS screen has a location to display.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(42.7953);
        here.setLongitude(0.4503);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);

        activity = openResort(703, "winter", "Peyragudes");
        ((AHBottomNavigation) activity.findViewById(R.id.bottom_navigation)).setCurrentItem(2);
        // Idling runs the posted work that shows the actions dialog, so getLatestDialog finds it;
        // its first entry opens SOS.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        // Commits the SOS transaction so findFragmentById returns the new fragment rather than the
        // previous one.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getFragmentManager().findFragmentById(R.id.main_container).getView();

        assertEquals(activity.getString(R.string.BUT_PHONE_DESCRIPTION_ASSISTANCE) + " Peyragudes", text(screen, R.id.button_callSos));
        assertEquals("0033199000012", dial(screen, R.id.button_callSos));
        // At resort 703 in winter the customer-service button is hidden, while the assistance and
        // second buttons dial resort numbers.
        assertEquals(View.GONE, screen.findViewById(R.id.button_callAtencioClient).getVisibility());
        assertEquals("0033199000017", dial(screen, R.id.button_callNPY));
        // Coordinates are formatted with six decimals, so the simulated 42.7953 reads 42.795300.
        assertEquals("42.795300", text(screen, R.id.textView_coords_lat));
        assertEquals("0.450300", text(screen, R.id.textView_coords_long));

        // the actions tab is now the current one, so the resort tab leaves SOS for the resort's menu
        AHBottomNavigation bar = (AHBottomNavigation) activity.findViewById(R.id.bottom_navigation);
        assertEquals(2, bar.getCurrentItem());
        bar.setCurrentItem(0);
        // Switching to tab 0 queues a fragment replacement, which this executes before the type
        // check.
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_container) instanceof ResortMenuCustom);
    }

    @Test
    public void numbersByResortAndSeason() throws Exception {
        activity = openResort(0, "winter", "");
        // no resort in winter: customer service of the group, no location known
        View screen = sos(0, "winter");
        // With resort 0 the customer-service button is shown, assistance falls back to 112 and
        // latitude is a dash, since this test simulates no fix.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_callAtencioClient).getVisibility());
        assertEquals(activity.getString(R.string.BUT_PHONE_DESCRIPTION_ATTCLIENT) + "  Alpine Group", text(screen, R.id.button_callAtencioClient));
        assertEquals("0033199000015", dial(screen, R.id.button_callAtencioClient));
        assertEquals("112", dial(screen, R.id.button_callSos));
        assertEquals("-", text(screen, R.id.textView_coords_lat));

        // Each sos call shows a fresh SosCustom, so one activity serves several resort and season
        // cases in turn.
        assertEquals("0033199000009", dial(sos(2480, "winter"), R.id.button_callSos));
        // summer replaces every assistance number with 112
        assertEquals("112", dial(sos(2480, "summer"), R.id.button_callSos));
        // An unknown resort id gets the generic assist label and dials 112.
        screen = sos(99992, "winter");
        assertEquals(activity.getString(R.string.LAB_CALL_ASSIST), text(screen, R.id.button_callSos));
        assertEquals("112", dial(screen, R.id.button_callSos));
    }

    @Test
    @Config(qualifiers = "fr")
    public void frenchCustomerService() throws Exception {
        activity = openResort(0, "winter", "");
        // The fr qualifier selects a customer-service number that differs from the one dialled
        // with the default locale.
        assertEquals("0199000014", dial(sos(0, "winter"), R.id.button_callAtencioClient));
    }

    @Test
    @Config(qualifiers = "es")
    public void otherLanguagesCallTheSecondNpyNumber() throws Exception {
        activity = openResort(0, "winter", "");
        // Under the es qualifier, the second button at resort 703 dials a number other than the
        // one the default locale gets.
        assertEquals("0033199000016", dial(sos(703, "winter"), R.id.button_callNPY));
    }
}
