/*
 * Forwards the Baidu map-loaded event to the stored OnClearListener by calling its onClear once
 * per event.
 */
package com.obdazo.map2;

import com.obdazo.interfaces.view.OnClearListener;

class BaiduMapLoadedListener implements BaiduMapLoadedCallback {

    private final OnClearListener listener;
    final BaiduMapAdapter map;

    BaiduMapLoadedListener(BaiduMapAdapter map, OnClearListener listener) {
        this.map = map;
        this.listener = listener;
    }

    @Override
    public void onMapLoaded() {
        listener.onClear();
    }

}
