// Stand-in for the Baidu location SDK: a fix from Android's LocationManager.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    public float getDirection() {
        return location.getBearing();
    }

    /** Fix time as "yyyy-MM-dd HH:mm:ss" in the default time zone. */
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
    }

    public int getLocType() {
        // Any non-gps provider counts as a network fix; the Baidu SDK's cached, offline and
        // failure location types never occur here.
        return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    /** Speed in m/s, as the Android fix gives it. */
    public float getSpeed() {
        return location.getSpeed();
    }

    /** No address is looked up by this stand-in. */
    public String getProvince() {
        return null;
    }
}
