// Stand-in for the Baidu location SDK: hands location requests on to Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final String TAG = "LocationClient";

    private final LocationManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Requests updates from the network provider for Battery_Saving, else from gps, at the scan span. */
    public void start() {
        if (started) {
            return;
        }
        try {
            // Every scan span, 0 included, asks for continuous updates; the Baidu SDK locates only
            // once when the span is under 1000 ms.
            manager.requestLocationUpdates(provider(), Math.max(0, option.scanSpan), 0f, androidListener,
                    Looper.getMainLooper());
            started = true;
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "Cannot request updates: " + e.getMessage());
        }
    }

    public void stop() {
        manager.removeUpdates(androidListener);
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Posts the provider's last known fix, if there is one, to the listeners. */
    public void requestLocation() {
        Location last = null;
        try {
            last = manager.getLastKnownLocation(provider());
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "No last known location: " + e.getMessage());
        }
        if (last != null) {
            final Location fix = last;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(fix);
                }
            });
        }
    }

    private String provider() {
        // Hight_Accuracy uses gps alone here, where the Baidu SDK mixes network and satellite
        // fixes.
        return option.mode == LocationClientOption.LocationMode.Battery_Saving
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
    }

    private void deliver(Location location) {
        Location fix = new Location(location);
        if ("bd09ll".equals(option.coorType)) {
            LatLng bd = new CoordinateConverter().coord(new LatLng(fix.getLatitude(), fix.getLongitude())).convert();
            fix.setLatitude(bd.latitude);
            fix.setLongitude(bd.longitude);
        }
        BDLocation bdLocation = new BDLocation(fix);
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
