// Stand-in for the Baidu map SDK: reverse geocoding handed on to android.location.Geocoder.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Looks the point up on the calling thread (callers run it off the UI thread) with the context
     * of SDKInitializer, and posts the result to the listener on the main looper.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        // Any failure, a missing context or an IOException too, ends as RESULT_NOT_FOUND; the
        // Baidu SDK has separate codes, such as a network error.
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        Context context = SDKInitializer.getContext();
        if (context != null && option.location != null) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(option.location.latitude,
                        option.location.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
                    result.addressDetail.province = address.getAdminArea();
                    result.addressDetail.city = address.getLocality();
                    result.addressDetail.district = address.getSubLocality();
                    result.businessCircle = address.getFeatureName();
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                }
            } catch (IOException e) {
                Log.w("GeoCoder", "Geocoder failed: " + e.getMessage());
            }
        }
        final OnGetGeoCoderResultListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onGetReverseGeoCodeResult(result);
                }
            });
        }
        return true;
    }
}
