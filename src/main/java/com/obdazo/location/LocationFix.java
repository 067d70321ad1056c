/*
 * Plain holder for one fix: latitude, longitude, accuracy and bearing. The constructor sets them
 * without checks, and they stay public and mutable.
 */
package com.obdazo.location;

/**
 * 定位结果,经度,纬度,精确度
 */
public class LocationFix {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float bearing;
    
    public LocationFix(double latitude, double longitude, float accuracy, float bearing) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.bearing = bearing;
    }
}
