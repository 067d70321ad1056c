/*
 * Decides whether the app runs in its China mode, either by a live test or by reading a flag saved
 * earlier. isInChina combines the country, the last valid location and Google Play services
 * availability. isChinaPreference only reads the "china" boolean under "application preference",
 * which is false until something stores it, so it reflects the last value written.
 */
package com.obdazo.map;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.obdazo.interfaces.locate.BaseLocationProvider;
import com.obdazo.logging.LogUtil;
import com.obdazo.tracking.GeoUtils;
import com.obdazo.tracking.SettingsStore;

public class ChinaChecker {
    private static final String TAG = ChinaChecker.class.getName();

    /**
     * Returns true if any one of three tests passes: the GeoUtils country test, the coordinate
     * test on the last valid location, or Google Play services reporting anything but SUCCESS. A
     * device outside the area still counts as China when the services are unavailable.
     */
    public static boolean isInChina(Context context) {
        boolean isChina = false;
        Location location = BaseLocationProvider.loadLastValidLocation(context);
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // The coordinate test counts only when latitude differs exactly from the first constant
        // and longitude differs exactly from the second. A location matching either constant on
        // its own fails this branch.
        if (GeoUtils.isChinaCountry(context)
                || (GeoUtils.isInChina(latitude, longitude)
                        && latitude != 22.558921813964844 && longitude != 114.06602478027344)
                || !checkGooglePlayServices(context)) {
            isChina = true;
        }
        LogUtil.info(TAG, "In China: " + isChina);
        return isChina;
    }

    public static boolean isChinaPreference(Context context) {
        boolean isChina = SettingsStore.getInstance(context).getBoolean("application preference", "china", false);
        LogUtil.info(TAG, "Is china: " + isChina);
        return isChina;
    }

    /**
     * Logs the known failure states; any state other than SUCCESS, including unlisted ones, yields
     * false.
     */
    private static boolean checkGooglePlayServices(Context context) {
        int state = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        switch (state) {
            case ConnectionResult.SUCCESS:
                LogUtil.info(TAG, "Google Play Services state = SUCCESS");
                break;
            case ConnectionResult.SERVICE_DISABLED:
                LogUtil.warn(TAG, "Google Play Services state = SERVICE_DISABLED");
                break;
            case ConnectionResult.SERVICE_INVALID:
                LogUtil.warn(TAG, "Google Play Services state = SERVICE_INVALID");
                break;
            case ConnectionResult.SERVICE_MISSING:
                LogUtil.warn(TAG, "Google Play Services state = SERVICE_MISSING");
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                LogUtil.warn(TAG, "Google Play Services state = SERVICE_VERSION_UPDATE_REQUIRED");
                break;
            default:
                break;
        }
        return state == ConnectionResult.SUCCESS;
    }

}
