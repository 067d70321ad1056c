/*
 * Provider for the whole process, built on the system LocationManager. startProvider registers the
 * listener made by createListener for network updates when that provider is enabled, and for GPS
 * updates whenever either provider is enabled. Both use a 60000 ms minimum time and no distance
 * threshold. stopProvider unregisters the listener, and getMinInterval gives the 120000 ms window
 * BaseLocationProvider uses to rank fixes.
 */
package com.obdazo.interfaces.locate;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

public class GpsLocationService extends BaseLocationProvider {
    public static final String TAG = GpsLocationService.class.getName();

    private static GpsLocationService instance = null;
    private LocationListener locationListener;

    private GpsLocationService(Context context) {
        super(context, TAG);
    }

    /**
     * Returns null for a null context; later calls ignore their context and return the first
     * instance.
     */
    public static synchronized GpsLocationService getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new GpsLocationService(context);
        }
        return instance;
    }

    @Override
    protected void startProvider() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnable = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // With both providers disabled nothing is requested.
        if (isGpsEnable || isNetworkEnable) {
            String provider;

            if (isNetworkEnable) {
                provider = LocationManager.NETWORK_PROVIDER;
                lm.requestLocationUpdates(provider, 60000L,
                        0, locationListener);
            }

            provider = LocationManager.GPS_PROVIDER;
            lm.requestLocationUpdates(provider, 60000L, 0,
                    locationListener);
        }
    }

    @Override
    protected void stopProvider() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            lm.removeUpdates(locationListener);
        } catch (IllegalArgumentException exception) {
            Log.e(TAG, "Error disabling provider: " + exception.getMessage());
            onDebugMessage("Error disabling provider");
        }
    }

    @Override
    protected void createListener() {
        // The listener is built around this service and must exist before startProvider registers
        // it.
        locationListener = new GpsLocationListener(this);
    }

    @Override
    public long getMinInterval() {
        return 120000L;
    }
}
