/*
 * Runs as an IntentService worker that turns one location into an address. It reads a location and
 * a ResultReceiver from the intent extras and asks the platform Geocoder for at most one match. It
 * copies country, admin area, locality, sub-locality and feature name into an AddressInfo and
 * sends it back with code 0. When no match is found, it sends an empty AddressInfo with code 1.
 */
package com.obdazo.geocode;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.obdazo.interfaces.map.AddressInfo;
import com.obdazo.logging.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AddressService extends IntentService {

    /**
     * Assigned from each intent in onHandleIntent, which must happen before sendResult uses it.
     */
    private ResultReceiver resultReceiver;

    public AddressService() {
        super("AddressService");
    }

    public AddressService(String name) {
        super(name);
    }

    private void sendResult(int resultCode, AddressInfo address) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_ADDRESS", address);
        resultReceiver.send(resultCode, bundle);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Both extras are read under the same keys that GoogleGeocoder.startAddressService uses
        // when it fills the intent.
        Location location = intent.getParcelableExtra("KEY_LOCATION");
        resultReceiver = intent.getParcelableExtra("KEY_RECEIVER");

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addressList = null;
        // An IOException or IllegalArgumentException from the lookup leaves addressList null, and
        // the branch below then reports code 1.
        try {
            addressList = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1
            );
        } catch (IOException | IllegalArgumentException e) {
            // Do nothing because address == null
        }

        if (addressList == null || addressList.size() == 0) {
            Log.w("AddressService", "address == null or address.size == 0");
            sendResult(1, new AddressInfo());
        } else {

            Address address = addressList.get(0);
            AddressInfo addressInfo = new AddressInfo();

            addressInfo.country = address.getCountryName();
            addressInfo.adminArea = address.getAdminArea();
            addressInfo.city = address.getLocality();
            addressInfo.district = address.getSubLocality();
            addressInfo.featureName = address.getFeatureName();

            LogUtil.info("AddressService", "Country: " + addressInfo.country +
                    ", AdminArea: " + addressInfo.adminArea +
                    ", City: " + addressInfo.city +
                    ", District: " + addressInfo.district);

            sendResult(0, addressInfo);
        }
    }
}
