/*
 * Starts screens from their manifest intents and checks how they hand over. resolve maps an intent
 * to the activity class the package manager picks, and start builds and sets up that class. The
 * welcome tests measure real time against the main looper's paused clock. They check that the main
 * screen opens exactly at 1.5 s after start, and only once when the screen is recreated while
 * waiting. The last test checks that the main screen's buttons stop location tracking and then
 * open the footprint and share screens.
 */
package com.obdazo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.app.resources.Ids;
import com.obdazo.interfaces.locate.LocationTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String resolve(Intent intent) {
        // Returns the class name of the activity that the intent resolves to, so callers can
        // compare names without starting anything.
        return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    private Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(resolve(intent)).asSubclass(Activity.class), intent)
                .setup().get();
    }

    @Test
    public void welcomeOpensTheMainScreenOnceOneAndAHalfSecondsHavePassed() throws Exception {
        // The real clock is read before start, because the screen's 1.5 s is counted from its own
        // start in real time.
        long begin = System.nanoTime();
        Activity welcome = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()));
        assertEquals(WelcomeActivity.class, welcome.getClass());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The fragment task tells the screen from its own thread, which then posts the hand-over.
        for (int i = 0; i < 500 && main.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
            Thread.sleep(10);
        }
        // The screen counts from its start in real time; the looper's clock stood still meanwhile.
        long waited = (System.nanoTime() - begin) / 1000000L + 1;
        long delay = main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        // Example: if 300 ms of real time have passed, the hand-over must be scheduled between
        // 1200 and 1500 ms ahead.
        assertTrue(delay + " ms after " + waited, delay <= 1500 && delay + waited >= 1500);
        // One millisecond short of the task nothing has started yet, and the last millisecond
        // makes the main screen start and the welcome screen finish.
        main.idleFor(Duration.ofMillis(delay - 1));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        main.idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), resolve(shadowOf(welcome).getNextStartedActivity()));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void welcomeRotatedWhileWaitingOpensTheMainScreenOnce() throws Exception {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && main.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
            Thread.sleep(10);
        }
        // Recreating the screen plays a rotation after the first instance has already posted its
        // hand-over.
        welcome.recreate();
        Thread.sleep(1600); // the new screen's fragment task tells it on its own thread
        main.idleFor(Duration.ofSeconds(2));
        int opened = 0;
        // All intents started on the application are drained, so hand-overs from both the old and
        // the new instance are counted. Exactly one must be for the main screen.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(resolve(next))) opened++;
        }
        assertEquals(1, opened);
    }

    @Test
    public void mainButtonsOpenFootprintAfterStoppingTrackingAndFootline() throws Exception {
        // started is a static field of BaseLocationProvider, read by reflection to see whether
        // tracking runs.
        Field started = Class.forName("com.obdazo.interfaces.locate.BaseLocationProvider").getDeclaredField("started");
        started.setAccessible(true);
        Activity main = start(new Intent("android.intent.action.MainActivity"));
        LocationTracker.getInstance(app).start();
        // The looper is run so that posted start work has executed before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started.getBoolean(null));

        // The footprint button has to stop tracking before it opens the footprint screen. Both are
        // checked after the looper runs.
        main.findViewById(Ids.footprint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(started.getBoolean(null));
        assertEquals(FootprintActivity.class.getName(), resolve(shadowOf(main).getNextStartedActivity()));

        main.findViewById(Ids.footline).performClick();
        assertEquals("com.obdazo.share.TabbedShareActivity", resolve(shadowOf(main).getNextStartedActivity()));
    }
}
