package com.obdazo.map2;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.obdazo.interfaces.locate.GeoPoint;
import com.obdazo.interfaces.view.MapStatusChange;

/**
 * 地图位置改变回调接口
 */
public abstract class MapStatusCallback implements BaiduMap.OnMapStatusChangeListener {

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    /**
     * Only the end of a status change is reported; the start and in-progress changes are ignored.
     * MapStatusChange receives rotate, overlook, zoom and the target point, in that order.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        GeoPoint geo = new GeoPoint(status.target.latitude, status.target.longitude);
        onStatusChanged(new MapStatusChange(status.rotate, status.overlook, status.zoom, geo));
    }

    public abstract void onStatusChanged(MapStatusChange status);

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

}
