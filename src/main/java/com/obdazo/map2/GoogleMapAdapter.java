/*
 * Implements the app's MapController on a GoogleMap, like BaiduMapAdapter, but tolerates a null
 * map. The constructor records whether a map was given, and every call that needs the map checks
 * that flag first. Without a map, actions do nothing and queries return fixed values. Marker and
 * polyline options must come from GoogleMarkerBuilder and GooglePolylineBuilder, because they are
 * cast to those types.
 */
package com.obdazo.map2;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.obdazo.interfaces.view.MapController;
import com.obdazo.interfaces.view.MapOptionsBuilder;
import com.obdazo.interfaces.view.OnBitmapListener;
import com.obdazo.interfaces.view.OnClearListener;
import com.obdazo.interfaces.view.OnMarkerClickListener;
import com.obdazo.interfaces.view.OnOverlayListener;
import com.obdazo.interfaces.view.OverlayOptions;

public class GoogleMapAdapter implements MapController {

    private GoogleMap map;
    /**
     * Set once in the constructor and never changed, so an adapter built with null stays inert for
     * its whole life.
     */
    private boolean enabled = true;

    public GoogleMapAdapter(GoogleMap map) {
        if (map == null) {
            enabled = false;
        }
        this.map = map;
    }

    @Override
    public int getMapType() {
        if (enabled) {
            return map.getMapType();
        } else {
            return getNormalMapType();
        }
    }

    @Override
    public Point toScreenPoint(double latitude, double longitude) {
        if (enabled) {
            return map.getProjection().toScreenLocation(new LatLng(latitude, longitude));
        } else {
            // Without a map the result is (0, 0), whereas BaiduMapAdapter returns null when it has
            // no projection.
            return new Point(0, 0);
        }
    }

    @Override
    public void animateTo(double latitude, double longitude, int zoomLevel) {
        if (enabled) {
            // moveCamera places the camera at once, with no animation.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel));
        }
    }

    @Override
    public void setMapType(int mapType) {
        if (enabled) {
            map.setMapType(mapType);
        }
    }

    @Override
    public void addMarker(MapOptionsBuilder mapOptions) {
        if (enabled) {
            map.addMarker(((GoogleMarkerBuilder) mapOptions).getOptions());
        }
    }

    @Override
    public void addPolyline(OverlayOptions options) {
        if (enabled) {
            map.addPolyline(((GooglePolylineBuilder) options).getOptions());
        }
    }

    @Override
    public void setClearListener(OnClearListener callback) {
        if (enabled) {
            map.setOnMapLoadedCallback(new GoogleMapLoadedListener(this, callback));
        }
    }

    @Override
    public void setMarkerClickListener(OnMarkerClickListener callback) {
        if (enabled) {
            // As on the Baidu side, this callback is driven by camera changes rather than marker
            // taps; see GoogleCameraChangeListener.
            map.setOnCameraChangeListener(new GoogleCameraChangeListener(this, callback));
        }
    }

    @Override
    public void setOverlayListener(OnOverlayListener listener) {
        if (enabled) {
            map.setOnMarkerDragListener(new GoogleMarkerDragListener(this, listener));
        }
    }

    @Override
    public void takeSnapshot(OnBitmapListener callback) {
        if (enabled) {
            // A new 400x200 ARGB_8888 bitmap is created on each call and passed in for the
            // snapshot to be drawn into.
            map.snapshot(new GoogleSnapshotCallback(this, callback), Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        }
    }

    @Override
    public void clear() {
        if (enabled) {
            map.clear();
        }
    }

    /**
     * Final and independent of the flag, so it answers even without a map; getMapType falls back
     * to it.
     */
    @Override
    public final int getNormalMapType() {
        return GoogleMap.MAP_TYPE_NORMAL;
    }

    @Override
    public final int getSatelliteMapType() {
        return GoogleMap.MAP_TYPE_SATELLITE;
    }

    @Override
    public float getMaxZoomLevel() {
        // Without a map the fallbacks are a maximum of 14, a minimum of 1 and a current zoom of
        // 14.
        return enabled ? map.getMaxZoomLevel() : 14;
    }

    @Override
    public float getMinZoomLevel() {
        return enabled ? map.getMinZoomLevel() : 1;
    }

    @Override
    public float getZoom() {
        return enabled ? map.getCameraPosition().zoom : 14;
    }

}
