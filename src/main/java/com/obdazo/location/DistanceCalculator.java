/*
 * Computes the distance in metres between two latitude/longitude pairs. The source-type string
 * decides whether the Baidu SDK routine or a local haversine formula is used.
 */
package com.obdazo.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class DistanceCalculator {

    private static final String TAG = DistanceCalculator.class.getName();

    public static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        // This is Earth's equatorial radius in metres. Example: two points one degree of latitude
        // apart on the same meridian give c ≈ 0.0174533 rad and b ≈ 111319.49 m, and the result
        // keeps four decimal places.
        double r = 6378137.0;// m
        double radLat1 = (lat1 * Math.PI) / 180.0;
        double radLat2 = (lat2 * Math.PI) / 180.0;
        double deltaLat = (lat1 - lat2) * Math.PI / 180.0;
        double deltaLng = (lon1 - lon2) * Math.PI / 180.0;
        double a = Math.sin(deltaLat / 2) * Math.sin(deltaLat / 2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.sin(deltaLng / 2) * Math.sin(deltaLng / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double b = c * r;
        return Math.round(b * 10000) / 10000.0; // 单位：m
    }

    /**
     * Any source type other than the two strings, including null, returns 0.0.
     */
    public static double distance(String sourceType, double lat1, double lon1, double lat2, double lon2) {
        double dist = 0.0;
        if ("baidu location".equals(sourceType)) {
            LatLng p1 = new LatLng(lat1, lon1);
            LatLng p2 = new LatLng(lat2, lon2);
            dist = DistanceUtil.getDistance(p1, p2);
        } else if ("android location".equals(sourceType)) {
            dist = haversineDistance(lat1, lon1, lat2, lon2);
        }
        return dist;
    }
}
