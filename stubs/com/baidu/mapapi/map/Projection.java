// Stand-in for the Baidu map SDK: Web Mercator projection around the map's target over the view.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        // Rotate and overlook are ignored here, though the Baidu SDK's projection follows them.
        double world = 256 * Math.pow(2, status.zoom);
        double x = (worldX(latLng) - worldX(status.target)) * world + width / 2.0;
        double y = (worldY(latLng) - worldY(status.target)) * world + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    private static double worldX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double worldY(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, p.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
