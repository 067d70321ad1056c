/*
 * Receives each Baidu fix and logs its latitude, longitude and province. It then converts the fix
 * with the provider's toLocation and passes the result to the provider's onLocationChanged,
 * holding no state besides that provider.
 */
package com.obdazo.location;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.obdazo.logging.LogUtil;

class BaiduLocationReceiver implements BDLocationListener {

    final BaiduLocationProvider provider;

    BaiduLocationReceiver(BaiduLocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onReceiveLocation(BDLocation bdloc) {
        String text = "bdlocation: (" + bdloc.getLatitude() + ", " + bdloc.getLongitude() + ", " + bdloc.getProvince()
                + ")";
        LogUtil.info(BaiduLocationProvider.TAG, text);
        Location loc = provider.toLocation(bdloc);
        provider.onLocationChanged(loc);
    }

}
