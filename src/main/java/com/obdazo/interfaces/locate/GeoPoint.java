/*
 * Mutable latitude and longitude pair; the constructor takes latitude first.
 */
package com.obdazo.interfaces.locate;

public class GeoPoint {
    public double longitude, latitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
