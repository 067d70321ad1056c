/*
 * Singleton that owns one active BaseLocationProvider and a LocationCache of recorded fixes. The
 * provider is chosen at construction from the system's allowed-provider setting and replaced in
 * onGpsSwitched when GpsSwitchListener reports a change; start and stop defer to the provider's
 * shared started flag. Providers add fixes through addLocation, and getRecentLocations reads them
 * back after a filter that drops non-GPS points whose jump in distance and speed stands out from
 * their neighbours. getValidPosition replaces invalid coordinates with the current position, then
 * the last valid one, then a fixed default.
 */
package com.obdazo.interfaces.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;

import com.obdazo.logging.LogUtil;
import com.obdazo.tracking.GeoUtils;
import com.obdazo.tracking.LocationCache;

import java.util.LinkedList;
import java.util.List;

public class LocationTracker implements OnGpsSwitchListener {
    private static final String TAG = LocationTracker.class.getName();

    private static LocationTracker instance = null;
    /**
     * Must be set through setProviderFactory before the first getInstance, because the constructor
     * calls it.
     */
    private static LocationProviderFactory factory;

    Context context;
    private Handler handler = null;
    private BaseLocationProvider provider;
    private LocationCache locationStore;

    /**
     * Registers with GpsSwitchListener so provider changes reach onGpsSwitched. The GPS check
     * reads the secure allowed-providers string, while the log line queries LocationManager.
     */
    private LocationTracker(Context context) {
        this.context = context.getApplicationContext();
        handler = new Handler(this.context.getMainLooper());
        locationStore = new LocationCache(this.context);

        GpsSwitchListener.addListener(this);

        if (isGpsEnabled()) {
            provider = factory.createProvider(LocationManager.GPS_PROVIDER);
        } else {
            provider = factory.createProvider(LocationManager.NETWORK_PROVIDER);
        }

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LogUtil.info(TAG, "Init provider by system, GPS: " + lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                + ", Network: " + lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Speed in metres per millisecond, since Location times are in milliseconds. A zero interval
     * gives 0 instead of dividing, and the absolute value makes the order of the timestamps
     * irrelevant.
     */
    private double divideByTime(double distance, long interval) {
        return interval == 0 ? 0 : distance / Math.abs(interval);
    }

    /**
     * Haversine great-circle distance in metres on a sphere of radius 6378137 m, rounded to four
     * decimals. For points one degree of latitude apart, s is π/180 and the result is about
     * 111319.49 m.
     */
    private double distance(Location origin, Location destination) {
        double lat1 = origin.getLatitude();
        double lng1 = origin.getLongitude();
        double lat2 = destination.getLatitude();
        double lng2 = destination.getLongitude();

        double radLat1 = lat1 * (Math.PI / 180.0);
        double radLat2 = lat2 * (Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng1 - lng2) * (Math.PI / 180.0);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        double earthRadius = 6378137.0;
        return Math.round(s * earthRadius * 10000.0) / 10000.0;
    }

    /**
     * Returns null for a null context; the first non-null context creates the instance.
     */
    public static synchronized LocationTracker getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new LocationTracker(context);
        }
        return instance;
    }

    /**
     * Removes entries from the given list itself and returns it. An empty input gives a new empty
     * list, and fewer than four entries come back untouched. The loop slides a four-entry window
     * from the end down to index 1, with entry i as first and i-2 as the entry that may be
     * dropped. The final call checks the last four in the opposite order, so there the
     * second-to-last entry may be dropped.
     */
    private synchronized List<Location> filterLocations(List<Location> locations) {
        if (locations.size() < 1) {
            return new LinkedList<Location>();
        }

        if (locations.size() < 4) {
            return locations;
        }

        for (int i = locations.size() - 1; i > 3; i--) {
            removeOutliers(locations, locations.get(i), locations.get(i - 1), locations.get(i - 2), locations.get(i - 3));
        }

        // Removals in the loop can leave fewer than four entries, and then the final window would
        // not fit.
        if (locations.size() < 4) {
            return locations;
        }
        int i = locations.size() - 1;
        removeOutliers(locations, locations.get(i - 3), locations.get(i - 2), locations.get(i - 1), locations.get(i));

        return locations;
    }

    public static void setProviderFactory(LocationProviderFactory factory) {
        LocationTracker.factory = factory;
    }

    /**
     * Stop is posted before init on main-looper handlers, so the old provider's StopTask clears
     * the shared started flag before the new provider's InitTask checks it. In the reverse order,
     * the new provider would find the flag set and never start.
     */
    private void switchProvider(String newProvider) {
        provider.scheduleStop();
        provider = factory.createProvider(newProvider);
        handler.post(new TurnToastTask(this, newProvider));
        provider.scheduleInit();
    }

