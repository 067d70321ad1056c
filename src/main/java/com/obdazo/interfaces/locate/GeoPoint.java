package com.obdazo.interfaces.locate;

public class GeoPoint {
    public double longitude, latitude;

    /**
     * Latitude comes first, although the fields are declared in the opposite order.
     */
    public GeoPoint(double currentLatitude, double currentLongitude) {
        this.latitude = currentLatitude;
        this.longitude = currentLongitude;
    }
}
