/*
 * Passes the bitmap from a finished Baidu map snapshot, unchanged, to the OnBitmapListener given
 * to BaiduMapAdapter.takeSnapshot.
 */
package com.obdazo.map2;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BaiduMap;
import com.obdazo.interfaces.view.OnBitmapListener;

class BaiduSnapshotCallback implements BaiduMap.SnapshotReadyCallback {

    private final OnBitmapListener callback;
    final BaiduMapAdapter map;

    BaiduSnapshotCallback(BaiduMapAdapter map, OnBitmapListener callback) {
        this.map = map;
        this.callback = callback;
    }

    @Override
    public void onSnapshotReady(Bitmap snapshot) {
        callback.onBitmapReady(snapshot);
    }

}