    // Drops the third location when it is a non-GPS jump away from its neighbours
    private void removeOutliers(List<Location> locations, Location first, Location second, Location third, Location fourth) {
        if (LocationManager.GPS_PROVIDER.equals(third.getProvider())) {
            return;
        }

        // The entry may be dropped only if it lies more than twice as far from second as first
        // does: 50 m against 20 m goes on, 40 m against 20 m returns.
        double dis1 = distance(second, first);
        double dis2 = distance(second, third);
        if (dis2 <= 2 * dis1) {
            return;
        }

        // fourth must also be closer to second than to that entry.
        double dis3 = distance(fourth, second);
        double dis4 = distance(fourth, third);
        if (dis3 >= dis4) {
            return;
        }

        // Both comparisons are repeated with speeds in metres per millisecond; every test must
        // hold for the entry to be removed.
        long interval1 = second.getTime() - first.getTime();
        long interval2 = second.getTime() - third.getTime();
        if (divideByTime(dis2, interval2) <= 2 * divideByTime(dis1, interval1)) {
            return;
        }

        long interval3 = fourth.getTime() - second.getTime();
        long interval4 = fourth.getTime() - third.getTime();
        if (divideByTime(dis3, interval3) < divideByTime(dis4, interval4)) {
            locations.remove(third);
        }
    }

    /**
     * True only when the secure setting string is present and contains the GPS provider name.
     */
    private boolean isGpsEnabled() {
        String allowedProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        return allowedProviders != null && allowedProviders.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Valid coordinates pass through unchanged. Otherwise it tries the current transformed fix; if
     * both its coordinates are within 1e-06 of zero, it takes the last valid location. On that
     * path, any coordinate still within 1e-06 of zero is replaced on its own by a fixed default.
     */
    public GeoPoint getValidPosition(double lat, double lng) {
        Location lastValidLocation;
        if (!GeoUtils.isValidCoordinate(lat, lng)) {
            Location currentLocation = getCurrentLocation();

            lat = currentLocation.getLatitude();
            lng = currentLocation.getLongitude();

            if (Math.abs(lat) < 1e-06 && Math.abs(lng) < 1e-06) {
                lastValidLocation = getLastLocation();
                lat = lastValidLocation.getLatitude();
                lng = lastValidLocation.getLongitude();

                if (Math.abs(lat) < 1e-06) {
                    lat = 22.558921813964844;
                }
                if (Math.abs(lng) < 1e-06) {
                    lng = 114.06602478027344;
                }
            }
        }

        LogUtil.info(TAG, "valid lat = " + lat + ", valid lng = " + lng);

        return new GeoPoint(lat, lng);
    }

    public GeoPoint getValidPosition(Location location) {
        return getValidPosition(location.getLatitude(), location.getLongitude());
    }

    /**
     * Takes the first lastN entries of the filtered list. A lastN of 0 or less, Integer.MAX_VALUE,
     * or more than the size returns the whole list. With 10 entries, lastN 3 gives indices 0 to 2
     * and lastN 12 gives all 10; the shorter result is a subList view.
     */
    public List<Location> getRecentLocations(int lastN) {
        List<Location> ret = filterLocations(locationStore.getLocations());

        if (lastN > 0 && lastN < Integer.MAX_VALUE && lastN <= ret.size()) {
            ret = ret.subList(0, lastN);
        }

        return ret;
    }

    /**
     * Prefers GPS over network and switches on every provider change, even when the chosen
     * provider is already in use. With both off, only a toast is posted and the current provider
     * is left as it is.
     */
    @Override
    public void onGpsSwitched() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnable = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gpsEnable || networkEnable) {
            String newProvider;
            if (gpsEnable) {
                newProvider = LocationManager.GPS_PROVIDER;
            } else {
                newProvider = LocationManager.NETWORK_PROVIDER;
            }

            switchProvider(newProvider);
        } else {
            handler.post(new DisabledToastTask(this));
        }
    }

    /**
     * The check reads the shared flag now; the actual start happens later, when InitTask runs on
     * the main thread.
     */
    public void start() {
        if (!provider.isStarted()) {
            provider.scheduleInit();
        }
    }

    public void addLocation(Location location) {
        locationStore.addLocation(location);
    }

    public void stop() {
        if (provider.isStarted()) {
            provider.scheduleStop();
        }
    }

    /**
     * The provider reloads the persisted position when its in-memory one is near zero.
     */
    public Location getLastLocation() {
        return provider.getLastValidLocation();
    }

    /**
     * The provider's own transformed fix object, not a copy.
     */
    public Location getCurrentLocation() {
        return provider.getLastTransformedLocation();
    }

    public void clearLocations() {
        locationStore.clear();
    }

    public int getLocationCount() {
        return locationStore.size();
    }
}
