/*
 * Runs the app as a launch and prints what comes up, without asserting anything. It starts
 * StubServer, resolves the package's launcher activity, builds it, and advances the main looper 2
 * s so the splash's delayed work runs. It then starts the oldest activity the splash opened, names
 * any opened after it, and runs the looper for about 3 s of real time. Finally it prints that
 * screen's class, title, bottom navigation tab titles and every visible non-empty text in its view
 * tree.
 */
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: launches the manifest's launcher activity, lets the splash run, follows the
 * activity it opens and prints that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        System.out.println("Server replacement: " + server.StubServer.start());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity picks this package's MAIN/LAUNCHER activity. Its class name is set on
        // the intent because start() loads the class from the intent's component.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity splash = start(launcher);
        System.out.println("Launcher: " + splash.getClass().getName());
        // idleFor moves the paused main looper's clock ahead, so work the splash posted with
        // delays of up to 2 s runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Robolectric hands the started intents back newest first
        java.util.LinkedList<Intent> opened = new java.util.LinkedList<>();
        // Each call pops one started intent and returns null when none are left. addFirst reverses
        // the pops, so opened ends oldest first.
        for (Intent i = shadowOf(splash).getNextStartedActivity(); i != null; i = shadowOf(splash).getNextStartedActivity()) {
            opened.addFirst(i);
        }
        if (opened.isEmpty()) {
            System.out.println("The launcher opened nothing.");
            return;
        }
        // The oldest intent is the screen the splash routed to. The later ones are only named, not
        // started.
        Intent next = opened.removeFirst();
        for (Intent more : opened) {
            System.out.println("Then opened on top: " + more.getComponent().getClassName());
        }
        Activity screen = start(next);
        // The sleeps give background threads real time, and each idle runs the work they posted to
        // the main thread. All 30 rounds always run.
        for (int i = 0; i < 30; i++) {   // up to 3 s for background loads
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Title: " + screen.getTitle());
        View root = screen.getWindow().getDecorView();
        // Depth-first search that returns the first bottom navigation bar in child order, or null
        // when the screen has none.
        AHBottomNavigation tabs = find(root);
        if (tabs != null) {
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < tabs.getItemsCount(); i++) {
                // Titles are joined as "A | B | C", with no separator before the first.
                titles.append(i == 0 ? "" : " | ").append(tabs.getItem(i).getTitle(screen));
            }
            System.out.println("Tabs: " + titles);
        }
        System.out.println("Texts:");
        printTexts(root);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws when the named class is not an Activity. setup() takes the activity
        // through creation to a resumed, visible state.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static AHBottomNavigation find(View view) {
        if (view instanceof AHBottomNavigation) return (AHBottomNavigation) view;
        // Child order decides which bar is found when there are several.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AHBottomNavigation found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
