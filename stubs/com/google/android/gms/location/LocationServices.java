// Stand-in for Google Play services' LocationServices: the API token a GoogleApiClient is built with.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api();
}
