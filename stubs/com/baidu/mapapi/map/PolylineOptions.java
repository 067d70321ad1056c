// Stand-in for the Baidu map SDK: a line for BaiduMap.addOverlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    int color = 0xff000000;
    List<LatLng> points;
    boolean visible = true;
    int width = 5;

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        // Accepts null or one-point lists; the Baidu SDK rejects fewer than two points.
        this.points = points;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }
}
