package com.obdazo.interfaces.view;

import android.graphics.Point;

/**
 * Every coordinate pair on this interface is passed latitude first, then longitude.
 */
public interface MapController {
    Point toScreenPoint(double latitude, double longitude);

    void setMarkerClickListener(OnMarkerClickListener markerClickListener);

    void clear();

    void setMapBuilder(MapOptionsBuilder builder);

    int getZoomLevel();

    void setOverlayListener(OnOverlayListener listener);

    void setBitmapListener(OnBitmapListener listener);

    int getMaxZoom();

    int getMinZoom();

    void setClearListener(OnClearListener clearListener);

    void setZoomLevel(int mapType);

    float getRotation();

    float getLatitudeSpan();

    float getLongitudeSpan();

    /**
     * Takes the target latitude and longitude, then the zoom level.
     */
    void animateTo(double lat, double lng, int zoomLevel);

    void setOverlayOptions(OverlayOptions overlayOptions);
}
