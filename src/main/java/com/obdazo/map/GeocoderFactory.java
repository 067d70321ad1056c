/*
 * Returns the Google geocoder by default, or the Baidu one when the stored China flag is set.
 */
package com.obdazo.map;

import android.content.Context;

import com.obdazo.geocode.BaiduGeocoder;
import com.obdazo.geocode.GoogleGeocoder;
import com.obdazo.interfaces.map.GeoTarget;

public class GeocoderFactory {

    private static GeoTarget cachedGeocoder = null;

    public static synchronized GeoTarget getGeocoder(Context context) {
        if (context == null) {
            return null;
        }

        // Reassigned on every call, so the static field holds only the latest choice and is never
        // reused as a cache.
        cachedGeocoder = GoogleGeocoder.getInstance(context);

        if (ChinaChecker.isChinaPreference(context))
            cachedGeocoder = BaiduGeocoder.getInstance(context);

        return cachedGeocoder;
    }
}
