/*
 * Forwards the Google map-loaded event to the OnClearListener given to
 * GoogleMapAdapter.setClearListener. It calls onClear each time the map reports that it has
 * loaded.
 */
package com.obdazo.map2;

import com.google.android.gms.maps.GoogleMap;
import com.obdazo.interfaces.view.OnClearListener;

class GoogleMapLoadedListener implements GoogleMap.OnMapLoadedCallback {

    private final OnClearListener listener;
    final GoogleMapAdapter map;

    GoogleMapLoadedListener(GoogleMapAdapter map, OnClearListener listener) {
        this.map = map;
        this.listener = listener;
    }

    @Override
    public void onMapLoaded() {
        listener.onClear();
    }

}
