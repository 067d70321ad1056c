/*
 * Base for Baidu marker drag handling that narrows the three Baidu drag events to two abstract
 * hooks. Drag start takes no arguments, and drag end receives the marker's final position as a
 * GeoPoint. Intermediate drag events are dropped.
 */
package com.obdazo.map2;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.obdazo.interfaces.locate.GeoPoint;

/**
 * marker拖动回调接口
 */
public abstract class MarkerDragCallback implements BaiduMap.OnMarkerDragListener {
    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        GeoPoint terminalPoint = new GeoPoint(marker.getPosition().latitude, marker.getPosition().longitude);
        onDragEnd(terminalPoint);
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        onDragStart();
    }

    public abstract void onDragStart();

    public abstract void onDragEnd(GeoPoint point);
}
