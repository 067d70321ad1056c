/*
 * Collects marker settings into one Google MarkerOptions that GoogleMapAdapter.addMarker reads
 * through getOptions. Each MapOptionsBuilder setter delegates to a with method that returns this
 * as a GoogleMarkerBuilder, so chains keep the concrete type. Calling a setter again overwrites
 * its earlier value.
 */
package com.obdazo.map2;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obdazo.interfaces.view.MapOptionsBuilder;

public class GoogleMarkerBuilder implements MapOptionsBuilder {

    private MarkerOptions options = new MarkerOptions();

    /**
     * Returns the field itself, so settings changed after this call are seen by whoever holds the
     * result.
     */
    public MarkerOptions getOptions() {
        return options;
    }

    @Override
    public MapOptionsBuilder setPosition(double latitude, double longitude) {
        return withPosition(latitude, longitude);
    }

    @Override
    public MapOptionsBuilder setAnchor(float u, float v) {
        return withAnchor(u, v);
    }

    @Override
    public MapOptionsBuilder setIcon(Bitmap icon) {
        return withIcon(icon);
    }

    @Override
    public MapOptionsBuilder setTitle(String title) {
        return withTitle(title);
    }

    @Override
    public MapOptionsBuilder setDraggable(boolean draggable) {
        return withDraggable(draggable);
    }

    public GoogleMarkerBuilder withPosition(double latitude, double longitude) {
        options.position(new LatLng(latitude, longitude));
        return this;
    }

    public GoogleMarkerBuilder withAnchor(float u, float v) {
        // u and v are fractions of the icon's width and height, so (0.5, 1) puts the bottom centre
        // of the icon on the position.
        options.anchor(u, v);
        return this;
    }

    public GoogleMarkerBuilder withIcon(Bitmap icon) {
        options.icon(BitmapDescriptorFactory.fromBitmap(icon));
        return this;
    }

    public GoogleMarkerBuilder withTitle(String title) {
        options.title(title);
        return this;
    }

    public GoogleMarkerBuilder withDraggable(boolean draggable) {
        options.draggable(draggable);
        return this;
    }
}
