/*
 * Reverse-geocodes positions with the platform Geocoder through AddressService and formats the
 * result as a name. The constructor builds a GoogleApiClient for location services and starts
 * connecting. setPosition wraps the coordinates in a Location. requestAddress then starts
 * AddressService at once if the client is connected, or marks the request pending until
 * onConnected. AddressService replies through AddressResultReceiver on the main looper, which
 * replaces the address field and may toast getName.
 */
package com.obdazo.geocode;

import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationServices;
import com.obdazo.interfaces.map.AddressInfo;
import com.obdazo.interfaces.map.GeoTarget;
import com.obdazo.logging.LogUtil;

public class GoogleGeocoder implements
        ConnectionCallbacks,
        OnConnectionFailedListener,
        GeoTarget {

    static final String tag = GoogleGeocoder.class.getName();

    /**
     * Replaced by AddressResultReceiver with each reply. It starts as an empty AddressInfo, so
     * getName returns an empty string until a reply with a country arrives.
     */
    AddressInfo address;
    Context context;
    protected Location lastLocation;

    private static GoogleGeocoder instance = null;
    private GoogleApiClient apiClient;
    private AddressResultReceiver resultReceiver;
    /**
     * Only ever set to true in this class, so once set, every later onConnected call with a
     * lastLocation starts the service again.
     */
    private boolean pendingRequest;

    private GoogleGeocoder(Context context) {
        this.address = new AddressInfo();
        this.context = context.getApplicationContext();
        // The handler on the main looper makes onReceiveResult, and the toast it posts, run on the
        // UI thread.
        this.resultReceiver = new AddressResultReceiver(this, new Handler(context.getMainLooper()));
        this.apiClient = (new GoogleApiClient.Builder(this.context))
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();
        this.apiClient.connect();
    }

    /**
     * Returns null for a null context; otherwise it returns the first instance, built with the
     * first context given.
     */
    public static synchronized GoogleGeocoder getInstance(Context context) {

        if (context == null) return null;

        if (instance == null) {
            instance = new GoogleGeocoder(context);
        }

        return instance;
    }

    private void requestAddress(Location location) {
        if (location != null) {
            // lastLocation is recorded even while the client is disconnected, and it is what
            // onConnected sends later.
            lastLocation = location;
            LogUtil.info(tag, "Send query (" + lastLocation.getLatitude() + ", " +
                    lastLocation.getLongitude() + ") to google");
            if ((apiClient.isConnected()) && (lastLocation != null)) {
                LogUtil.info(tag, "GoogleApiClient is connected()");
                startAddressService();
            } else {
                LogUtil.info(tag, "GoogleApiClient is disconnected()");
                pendingRequest = true;
            }
        }
    }

    private void startAddressService() {
        Intent intent = new Intent(context, AddressService.class);
        intent.putExtra("KEY_RECEIVER", resultReceiver);
        intent.putExtra("KEY_LOCATION", lastLocation);
        context.startService(intent);
    }

    public AddressInfo getAddress() {
        synchronized (this.address) {
            return this.address;
        }
    }

    @Override
    public void setPosition(double latitude, double longitude) {
        Location loc = new Location("");
        loc.setLatitude(latitude);
        loc.setLongitude(longitude);
        requestAddress(loc);
    }

    @Override
    public String getName() {
        String name = "";
        AddressInfo address = this.getAddress();
        if ((address == null) || (TextUtils.isEmpty(address.country))) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        if (address.adminArea != null) {
            if (address.city != null) {
                if (address.district != null) {
                    sb.append(address.district).append(".").append(address.city).append("@").append(address.adminArea).append(".").append(address.country);
                } else {
                    sb.append(address.city).append("@").append(address.adminArea).append(".").append(address.country);
                }
            } else {
                sb.append(address.adminArea).append(".").append(address.country);
            }
        } else {
            sb.append(address.country);
        }
        name = sb.toString();
        return name;
    }


    @Override
    public void onConnected(Bundle bundle) {
        LogUtil.info(tag, "GoogleApiClient is onConnected");
        if (lastLocation != null) {
            // Without a platform Geocoder backend, a pending request is only logged and not sent.
            if (!Geocoder.isPresent()) {
                Log.w(tag, "Geocoder is not presented");
            } else if (pendingRequest) {
                startAddressService();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
