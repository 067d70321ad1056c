/*
 * Adapts the Baidu location SDK to the app's BaseLocationProvider. A single shared instance starts
 * a LocationClient when the device's GPS or network provider is enabled. A BaiduLocationReceiver
 * hands each Baidu fix back through toLocation, which turns it into an android.location.Location.
 * createListener builds the receiver that startProvider registers and stopProvider unregisters,
 * and the client field holds the running client between those two calls. Fixes are requested in
 * bd09ll coordinates every 60 seconds.
 */
package com.obdazo.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obdazo.interfaces.locate.BaseLocationProvider;
import com.obdazo.logging.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class BaiduLocationProvider extends BaseLocationProvider {

    public static final String TAG = BaiduLocationProvider.class.getName();

    /**
     * getInstance creates this lazily, and nothing here resets it. The constructor is private, so
     * every caller shares the one object.
     */
    private static BaiduLocationProvider instance = null;
    public LocationClient client = null;
    private BDLocationListener locationListener;
    public final String gcj02Type = "gcj02";
    public final String bd09Type = "bd09";
    public final String bd09llType = "bd09ll";

    private BaiduLocationProvider(Context context) {
        super(context, TAG);
    }

    /**
     * Copies position, accuracy radius, direction and speed across, and sets altitude to 0. The
     * Baidu type code is stored in the extras under "Source". The "location type" extra "baidu
     * location" is the same string that DistanceCalculator.distance checks to choose the Baidu
     * distance routine.
     */
    @SuppressLint("SimpleDateFormat")
    Location toLocation(BDLocation bdloc) {
        Location loc = new Location("");
        loc.setLatitude(bdloc.getLatitude());
        loc.setLongitude(bdloc.getLongitude());
        loc.setAltitude(0);
        loc.setAccuracy(bdloc.getRadius());
        loc.setBearing(bdloc.getDirection());

        // The fix time is parsed as local "yyyy-MM-dd HH:mm:ss". An empty string or a parse
        // failure falls back to the current time, so the Location always carries a timestamp.
        String time = bdloc.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long ts = System.currentTimeMillis();
        try {
            if (!TextUtils.isEmpty(time)) {
                ts = sf.parse(time).getTime();
            }
        } catch (ParseException e) {
            ts = System.currentTimeMillis();
            Log.w(TAG, "Wrong format to parse time");
        }
        loc.setTime(ts);

        String source = "";
        int type = bdloc.getLocType();
        LogUtil.info(TAG, "Locaton type: " + type);
        // Only GPS and network fix types map to Android provider names. Any other type code leaves
        // the provider as an empty string.
        switch (type) {
            case BDLocation.TypeGpsLocation:
                source = LocationManager.GPS_PROVIDER;
                break;
            case BDLocation.TypeNetWorkLocation:
                source = LocationManager.NETWORK_PROVIDER;
                break;
        }
        loc.setProvider(source);
        loc.setSpeed(bdloc.getSpeed());

        Bundle b = new Bundle();
        b.putString("location type", "baidu location");
        b.putString("Source", String.valueOf(type));
        loc.setExtras(b);
        return loc;
    }

    /**
     * A null context returns null without creating anything. Otherwise the first non-null context
     * builds the instance and later contexts are ignored. The method is synchronized so two
     * threads cannot create two instances.
     */
    public static synchronized BaiduLocationProvider getInstance(Context context) {
        if (context == null)
            return null;
        if (instance == null) {
            instance = new BaiduLocationProvider(context);
        }
        return instance;
    }

    @Override
    protected void startProvider() {
        LocationManager m = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Check the status of each provider:
        boolean gpsHasProvider = m.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkHasProvider = m.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The client is created only when GPS or network location is switched on. With both off,
        // nothing starts and client stays null.
        if (gpsHasProvider || networkHasProvider) {
            client = new LocationClient(context);
            LocationClientOption locOption = new LocationClientOption();
            // Network takes precedence: with both providers enabled the client uses
            // Battery_Saving, and Hight_Accuracy is chosen only when GPS alone is on.
            if (networkHasProvider) {
                locOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            } else if (gpsHasProvider) {
                locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            } else {
                locOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
            }
            locOption.setCoorType("bd09ll");
            // The scan span is in milliseconds, so a fix is requested every 60 seconds. Neither
            // address nor device direction is requested.
            locOption.setScanSpan(60000);
            locOption.setIsNeedAddress(false);
            locOption.setNeedDeviceDirect(false);

            client.setLocOption(locOption);
            client.registerLocationListener(locationListener);
            client.start();
            // An immediate location request is sent only if the client reports itself started;
            // otherwise the state is just logged.
            if (client.isStarted()) {
                client.requestLocation();
            } else {
                LogUtil.info(TAG, "Client is starting...");
            }
        }
    }

    @Override
    protected void stopProvider() {
        // Clearing client after stopping makes a second call do nothing. A later startProvider
        // then builds a fresh client.
        if (null != client) {
            client.unRegisterLocationListener(locationListener);
            client.stop();
            client = null;
        }
    }

    @Override
    protected void createListener() {
        locationListener = new BaiduLocationReceiver(this);
    }

    @Override
    public long getMinInterval() {
        // Two minutes in milliseconds, twice the 60-second scan span set in startProvider.
        return 120000;
    }
}
