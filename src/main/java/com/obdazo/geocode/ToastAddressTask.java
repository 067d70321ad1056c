/*
 * Posted by AddressResultReceiver to show the geocoder's formatted name as a short toast, using
 * the geocoder's application context.
 */
package com.obdazo.geocode;

import android.widget.Toast;

class ToastAddressTask implements Runnable {

    final AddressResultReceiver resultReceiver;

    ToastAddressTask(AddressResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }

    @Override
    public void run() {
        Toast.makeText(resultReceiver.geocoder.context,
                resultReceiver.geocoder.getName(),
                Toast.LENGTH_SHORT).show();
    }
}
