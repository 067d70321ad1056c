/*
 * Connects Google marker drags to an OnOverlayListener in the same way as BaiduMarkerDragAdapter.
 * Drag start calls onOverlayChanged, and drag end reports the marker's final position as a
 * GeoPoint.
 */
package com.obdazo.map2;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.obdazo.interfaces.locate.GeoPoint;
import com.obdazo.interfaces.view.OnOverlayListener;

class GoogleMarkerDragListener implements GoogleMap.OnMarkerDragListener {

    private final OnOverlayListener listener;
    final GoogleMapAdapter map;

    GoogleMarkerDragListener(GoogleMapAdapter map, OnOverlayListener listener) {
        this.map = map;
        this.listener = listener;
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        listener.onOverlayPositionChanged(new GeoPoint(marker.getPosition().latitude, marker.getPosition().longitude));
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        listener.onOverlayChanged();
    }

}
