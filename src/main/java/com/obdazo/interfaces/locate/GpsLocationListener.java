/*
 * Adapter that forwards only location fixes to GpsLocationService.onLocationChanged. Status
 * changes and provider enable or disable callbacks are ignored.
 */
package com.obdazo.interfaces.locate;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Registered by GpsLocationService with the LocationManager; hands each fix to the provider.
 */
class GpsLocationListener implements LocationListener {

    final GpsLocationService provider;

    GpsLocationListener(GpsLocationService provider) {
        this.provider = provider;
    }

    @Override
    public void onLocationChanged(Location location) {
        provider.onLocationChanged(location);
    }

    /**
     * These are empty, so the service learns nothing of provider state except through fixes.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
