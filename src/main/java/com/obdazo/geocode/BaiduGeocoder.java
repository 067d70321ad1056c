/*
 * Turns coordinates into an address through the Baidu map SDK and formats it as a short dotted
 * name. For valid coordinates, setPosition queries at once. For invalid ones, it substitutes a
 * position from LocationTracker and queries only if that point lies more than refreshDistance from
 * the last queried point. queryAddress records the point and starts a ReverseGeocodeTask on a new
 * thread. The reply reaches BaiduGeocodeListener, which updates the shared place object that
 * getPlace and getName read.
 */
package com.obdazo.geocode;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.obdazo.interfaces.locate.GeoPoint;
import com.obdazo.interfaces.locate.LocationTracker;
import com.obdazo.interfaces.map.AddressInfo;
import com.obdazo.interfaces.map.GeoTarget;
import com.obdazo.logging.LogUtil;
import com.obdazo.tracking.GeoUtils;

public class BaiduGeocoder implements GeoTarget {

    /**
     * Process-wide single instance, created lazily by the synchronized getInstance.
     */
    private static BaiduGeocoder instance = null;

    private final String tag = "FootprintGeocoder";
    private Context context;
    AddressInfo place;
    /**
     * lastLat and lastLng start at 0.0, so the first distance check in setPosition measures from
     * latitude 0, longitude 0.
     */
    double lastLat;
    double lastLng;
    /**
     * Threshold compared with the output of GeoUtils.distance, in that method's units.
     */
    private final int refreshDistance = 100000;
    OnGetGeoCoderResultListener resultListener;

    private BaiduGeocoder(Context context) {
        place = new AddressInfo();
        resultListener = new BaiduGeocodeListener(this);
        this.context = context.getApplicationContext();
    }

    /**
     * Returns null for a null context; later calls return the first instance even if they pass a
     * different context.
     */
    public synchronized static BaiduGeocoder getInstance(Context context) {

        if (context == null) {
            return null;
        }

        if (instance == null) {
            instance = new BaiduGeocoder(context);
        }

        return instance;
    }

    private void queryAddress(double latitude, double longitude) {

        // ReverseGeocodeTask reads these fields when it runs, so they must be set before the
        // thread starts.
        lastLat = latitude;
        lastLng = longitude;

        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(resultListener);
        (new Thread(new ReverseGeocodeTask(this, geoCoder))).start();
    }

    public AddressInfo getPlace() {
        synchronized (place) {
            LogUtil.info(tag, "mPlace city = " + place.city);
            return place;
        }
    }

    @Override
    public void setPosition(double latitude, double longitude) {
        if (GeoUtils.isValidCoordinate(latitude, longitude)) {
            queryAddress(latitude, longitude);
        } else {
            LocationTracker locationTracker = LocationTracker.getInstance(context);
            GeoPoint geoPoint = locationTracker.getValidPosition(latitude, longitude);
            latitude = geoPoint.latitude;
            longitude = geoPoint.longitude;
            double distance = GeoUtils.distance(latitude, longitude, lastLat, lastLng);
            if (distance > refreshDistance) {
                queryAddress(latitude, longitude);
            }
        }
    }

    @Override
    public String getName() {
        String name = "中国.深圳";
        AddressInfo address = this.getPlace();

        if ((address == null) || (TextUtils.isEmpty(address.country))) {
            return name;
        }

        StringBuilder sb = new StringBuilder();
        // The four listed names, and any name containing the region literal, omit the province
        // part and give city.district; any other value gives adminArea.city.district; a null
        // adminArea returns the default name.
        if (address.adminArea != null) {
            if ((address.adminArea.equals("北京")) || (address.adminArea.equals("上海"))
                    || (address.adminArea.equals("天津")) || (address.adminArea.equals("重庆"))
                    || (address.adminArea.contains("特别行政区"))) {
                sb.append(address.city).append(".").append(address.district);
            } else {
                sb.append(address.adminArea).append(".")
                        .append(address.city).append(".")
                        .append(address.district);
            }
        } else {
            return name;
        }

        name = sb.toString();

        return name;
    }
}
