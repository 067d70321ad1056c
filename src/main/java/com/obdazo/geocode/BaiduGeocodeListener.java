/*
 * Receives Baidu map SDK geocoding callbacks for a BaiduGeocoder. Forward results are only checked
 * for errors. Reverse results have their administrative suffixes trimmed and are written into the
 * owner's shared place object, which BaiduGeocoder.getName then formats.
 */
package com.obdazo.geocode;

import android.util.Log;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class BaiduGeocodeListener implements OnGetGeoCoderResultListener {

    final BaiduGeocoder owner;

    BaiduGeocodeListener(BaiduGeocoder owner) {
        this.owner = owner;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A forward result goes no further than this error check and log.
        if ((result == null) || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
            Log.w("FootprintGeocoder", "sorry, geocode error");
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if ((result == null) || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
            Log.w("FootprintGeocoder", "sorry, reverseGeocode error");
            return;
        }

        // A null address detail leaves every field of owner.place as it was.
        ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
        if (address != null) {
            // Country is set to "cn" for every result, and that non-empty value is what makes
            // BaiduGeocoder.getName format the place instead of returning its default.
            owner.place.country = "cn";

            // Only the first matching suffix is used, and replace removes every occurrence of it
            // anywhere in the text, not only at the end; a null province is stored as null.
            if ((address.province != null) && (address.province.contains("省"))) {
                owner.place.adminArea = address.province.replace("省", "");
            } else if ((address.province != null) && (address.province.contains("市"))) {
                owner.place.adminArea = address.province.replace("市", "");
            } else {
                owner.place.adminArea = address.province;
            }

            // City and district follow the same pattern: two suffix literals are tried in order,
            // and otherwise the raw value, including null, is kept.
            if ((address.city != null) && (address.city.contains("市"))) {
                owner.place.city = address.city.replace("市", "");
            } else if ((address.city != null) && (address.city.contains("特别行政区"))) {
                owner.place.city = address.city.replace("特别行政区", "");
            } else {
                owner.place.city = address.city;
            }

            if ((address.district != null) && (address.district.contains("区"))) {
                owner.place.district = address.district.replace("区", "");
            } else if ((address.district != null) && (address.district.contains("县"))) {
                owner.place.district = address.district.replace("县", "");
            } else {
                owner.place.district = address.district;
            }

            owner.place.featureName = result.getBusinessCircle();
        }
    }
}
