package com.syrivan.NPY;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudePois_Dynamic;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeRTDATA;
import com.syrivan.skitudelibrary.Globalvariables;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the real-time screen tests: a resort chosen with its data, a screen shown, bounded waits. */
public class RealtimeTestSupport {

    /** Downloads the resort's databases and starts the main activity in the given season. */
    public static CoorpMainActivity openResort(int idResort, String season, String nameResort) throws Exception {
        server.StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putString("seasonMode", season).putString("nameResort", nameResort).commit();
        // the database singletons outlive a Robolectric test, their files do not
        reset(DataBaseHelperSkitudeRTDATA.class, "RTDataInstance");
        reset(DataBaseHelperSkitudePois_Dynamic.class, "PoisInstance");
        Globalvariables.setIdResort(idResort);
        if (idResort != 0) {
            DataBaseHelperSkitudePois_Dynamic.getInstance(app).unzipDB(app);
            DataBaseHelperSkitudeRTDATA.getInstance(app).unzipDB(app);
        }
        CoorpMainActivity activity = Robolectric.buildActivity(CoorpMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Puts the screen in main_container, as the menu does, and returns its view. */
    public static View show(CoorpMainActivity activity, Fragment screen) {
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().replace(R.id.main_container, screen).addToBackStack(null).commit();
        fm.executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getView();
    }

    /** Runs the main looper (loaders deliver there) until the condition holds, for at most 5 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met within 5 s", condition.call());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
