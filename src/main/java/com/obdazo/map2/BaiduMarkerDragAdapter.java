/*
 * Connects Baidu marker drags to an OnOverlayListener. Drag start calls onOverlayChanged, and drag
 * end calls onOverlayPositionChanged with the marker's final position as a GeoPoint.
 */
package com.obdazo.map2;

import com.obdazo.interfaces.locate.GeoPoint;
import com.obdazo.interfaces.view.OnOverlayListener;

class BaiduMarkerDragAdapter extends MarkerDragCallback {

    private final OnOverlayListener listener;
    final BaiduMapAdapter map;

    BaiduMarkerDragAdapter(BaiduMapAdapter map, OnOverlayListener listener) {
        this.map = map;
        this.listener = listener;
    }

    @Override
    public void onDragStart() {
        listener.onOverlayChanged();
    }

    @Override
    public void onDragEnd(GeoPoint point) {
        listener.onOverlayPositionChanged(point);
    }

}
