/*
 * Holds an origin and turns it into a GeoPoint. transform sets the origin to the fix's own
 * coordinates and writes them back, so the same Location object is returned with its coordinates
 * unchanged.
 */
package com.obdazo.interfaces.locate;

import android.location.Location;

public class CoordinateTransform {
    private double currentLongitude = 0;
    private double currentLatitude = 0;

    public Location transform(Location location) {
        GeoPoint p = setOrigin(location.getLatitude(), location.getLongitude()).build();
        location.setLatitude(p.latitude);
        location.setLongitude(p.longitude);
        return location;
    }

    public CoordinateTransform setOrigin(double currentLatitude, double currentLongitude) {
        this.currentLatitude = currentLatitude;
        this.currentLongitude = currentLongitude;
        return this;
    }

    public GeoPoint build() {
        return new GeoPoint(currentLatitude, currentLongitude);
    }
}
