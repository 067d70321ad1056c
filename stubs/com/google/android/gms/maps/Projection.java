// Stand-in for Google Maps' Projection: Web Mercator around the camera target over the map view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Places points by Web Mercator around the camera target at the view's centre, with a world 256
 * pixels wide at zoom 0 that doubles per zoom step; camera tilt and bearing are ignored, which the
 * real Projection applies.
 */
public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** World x of a longitude, 0..1 from 180 W eastwards. */
    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** World y of a latitude, 0..1 from the north edge of the Mercator square. */
    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** The pixel in the map view; null while the view has no size. */
    public Point toScreenLocation(LatLng location) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        double worldSize = 256 * Math.pow(2, camera.zoom);
        double dx = worldX(location.longitude) - worldX(camera.target.longitude);
        dx -= Math.rint(dx); // the shorter way round the antimeridian
        double dy = worldY(location.latitude) - worldY(camera.target.latitude);
        return new Point((int) Math.round(width / 2.0 + dx * worldSize),
                (int) Math.round(height / 2.0 + dy * worldSize));
    }
}
