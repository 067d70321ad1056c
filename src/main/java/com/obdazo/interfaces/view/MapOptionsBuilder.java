/*
 * Describes a marker for MapController.addMarker; each setter returns the builder, so icon,
 * position, draggability, title and anchor can be set in one chained expression.
 */
package com.obdazo.interfaces.view;

import android.graphics.Bitmap;

public interface MapOptionsBuilder {
    MapOptionsBuilder setIcon(Bitmap bitmap);

    MapOptionsBuilder setPosition(double lat, double lng);

    MapOptionsBuilder setDraggable(boolean draggable);

    MapOptionsBuilder setTitle(String title);

    MapOptionsBuilder setAnchor(float x, float y);
}
