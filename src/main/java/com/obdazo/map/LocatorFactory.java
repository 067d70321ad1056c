/*
 * Chooses a location provider from the stored China flag and the requested source name.
 */
package com.obdazo.map;

import android.content.Context;
import android.location.LocationManager;

import com.obdazo.interfaces.locate.BaseLocationProvider;
import com.obdazo.interfaces.locate.GpsLocationService;
import com.obdazo.location.BaiduLocationProvider;
import com.obdazo.map2.BaiduCoordinateConverter;

public class LocatorFactory {
    
    public static BaseLocationProvider createLocator(String source, Context context) {
        BaseLocationProvider gpsService = GpsLocationService.getInstance(context);
        // In China mode, a GPS source keeps the GPS service but gives it a Baidu coordinate
        // transform, and any other source gets the Baidu provider. Outside China mode, the GPS
        // service is returned untouched for every source.
        if (ChinaChecker.isChinaPreference(context)) {
            if (source.equals(LocationManager.GPS_PROVIDER))
                gpsService.setTransform(new BaiduCoordinateConverter());
            else
                return BaiduLocationProvider.getInstance(context);
        }
        return gpsService;
    }
}
