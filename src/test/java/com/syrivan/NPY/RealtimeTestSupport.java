package com.syrivan.NPY;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syrivan.TestSupport;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudePois_Dynamic;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeRTDATA;
import com.syrivan.skitudelibrary.Globalvariables;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the real-time screen tests (besides the shared ones): a resort chosen with its data, a screen shown. */
public class RealtimeTestSupport extends TestSupport {

    /** Downloads the resort's databases and starts the main activity in the given season. */
    public static CoorpMainActivity openResort(int idResort, String season, String nameResort) throws Exception {
        server.StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putString("seasonMode", season).putString("nameResort", nameResort).commit();
        resetSingletons();
        Globalvariables.setIdResort(idResort);
        if (idResort != 0) {
            DataBaseHelperSkitudePois_Dynamic.getInstance(app).unzipDB(app);
            DataBaseHelperSkitudeRTDATA.getInstance(app).unzipDB(app);
        }
        CoorpMainActivity activity = Robolectric.buildActivity(CoorpMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Puts the screen in main_container, as the menu does, and returns its view. */
    public static View show(CoorpMainActivity activity, Fragment screen) {
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().replace(R.id.main_container, screen).addToBackStack(null).commit();
        fm.executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getView();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
