package com.syrivan.skitudelibrary.Databases;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the library tests: the database singletons outlive a Robolectric test (their files
 * do not), so each test starts them anew; waits are bounded.
 */
public class LibraryTestSupport {

    public static void resetDatabaseSingletons() throws Exception {
        reset(DataBaseHelperAppData.class, "AppDataInstance");
        reset(DataBaseHelperStrings.class, "AppStringsInstance");
        reset(DataBaseHelperSkitudeTrackTypes.class, "TrackTypesInstance");
        reset(DataBaseHelperFavResorts.class, "instance");
        reset(DataBaseHelperSkitudeFF.class, "instance");
        reset(DataBaseHelperSkitudeData.class, "instance");
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met within 5 s", condition.call());
    }
}
