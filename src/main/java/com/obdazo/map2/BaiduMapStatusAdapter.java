/*
 * Turns each finished Baidu map status change, delivered by MapStatusCallback, into a new
 * MarkerInfo. The MarkerInfo carries overlook, rotation, target point and zoom, and is passed to
 * the listener's onMarkerClick.
 */
package com.obdazo.map2;

import com.obdazo.interfaces.view.MapStatusChange;
import com.obdazo.interfaces.view.MarkerInfo;
import com.obdazo.interfaces.view.OnMarkerClickListener;

class BaiduMapStatusAdapter extends MapStatusCallback {

    private final OnMarkerClickListener listener;
    final BaiduMapAdapter map;

    BaiduMapStatusAdapter(BaiduMapAdapter map, OnMarkerClickListener listener) {
        this.map = map;
        this.listener = listener;
    }

    @Override
    public void onStatusChanged(MapStatusChange status) {
        MarkerInfo info = new MarkerInfo();
        info.overlook = status.overlook;
        info.rotation = status.rotation;
        info.target = status.target;
        info.zoom = status.zoom;
        listener.onMarkerClick(info);
    }

}
