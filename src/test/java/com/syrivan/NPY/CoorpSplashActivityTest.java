/*
 * Checks where CoorpSplashActivity routes after its delay. Each test starts StubServer, lowers
 * both usage-condition flags and optionally stores the first-run flag and username. runSplash
 * builds the splash with an intent, advances the looper 2 s, asserts the splash is finishing, and
 * returns the started activity names oldest first, filling the caller's list with their intents in
 * the same order. The cases are first run, a later run whose deep link reaches the main activity's
 * page, and condition screens opened on top of the main activity.
 */
package com.syrivan.NPY;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.UsageConditions.UsageConditionsActivity;
import com.syrivan.skitudelibrary.UsageConditions.UsageConditionsSkitudeActivity;
import com.syrivan.skitudelibrary.WebviewGeneral;
import com.syrivan.skitudelibrary.WelcomeCoorp.CoorpWelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash routes to the welcome, the main activity and the usage conditions. */
@RunWith(RobolectricTestRunner.class)
public class CoorpSplashActivityTest {

    @Before
    public void setUp() {
        server.StubServer.start();
        Globalvariables.setMustShowAppUsageConditions(false);
        Globalvariables.setMustShowSkitudeUsageConditions(false);
    }

    /** Runs the splash for its 2 s and returns the activities it started, oldest first. */
    private List<String> runSplash(Intent intent, List<Intent> intents) {
        CoorpSplashActivity splash = Robolectric.buildActivity(CoorpSplashActivity.class, intent).setup().get();
        // idleFor advances the looper's clock without real waiting, so delayed posts due within 2
        // s run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // isFinishing shows the splash closed itself after routing.
        assertTrue(splash.isFinishing());
        LinkedList<String> names = new LinkedList<>();
        // Pops come newest first. Both names.addFirst and intents.add(0, …) reverse them, so the
        // two lists line up oldest first by index.
        for (Intent i = shadowOf(splash).getNextStartedActivity(); i != null; i = shadowOf(splash).getNextStartedActivity()) {
            names.addFirst(i.getComponent().getClassName());
            intents.add(0, i);
        }
        return names;
    }

    private void setPrefs(boolean firstRun, String username) {
        // commit writes synchronously, so the splash reads these values when it is built.
        SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).getEditor()
                .putBoolean("first_time_run", firstRun).putString("username", username).commit();
    }

    @Test
    public void firstRunOpensTheWelcome() {
        List<Intent> intents = new LinkedList<>();
        // No preference is written in this test, and the splash treats the run as a first one.
        assertEquals(List.of(CoorpWelcomeActivity.class.getName()), runSplash(new Intent(), intents));
    }

    @Test
    public void laterRunOpensTheMainActivityWithTheDeepLink() {
        setPrefs(false, "");
        // The link's host, id and url query values are expected to come out as the startFragment,
        // urlParam and url extras.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("npy://news?id=2480&url=https://www.resortapp.example/en/news"));
        List<Intent> intents = new LinkedList<>();
        assertEquals(List.of(CoorpMainActivity.class.getName()), runSplash(link, intents));
        // This is the only activity started, so index 0 is the main activity's intent.
        Intent main = intents.get(0);
        assertEquals("news", main.getStringExtra("startFragment"));
        assertEquals("2480", main.getStringExtra("urlParam"));
        assertEquals("https://www.resortapp.example/en/news", main.getStringExtra("url"));

        // The main activity opens the link's page
        CoorpMainActivity activity = Robolectric.buildActivity(CoorpMainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(shown instanceof WebviewGeneral);
        WebView webView = (WebView) shown.getView().findViewById(R.id.webview);
        assertEquals("https://www.resortapp.example/en/news", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void raisedFlagsOpenTheConditions() {
        // A logged-in user with both flags raised gets the main activity, then the app's
        // conditions, then the account's conditions, in start order.
        setPrefs(false, "anna");
        Globalvariables.setMustShowAppUsageConditions(true);
        Globalvariables.setMustShowSkitudeUsageConditions(true);
        assertEquals(List.of(CoorpMainActivity.class.getName(), UsageConditionsActivity.class.getName(),
                UsageConditionsSkitudeActivity.class.getName()), runSplash(new Intent(), new LinkedList<Intent>()));

        // The account's conditions need a logged-in user
        setPrefs(false, "");
        // With an empty username only the account's conditions screen is dropped.
        assertEquals(List.of(CoorpMainActivity.class.getName(), UsageConditionsActivity.class.getName()),
                runSplash(new Intent(), new LinkedList<Intent>()));
    }
}
