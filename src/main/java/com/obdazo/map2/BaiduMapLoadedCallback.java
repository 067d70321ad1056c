package com.obdazo.map2;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 地图加载完成回调接口
 */
public interface BaiduMapLoadedCallback extends BaiduMap.OnMapLoadedCallback {
}
