/*
 * Drives LocationTracker through Robolectric's shadow LocationManager, simulating fixes with a
 * chosen provider, time, latitude and accuracy. The first test checks which fixes survive
 * filtering, how many are stored, what the recent list holds and what is read back once every
 * singleton is dropped. The second switches the GPS and network providers on and off and checks
 * the toast shown, which provider feeds the tracker and how the resulting fix is marked.
 * resetSingletons is public and static because GeocoderTest reuses it. Every test calls it before
 * and after, so no tracker, provider, listener or settings store outlives its application.
 */
package com.obdazo.interfaces.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.obdazo.location.BaiduLocationProvider;
import com.obdazo.tracking.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {
    private Application app;
    private ShadowLocationManager lm;
    /**
     * Wall-clock start of the test; fix() offsets every fix time from it, so fixes are spaced by
     * exact seconds.
     */
    private long t0;

    /** The app's singletons outlive a test; drop them so they bind to this test's application. */
    public static void resetSingletons() throws Exception {
        // Each row pairs a class with the name of its static singleton field; nulling the field
        // makes the next getInstance build a new object.
        Object[][] fields = {{LocationTracker.class, "instance"}, {GpsLocationService.class, "instance"},
                {BaiduLocationProvider.class, "instance"}, {SettingsStore.class, "instance"}};
        for (Object[] f : fields) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Clearing started lets BaseLocationProvider start again in the next test.
        BaseLocationProvider.started = false;
        // GpsSwitchListener keeps its listeners in a static list; clearing it keeps listeners
        // registered in an earlier test out of this one.
        Field listeners = GpsSwitchListener.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
    }

    @After
    public void tearDown() throws Exception {
        resetSingletons();
    }

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
        lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Both tests begin with the network provider on; providerFollowsGps later switches it off
        // itself.
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ShadowLooper.idleMainLooper();
        // Written before LocationTracker.getInstance is first called in a test, so the tracker is
        // created with it already stored.
        SettingsStore.getInstance(app).putBoolean("footline preference", "key enable line", true);
        t0 = System.currentTimeMillis();
    }

    /**
     * Delivers a fix at longitude 114.0 and idles the looper so the tracker has handled it before
     * the caller asserts. For example, seconds 70 gives time t0 + 70000 ms and an elapsed realtime
     * of 70,000,000,000 ns; the 1000L and 1000000000L literals keep both products in long.
     */
    private void fix(String provider, int seconds, double lat, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(114.0);
        location.setAccuracy(accuracy);
        location.setTime(t0 + seconds * 1000L);
        location.setElapsedRealtimeNanos(seconds * 1000000000L);
        lm.simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fixesAreFilteredStoredAndReadBack() throws Exception {
        LocationTracker tracker = LocationTracker.getInstance(app);
        tracker.start();
        ShadowLooper.idleMainLooper();

        fix("network", 0, 22.50, 10);
        fix("gps", 5, 22.70, 1);        // under 10 s after the last one: dropped
        fix("network", 70, 22.80, 500); // far worse and not 2 min newer: the first fix stays best
        // Of the first three fixes only the one at 0 s is counted, and the current location stays
        // at 22.50.
        assertEquals(1, tracker.getLocationCount());
        assertEquals(22.50, tracker.getCurrentLocation().getLatitude(), 1e-9);

        fix("network", 140, 22.501, 10);
        fix("network", 210, 22.60, 10); // a jump away and back: an outlier
        fix("network", 280, 22.502, 10);
        fix("network", 350, 22.503, 10);
        // Worked example: the fixes at 0, 140, 210, 280 and 350 s are all counted, but the recent
        // list holds four, newest first: 22.503, 22.502, 22.501, 22.50, so the 22.60 outlier is
        // stored yet left out.
        assertEquals(5, tracker.getLocationCount());
        List<Location> recent = tracker.getRecentLocations(100);
        assertEquals(4, recent.size());
        assertEquals(22.503, recent.get(0).getLatitude(), 1e-9);
        assertEquals(22.501, recent.get(2).getLatitude(), 1e-9);
        // A limit below the number of recent fixes cuts the list to that limit.
        assertEquals(3, tracker.getRecentLocations(3).size());

        resetSingletons(); // as in a new process: the fixes and the last valid one are read back
        assertEquals(5, LocationTracker.getInstance(app).getLocationCount());
        Location stored = LocationTracker.getInstance(app).getLastLocation();
        // Read back within 1e-5 instead of the 1e-9 used for live fixes, so the stored value only
        // has to match to five decimals.
        assertEquals(22.503, stored.getLatitude(), 1e-5);
        assertEquals(114.0, stored.getLongitude(), 1e-5);
    }

    @Test
    public void providerFollowsGps() {
        // With the china flag on, network fixes are expected to come through
        // BaiduLocationProvider, marked by the location type extra.
        SettingsStore.getInstance(app).putBoolean("application preference", "china", true);
        LocationTracker tracker = LocationTracker.getInstance(app);
        tracker.start();
        ShadowLooper.idleMainLooper();

        // Turning GPS off while the tracker runs makes it announce the switch to network in a
        // toast.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShadowLooper.idleMainLooper();
        assertEquals("Turn to: network", ShadowToast.getTextOfLatestToast());
        fix("network", 0, 22.50, 10);
        Location current = tracker.getCurrentLocation();
        assertEquals("baidu location", current.getExtras().getString("location type"));

        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowLooper.idleMainLooper();
        assertEquals("Turn to: gps", ShadowToast.getTextOfLatestToast());
        // After the switch back to GPS the Baidu provider's client field is null.
        assertNull(BaiduLocationProvider.getInstance(app).client);
        fix("gps", 200, 22.60, 10);
        assertNull(tracker.getCurrentLocation().getExtras());
        assertNotEquals(22.60, tracker.getCurrentLocation().getLatitude(), 1e-4); // turned to BD-09

        // With both providers off the tracker toasts that location is disabled.
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShadowLooper.idleMainLooper();
        assertEquals("Disabled Location", ShadowToast.getTextOfLatestToast());
    }
}
