/*
 * Carries AddressService replies back to GoogleGeocoder: each reply replaces the geocoder's
 * address, and only result code 0 posts a toast of the formatted name on the handler's thread.
 */
package com.obdazo.geocode;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.obdazo.interfaces.map.AddressInfo;
import com.obdazo.logging.LogUtil;

class AddressResultReceiver extends ResultReceiver {

    final GoogleGeocoder geocoder;
    private Handler handler;

    public AddressResultReceiver(GoogleGeocoder geocoder, Handler handler) {
        super(handler);
        this.geocoder = geocoder;
        this.handler = handler;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // The address is stored whatever the result code, so a code 1 reply replaces it with an
        // empty AddressInfo.
        geocoder.address = (AddressInfo)resultData.getSerializable("KEY_ADDRESS");
        LogUtil.info(GoogleGeocoder.tag, "Address: " + geocoder.getName());
        if (resultCode == 0) {
            handler.post(new ToastAddressTask(this));
        }
    }
}
