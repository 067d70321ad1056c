/*
 * Declares the operations a map view offers: converting coordinates to screen points, adding
 * markers described by MapOptionsBuilder and polylines from OverlayOptions, switching map types,
 * reading zoom and its limits, taking snapshots delivered to an OnBitmapListener, and registering
 * marker, overlay and clear listeners.
 */
package com.obdazo.interfaces.view;

import android.graphics.Point;

public interface MapController {
    Point toScreenPoint(double latitude, double longitude);

    void setMarkerClickListener(OnMarkerClickListener markerClickListener);

    void clear();

    void addMarker(MapOptionsBuilder builder);

    int getMapType();

    void setOverlayListener(OnOverlayListener listener);

    void takeSnapshot(OnBitmapListener listener);

    int getNormalMapType();

    int getSatelliteMapType();

    void setClearListener(OnClearListener clearListener);

    void setMapType(int mapType);

    float getZoom();

    float getMaxZoomLevel();

    float getMinZoomLevel();

    /**
     * Takes the target latitude and longitude, then the zoom level.
     */
    void animateTo(double lat, double lng, int zoomLevel);

    void addPolyline(OverlayOptions overlayOptions);
}
