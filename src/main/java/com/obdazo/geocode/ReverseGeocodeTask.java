/*
 * Sends one Baidu reverse-geocode request for the owner's last recorded coordinates while holding
 * the owner's place lock. The reply arrives through the listener registered on the GeoCoder, not
 * through this task.
 */
package com.obdazo.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.obdazo.logging.LogUtil;

class ReverseGeocodeTask implements Runnable {

    final BaiduGeocoder owner;
    private final GeoCoder geoCoder;

    ReverseGeocodeTask(BaiduGeocoder owner, GeoCoder geoCoder) {
        this.owner = owner;
        this.geoCoder = geoCoder;
    }

    @Override
    public void run() {
        synchronized (owner.place) {
            try {
                // Any exception from the request is logged as a warning, and the place is left
                // unchanged.
                geoCoder.reverseGeoCode((new ReverseGeoCodeOption())
                        .location(new LatLng(owner.lastLat, owner.lastLng)));
                LogUtil.info("FootprintGeocoder",
                        "Query geocode");
            } catch (Exception e) {
                LogUtil.warn("FootprintGeocoder", "Query geocode failed: " + e);
            }
        }
    }
}
