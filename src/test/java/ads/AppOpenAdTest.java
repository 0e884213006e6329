package ads;

import static ads.AdTestSupport.store;
import static org.junit.Assert.*;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.media.AppKeys;
import support.Idle;

/**
 * Runs in a sandbox of its own (the extra instrumented package makes Robolectric build one): every
 * earlier test's application left an AppOpenManager observing the process-wide lifecycle owner,
 * and those would answer these foreground events too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.google.android.gms.ads")
public class AppOpenAdTest {

    /**
     * Counts are totals since the test began, so the later asserts compare running sums.
     */
    private static long logged(String message) {
        return ShadowLog.getLogsForTag("AppOpenManager").stream().filter(l -> l.msg.equals(message)).count();
    }

    /** Leaves the app and comes back, which the process lifecycle reports as a new foreground. */
    private static void backToForeground(ActivityController<Activity> controller) {
        // The second of background lets the process lifecycle settle into stopped before the
        // return.
        controller.pause().stop();
        Idle.forMillis(1000);
        controller.restart().resume();
        Idle.forMillis(100);
    }

    @Test
    public void appOpenAdShowsOnReturnToForegroundButNotForAbc() {
        // This starts the process lifecycle owner, which the app-open manager needs before it
        // hears any foreground events.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // With "ABC" the load fails and logs under "App Open Error:", and no ad is ever shown.
        store(AppKeys.adx, true, AppKeys.adxAppOpen, "ABC");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        backToForeground(controller);
        assertFalse(ShadowLog.getLogsForTag("App Open Error:").isEmpty());
        assertEquals(0, logged("Will show ad."));

        // With a valid ID, the first return only loads the ad and the second return shows it. The
        // total goes 0, then 1.
        store(AppKeys.adxAppOpen, "ca-app-pub-3940256099942544/3419835294");
        backToForeground(controller);
        assertEquals(0, logged("Will show ad."));
        backToForeground(controller);
        assertEquals(1, logged("Will show ad."));
    }
}
