/*
 * Mutable holder for one stored fix, passed between LineStore rows and LocationCache; rowId stays
 * -1 until read back.
 */
package com.obdazo.tracking;

@SuppressWarnings("unused")
public class LocationRecord {
    public long rowId = -1;
    public long time = 0;
    public double latitude = 0.0;
    public double longitude = 0.0;
    public double altitude = 0.0;
    public double speed = 0;
    public double radius = 0;
}
