/*
 * Builds per-point track statistics from a growing list of locations and keeps the computed points
 * between calls. The first call after reset seeds point 0. Each later call appends only the
 * locations beyond those already processed. For each one it derives distance from the start,
 * segment and cumulative distance, altitude range and elapsed time. It also derives a
 * non-decreasing speed cap and a rate with its running sum.
 */
package com.obdazo.logging;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.obdazo.tracking.GeoUtils;

import java.util.LinkedList;
import java.util.List;

public class TrackProcessor {

    private static final String tag = TrackProcessor.class.getName();

    private static TrackProcessor instance = null;

    private static boolean needsInit = true;

    private List<TrackPoint> points = new LinkedList<TrackPoint>();
    private Context appContext;
    /**
     * Multiplier in the rate formula: rate = 60 * reported speed * 0.075, so a speed of 10 gives
     * 45.
     */
    private int speedScale = 60;

    private TrackProcessor(Context context) {
        appContext = context.getApplicationContext();
        logPackageName();
    }

    public static synchronized TrackProcessor getInstance(Context context) {
        if (context == null) {
            return null;
        }

        if (instance == null) {
            instance = new TrackProcessor(context);
        }

        return instance;
    }

    private void logPackageName() {
        Log.d(tag, "package name: " + appContext.getPackageName());
    }

    /**
     * Returns the internal list itself, so callers see later additions. It assumes locs only grows
     * and that its earlier entries match those already processed, since those are never
     * recomputed.
     */
    public synchronized List<TrackPoint> computeTrack(List<Location> locs) {
        if (locs == null || locs.isEmpty()) {
            return new LinkedList<TrackPoint>();
        }

        if ((needsInit) && (locs.size() != 0)) {
            needsInit = false;
            TrackPoint trackPoint = new TrackPoint();
            trackPoint.index = 0;
            trackPoint.location = locs.get(trackPoint.index);
            trackPoint.maxAltitude = trackPoint.location.getAltitude();
            trackPoint.minAltitude = trackPoint.location.getAltitude();
            trackPoint.distance = 0;
            trackPoint.segmentDistance = 0;
            trackPoint.cumulativeDistance = 0;
            trackPoint.elapsedTime = 0;
            trackPoint.speedCap = 0;
            trackPoint.rate = 0f;
            trackPoint.accumulated = 0f;
            trackPoint.valid = true;
            points.add(trackPoint);
        }

        if (locs.size() > 1) {
            // The loop resumes at points.size(), so a call with 3 locations after 2 were processed
            // adds only index 2.
            for (int i = points.size(); i < locs.size(); i++) {
                TrackPoint currentPoint = new TrackPoint();
                currentPoint.index = i;
                currentPoint.location = locs.get(i);
                TrackPoint prevPoint = points.get(points.size()-1);
                TrackPoint firstPoint = points.get(0);
                Location firstLoc = firstPoint.location;
                Location prevLoc = prevPoint.location;
                Location currentLoc = currentPoint.location;
                currentPoint.distance = GeoUtils.distance(firstLoc.getLatitude(), firstLoc.getLongitude(),
                        currentLoc.getLatitude(), currentLoc.getLongitude());
                currentPoint.segmentDistance = GeoUtils.distance(prevLoc.getLatitude(), prevLoc.getLongitude(),
                        currentLoc.getLatitude(), currentLoc.getLongitude());
                currentPoint.cumulativeDistance = prevPoint.cumulativeDistance + currentPoint.segmentDistance;
                currentPoint.maxAltitude = Math.max(currentLoc.getAltitude(), prevPoint.maxAltitude);
                currentPoint.minAltitude = Math.min(currentLoc.getAltitude(), prevPoint.minAltitude);
                // Location.getTime is in milliseconds, so the * 1000.0 in the speeds below turns
                // them into distance units per second.
                currentPoint.elapsedTime = currentLoc.getTime() - firstLoc.getTime();

                double speed = currentLoc.getSpeed();
                // no usable reported speed: estimate it from the distance covered
                if (speed < 1e-6 && !LocationManager.GPS_PROVIDER.equalsIgnoreCase(currentLoc.getProvider())) {
                    // Only non-GPS fixes with a near-zero reported speed get an estimate; a GPS
                    // fix keeps its reported speed, even when it is zero.
                    double windowAvgSpeed = 0;
                    // Before index 5 the window is the whole track; from index 5 on it spans the
                    // last five steps, so at i = 7 it runs from point 2 to point 7.
                    if (i < 5) {
                        if (currentPoint.elapsedTime != 0) {
                            windowAvgSpeed = (currentPoint.cumulativeDistance * 1000.0 /
                                    ((double)currentPoint.elapsedTime));
                        }
                    } else {
                        long timeslice = currentPoint.elapsedTime - points.get(i - 5).elapsedTime;
                        if (timeslice != 0) {
                            windowAvgSpeed = (currentPoint.cumulativeDistance - points.get(i - 5).cumulativeDistance) *
                                    1000.0 / timeslice;
                        }
                    }

                    double avgSpeed = 0;
                    if (currentPoint.elapsedTime != 0) {
                        avgSpeed = currentPoint.cumulativeDistance * 1000.0 /
                                currentPoint.elapsedTime;
                    }
                    // The larger of the window average and the overall average is used, so 12 and
                    // 8 give 12.
                    speed = Math.max(windowAvgSpeed, avgSpeed);

                    // The limit is the previous cap plus 3000 per millisecond since the previous
                    // point. An estimate above 195 or above this limit falls back to the previous
                    // cap.
                    double speedLimit = prevPoint.speedCap + (currentPoint.elapsedTime - points.get(i - 1).elapsedTime) * 3.0f * 1000.0f;
                    if (speed > 195.0 || speed > speedLimit) {
                        speed = prevPoint.speedCap;
                    }
                }
                // Taking the maximum keeps speedCap non-decreasing along the track.
                currentPoint.speedCap = Math.max(speed, prevPoint.speedCap);
                // The rate uses the reported speed even when an estimate was computed above.
                currentPoint.rate = speedScale * currentLoc.getSpeed() * 0.075f;
                // Trapezoid rule with a fixed step of 1/60 per point: rates 30 and 45 add (30 +
                // 45) / 2 / 60 = 0.625.
                currentPoint.accumulated = prevPoint.accumulated + 1f / 60f * (prevPoint.rate + currentPoint.rate) / 2f;

                currentPoint.valid = true;

                points.add(currentPoint);
            }
        }

        return points;
    }

    public synchronized void reset() {
        points.clear();
        needsInit = true;
    }
}
