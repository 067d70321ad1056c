// Stand-in for Google Maps' Marker: a marker on the map, made from its options.
package com.google.android.gms.maps.model;

/**
 * Keeps only the options' position; title, icon and dragging are dropped.
 */
public final class Marker {
    private final LatLng position;

    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }
}
