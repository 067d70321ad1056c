/*
 * Collects marker settings into one Baidu MarkerOptions that BaiduMapAdapter.addMarker reads
 * through getOptions. The MapOptionsBuilder setters delegate to the with methods, which return
 * this typed as BaiduMarkerBuilder so calls can chain without casts. Repeating a setter overwrites
 * its earlier value.
 */
package com.obdazo.map2;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.obdazo.interfaces.view.MapOptionsBuilder;

public class BaiduMarkerBuilder implements MapOptionsBuilder {

    private MarkerOptions options = new MarkerOptions();

    /**
     * Returns the field itself, not a copy, so later builder calls change what the caller holds.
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

    public BaiduMarkerBuilder withPosition(double latitude, double longitude) {
        options.position(new LatLng(latitude, longitude));
        return this;
    }

    public BaiduMarkerBuilder withAnchor(float u, float v) {
        options.anchor(u, v);
        return this;
    }

    public BaiduMarkerBuilder withIcon(Bitmap icon) {
        // The Bitmap is wrapped in a Baidu BitmapDescriptor at the moment of the call.
        options.icon(BitmapDescriptorFactory.fromBitmap(icon));
        return this;
    }

    public BaiduMarkerBuilder withTitle(String title) {
        options.title(title);
        return this;
    }

    public BaiduMarkerBuilder withDraggable(boolean draggable) {
        options.draggable(draggable);
        return this;
    }
}
