// Stand-in for Google Play services' GooglePlayServicesUtil: the host counts as a device with Play services.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS here, whatever the device has installed.
        return ConnectionResult.SUCCESS;
    }
}
