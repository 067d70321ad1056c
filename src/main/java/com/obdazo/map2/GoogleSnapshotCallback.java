/*
 * Passes the bitmap from a finished Google map snapshot, unchanged, to the OnBitmapListener given
 * to GoogleMapAdapter.takeSnapshot.
 */
package com.obdazo.map2;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.obdazo.interfaces.view.OnBitmapListener;

class GoogleSnapshotCallback implements GoogleMap.SnapshotReadyCallback {

    private final OnBitmapListener callback;
    final GoogleMapAdapter map;

    GoogleSnapshotCallback(GoogleMapAdapter map, OnBitmapListener callback) {
        this.map = map;
        this.callback = callback;
    }

    @Override
    public void onSnapshotReady(Bitmap snapshot) {
        callback.onBitmapReady(snapshot);
    }

}
