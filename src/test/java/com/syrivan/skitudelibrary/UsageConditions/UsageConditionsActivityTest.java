/*
 * A Robolectric test of accepting usage conditions. With a username stored, reading the app
 * metadata raises both the app and Skitude flags. Each conditions activity then loads its URL into
 * the WebView, and accepting finishes it, stores the accepted id and clears its flag. A second
 * metadata read leaves both flags down.
 */
package com.syrivan.skitudelibrary.UsageConditions;

import android.app.Activity;
import android.webkit.WebView;

import com.syrivan.skitudelibrary.Databases.DataBaseHelperAppData;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New usage conditions are raised by the app data, shown, accepted, and not raised again. */
@RunWith(RobolectricTestRunner.class)
public class UsageConditionsActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so this helper is fetched again each
     * time.
     */
    private final SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Clears both flags first, so any flag found true afterwards was raised by getMetadataInfo.
     */
    private void readMetadata() {
        Globalvariables.setMustShowAppUsageConditions(false);
        Globalvariables.setMustShowSkitudeUsageConditions(false);
        DataBaseHelperAppData.getInstance(RuntimeEnvironment.getApplication()).getMetadataInfo(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the activity, checks the URL its WebView loaded last, clicks accept and requires the
     * activity to be finishing.
     */
    private void showAndAccept(Class<? extends Activity> type, String url) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.usage_conditions_webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        activity.findViewById(R.id.usage_conditions_accept).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void conditionsAreShownAcceptedAndStored() {
        // commit() stores the username synchronously, before the metadata is read.
        prefs.getEditor().putString("username", "anna").commit();
        readMetadata();
        assertTrue(Globalvariables.isMustShowAppUsageConditions());
        assertTrue(Globalvariables.isMustShowSkitudeUsageConditions());

        showAndAccept(UsageConditionsActivity.class, "https://www.resortapp.example/en/usage-conditions");
        // The "" default tells an unset id apart from the stored "3".
        assertEquals("3", prefs.getString("usageConditionsAppId", ""));
        assertFalse(Globalvariables.isMustShowAppUsageConditions());

        showAndAccept(UsageConditionsSkitudeActivity.class, "https://www.skitude.com/en/usage-conditions");
        assertEquals("7", prefs.getString("usageConditionsSkitudeId", ""));
        assertFalse(Globalvariables.isMustShowSkitudeUsageConditions());

        // With both ids now stored, reading the same metadata again raises neither flag.
        readMetadata();
        assertFalse(Globalvariables.isMustShowAppUsageConditions());
        assertFalse(Globalvariables.isMustShowSkitudeUsageConditions());
    }
}
