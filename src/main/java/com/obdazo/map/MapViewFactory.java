/*
 * Builds map views and matching overlay builders for either the Baidu or the Google map SDK, and
 * stores the China flag that drives the choice. updateChinaFlag writes that flag from a live
 * check, and createMapView and rectifyCoordinates read it. The marker and polyline builders follow
 * the type of the adapter they receive, so a map and its builders stay on one SDK. An instance
 * holds the inflater and context used for inflation; the other public methods are static.
 */
package com.obdazo.map;

import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.resources.Ids;
import com.app.resources.LayoutIds;
import com.baidu.mapapi.map.MapView;
import com.google.android.gms.maps.MapFragment;
import com.obdazo.application.AppConstants;
import com.obdazo.interfaces.locate.GeoPoint;
import com.obdazo.interfaces.view.MapController;
import com.obdazo.interfaces.view.MapOptionsBuilder;
import com.obdazo.interfaces.view.OverlayOptions;
import com.obdazo.logging.LogUtil;
import com.obdazo.map2.BaiduCoordinateConverter;
import com.obdazo.map2.BaiduMapAdapter;
import com.obdazo.map2.BaiduMarkerBuilder;
import com.obdazo.map2.BaiduPolylineBuilder;
import com.obdazo.map2.GoogleMapAdapter;
import com.obdazo.map2.GoogleMarkerBuilder;
import com.obdazo.map2.GooglePolylineBuilder;
import com.obdazo.tracking.SettingsStore;

public class MapViewFactory {

    private static final String TAG = MapViewFactory.class.getName();
    private LayoutInflater inflater;
    private Context context;

    public MapViewFactory(LayoutInflater inflater, Context context) {
        this.inflater = inflater;
        this.context = context;
    }

    /**
     * Inflates the layout into the container, finds the MapView inside it by id, and wraps its map
     * in an adapter.
     */
    private MapController inflateBaiduMap(ViewGroup container, int resourceId, int mapViewId) {
        MapView mapView = (MapView) inflater.inflate(resourceId, container).findViewById(
                mapViewId);
        return new BaiduMapAdapter(mapView.getMap());
    }

    /**
     * The Google layout holds a MapFragment, so after inflating it the fragment is looked up
     * through the fragment manager rather than in the inflated view.
     */
    private MapController inflateGoogleMap(ViewGroup container, int resourceId, int mapFragmentId,
            FragmentManager fragmentManager) {
        inflater.inflate(resourceId, container);
        MapFragment mapFragment = (MapFragment) fragmentManager.findFragmentById(
                mapFragmentId);
        return new GoogleMapAdapter(mapFragment.getMap());
    }

    public MapController createMapView(ViewGroup container, FragmentManager manager) {
        return (ChinaChecker.isChinaPreference(context)) ? inflateBaiduMap(container,
                LayoutIds.baidu_map_view, Ids.bmapView) : inflateGoogleMap(container,
                LayoutIds.google_map_view, Ids.gmapfragment, manager);
    }

    /**
     * Chooses by adapter type, so any controller that is not a BaiduMapAdapter, null included,
     * gets the Google builder.
     */
    public static MapOptionsBuilder createMarkerBuilder(MapController map) {
        MapOptionsBuilder markerBuilder = new GoogleMarkerBuilder();
        if (map instanceof BaiduMapAdapter) {
            markerBuilder = new BaiduMarkerBuilder();
        }
        return markerBuilder;
    }

    /**
     * In China mode, converts the coordinates held in exif[1] and exif[2] in place with the Baidu
     * converter. Images whose directory contains the app directory are left alone, as are null
     * arrays and arrays with fewer than three entries. If either string fails to parse, the
     * exception is dropped and the array keeps its original strings.
     */
    public static void rectifyCoordinates(Context context, String imgDir, String[] exif) {
        if (ChinaChecker.isChinaPreference(context.getApplicationContext())
                && !imgDir.contains(AppConstants.appDir)
                && exif != null && exif.length > 2) {
            LogUtil.info(TAG, "Rectifying");
            String latitude = exif[1];
            String longitude = exif[2];
            try {
                GeoPoint point = BaiduCoordinateConverter.convertPoint(Double.parseDouble(latitude),
                        Double.parseDouble(longitude));
                exif[1] = String.valueOf(point.latitude);
                exif[2] = String.valueOf(point.longitude);
            } catch (Exception e) {
            }
        }
    }

    public static OverlayOptions createPolylineBuilder(MapController map) {
        OverlayOptions polylineBuilder = new GooglePolylineBuilder();
        if (map instanceof BaiduMapAdapter) {
            polylineBuilder = new BaiduPolylineBuilder();
        }
        return polylineBuilder;
    }

    /**
     * Runs the live check and stores its result for every later isChinaPreference call. Baidu SDK
     * setup is tried only on a positive result, and any Throwable from it is ignored so the flag
     * is still written.
     */
    public static void updateChinaFlag(Context context) {
        boolean isChina = false;
        if (ChinaChecker.isInChina(context)) {
            isChina = true;
            try {
                BaiduMapAdapter.initSdk(context);
            } catch (Throwable e) {
            }
            LogUtil.info(TAG, "In China");
        }
        SettingsStore.getInstance(context).putBoolean(
                "application preference",
                "china", isChina);
    }
}
