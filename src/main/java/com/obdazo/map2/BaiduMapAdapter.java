/*
 * Implements the app's MapController on top of a BaiduMap by passing each call straight through.
 * Latitude/longitude pairs are converted to Baidu LatLng, and the app's listener interfaces are
 * wrapped in small Baidu callback classes. Marker and polyline options must come from
 * BaiduMarkerBuilder and BaiduPolylineBuilder, because they are cast to those types.
 */
package com.obdazo.map2;

import android.content.Context;
import android.graphics.Point;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.obdazo.interfaces.view.MapController;
import com.obdazo.interfaces.view.MapOptionsBuilder;
import com.obdazo.interfaces.view.OnBitmapListener;
import com.obdazo.interfaces.view.OnClearListener;
import com.obdazo.interfaces.view.OnMarkerClickListener;
import com.obdazo.interfaces.view.OnOverlayListener;
import com.obdazo.interfaces.view.OverlayOptions;

public class BaiduMapAdapter implements MapController {

    private BaiduMap map;

    public BaiduMapAdapter(BaiduMap map) {
        this.map = map;
    }

    @Override
    public int getMapType() {
        return map.getMapType();
    }

    @Override
    public Point toScreenPoint(double latitude, double longitude) {
        // Returns null rather than a point before the map has a projection, so callers must handle
        // null.
        if (map.getProjection() == null)
            return null;
        return map.getProjection().toScreenLocation(new LatLng(latitude, longitude));
    }

    @Override
    public void animateTo(double latitude, double longitude, int zoomLevel) {
        // The int zoom level is widened to the float zoom of the new map status. The status is set
        // from the new centre and zoom together.
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel));
    }

    @Override
    public void setMapType(int mapType) {
        map.setMapType(mapType);
    }

    @Override
    public void addMarker(MapOptionsBuilder mapOptions) {
        // Because of the cast, a builder of another type, such as GoogleMarkerBuilder, throws
        // ClassCastException here.
        map.addOverlay(((BaiduMarkerBuilder) mapOptions).getOptions());
    }

    @Override
    public void addPolyline(OverlayOptions options) {
        map.addOverlay(((BaiduPolylineBuilder) options).getOptions());
    }

    @Override
    public void setClearListener(OnClearListener callback) {
        // The clear callback fires through BaiduMapLoadedListener when the map finishes loading.
        map.setOnMapLoadedCallback(new BaiduMapLoadedListener(this, callback));
    }

    @Override
    public void setMarkerClickListener(OnMarkerClickListener callback) {
        // This callback is driven by map status changes rather than marker taps.
        // BaiduMapStatusAdapter reports each finished pan, zoom, rotation or tilt as a MarkerInfo.
        map.setOnMapStatusChangeListener(new BaiduMapStatusAdapter(this, callback));
    }

    @Override
    public void setOverlayListener(OnOverlayListener callback) {
        // Only drag start and drag end reach the listener; MarkerDragCallback ignores the
        // intermediate drag events.
        map.setOnMarkerDragListener(new BaiduMarkerDragAdapter(this, callback));
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public void takeSnapshot(OnBitmapListener callback) {
        map.snapshot(new BaiduSnapshotCallback(this, callback));
    }

    @Override
    public int getNormalMapType() {
        return BaiduMap.MAP_TYPE_NORMAL;
    }

    @Override
    public int getSatelliteMapType() {
        return BaiduMap.MAP_TYPE_SATELLITE;
    }

    @Override
    public float getMaxZoomLevel() {
        return map.getMaxZoomLevel();
    }

    @Override
    public float getMinZoomLevel() {
        return map.getMinZoomLevel();
    }

    @Override
    public float getZoom() {
        return map.getMapStatus().zoom;
    }

    /**
     * Static and needs only a Context, so it can run before any map or adapter exists.
     */
    public static void initSdk(Context context) {
        SDKInitializer.initialize(context);
    }
}
