/*
 * Reports Google map camera changes to an OnMarkerClickListener in the same MarkerInfo form the
 * Baidu side uses. Tilt becomes overlook, bearing becomes rotation, the target becomes a GeoPoint,
 * and zoom is copied.
 */
package com.obdazo.map2;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.obdazo.interfaces.locate.GeoPoint;
import com.obdazo.interfaces.view.MarkerInfo;
import com.obdazo.interfaces.view.OnMarkerClickListener;

class GoogleCameraChangeListener implements GoogleMap.OnCameraChangeListener {

    private final OnMarkerClickListener listener;
    final GoogleMapAdapter map;

    GoogleCameraChangeListener(GoogleMapAdapter map, OnMarkerClickListener listener) {
        this.map = map;
        this.listener = listener;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        MarkerInfo info = new MarkerInfo();
        info.overlook = position.tilt;
        info.rotation = position.bearing;
        info.target = new GeoPoint(position.target.latitude, position.target.longitude);
        info.zoom = position.zoom;
        listener.onMarkerClick(info);
    }

}
