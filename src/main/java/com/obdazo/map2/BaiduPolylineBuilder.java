/*
 * Collects polyline settings into one Baidu PolylineOptions that BaiduMapAdapter.addPolyline reads
 * through getOptions. Each setter writes straight into that object.
 */
package com.obdazo.map2;

import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.obdazo.interfaces.locate.GeoPoint;
import com.obdazo.interfaces.view.OverlayOptions;

import java.util.LinkedList;
import java.util.List;

public class BaiduPolylineBuilder extends OverlayOptions {
    private PolylineOptions options = new PolylineOptions();

    public PolylineOptions getOptions() {
        return options;
    }

    @Override
    public void setColor(int color) {
        options.color(color);
    }

    @Override
    public void setPoints(List<GeoPoint> points) {
        List<LatLng> newPoints = new LinkedList<LatLng>();
        for (GeoPoint p : points) {
            LatLng latLng = new LatLng(p.latitude, p.longitude);
            newPoints.add(latLng);
        }
        options.points(newPoints);
    }

    @Override
    public void setVisible(boolean visible) {
        options.visible(visible);
    }

    @Override
    public void setWidth(int width) {
        options.width(width);
    }
}
