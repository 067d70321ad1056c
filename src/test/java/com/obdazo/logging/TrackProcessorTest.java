/*
 * Checks TrackProcessor.computeTrack, which turns an ordered list of fixes into TrackPoints
 * carrying distance from the first fix, cumulative distance, altitude extremes, a speed cap,
 * elapsed time, a rate and an accumulated value. The processor is a singleton that keeps its
 * result between calls. Passing the same list grown by one fix returns the same list object with
 * one new point and the old points untouched, while reset starts over. Every fix lies on one
 * meridian, so each distance is a whole multiple of STEP.
 */
package com.obdazo.logging;

import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 16: track statistics, extended point by point. */
@RunWith(RobolectricTestRunner.class)
public class TrackProcessorTest {
    private static final double STEP = 111.3195; // metres in 0.001 degrees of latitude
    private TrackProcessor processor;

    @Before
    public void reset() {
        // getInstance returns the shared processor, so it is reset before each test to drop points
        // kept by an earlier one.
        processor = TrackProcessor.getInstance(RuntimeEnvironment.getApplication());
        processor.reset();
    }

    private static Location fix(String provider, double lat, double altitude, float speed, long time) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(11.0);
        location.setAltitude(altitude);
        location.setSpeed(speed);
        location.setTime(time);
        return location;
    }

    @Test
    public void gpsTrackGivesDistancePathAltitudesSpeedCapAndGrowsIncrementally() {
        List<Location> locs = new ArrayList<Location>();
        locs.add(fix(LocationManager.GPS_PROVIDER, 48.000, 500, 10f, 0));
        locs.add(fix(LocationManager.GPS_PROVIDER, 48.001, 520, 20f, 10000));
        locs.add(fix(LocationManager.GPS_PROVIDER, 48.000, 490, 5f, 20000));
        List<TrackPoint> points = processor.computeTrack(locs);
        TrackPoint last = points.get(2);
        // distance is measured from the first fix, so coming back to 48.000 gives 0, while
        // cumulativeDistance adds both legs for 2 * STEP.
        assertEquals(0, last.distance, 1e-3);
        assertEquals(2 * STEP, last.cumulativeDistance, 1e-3);
        assertEquals(520, last.maxAltitude, 1e-9);
        assertEquals(490, last.minAltitude, 1e-9);
        // The cap equals the largest reported speed so far: 20 out of 10, 20 and 5.
        assertEquals(20, last.speedCap, 1e-6);
        assertEquals(20000, last.elapsedTime);
        assertEquals(22.5f, last.rate, 1e-4f); // 60 * 5 * 0.075
        // trapezoids of 1/60 from the first point's rate 0: (0 + 90) / 120 + (90 + 22.5) / 120
        assertEquals(1.6875f, last.accumulated, 1e-4f);

        locs.add(fix(LocationManager.GPS_PROVIDER, 48.002, 480, 0f, 30000));
        // assertSame shows the list is extended in place rather than rebuilt, and point 2 keeps
        // its identity.
        assertSame(points, processor.computeTrack(locs));
        assertEquals(4, points.size());
        assertSame(last, points.get(2));
        assertEquals(480, points.get(3).minAltitude, 1e-9);
        // Point 3 at 48.002 is two steps north of the first fix, giving a distance of 2 * STEP.
        assertEquals(2 * STEP, points.get(3).distance, 1e-3);

        processor.reset();
        assertTrue(processor.computeTrack(new ArrayList<Location>()).isEmpty());
        // Order matters: starting at 48.002 and going to 48.000 still gives two points and 2 *
        // STEP, and calling computeTrack twice on this list returns the same values.
        List<Location> other = new ArrayList<Location>();
        other.add(locs.get(3));
        other.add(locs.get(2));
        assertEquals(2, processor.computeTrack(other).size());
        assertEquals(STEP * 2, processor.computeTrack(other).get(1).cumulativeDistance, 1e-3);
    }

    @Test
    public void networkFixesWithoutSpeedGetEstimatedSpeedCappedAgainstJumps() {
        // Five fixes 100 s apart and then three 10 s apart, each one STEP north with speed 0, so
        // the processor has to estimate speed from positions.
        long[] times = {0, 100000, 200000, 300000, 400000, 410000, 420000, 430000};
        List<Location> locs = new ArrayList<Location>();
        for (int i = 0; i < times.length; i++) {
            // the last fix jumps a whole degree in 10 s
            double lat = i < 7 ? 48 + i * 0.001 : 49.006;
            locs.add(fix(LocationManager.NETWORK_PROVIDER, lat, 0, 0f, times[i]));
        }
        List<TrackPoint> points = processor.computeTrack(locs);
        // first five: average over the whole track
        assertEquals(STEP / 100, points.get(4).speedCap, 1e-6);
        // Worked example: point 4 is 4 steps in 400 s, STEP / 100; point 5 is 5 steps in 410 s;
        // point 6 uses fixes 1 to 6, 5 steps in 420 - 100 = 320 s; point 7 moves about 111 km in
        // 10 s, far over 195 m/s, so point 6's cap is kept.
        assertEquals(5 * STEP / 410, points.get(5).speedCap, 1e-6);
        // later: the five-point window, here fixes 1..6
        assertEquals(5 * STEP / 320, points.get(6).speedCap, 1e-6);
        // over 195 m/s the previous cap stays
        assertEquals(points.get(6).speedCap, points.get(7).speedCap, 1e-9);
    }
}
