/*
 * Static helpers for the tracking code: a great-circle distance in meters, timestamp formatting,
 * coordinate checks, a point-in-region test built from straight-line bounds, and queries to
 * Android system services about this process, battery optimization and the phone's country code.
 * No method keeps state between calls; the Context-taking methods read services and log what they
 * find.
 */
package com.obdazo.tracking;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.obdazo.logging.LogUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("unused")
public class GeoUtils {

    private static final String TAG = GeoUtils.class.getName();

    private static GeoUtils instance = null;

    // WGS84 Ellipsoid
    private static final double SemimajorAxis = 6378137.0;  // Semimajor Axis

    // Great-circle distance in meters, rounded to four decimal places
    public static double distance( double lat1, double lon1, double lat2, double lon2 ) {
        // Only the latitudes are turned into radians here; the longitude difference is converted
        // inside sb2, so all four inputs are in degrees.
        lat1 = Math.PI / 180.0 * lat1;
        lat2 = Math.PI / 180.0 * lat2;

        double sa2 = Math.sin( ( lat1 - lat2 ) / 2.0 );
        double sb2 = Math.sin( ( lon1 - lon2 ) * ( Math.PI / 180.0 ) / 2.0 );
        // Haversine form with the WGS84 semimajor axis as the sphere radius, rounded to 0.1 mm.
        // Example: (0,0) to (0,1) gives sa2 = 0 and sb2 = sin(pi/360) ≈ 0.0087265, so 2 × 6378137
        // × asin(0.0087265) ≈ 111319.4908 m.
        return Math.round(
                ( 2.0 * SemimajorAxis * Math.asin( Math.sqrt( Math.cos( lat1 ) * Math.cos( lat2 )
                        * ( sb2 * sb2 ) + sa2 * sa2 ) ) ) * 10000 ) / 10000.0;
    }

    public static String formatTime(long time) {
        // A new formatter per call, since SimpleDateFormat instances must not be shared across
        // threads; it uses the device's default time zone and locale.
        @SuppressLint("SimpleDateFormat")
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(time));
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        // Every process in the list is logged; the result is the name of the entry whose pid
        // matches this process, or null when none does.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            LogUtil.info(TAG, "processName: " + info.processName);
            if (info.pid == pid) {
                processName = info.processName;
            }
        }
        return processName;
    }

    public static boolean isValidCoordinate(double latitude, double longitude) {
        // Only a point with both coordinates within 1e-6 degrees of zero is rejected, so
        // (0.0000005, 10) passes; ranges are not checked.
        if (Math.abs(latitude) < 1e-6 && Math.abs(longitude) < 1e-6)
            return false;
        return true;
    }

    public static boolean isValidLocation(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        if (Math.abs(latitude) < 1e-6 && Math.abs(longitude) < 1e-6)
            return false;
        return true;
    }

    public static boolean isSameLocation(Location source, Location target) {
        if (source != null && target != null) {
            // Both differences must be under 1e-5 degrees, about 1.1 m of latitude; a null on
            // either side yields false.
            return Math.abs(source.getLatitude() - target.getLatitude()) < 1e-5
                    && Math.abs(source.getLongitude() - target.getLongitude()) < 1e-5;
        }
        return false;
    }

    public static boolean isInChina(double lat, double lng){
        double minLat1 = 66.854166 - 0.453198 * lng;
        double minLat2 = 1.469153 * lng - 150.413464;
        double maxLat1 = 82.968671 - 0.237728 * lng;
        double maxLat2 = 1.430059  * lng - 66.315826;
        double maxLat3 = 79.937948 - 0.349269 * lng;
        double maxLat4 = 1.598306 * lng - 129.23558;
        // The point must lie above both min lines, below both of the first two max lines, and
        // below at least one of the last two; each line is a latitude that varies linearly with
        // longitude, all in degrees.
        boolean ret = (lat > minLat1) && (lat > minLat2) && (lat < maxLat1) && (lat < maxLat2)
                && (lat < maxLat3 || lat < maxLat4);

        Log.d(TAG, "In China: " + ret + "---lat1: " + minLat1 + ", lat2: " + minLat2
                + ", lat3: " + maxLat1 + ", lat4: " + maxLat2 + ", lat5: " + maxLat3
                + ", lat6: " + maxLat4);

        return ret;
    }

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        Class[] classes = new Class[1];
        classes[0] = String.class;
        try {
            // Looked up by reflection; any exception, such as the method not existing, and any
            // non-Boolean result leave the answer false.
            Method method =
                    PowerManager.class.getMethod("isIgnoringBatteryOptimizations", classes);
            Object ret = method.invoke(powerManager, context.getPackageName());
            if (ret instanceof Boolean) {
                isIgnoring = ((Boolean) ret);
            }
        } catch(Exception e) {

        }

        LogUtil.info(TAG, "IBO: " + isIgnoring);

        return isIgnoring;
    }

    public static boolean isChinaCountry(Context context){
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = "";
        // The network country code is preferred and the SIM code is read only when the network
        // value is null; the match is on cn, ignoring case.
        if (telephonyManager.getNetworkCountryIso() != null)
            iso = telephonyManager.getNetworkCountryIso();
        else
            iso = telephonyManager.getSimCountryIso();

        LogUtil.info(TAG, "ISO: " + iso);
        if ("cn".equalsIgnoreCase(iso))
            return true;

        return false;
    }

}
