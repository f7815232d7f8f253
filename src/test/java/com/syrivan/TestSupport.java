package com.syrivan;

import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.syrivan.skitudelibrary.Databases.*;
import com.syrivan.skitudelibrary.Helpers.VolleyCacheHelper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the tests: the library's singletons outlive a Robolectric test (their files do not),
 * so each test starts them anew; waits are bounded.
 */
public class TestSupport {

    public static void resetSingletons() throws Exception {
        reset(DataBaseHelperAppData.class, "AppDataInstance");
        reset(DataBaseHelperStrings.class, "AppStringsInstance");
        reset(DataBaseHelperSkitudeTrackTypes.class, "TrackTypesInstance");
        reset(DataBaseHelperFavResorts.class, "instance");
        reset(DataBaseHelperSkitudeFF.class, "instance");
        reset(DataBaseHelperSkitudeData.class, "instance");
        reset(DataBaseHelperSkitudeRTDATA.class, "RTDataInstance");
        reset(DataBaseHelperSkitudePois_Dynamic.class, "PoisInstance");
        reset(VolleyCacheHelper.class, "instance");
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met within 10 s", condition.call());
    }

    /** An image that Glide loaded fades in over what the view showed before. */
    public static boolean fadedIn(ImageView view) {
        return view.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) view.getDrawable()).getDrawable(1) instanceof GlideDrawable;
    }
}
