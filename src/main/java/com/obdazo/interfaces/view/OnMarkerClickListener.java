package com.obdazo.interfaces.view;

/**
 * Registered through MapController.setMarkerClickListener and receives the clicked MarkerInfo.
 */
public interface OnMarkerClickListener {
    void onMarkerClick(MarkerInfo markerInfo);
}
