// Stand-in for the Baidu map SDK: the map's centre, zoom, rotation and overlook.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;

    MapStatus(LatLng target, float zoom, float rotate, float overlook) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
    }
}
