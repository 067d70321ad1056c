package com.obdazo.interfaces.view;

/**
 * Registered through MapController.setMarkerClickListener and receives the map status, as a
 * MarkerInfo, each time the map status or camera has changed.
 */
public interface OnMarkerClickListener {
    void onMarkerClick(MarkerInfo markerInfo);
}
