package com.obdazo.logging;

import android.location.Location;

public class TrackPoint {

    public int index;
    public Location location;
    public double distance; // distance from source point
    public double segmentDistance;
    public double cumulativeDistance;
    public double minAltitude;
    public double maxAltitude;
    /**
     * Highest speed so far along the track; never smaller than the previous point's.
     */
    public double speedCap;
    /**
     * Milliseconds since the first point's fix time.
     */
    public long elapsedTime;
    public float rate; // rate derived from the reported speed
    public float accumulated; // running trapezoidal sum of the rate
    public boolean valid; // whether the track point is valid or not
}
