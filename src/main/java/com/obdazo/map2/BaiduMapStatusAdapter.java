package com.obdazo.map2;

import com.obdazo.interfaces.view.Marker2;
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
    public void onStatusChanged(Marker2 status) {
        MarkerInfo info = new MarkerInfo();
        info.y = status.y;
        info.x = status.x;
        info.position = status.position;
        info.size = status.size;
        listener.onMarkerClick(info);
    }

}
