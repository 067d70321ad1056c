/*
 * Collects polyline settings into one Google PolylineOptions that GoogleMapAdapter.addPolyline
 * reads through getOptions.
 */
package com.obdazo.map2;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.obdazo.interfaces.locate.GeoPoint;
import com.obdazo.interfaces.view.OverlayOptions;

import java.util.List;

public class GooglePolylineBuilder extends OverlayOptions {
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
        for (GeoPoint p : points) {
            LatLng latLng = new LatLng(p.latitude, p.longitude);
            options.add(latLng);
        }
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
