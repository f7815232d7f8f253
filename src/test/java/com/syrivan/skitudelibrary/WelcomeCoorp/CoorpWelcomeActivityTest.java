/*
 * A Robolectric test of the welcome slides. The pager has six slides and the button reads "next".
 * Five clicks reach the last slide (index 5), the button changes to "start" and "first_time_run"
 * is still unset. The sixth click starts CoorpMainActivity, finishes the welcome screen and stores
 * false under that key.
 */
package com.syrivan.skitudelibrary.WelcomeCoorp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.syrivan.NPY.CoorpMainActivity;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's welcome slides, then the main activity. */
@RunWith(RobolectricTestRunner.class)
public class CoorpWelcomeActivityTest {

    @Test
    public void lastSlideOpensTheMainActivity() {
        CoorpWelcomeActivity activity = Robolectric.buildActivity(CoorpWelcomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.welcome_pager);
        Button button = (Button) activity.findViewById(R.id.welcome_button);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.shell_welcome_next), button.getText().toString());

        // Five clicks move from slide 0 to slide 5, the last of six.
        for (int i = 0; i < 5; i++) button.performClick();
        assertEquals(5, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.shell_welcome_start), button.getText().toString());
        // The default is true, so this only shows that nothing false has been stored yet.
        assertTrue(SharedPreferencesHelper.getInstance(activity).getBoolean("first_time_run", true));

        button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoorpMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Only the final click stores false; any read with the true default now gives false.
        assertFalse(SharedPreferencesHelper.getInstance(activity).getBoolean("first_time_run", true));
    }
}
